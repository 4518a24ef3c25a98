/*
 * A HashMap filled in its constructor that maps quality codes 0–5 and 99 to short stream names,
 * with 3 mapped to "auto".
 */
package com.youku.playerservice.util;

import java.util.HashMap;

/**
 * Secondary quality names by quality code: the stream names the statistics report.
 */
final class MappingTable$2 extends HashMap<Integer, String> {
    MappingTable$2() {
        put(4, "hd3");
        put(0, "hd2");
        put(1, "mp4");
        put(2, "flv");
        put(5, "3gphd");
        put(3, "auto");
        put(99, "dolby");
    }
}
