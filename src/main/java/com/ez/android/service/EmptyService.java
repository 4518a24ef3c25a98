/*
 * Declares a service with no behaviour of its own, and binding to it yields no binder.
 */
package com.ez.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class EmptyService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means that clients can start this service but can never bind to it.
        return null;
    }
}
