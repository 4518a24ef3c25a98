package com.youku.playerservice.statistics;

/**
 * Error codes of the playback statistics.
 */
public class StatisticsCode {
    /** Playback ended by the player's life cycle (release/destroy). */
    public static final int LIFE_CIRCLE_EVENTS = -999;
    /** Playback stopped before the video-info request came back. */
    public static final int PLAYER_REQUEST_ADVANCE = -994;
    /** Prefix of a failed video-info request. */
    public static final String VPS_ERROR = "-100";
    /** Prefix of an error while a live video plays. */
    public static final String LIVE_VIDEO_ERROR_PLAYING = "-301";
}
