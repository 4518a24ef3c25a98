/*
 * Empty public class with no fields or methods, so it carries no behavior.
 */
package com.youku.analytics.tracking2;

public class AnalyticsTracker {
}
