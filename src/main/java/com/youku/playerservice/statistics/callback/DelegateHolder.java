/*
 * Holds one StatisticsManager, created at class initialization and shared package-wide.
 */
package com.youku.playerservice.statistics.callback;

class DelegateHolder {
    final static StatisticsManager delegate = new StatisticsManager();
}
