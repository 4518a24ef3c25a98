/*
 * Exposes the analytics and app-monitoring entry points as one service object. Each overridden
 * method forwards its arguments to a process-wide singleton or static delegate: the UT analytics
 * delegate handles user, session and log calls; the AppMonitor, Statistic, Alarm, Counter, Measure
 * and Transaction delegates handle monitoring; the sync manager and the core analytics context
 * handle the rest. Most calls sit in a try block that logs any Throwable and returns a fallback
 * (null, false or nothing) instead of letting it reach the caller. The Application given to the
 * constructor is kept in a static field that start() and transferLog() use to initialise the core
 * context, so a binder must be constructed before either runs. Callers are expected to call
 * start() or startUp() first, though transferLog() initialises on its own if that was skipped.
 */
package com.alibaba.analytics;

import android.app.Application;

import com.alibaba.analytics.core.sync.SyncManager;
import com.alibaba.analytics.identity.Logger;
import com.alibaba.appmonitor.delegate.AlarmDelegate;
import com.alibaba.appmonitor.delegate.AppMonitorDelegate;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ut.mini.UTAnalyticsDelegate;

import java.util.Map;

public class AnalyticsBinder extends AnalyticsStub {

    /**
     * Static so that getApplication() can hand the context to code holding no binder reference.
     * Each new AnalyticsBinder overwrites it, so with two instances the most recently constructed
     * one's Application is used. It stays null until the first construction.
     */
    private static Application application = null;

    /**
     * Only stores the Application; initialisation is deferred to start(), startUp() or the first
     * transferLog().
     */
    public AnalyticsBinder(Application app) {
        application = app;
    }

    @Override
    public void start() {
        Logger.debug("start..");
        com.alibaba.analytics.core.AnalyticsContext.getInstance().init(application);
        Logger.debug("end..");
    }

    /**
     * Returns null until some binder has been constructed.
     */
    public static Application getApplication() {
        return application;
    }

    @Override
    public void updateUserAccount(String usernick, String usrId, String key) {
        // VerifyError is caught in its own clause ahead of the general Throwable clause, and both
        // branches log the same way. A class that fails verification when the delegate loads is
        // therefore reported and swallowed rather than ending the process. The same two-clause
        // pattern recurs in several methods below.
        try {
            UTAnalyticsDelegate.getInstance().updateUserAccount(usernick, usrId, key);
        } catch (java.lang.VerifyError e) {
            Logger.error(null, e);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setAppVersion(String appVersion) {
        try {
            UTAnalyticsDelegate.getInstance().setAppVersion(appVersion);
        } catch (java.lang.VerifyError e) {
            Logger.error(null, e);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setChannel(String channel) {
        try {
            UTAnalyticsDelegate.getInstance().setChannel(channel);
        } catch (java.lang.VerifyError e) {
            Logger.error(null, e);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void updateSessionProperties(Map customDatas) {
        try {
            UTAnalyticsDelegate.getInstance().updateSessionProperties(customDatas);
        } catch (java.lang.VerifyError e) {
            Logger.error(null, e);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setSessionProperties(Map customDatas) {
        try {
            UTAnalyticsDelegate.getInstance().setSessionProperties(customDatas);
        } catch (java.lang.VerifyError e) {
            Logger.error(null, e);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void turnOnDebug() {
        try {
            UTAnalyticsDelegate.getInstance().turnOnDebug();
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void transferLog(Map log) {

        // Traces the call before anything else, so a log line is written even when initialisation
        // or the transfer later fails.
        Logger.trace();

        try {
            // initialize lazily if the service was started without start()
            if (!com.alibaba.analytics.core.AnalyticsContext.getInstance().isInitialized()) {
                com.alibaba.analytics.core.AnalyticsContext.getInstance().init(application);
            }
            // Runs only after the context is known to be initialised, so a log can be transferred
            // even when the client never called start().
            UTAnalyticsDelegate.getInstance().transferLog(log);
        } catch (java.lang.VerifyError e) {
            Logger.error(null, e);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void triggerSync() {
        try {
            // Failures are logged and dropped, so the caller gets no signal whether a sync was
            // actually triggered.
            SyncManager.getInstance().triggerSync();
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void persistCache() {

        try {
            UTAnalyticsDelegate.getInstance().saveCacheDataToLocal();
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void startUp() {
        try {
            // Runs the same initialisation as start(), but wrapped so a failure is logged instead
            // of thrown. Callers that must not see an exception should use this entry point.
            start();
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void init() {
        try {
            AppMonitorDelegate.init();
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void release() {
        try {
            AppMonitorDelegate.release();
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setBizLevel(int level) {
        try {
            AppMonitorDelegate.setBizLevel(level);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setLogEnabled(boolean enable) {
        try {
            AppMonitorDelegate.setLogEnabled(enable);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public java.lang.String getSelfCheckValue(java.lang.String key) {
        try {
            // Reads from the self-monitor under the fixed namespace "selfcheck", so only keys
            // stored there can be returned.
            return com.alibaba.analytics.core.selfmonitor.SelfMonitor.getInstance().getValue("selfcheck", key);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
        // Reached when the lookup threw; that failure reaches the caller only as a null result.
        return null;
    }

    @Override
    public void setEventSampling(int event_id, int each_sec) {
        try {
            // The integer event id is turned into an EventType through toEventType before
            // delegation; each_sec is passed on unchanged.
            AppMonitorDelegate.setEventSampling(toEventType(event_id), each_sec);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setConfig(boolean durable, boolean enable, java.lang.String key, java.lang.String value) {
        try {
            AppMonitorDelegate.setConfig(durable, enable, key, value);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void updateCommonProperties(Map commonProperties) {
        try {
            com.alibaba.analytics.core.AnalyticsContext.getInstance().updateCommonProperties(commonProperties);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void flush() {
        try {
            com.alibaba.analytics.core.AnalyticsContext.getInstance().flush();
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setReportPolicy(int policy) {
        try {
            com.alibaba.appmonitor.delegate.StatisticDelegate.setReportPolicy(policy);
        } catch (java.lang.VerifyError e) {
            Logger.error(null, e);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setUploadMode(int mode) {
        try {
            com.alibaba.appmonitor.delegate.StatisticDelegate.setUploadMode(mode);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public boolean checkEvent(String module, String monitorPoint) {
        try {
            // Returns the delegate's answer, or false if it threw, so a failure reads the same as
            // a negative check.
            return com.alibaba.appmonitor.delegate.StatisticDelegate.checkEvent(module, monitorPoint);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
        return false;
    }

    @Override
    public void recordMeasure(String page, String key, double value) {
        try {
            com.alibaba.appmonitor.delegate.StatisticDelegate.recordMeasure(page, key, value);
        } catch (java.lang.VerifyError e) {
            Logger.error(null, e);
        } catch (Throwable e) {
            Logger.error(null, e);
        }

    }

    @Override
    public void recordStatisticEvent(String page, String key, String key2, double value) {
        try {
            com.alibaba.appmonitor.delegate.StatisticDelegate.recordStatisticEvent(page, key, key2, value);
        } catch (java.lang.VerifyError e) {
            Logger.error(null, e);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setMonitorLevel(int level) {
        try {
            AlarmDelegate.setMonitorLevel(level);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setPolicy(int level) {
        try {
            AlarmDelegate.setPolicy(level);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public boolean isEventEnabled(String module, String monitorPoint) {
        try {
            // Answers from the alarm delegate, whereas checkEvent() above asks the statistic
            // delegate with the same argument shape, so the two methods are separate checks.
            return AlarmDelegate.checkEvent(module, monitorPoint);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
        return false;
    }

    @Override
    public void beginEvent(String module, String monitorPoint) {
        try {
            AlarmDelegate.checkEvent(module, monitorPoint);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void recordAlarm(String m, String p, String a) {
        try {
            AlarmDelegate.recordAlarm(m, p, a);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void recordEventWithArgs(String group, String module, String monitorPoint, String arg) {
        try {
            AlarmDelegate.recordEventWithArgs(group, module, monitorPoint, arg);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void recordEventFull(String group, String module, String monitorPoint, String arg1, String arg2) {
        try {
            AlarmDelegate.recordEventFull(group, module, monitorPoint, arg1, arg2);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setMode(int mode) {
        try {
            com.alibaba.appmonitor.delegate.CounterDelegate.setMode(mode);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        // Unlike most methods here, no try block wraps this call, so any Throwable from the
        // counter delegate propagates to the caller. The same holds for isFeatureEnabled,
        // recordValue, isRecordEnabled and recordCustom.
        com.alibaba.appmonitor.delegate.CounterDelegate.setLogLevel(logLevel);
    }

    @Override
    public boolean isFeatureEnabled(String m, String p) {
        return com.alibaba.appmonitor.delegate.CounterDelegate.isFeatureEnabled(m, p);
    }

    @Override
    public void recordValue(String group, String monitorPoint, double value) {
        com.alibaba.appmonitor.delegate.CounterDelegate.recordValue(group, monitorPoint, value);
    }

    @Override
    public void setRuntimeMode(int mode) {
        try {
            AppMonitorDelegate.setRuntimeMode(mode);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void registerEvent(String module, String monitorPoint, MeasureSet measureSet) {
        try {
            AppMonitorDelegate.registerEvent(module, monitorPoint, measureSet);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void registerMeasureSet(String module, String monitorPoint, MeasureSet measureSet, boolean isCommitDetail) {
        try {
            AppMonitorDelegate.registerMeasureSet(module, monitorPoint, measureSet, isCommitDetail);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void registerEventWithDimensions(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) {
        try {
            AppMonitorDelegate.registerEventWithDimensions(module, monitorPoint, measureSet, dimensionSet);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void registerEventFull(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean isCommitDetail) {
        try {
            AppMonitorDelegate.registerEventFull(module, monitorPoint, measureSet, dimensionSet, isCommitDetail);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void recordError(String module, String monitorPoint, String errorMsg) {
        try {
            com.alibaba.appmonitor.delegate.MeasureDelegate.recordError(module, monitorPoint, errorMsg);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void recordFailure(String module, String monitorPoint, String errorMsg) {
        try {
            com.alibaba.appmonitor.delegate.MeasureDelegate.recordFailure(module, monitorPoint, errorMsg);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setTimeout(int timeoutInSecond) {
        try {
            com.alibaba.appmonitor.delegate.MeasureDelegate.setTimeout(timeoutInSecond);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void setSampling(int sampling) {
        try {
            com.alibaba.appmonitor.delegate.MeasureDelegate.setSampling(sampling);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public boolean isRecordEnabled(String m, String p) {
        // Returns the measure delegate's answer directly; with no try block, a failure is thrown
        // rather than turned into false as in checkEvent().
        return com.alibaba.appmonitor.delegate.MeasureDelegate.isRecordEnabled(m, p);
    }

    @Override
    public void recordStat(String m, String p, double value) {
        try {
            com.alibaba.appmonitor.delegate.MeasureDelegate.recordStat(m, p, value);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void recordMeasureValue(String m, String p, DimensionValueSet dimensionValueSet, double value) {
        try {
            com.alibaba.appmonitor.delegate.MeasureDelegate.recordMeasureValue(m, p, dimensionValueSet, value);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void recordEventValues(String m, String p, DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        try {
            com.alibaba.appmonitor.delegate.MeasureDelegate.recordEventValues(m, p, dimensionValueSet, measureValueSet);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    /**
     * Called only from setEventSampling, where it maps the int id through EventType.getEventType.
     */
    private EventType toEventType(int eventType) {
        return EventType.getEventType(eventType);
    }

    @Override
    public void endTransaction(Transaction transaction, String eventId) {
        try {
            // beginTransaction and endTransaction each pass the Transaction object and the string
            // argument through to the transaction delegate unchanged.
            com.alibaba.appmonitor.delegate.TransactionDelegate.endTransaction(transaction, eventId);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void beginTransaction(Transaction transaction, String message) {
        try {
            com.alibaba.appmonitor.delegate.TransactionDelegate.beginTransaction(transaction, message);
        } catch (Throwable e) {
            Logger.error(null, e);
        }
    }

    @Override
    public void recordCustom(String m, String p, String desc, double secondValue, double thirdValue, double fourthValue) {
        AppMonitorDelegate.recordCustom(m, p, desc, secondValue, thirdValue, fourthValue);
    }

    @Override
    public java.lang.String getProperty(java.lang.String name) {
        try {
            // Names are compared case-sensitively, except "autoExposure", which is matched
            // ignoring case. That name is then passed to the config manager in the caller's own
            // spelling.
            if ("sw_plugin".equals(name)) {
                // The boolean is converted to the literal string "true" or "false" because this
                // method returns only strings.
                return com.alibaba.analytics.core.AnalyticsContext.getInstance().isPluginEnabled() ? "true" : "false";
            } else if ("tpk_md5".equals(name)) {
                return com.alibaba.analytics.core.AnalyticsContext.getInstance().getTpkMd5();
            } else if ("tpk_string".equals(name)) {
                return com.alibaba.analytics.core.AnalyticsContext.getInstance().getTpkString();
            } else if ("session_timestamp".equals(name)) {
                // Concatenating with the empty string turns whatever the session manager returns
                // into its string form.
                return "" + com.alibaba.analytics.core.logbuilder.SessionManager.getInstance().getSessionTimestamp();
            } else if ("autoExposure".equalsIgnoreCase(name)) {
                return com.alibaba.analytics.core.config.ConfigManager.getInstance().getConfig(name);
            }
        } catch (Throwable e) {
            Logger.error(null, e);
        }
        // Reached for any unrecognised name and whenever a lookup threw, so callers get null in
        // both cases.
        return null;
    }

}
