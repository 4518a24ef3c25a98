/*
 * Carries the fields of a buffering report, with strings defaulting to empty and figures to 0, and
 * a helper that takes the file name out of a segment url.
 */
package com.youku.uplayer;

/**
 * What the player reports when it starts loading (buffering): state, url and network figures.
 * The stand-in player reports none, so the figures stay 0.
 */
public class PlayerLoadingMsg {
    public String loadingState = "";
    public String playUrl = "";
    public String cdnIP = "";
    public double avgBitRate;
    public double avgNetSpeed;
    public double netSpeed;
    public double rangeDuration;
    public double impairmentPoint;

    public String getCdnIP() {
        return cdnIP;
    }

    public double getAvgBitRate() {
        return avgBitRate;
    }

    public double getAvgNetSpeed() {
        return avgNetSpeed;
    }

    public double getNetSpped() {
        return netSpeed;
    }

    public double getRangeDuration() {
        return rangeDuration;
    }

    public double getImpairmentPoint() {
        return impairmentPoint;
    }

    /** The file name of a segment url, without its query. */
    public static String getFileId(String url) {
        // A null or empty url gives an empty string instead of failing.
        if (url == null || url.length() == 0) {
            return "";
        }
        // E.g. "/a/b.ts?x=1" is cut at '?' to "/a/b.ts" and yields "b.ts"; a url with no '/' comes
        // back whole because lastIndexOf gives -1, and a path ending in '/' gives "".
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
