/*
 * Reads a plugin XML file, named by an android.resource URI or any URI a ContentResolver can open,
 * into PluginConfig objects keyed by plugin name. parse opens the stream and parseDocument walks
 * pull-parser events. readStartTag and readEndTag share the instance fields as a buffer: param
 * tags inside a plugin fill the fields, and the closing plugin tag turns them into a PluginConfig
 * and resets them. The plugins map is never cleared, so repeated parse calls on one instance add
 * to the same map.
 */
package com.youku.oneplayer.plugin2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigXmlParser {
    private static String TAG = "ConfigXmlParser";

    /**
     * Per-plugin buffer filled by param tags; readEndTag restores these defaults after each
     * plugin, so values don't carry into the next one.
     */
    private String pluginName = "";
    private boolean inPlugin = false;
    private boolean enabled = false;
    private boolean lazyLoad = false;
    private String level = "0";
    private String className = "";
    private String paramName = "";
    private String initLevel = "0";
    private String layer = "";

    /**
     * Keeps plugins in the order their closing tags appear; a repeated name replaces the earlier
     * config but keeps its first position.
     */
    private HashMap<String, PluginConfig> plugins = new LinkedHashMap<String, PluginConfig>(20);

    public HashMap<String, PluginConfig> getPlugins() {
        return plugins;
    }

    public void parse(Context context, Uri uri) {
        if (uri != null) {
            Log.v(TAG, "load config form " + uri.toString());
            InputStream inputStream = null;

            // Only the two path segments are used, type then name, so /raw/plugins gives type raw
            // and name plugins; the URI host is ignored and the id is looked up in the context
            // class's Java package first, then the app package, with 0 meaning not found.
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                List<String> segments = uri.getPathSegments();
                // Any other segment count leaves inputStream null, so nothing is parsed and
                // nothing is logged.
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
                        Log.e(TAG, uri.toString() + " is missing!");
                        return;
                    }
                }

            } else {
                // 读取流文件
                ContentResolver contentResolver = context.getContentResolver();
                try {
                    inputStream = contentResolver.openInputStream(uri);
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "parseFile " + uri.toString() + " FileNotFoundException :" + e.getMessage());
                }
            }

            // Only XmlPullParserException is caught here, but finally still closes the stream when
            // a NumberFormatException from readEndTag escapes.
            try {
                if(inputStream != null) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, "UTF-8");
                    parseDocument(parser);
                }
            } catch (XmlPullParserException e) {
                Log.e(TAG, "parseFile " + uri.toString() + " XmlPullParserException :" + e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    private void parseDocument(XmlPullParser parser) {
        // -1 matches no case, so the first pass only advances the parser; a read error ends the
        // walk early and keeps plugins already stored.
        int eventType = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    readStartTag(parser);
                    break;
                case XmlPullParser.END_TAG:
                    readEndTag(parser);
                    break;
                default:
                    break;
            }
            try {
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private void readStartTag(XmlPullParser parser) {
        String tag = parser.getName();
        // A param counts only between a plugin start tag and its end tag.
        if (tag.equals("plugin")) {
            inPlugin = true;
            pluginName = parser.getAttributeValue(null, "name");
        } else if (inPlugin && tag.equals("param")) {
            paramName = parser.getAttributeValue(null, "name");
            // Unknown param names are ignored; minor_level is an alias for level and major_level
            // for initlevel, so whichever appears last in the plugin wins.
            if (paramName.equals("initlevel")) {
                initLevel = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("class")) {
                className = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("enable")) {
                // Only the exact string true enables; a missing value gives false.
                enabled = "true".equals(parser.getAttributeValue(null, "value"));
            } else if (paramName.equals("layer")) {
                layer = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("level")) {
                level = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("minor_level")) {
                level = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("major_level")) {
                initLevel = parser.getAttributeValue(null, "value");
            } else if (paramName.equals("lazy_load")) {// 是否做惰性加载
                lazyLoad = "true".equals(parser.getAttributeValue(null, "value"));
            }
        }
    }

    private void readEndTag(XmlPullParser parser) {
        String tag = parser.getName();
        // Example: a plugin named a with one param level=3 yields level 3, initLevel 0, enable
        // false, empty layer and lazyLoad false.
        if (tag.equals("plugin")) {
            PluginConfig config = new PluginConfig();
            config.setEnable(enabled);
            // Level values must be decimal integers, or Integer.parseInt throws
            // NumberFormatException out of parse.
            config.setInitLevel(Integer.parseInt(initLevel));
            config.setLevel(Integer.parseInt(level));
            config.setLayer(layer);
            config.setName(pluginName);
            config.setLazyLoad(lazyLoad);

            plugins.put(pluginName, config);

            pluginName = "";
            className = "";
            inPlugin = false;
            enabled = false;
            layer = "";
            level = "0";
            initLevel = "0";
            paramName = "";
            lazyLoad = false;
        }
    }
}
