/*
 * Provides a static init hook whose body does nothing when called.
 */
package com.youku.playerservice.statistics;

public class StatisticsStub {
	
	public static void init() {
	}
	
}
