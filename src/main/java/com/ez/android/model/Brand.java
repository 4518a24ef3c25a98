/*
 * Parses brands (id and name) from JSON and offers two static text helpers: a test for ideographic
 * characters and a conversion of Han text to plain ASCII Latin. The spelling helper keeps one
 * shared ICU transliterator, created on first use.
 */
package com.ez.android.model;

import android.icu.text.Transliterator;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Brand {
    private int id;
    private String name;

    public Brand() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Created lazily inside spell and only touched under the class lock that spell holds.
     */
    private static Transliterator sHanLatin;
    /**
     * True for a CJK unified ideograph.
     */
    public static boolean isChinese(char c) {
        // Tests a single UTF-16 char, so characters outside the basic plane arrive as surrogate
        // halves and give false; the compatibility ideograph block is counted as well.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }
    /**
     * The pinyin spelling of the text without tone marks (for example "足球" gives "zuqiu").
     * Characters without a spelling are kept as they are.
     */
    public static synchronized String spell(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            if (sHanLatin == null) {
                // Han-Latin gives accented syllables separated by spaces, and Latin-ASCII then
                // strips the accents; the spaces are removed on the next line.
                sHanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return sHanLatin.transliterate(text).replace(" ", "");
        } catch (Throwable e) {
            // Any failure, including the transliterator class being unavailable, returns the input
            // unchanged instead of throwing.
            return text;
        }
    }

    public static Brand make(JSONObject jo) throws JSONException {
        Brand item = new Brand();
        item.id = jo.optInt("id");
        item.name = jo.optString("name");
        return item;
    }

    public static ArrayList<Brand> makeAll(JSONArray ja) throws JSONException {
        ArrayList<Brand> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(make(ja.getJSONObject(i)));
        }
        return list;
    }

}
