package com.telvitia.common.kit.log;

/**
 * The library's log under its telvitia name; every method is that of
 * {@link com.midatia.common.kit.utils.TLog}.
 */
public class TLog extends com.midatia.common.kit.utils.TLog {
}
