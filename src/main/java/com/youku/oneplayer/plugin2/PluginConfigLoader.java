/*
 * Builds a layer manager from a layer XML config and a new full-size FrameLayout root. loadConfig
 * resolves the URI to an input stream the same way ConfigXmlParser does, hands it to
 * LMLayerLoader, wraps the loader and root in LMViewGroupLayerManager and then loads the layers.
 * The chosen URI is kept in configUri, so a later call with null reuses it, starting from the
 * app's raw default_layer_config resource.
 */
package com.youku.oneplayer.plugin2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.LMViewGroupLayerManager;
import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alibaba.layermanager.load.ILMLoader;
import com.alibaba.layermanager.load.LMLayerLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PluginConfigLoader {
    private static final String TAG = "PluginConfigLoader";

    Context context;
    Uri configUri;

    public PluginConfigLoader(Context context) {
        this.context = context;
        // Splits into the segments raw and default_layer_config for the lookup in loadConfig.
        configUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + this.context.getPackageName() + "/raw/default_layer_config");
    }

    public ILMLayerManager<ViewGroup> loadConfig(Uri uri) {
        // Null keeps the previous URI rather than resetting to the default.
        if (uri != null) {
            configUri = uri;
        }
        Log.v(TAG, "load config form " + configUri.toString());
        ILMLayerManager<ViewGroup> manager = null;
        InputStream inputStream = null;

        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(configUri
                .getScheme())) {

            List<String> segments = configUri.getPathSegments();
            // The host is ignored; the name is looked up first in the context class's Java
            // package, then the app package, and 0 means not found. Other segment counts leave
            // inputStream null and pass it on to the loader.
            if (segments != null && segments.size() == 2) {
                int id = context.getResources().getIdentifier(
                        segments.get(1),
                        segments.get(0),
                        context.getClass().getPackage().getName()
                );
                if(id == 0){
                    id = context.getResources().getIdentifier(
                            segments.get(1),
                            segments.get(0),
                            context.getPackageName()
                    );
                }

                if (id != 0) {
                    inputStream = context.getResources().openRawResource(id);
                } else {
                    Log.e(TAG, configUri.toString() + " is missing!");
                    // Returns null, since manager is still unset at this point.
                    return manager;
                }
            }

        } else {
            // 读取流文件
            ContentResolver contentResolver = context.getContentResolver();
            try {
                inputStream = contentResolver.openInputStream(configUri);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "parseFile " + configUri.toString() + " FileNotFoundException :" + e.getMessage());
            }
        }

        // If an exception is caught after construction, the already built manager is still
        // returned; a failure before that returns null.
        try {
            ILMLoader loader = new LMLayerLoader();
            loader.load(inputStream);
            manager = new LMViewGroupLayerManager(context, loader, createRootLayout(context));
            manager.setDebugLogEnable(true);
            manager.loadLayersByConfig();
        } catch (LMLayerConfigException e) {
            e.printStackTrace();
            Log.e(TAG, "loadXmlLayers loader.load  LMLayerConfigException: " + e);
        } catch (LMLayerDataSourceException e) {
            Log.e(TAG, "loadLayers LMLayerException: " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return manager;
    }

    /**
     * Root view handed to the layer manager; MATCH_PARENT in both directions makes it fill its
     * parent once added.
     */
    private ViewGroup createRootLayout(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        return frameLayout;
    }
}
