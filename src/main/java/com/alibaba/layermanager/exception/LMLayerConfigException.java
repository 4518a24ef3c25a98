/*
 * Thrown by loadLayersByConfig when the source holds no data or the config names no layer.
 */
package com.alibaba.layermanager.exception;

/**
 * The layer config could not be read or parsed.
 */
public class LMLayerConfigException extends Exception {
    public LMLayerConfigException(String message) {
        super(message);
    }
}
