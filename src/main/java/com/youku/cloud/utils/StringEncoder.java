/*
 * Turns request values into url-encoded text or MD5 hex for the request and id code.
 */
package com.youku.cloud.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Url-encoding and MD5 of request values.
 */
public class StringEncoder {
    public static String encode(String text) {
        // null becomes an empty string; URLEncoder turns spaces into +, so "a b&c" becomes
        // a+b%26c.
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            // String.valueOf makes a null input hash the text null.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff keeps negative bytes at two hex digits, so -1 gives ff and not
                // ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any digest failure is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
