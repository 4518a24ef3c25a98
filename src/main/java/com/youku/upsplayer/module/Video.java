/*
 * Gson-filled holder of the video node, plus a lookup of stream types by language that falls back
 * to the default entry.
 */
package com.youku.upsplayer.module;

import java.util.List;
import java.util.Map;

/**
 * Part of the video-info (UPS) answer: the video node of a video-info answer.
 */
public class Video {
    public String id;
    public String encodeid;
    public String title;
    public double seconds;
    public String[] type;
    public String ctype;
    public String logo;
    public String vrType;
    public String transfer_mode;
    public String category_letter_id;
    public Subcategory[] subcategories;
    /** Stream types per audio language ("default" when the video has one language). */
    public Map<String, List<String>> stream_types;

    /**
     * Returns null when stream_types is absent; otherwise it returns the list for the given
     * language, or the "default" list when the language is null or has no entry. E.g.
     * {"default":[a]} asked for "en" gives [a], and the result is still null when neither key
     * exists.
     */
    public List<String> getStreamByLanguage(String language) {
        if (stream_types == null) {
            return null;
        }
        List<String> types = language != null ? stream_types.get(language) : null;
        return types != null ? types : stream_types.get("default");
    }

    public static class Subcategory {
        public String id;
        public String name;
    }
}
