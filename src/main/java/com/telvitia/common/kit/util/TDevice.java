package com.telvitia.common.kit.util;

/**
 * The device helpers under their telvitia name; every method is that of
 * {@link com.midatia.common.kit.utils.TDevice}.
 */
public class TDevice extends com.midatia.common.kit.utils.TDevice {
}
