package com.telvitia.common.kit.util;

/**
 * File helpers under their telvitia name; see {@link com.midatia.common.kit.utils.FileUtils}.
 */
public class FileUtils extends com.midatia.common.kit.utils.FileUtils {
}
