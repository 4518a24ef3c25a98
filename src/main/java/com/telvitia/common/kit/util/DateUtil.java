package com.telvitia.common.kit.util;

/**
 * Date formatting under its telvitia name; see {@link com.midatia.common.kit.utils.DateUtil}.
 */
public class DateUtil extends com.midatia.common.kit.utils.DateUtil {
}
