/*
 * Two-value tag a request carries in its clientType field.
 */
package com.youku.antitheftchain.interfaces;

/**
 * Which client asks for a ckey: the player itself or an outside caller such as the downloader.
 */
public enum AntiTheftChainClientType {
    Internal,
    External
}
