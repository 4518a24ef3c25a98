/*
 * A stateless singleton created when the class loads; getInstance always returns that same object.
 */
package com.youku.uplayer;

/**
 * The player's network cache; the stand-in player keeps no cache.
 */
public class NetCacheSource {
    private static final NetCacheSource INSTANCE = new NetCacheSource();

    public static NetCacheSource getInstance() {
        return INSTANCE;
    }
}
