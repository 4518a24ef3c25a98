/*
 * Reads layer definitions from an XML stream into LMLayerInfo objects and writes such a list back
 * to XML. parse() takes the LMInputStreamSource given to load(), opens a UTF-8 pull parser over
 * its data and hands it to parse(XmlPullParser). That method walks layer, layerid, classname,
 * priority, params and entry elements. Per-layer state in plugin and the local params map is built
 * on start tags and committed on the closing layer tag, so the child elements must sit inside a
 * layer element.
 */
package com.alibaba.layermanager.parser;

import android.util.Xml;

import com.alibaba.layermanager.bean.LMLayerInfo;
import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.load.datasource.LMInputStreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * XML数据解析
 * 
 * 
 */
public class LMXmlLayerParser extends LMBaseLayerParser {

    /**
     * Separate from the base class field of the same name; parse() returns this list and the base
     * class stores the result in its own field.
     */
    private List<LMLayerInfo> plugins = new ArrayList<LMLayerInfo>();
    private LMLayerInfo plugin = null;

    /**
     * 解析数据源
     */
    @Override
    public List<LMLayerInfo> parse() throws LMLayerConfigException {
        // With no data source loaded the result is null, not an empty list.
        if (null != mDataSource) {
            // The cast is outside the try, so a source of another type throws ClassCastException
            // rather than LMLayerConfigException.
            LMInputStreamSource ds = (LMInputStreamSource) mDataSource;
            try {
                InputStream in = ds.data();
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, "UTF-8");
                plugins = parse(parser);
            } catch (Exception e) {
                // Parser, I/O and number format errors, such as a non-numeric priority, all
                // surface here with only their message.
                throw new LMLayerConfigException(e.getMessage());
            }
            return plugins;
        }
        return null;
    }

    /**
     * 读取图层数据
     */
    public List<LMLayerInfo> parse(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        int event = parser.getEventType();
        HashMap<String, String> params = null;
        // Depth of the starting event; when called at document start it is 0, so only END_DOCUMENT
        // ends the loop.
        int depth = parser.getDepth();
        String key = null, value = null;
        // stop at the end of the document or at the end tag that closes the starting element
        while (event != XmlPullParser.END_DOCUMENT
                && (event != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            String name = parser.getName();
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    plugins = new ArrayList<LMLayerInfo>();
                    break;
                case XmlPullParser.START_TAG:
                    if (name.equals("layer")) {
                        plugin = new LMLayerInfo();
                    } else if (name.equals("layerid")) {
                        // Steps onto the element's text; an empty element lands on its END_TAG,
                        // where getText() gives null.
                        parser.next();
                        plugin.setPluginId(parser.getText());
                    } else if (name.equals("classname")) {
                        parser.next();
                        plugin.setViewClass(parser.getText());
                    } else if (name.equals("priority")) {
                        parser.next();
                        // The text must be a plain decimal integer such as 5; surrounding
                        // whitespace makes parseInt throw.
                        plugin.setPriority(Integer.parseInt(parser.getText()));
                    } else if (name.equals("params")) {
                        params = new HashMap<String, String>();
                    } else if (parser.getName().equals("entry")) {
                        key = parser.getAttributeValue(null, "key");
                        if (key == null) {
                            // An entry without a key attribute abandons the whole parse and
                            // returns null, dropping the layers read so far.
                            return null;
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (name.equals("layer")) {
                        // A layer with no params element gets null params.
                        plugin.setParams(params);
                        plugins.add(plugin);
                        plugin = null;
                        params = null;
                    } else if (parser.getName().equals("entry")) {
                        // A repeated key overwrites the earlier value; an entry with no text
                        // stores null.
                        params.put(key, value);
                        key = null;
                        value = null;
                    }
                    break;
                case XmlPullParser.COMMENT:
                    break;
                case XmlPullParser.TEXT:
                    // Text is kept only after an entry's key is read, so whitespace between
                    // elements is ignored.
                    if (key != null) {
                        value = parser.getText();
                    }
                    break;
            }
            event = parser.next();
        }

        return plugins;
    }

    /** 数据封装 */
    public String serialize(List<LMLayerInfo> data) throws IOException {
        // Only layerid, classname and priority are written, so params do not survive a
        // serialize-then-parse round trip.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", true);
        serializer.startTag("", "layers");
        for (LMLayerInfo item : data) {
            serializer.startTag("", "layer");
            serializer.startTag("", "layerid");
            serializer.text(item.getPluginId() + "");
            serializer.endTag("", "layerid");
            serializer.startTag("", "classname");
            serializer.text(item.getViewClass());
            serializer.endTag("", "classname");
            serializer.startTag("", "priority");
            serializer.text(item.getPriority() + "");
            serializer.endTag("", "priority");
            serializer.endTag("", "layer");
        }
        serializer.endTag("", "layers");
        serializer.endDocument();
        return writer.toString();
    }
}
