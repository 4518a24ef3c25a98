package com.youku.playerservice.statistics;

/**
 * Statistics of one play request, carried with its PlayVideoInfo.
 */
public class PlayStatistics {
}
