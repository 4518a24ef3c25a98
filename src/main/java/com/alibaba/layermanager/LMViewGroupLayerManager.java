/*
 * loadLayersByConfig reads the loader's data source through LMXmlLayerParser and sorts the entries
 * by priority. It then builds each layer, adds its container to root at full size and records it
 * by pluginId in layers. After that, getLayerById serves those layers and removeAllLayers empties
 * and detaches their containers. The map is the only record of which children of root are layers,
 * so a container the map no longer holds stays attached to root.
 */
package com.alibaba.layermanager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.bean.LMLayerInfo;
import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alibaba.layermanager.load.ILMLoader;
import com.alibaba.layermanager.parser.LMXmlLayerParser;
import com.alibaba.layermanager.utils.LMUtilLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Layer manager over a root ViewGroup: each configured layer is a full-size container added to the
 * root in priority order, so a higher priority lies above. A layer's class (classname) is built with
 * (Context, LMLayerInfo) when it is an ILMLayer; otherwise a plain FrameLayout serves.
 */
public class LMViewGroupLayerManager implements ILMLayerManager<ViewGroup> {

    private final Context context;
    private final ILMLoader loader;
    private final ViewGroup root;
    /**
     * Insertion-ordered, so iteration follows the priority order in which the layers were added.
     */
    private final Map<String, ILMLayer<ViewGroup>> layers = new LinkedHashMap<>();

    public LMViewGroupLayerManager(Context context, ILMLoader loader, ViewGroup root) {
        this.context = context;
        this.loader = loader;
        this.root = root;
    }

    @Override
    public void loadLayersByConfig() throws LMLayerConfigException, LMLayerDataSourceException {
        // Fails before any parsing when the loader has no source or the source holds no data.
        if (loader.getDataSource() == null || loader.getDataSource().data() == null) {
            throw new LMLayerConfigException("no layer config data");
        }
        LMXmlLayerParser parser = new LMXmlLayerParser();
        List<LMLayerInfo> infos = parser.load(loader.getDataSource()).getParsedPlugins();
        // A null or empty parse result is treated as an error, not as an empty layer stack.
        if (infos == null || infos.isEmpty()) {
            throw new LMLayerConfigException("layer config holds no layer");
        }
        // Sorts a copy and leaves the parser's list untouched.
        List<LMLayerInfo> sorted = new ArrayList<>(infos);
        Collections.sort(sorted, new Comparator<LMLayerInfo>() {
            @Override
            public int compare(LMLayerInfo a, LMLayerInfo b) {
                // Ascending order plus addView appending puts the highest priority on top. With
                // priorities 5 and 10, layer 5 is added first and layer 10 lies above it.
                // Collections.sort is stable, so equal priorities keep their config order.
                return a.getPriority() - b.getPriority();
            }
        });
        for (LMLayerInfo info : sorted) {
            ILMLayer<ViewGroup> layer = createLayer(info);
            // A later entry with the same pluginId replaces the earlier one for lookups.
            layers.put(info.getPluginId(), layer);
            // Every layer container fills root entirely, so layers stack fully over one another.
            root.addView(layer.getUIContainer(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LMUtilLog.debugLog(LMViewGroupLayerManager.class, "layer " + info.getPluginId() + " added");
        }
    }

    @SuppressWarnings("unchecked")
    private ILMLayer<ViewGroup> createLayer(LMLayerInfo info) throws LMLayerDataSourceException {
        // A null or blank viewClass skips reflection and yields a plain FrameLayout layer.
        String className = info.getViewClass() != null ? info.getViewClass().trim() : "";
        if (className.length() > 0) {
            try {
                // The class needs a public constructor taking exactly (Context, LMLayerInfo).
                Constructor<?> constructor = Class.forName(className).getConstructor(Context.class, LMLayerInfo.class);
                ILMLayer<ViewGroup> layer = (ILMLayer<ViewGroup>) constructor.newInstance(context, info);
                // A built layer whose container is null is dropped, and a FrameLayout layer takes
                // its place.
                if (layer.getUIContainer() != null) {
                    return layer;
                }
            } catch (Exception e) {
                // Several failures all end loading here: a missing class, no matching constructor,
                // a constructor that throws, or a class that is not an ILMLayer. Layers added
                // before the failure stay in root.
                throw new LMLayerDataSourceException("layer " + info.getPluginId() + ": " + className + " " + e);
            }
        }
        return new FrameLayer(new FrameLayout(context), info);
    }

    @Override
    public ILMLayer<ViewGroup> getLayerById(String layerId, Context context) throws LMLayerDataSourceException {
        // Only layers recorded by loading are found. Before loading, and after removeAllLayers or
        // release, every id throws.
        ILMLayer<ViewGroup> layer = layers.get(layerId);
        if (layer == null) {
            throw new LMLayerDataSourceException("no layer " + layerId);
        }
        return layer;
    }

    @Override
    public ViewGroup getRootUIContainer() {
        return root;
    }

    @Override
    public void removeAllLayers() {
        // Clears plugin views out of each container before detaching it from root, then forgets
        // all layers.
        for (ILMLayer<ViewGroup> layer : layers.values()) {
            layer.getUIContainer().removeAllViews();
            root.removeView(layer.getUIContainer());
        }
        layers.clear();
    }

    @Override
    public void release() {
        // Forgets the layers without touching views, so their containers remain children of root.
        layers.clear();
    }

    @Override
    public void setDebugLogEnable(boolean enable) {
        // Static flag, so this switches debug logging for every LMUtilLog user, not just this
        // manager.
        LMUtilLog.needDebugLog = enable;
    }

    /**
     * Fallback layer for entries without a usable class: a FrameLayout paired with its config
     * entry.
     */
    private static final class FrameLayer implements ILMLayer<ViewGroup> {
        private final ViewGroup container;
        private final LMLayerInfo info;

        FrameLayer(ViewGroup container, LMLayerInfo info) {
            this.container = container;
            this.info = info;
        }

        @Override
        public ViewGroup getUIContainer() {
            return container;
        }

        @Override
        public LMLayerInfo getLayerInfo() {
            return info;
        }
    }
}
