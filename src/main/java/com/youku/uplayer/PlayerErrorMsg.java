/*
 * Parses semicolon-separated key=value text into four string fields; each field stays empty when
 * its key is absent or the text is null.
 */
package com.youku.uplayer;

/**
 * Details of a player error, read from the "key=value;key=value" text the player attaches to it.
 */
public class PlayerErrorMsg {
    public String IP = "";
    public String URL = "";
    public String via = "";
    public String connList = "";

    /**
     * Keys match case-insensitively, and a later pair with the same key overwrites an earlier one;
     * e.g. "ip=a; via = b;ip=c" sets IP to "c" and via to "b", because keys and values are
     * trimmed.
     */
    public static PlayerErrorMsg creat(String text) {
        PlayerErrorMsg msg = new PlayerErrorMsg();
        if (text == null) {
            return msg;
        }
        for (String pair : text.split(";")) {
            int eq = pair.indexOf('=');
            // Skips pieces with no '=' and pieces whose '=' comes first, so "junk" and "=x" are
            // ignored.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if ("IP".equalsIgnoreCase(key)) {
                msg.IP = value;
            } else if ("URL".equalsIgnoreCase(key)) {
                msg.URL = value;
            } else if ("via".equalsIgnoreCase(key)) {
                msg.via = value;
            } else if ("connList".equalsIgnoreCase(key)) {
                msg.connList = value;
            }
        }
        return msg;
    }
}
