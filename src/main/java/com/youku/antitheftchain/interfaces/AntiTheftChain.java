/*
 * Eagerly created single instance whose getCkey refuses every request with a checked exception.
 */
package com.youku.antitheftchain.interfaces;

import com.youku.antitheftchain.exception.AntiTheftChainException;

/**
 * Makes the ckey (anti-theft key) of a request. The key is made by the security component of the
 * device, which this build does not have, so every request is refused and callers go on without a
 * ckey.
 */
public class AntiTheftChain {
    private static final AntiTheftChain INSTANCE = new AntiTheftChain();

    public static AntiTheftChain getInstance() {
        return INSTANCE;
    }

    public String getCkey(AntiTheftChainRequest request) throws AntiTheftChainException {
        // The message names the request's video id, or "null" when the request itself is null; no
        // key is ever returned.
        throw new AntiTheftChainException("no security component for video " + (request != null ? request.getVideoId() : null));
    }
}
