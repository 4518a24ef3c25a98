// Stand-in for the AppMonitor SDK (com.alibaba.appmonitor / com.alibaba.mtl.appmonitor), which no registry serves:
// keeps registrations and settings in memory, writes records to the Android log and uploads nothing.
package com.alibaba.mtl.appmonitor.model;

/** Passed through to the delegates as is. */
public class MeasureValueSet {
}
