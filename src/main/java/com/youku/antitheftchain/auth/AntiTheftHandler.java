/*
 * Contract for turning an anti-theft-chain request into an auth token string, which may fail with
 * AntiTheftChainException.
 */
package com.youku.antitheftchain.auth;

import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChainRequest;

public interface AntiTheftHandler
{
    public String getAuthToken(AntiTheftChainRequest req) throws AntiTheftChainException;
}
