/*
 * Builds, once at class load, the comment emoji table from the face board's map of codes to
 * images, in the map's iteration order. Each face code such as "[微笑]" is rewritten as "[/微笑]" and
 * used as the key, and the Emoji keeps both forms and its running index.
 */
package com.ez.android.emoji;

import com.ez.android.activity.widget.face.FaceBoardConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The comment emojis, keyed by the code written into comment text. They are the forum face board's
 * faces in its order, written "[/name]" where the face board writes "[name]".
 */
public class EmojiHelper {

    public static final Map<String, Emoji> qq_emojis_nos;

    static {
        Map<String, Emoji> map = new LinkedHashMap<>();
        int index = 0;
        // The map is iterated raw, so each entry is cast: keys to String codes and values to
        // Integer resource ids.
        for (Object o : FaceBoardConfig.getFaceMap().entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String code = (String) entry.getKey();
            // substring(1) drops the opening bracket: "[微笑]" becomes "[/" + "微笑]" = "[/微笑]".
            String value = "[/" + code.substring(1);
            // The LinkedHashMap keeps insertion order, so each index is the face's place in the
            // face board's iteration.
            map.put(value, new Emoji((Integer) entry.getValue(), value, code, index++));
        }
        // The table is read-only after the static block.
        qq_emojis_nos = Collections.unmodifiableMap(map);
    }

    /**
     * The emoji written as value (e.g. "[/微笑]"), or null when there is none.
     */
    public static Emoji getEmoji(String value) {
        return value == null ? null : qq_emojis_nos.get(value);
    }
}
