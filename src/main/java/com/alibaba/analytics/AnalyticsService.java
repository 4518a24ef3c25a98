/*
 * Hosts the analytics binder as an Android bound service. onBind creates one AnalyticsBinder on
 * the first bind and returns that same object for later binds. onDestroy and onLowMemory both call
 * its release() before running the superclass handler.
 */
package com.alibaba.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class AnalyticsService extends Service {

    IAnalyticsService binder = null;

    @Override
    public IBinder onBind(Intent intent) {
        // The field is not cleared after release(), so a bind after onLowMemory returns the same,
        // already released binder.
        if (binder == null) {
            binder = new AnalyticsBinder(getApplication());
        }
        return (IBinder)binder;
    }

    @Override
    public void onDestroy() {
        if (binder != null) {
            try {
                binder.release();
            } catch (RemoteException e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (binder != null) {
            try {
                binder.release();
            } catch (RemoteException e) {
            }
        }
        super.onLowMemory();
    }
}
