/*
 * Generic over the container type V, which LMViewGroupLayerManager sets to ViewGroup. getLayerInfo
 * returns the config entry the layer was given.
 */
package com.alibaba.layermanager;

import com.alibaba.layermanager.bean.LMLayerInfo;

/**
 * One layer of the player's view stack; plugins add their views to its container.
 */
public interface ILMLayer<V> {
    V getUIContainer();

    LMLayerInfo getLayerInfo();
}
