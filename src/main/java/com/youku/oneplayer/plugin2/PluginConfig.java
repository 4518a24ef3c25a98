/*
 * Holds one plugin's settings; ConfigXmlParser fills it when a plugin tag closes and stores it
 * under the plugin name.
 */
package com.youku.oneplayer.plugin2;

public class PluginConfig {
    private String name;
    private String layer;
    /**
     * Filled from the level or minor_level param; initLevel comes from initlevel or major_level,
     * and both are 0 when absent.
     */
    private int level;
    private int initLevel;
    private boolean enable;
    /**
     * Defaults to false, the same value the parser resets to.
     */
    private boolean lazyLoad = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isLazyLoad() {
        return lazyLoad;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getInitLevel() {
        return initLevel;
    }

    public void setInitLevel(int initLevel) {
        this.initLevel = initLevel;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }
}
