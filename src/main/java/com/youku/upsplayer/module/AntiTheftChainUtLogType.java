/*
 * Names the event kind that the anti-theft log reporters print.
 */
package com.youku.upsplayer.module;

/**
 * Kinds of anti-theft (ckey) log lines.
 */
public enum AntiTheftChainUtLogType {
    VODSTART,
    DOWNLOADSTART,
    CKEYERROR
}
