/*
 * Thrown by getLayerById for an unknown id, and when building a layer fails during loading.
 */
package com.alibaba.layermanager.exception;

/**
 * A layer was asked for that the loaded config does not hold, or could not be built.
 */
public class LMLayerDataSourceException extends Exception {
    public LMLayerDataSourceException(String message) {
        super(message);
    }
}
