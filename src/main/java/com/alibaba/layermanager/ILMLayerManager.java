/*
 * Load the config first, then fetch layers by the ids it declared and fill their containers.
 * removeAllLayers detaches them and release drops the manager's references. In the ViewGroup
 * implementation, getLayerById fails until loading has succeeded.
 */
package com.alibaba.layermanager;

import android.content.Context;

import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;

/**
 * Builds the layers named in a layer config into one root container and hands them out by id.
 */
public interface ILMLayerManager<V> {

    void loadLayersByConfig() throws LMLayerConfigException, LMLayerDataSourceException;

    ILMLayer<V> getLayerById(String layerId, Context context) throws LMLayerDataSourceException;

    V getRootUIContainer();

    void removeAllLayers();

    void release();

    void setDebugLogEnable(boolean enable);
}
