/*
 * Declares the remote contract for the analytics service. Every method throws RemoteException, as
 * methods of an IInterface reached through a Binder proxy must allow, and AnalyticsBinder
 * implements each one by forwarding to a delegate. The methods cover lifecycle (start, startUp,
 * init, release), event registration, recording, sampling and policy settings, and user, session
 * and property updates. Data flows back to the caller only through the boolean checks and the two
 * string getters.
 */
package com.alibaba.analytics;

import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

public interface IAnalyticsService extends IInterface {

    /**
     * AnalyticsBinder's implementation initialises the core context and lets failures escape;
     * startUp() runs the same start wrapped in a catch.
     */
    public abstract void start() throws RemoteException;

    /**
     * Answered by the counter delegate in AnalyticsBinder. isEventEnabled, checkEvent and
     * isRecordEnabled answer from the alarm, statistic and measure delegates respectively, so the
     * four are separate checks.
     */
    public abstract boolean isFeatureEnabled(String m, String p)
            throws RemoteException;

    public abstract void recordValue(String group, String monitorPoint,
            double value) throws RemoteException;

    public abstract void beginEvent(String module, String monitorPoint) throws RemoteException;

    /**
     * Begin and end both hand the Transaction object and the string argument to the transaction
     * delegate unchanged.
     */
    public abstract void beginTransaction(Transaction mTransaction,
            String eventId) throws RemoteException;

    public abstract void endTransaction(Transaction mTransaction, String eventId)
            throws RemoteException;

    public abstract void recordEventWithArgs(String group, String module,
            String monitorPoint, String arg) throws RemoteException;

    public abstract void recordEventFull(String group, String module,
            String monitorPoint, String arg, String arg2) throws RemoteException;

    public abstract void recordAlarm(String group, String monitorPoint,
            String arg) throws RemoteException;

    public abstract void recordCustom(String module, String page,
                                                    String arg,
                                                    double v1,
                                                    double v2,
                                                    double v3)
            throws RemoteException;

    /**
     * The four register variants differ in which of a measure set, a dimension set and a boolean
     * flag they carry. Each maps to the same-named AppMonitorDelegate method.
     */
    public abstract void registerEvent(String module, String page,
            MeasureSet measureSet) throws RemoteException;

    public abstract void registerMeasureSet(String module, String page,
            MeasureSet measureSet, boolean refresh) throws RemoteException;

    public abstract void registerEventWithDimensions(String module,
            String page, MeasureSet measureSet, DimensionSet dimensionSet)
            throws RemoteException;

    public abstract void registerEventFull(String module, String page,
            MeasureSet measureSet, DimensionSet dimensionSet, boolean refresh)
            throws RemoteException;

    /**
     * recordError, recordFailure, setTimeout, setSampling, recordStat and the two record-values
     * methods all go to MeasureDelegate in AnalyticsBinder.
     */
    public abstract void recordError(String module, String page, String args)
            throws RemoteException;

    public abstract void recordFailure(String module, String page, String args)
            throws RemoteException;

    public abstract void setTimeout(int sec)
            throws RemoteException;

    public abstract void setSampling(int sampling)
            throws RemoteException;

    public abstract boolean isRecordEnabled(String m, String p)
            throws RemoteException;

    public abstract void recordStat(String group, String monitorPoint,
            double value) throws RemoteException;

    public abstract void recordMeasureValue(String module, String page,
            DimensionValueSet dimensionValueSet, double value)
            throws RemoteException;

    public abstract void recordEventValues(String module, String page,
            DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet)
            throws RemoteException;

    /**
     * Implemented through StatisticDelegate, like recordMeasure, checkEvent, setReportPolicy and
     * setUploadMode just below.
     */
    public abstract void recordStatisticEvent(java.lang.String module, java.lang.String monitorPoint, java.lang.String metric, double value) throws android.os.RemoteException;
    public abstract void recordMeasure(java.lang.String page, java.lang.String metric, double doublevalue) throws android.os.RemoteException;
    public abstract boolean checkEvent(java.lang.String module, java.lang.String page) throws android.os.RemoteException;
    public abstract void setReportPolicy(int reportPolicy) throws android.os.RemoteException;
    public abstract void setUploadMode(int uploadMode) throws android.os.RemoteException;
    /**
     * setMonitorLevel, setPolicy and isEventEnabled go to AlarmDelegate in AnalyticsBinder.
     */
    public abstract void setMonitorLevel(int level) throws android.os.RemoteException;
    public abstract void setPolicy(int policy) throws android.os.RemoteException;
    public abstract boolean isEventEnabled(java.lang.String eventCode, java.lang.String point) throws android.os.RemoteException;


    public abstract void turnOnDebug() throws android.os.RemoteException;

    /**
     * AnalyticsBinder initialises the core context first if needed, so this call works without a
     * prior start().
     */
    public abstract void transferLog(java.util.Map log) throws android.os.RemoteException;

    public abstract void triggerSync() throws android.os.RemoteException;

    public abstract void persistCache() throws android.os.RemoteException;

    /**
     * setBizLevel, init and release, like setLogEnabled, setRuntimeMode and setConfig further
     * down, go to AppMonitorDelegate.
     */
    public abstract void setBizLevel(int level) throws android.os.RemoteException;

    public abstract void startUp() throws android.os.RemoteException;

    public abstract void init() throws android.os.RemoteException;

    public abstract void release() throws android.os.RemoteException;

    /**
     * Returns null when the lookup fails in AnalyticsBinder.
     */
    public abstract java.lang.String getSelfCheckValue(java.lang.String key) throws android.os.RemoteException;

    /**
     * AnalyticsBinder recognises only sw_plugin, tpk_md5, tpk_string, session_timestamp and
     * autoExposure; any other name yields null.
     */
    public abstract java.lang.String getProperty(java.lang.String name) throws android.os.RemoteException;

    public abstract void flush() throws android.os.RemoteException;
    /**
     * These user, session, version and channel updates go to the UT analytics delegate, except
     * updateCommonProperties, which goes to the core context.
     */
    public abstract void updateUserAccount(String userName, String userId, String access) throws android.os.RemoteException;
    public abstract void updateSessionProperties(java.util.Map customDatas) throws android.os.RemoteException;
    public abstract void setSessionProperties(java.util.Map customDatas) throws android.os.RemoteException;
    public abstract void updateCommonProperties(java.util.Map customDatas) throws android.os.RemoteException;
    public abstract void setAppVersion(java.lang.String version) throws android.os.RemoteException;
    public abstract void setChannel(java.lang.String channel) throws android.os.RemoteException;
    /**
     * The event id is an int here; the binder converts it to an EventType before setting the
     * sampling.
     */
    public abstract void setEventSampling(int eventId, int sampling) throws android.os.RemoteException;
    public abstract void setLogEnabled(boolean enabled) throws android.os.RemoteException;
    public abstract void setMode(int mode) throws android.os.RemoteException;
    public abstract void setLogLevel(int level) throws android.os.RemoteException;
    public abstract void setRuntimeMode(int mode) throws android.os.RemoteException;
    /**
     * The four values are forwarded in declaration order to AppMonitorDelegate.setConfig.
     */
    public abstract void setConfig(boolean isArithEnabled, boolean isDimensionDriverEnabled, java.lang.String namespace, java.lang.String config) throws android.os.RemoteException;

}
