/*
 * Plain holder filled through its setters and read by LMViewGroupLayerManager, which keys layers
 * by pluginId, sorts by priority and instantiates viewClass.
 */
package com.alibaba.layermanager.bean;

import java.util.HashMap;

/**
 * One &lt;layer&gt; of the layer config: its id, the class that builds it, its priority (higher
 * lies above) and its params.
 */
public class LMLayerInfo {
    private String pluginId;
    private String viewClass;
    /**
     * Defaults to 0 when never set. Sorting is ascending, so a larger value is added later and
     * drawn above.
     */
    private int priority;
    /**
     * Null until set. getParams returns this same map, so changes made through it are seen by
     * every holder.
     */
    private HashMap<String, String> params;

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getViewClass() {
        return viewClass;
    }

    public void setViewClass(String viewClass) {
        this.viewClass = viewClass;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
