/*
 * Resolves subtitle font families to download URLs and local file paths, and converts ASS colour
 * strings to #AARRGGBB text. The two static maps are built once, when the class loads. Five
 * default names map to files under fontDir, and when the remote "subtitle" config holds a "fonts"
 * JSON entry, both maps are rebuilt from the name and url of its five entries. getFontPath and
 * fileExists let callers check whether a font is already on disk, and openUrlStream opens a
 * download.
 */
package com.youku.player2.plugin.baseplayer.subtitle;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.youku.log.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SubtitleUtils {
    /**
     * External storage fonts folder; every path in fontPathMap points inside it.
     */
    public static final String fontDir = android.os.Environment.getExternalStorageDirectory().getPath() + "/youku/fonts";
    /**
     * Stays null unless the remote font config parses.
     */
    public static Map<String, String> fontUrlMap = null;
    public static Map<String, String> fontPathMap = null;

    public static boolean fontsLoaded;

    private static boolean initialized = true;

    static {
        Map<String, String> map = OrangeConfig.getInstance().getConfigs("subtitle");
        fontPathMap = new HashMap<>(10);
        fontPathMap.put("微软雅黑","" + fontDir + "/wryh.ttf");
        fontPathMap.put("文泉驿微米黑", fontDir + "/wqywmh.ttf");
        fontPathMap.put("方正黑体_GBK", fontDir + "/fzht_GBK.ttf");
        fontPathMap.put("方正粗圆简体", fontDir + "/fzcyjt.ttf");
        fontPathMap.put("方正少儿简体", fontDir + "/fzsrjt.ttf");
        if (map != null) {
            String fonts = map.get("fonts");
            try {
                JSONObject jsonObj = JSONObject.parseObject(fonts);
                JSONObject object = jsonObj.getJSONObject("Microsoft YaHei");
                JSONObject object1 = jsonObj.getJSONObject("WenQuanYi Micro Hei");
                JSONObject object2 = jsonObj.getJSONObject("FZHei-B01");
                JSONObject object3 = jsonObj.getJSONObject("FZCuYuan-M03S");
                JSONObject object4 = jsonObj.getJSONObject("FZShaoEr-M11S");
                fontUrlMap = new HashMap<>(10);
                fontUrlMap.put(object.getString("name"), object.getString("url"));
                fontUrlMap.put(object1.getString("name"), object1.getString("url"));
                fontUrlMap.put(object2.getString("name"), object2.getString("url"));
                fontUrlMap.put(object3.getString("name"), object3.getString("url"));
                fontUrlMap.put(object4.getString("name"), object4.getString("url"));
                // A missing font entry throws while the URL map is filled, before this point. The
                // default paths then survive, and fontUrlMap may be left null or partly filled.
                fontPathMap = new HashMap<>(10);
                fontPathMap.put(object.getString("name"), fontDir + "/wryh.ttf");
                fontPathMap.put(object1.getString("name"), fontDir + "/wqywmh.ttf");
                fontPathMap.put(object2.getString("name"), fontDir + "/fzht_GBK.ttf");
                fontPathMap.put(object3.getString("name"), fontDir + "/fzcyjt.ttf");
                fontPathMap.put(object4.getString("name"), fontDir + "/fzsrjt.ttf");
            } catch (Exception e) {
                DebugLog.error("SubtitleUtils", "construct fonturlmap failed!");
            }
        }
    }

    static InputStream openUrlStream(String url) throws IOException {
        InputStream is = null;
        // The caller owns the returned stream and has to close it; HTTP errors surface as an
        // IOException from getInputStream.
        URL connectUrl = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) connectUrl.openConnection();
        is = urlConnection.getInputStream();

        return is;
    }

    @Nullable
    public static String getFontPath(String family) {
        // Null when the family is unknown.
        return fontPathMap != null ? fontPathMap.get(family) : null;
    }

    public static boolean fileExists(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        }

        return false;
    }

    public static String convertAssColor(String assColor) {
        String color = "#FFFFFF";

        try {
            // &H + 8 hex digits: the first byte is inverted, the remaining three bytes are reversed
            StringBuilder sb = new StringBuilder(assColor.replace("&H", ""));

            String aa = sb.substring(0, 2);
            byte[] aaSrcbs = hexToBytes(aa);
            String aabbccdd = bytesToHex(aaSrcbs);
            // bytesToHex returns lowercase hex, so it is uppercased; the other three bytes keep
            // their input case.
            aabbccdd = aabbccdd.toUpperCase();

            String bb = sb.substring(2, 4);
            String gg = sb.substring(4, 6);
            String ee = sb.substring(6);

            StringBuilder sb2 = new StringBuilder();
            sb2.append("#");
            sb2.append(aabbccdd);
            sb2.append(ee);
            sb2.append(gg);
            sb2.append(bb);

            color = sb2.toString();
        } catch (Exception e) {
        }

        return color;
    }

    public static byte[] hexToBytes(String hexStr)
    {
        if(hexStr == null || hexStr.equals("")) {
            return null;
        }
        hexStr=hexStr.toUpperCase();
        // An odd trailing character is ignored; 8F gives one byte, 0x8F.
        int length = hexStr.length() / 2;
        char[] hexChars = hexStr.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++)
        {
            int pos = i * 2;
            bytes[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return bytes;
    }

    private static byte charToByte(char c)
    {
        // Index in the digit table: 0 to 15 for uppercase hex digits.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Hex string of the bitwise inverted bytes.
     */
    public static String bytesToHex(byte[] array) {
        StringBuilder hexValue = new StringBuilder("");
        // Null or empty input gives null, not an empty string.
        if (array == null || array.length <= 0)
            return null;
        for (int i = 0; i < array.length; i++) {
            int val = array[i] & 0xFF;
            // Inverts all 8 bits: 0x8F becomes 0x70, and 0xF5 becomes 0x0A, which is padded to
            // "0a".
            val = ~val & 0xFF;
            String hex = Integer.toHexString(val);
            if (hex.length() < 2)
                hexValue.append(0);
            hexValue.append(hex);
        }
        return hexValue.toString();

    }

}
