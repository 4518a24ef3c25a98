// Stand-in for the AppMonitor SDK (com.alibaba.appmonitor / com.alibaba.mtl.appmonitor), which no registry serves:
// keeps registrations and settings in memory, writes records to the Android log and uploads nothing.
package com.alibaba.appmonitor.delegate;

import com.alibaba.mtl.appmonitor.Transaction;

import java.util.Map;
import java.util.WeakHashMap;

public class TransactionDelegate {
    private static final Map<Transaction, Long> started = new WeakHashMap<Transaction, Long>();

    public static synchronized void beginTransaction(Transaction transaction, String message) {
        if (transaction != null) {
            started.put(transaction, System.currentTimeMillis());
        }
    }

    public static synchronized void endTransaction(Transaction transaction, String eventId) {
        Long begin = transaction == null ? null : started.remove(transaction);
        if (begin != null) {
            android.util.Log.d(AppMonitorDelegate.TAG, "transaction " + eventId + " " + (System.currentTimeMillis() - begin) + " ms");
        }
    }
}
