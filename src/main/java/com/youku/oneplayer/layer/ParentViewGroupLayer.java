/*
 * Gives the layer manager a ViewGroup container and fixed layer info. getUIContainer returns null
 * until a subclass assigns rootViewGroup, so the subclass must create its container before the
 * layer is used.
 */
package com.youku.oneplayer.layer;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayer;
import com.alibaba.layermanager.bean.LMLayerInfo;

/**
 * A layer whose container is a ViewGroup that the subclass creates into rootViewGroup.
 */
public abstract class ParentViewGroupLayer implements ILMLayer<ViewGroup> {

    /**
     * Protected and not final, so a subclass can create the container after this constructor has
     * run.
     */
    protected ViewGroup rootViewGroup;
    protected final Context context;
    private final LMLayerInfo layerInfo;

    public ParentViewGroupLayer(Context context, LMLayerInfo info) {
        this.context = context;
        this.layerInfo = info;
    }

    @Override
    public ViewGroup getUIContainer() {
        return rootViewGroup;
    }

    @Override
    public LMLayerInfo getLayerInfo() {
        return layerInfo;
    }
}
