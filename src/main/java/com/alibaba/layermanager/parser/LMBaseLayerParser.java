/*
 * Base for layer parsers. load() stores a data source, getParsedPlugins() runs the subclass's
 * parse() and caches the list it returns, and the source is released afterwards. Callers must call
 * load() before getParsedPlugins(). A parse error is printed and the previous list, initially
 * empty, is returned instead.
 */
package com.alibaba.layermanager.parser;

import com.alibaba.layermanager.bean.LMLayerInfo;
import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.load.datasource.ILMDataSource;
import com.alibaba.layermanager.utils.LMUtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 图层解析器服务
 * 
 * 
 */
public abstract class LMBaseLayerParser {

    protected List<LMLayerInfo> plugins = new ArrayList<LMLayerInfo>();
    protected ILMDataSource<?> mDataSource;

    /** 数据加载器 */
    public LMBaseLayerParser load(ILMDataSource<?> dataSource) {
        this.mDataSource = dataSource;
        // Returns this so load(source).getParsedPlugins() can be chained.
        return this;
    }

    public List<LMLayerInfo> getParsedPlugins() {
        try {
            // Parses only while the cached list is null or empty, so a non-empty result is reused
            // without touching the source.
            if (null == plugins || plugins.size() <= 0)
            {
                LMUtilLog.debugLog(LMBaseLayerParser.class, "Begin parse()...");
                this.plugins = parse();
                LMUtilLog.debugLog(LMBaseLayerParser.class, "Finish parse()...");
            }
        } catch (LMLayerConfigException e) {
            e.printStackTrace();
        } finally {
            // Runs after every call, cached ones included, so a later re-parse needs a fresh
            // load(); without one, parse() sees no source.
            releaseDataSource();
        }
        return plugins;
    }

    /**
     * 解析数据源
     */
    protected abstract List<LMLayerInfo> parse() throws LMLayerConfigException;

    protected void releaseDataSource() {
        LMUtilLog.debugLog(LMBaseLayerParser.class, "Release datasource.");
        if (this.mDataSource != null) {
            this.mDataSource.release();
        }
        // Cleared so that repeated release() calls skip the source's release().
        this.mDataSource = null;
    }

    public void release() {
        releaseDataSource();
    }

}
