/*
 * Binder base for the analytics service. The constructor registers the stub under DESCRIPTOR, so
 * an in-process queryLocalInterface returns this object, and asBinder returns the same object.
 */
package com.alibaba.analytics;

import android.os.Binder;
import android.os.IBinder;

/**
 * Service side of IAnalyticsService: a Binder that a client in this process gets back from
 * queryLocalInterface(DESCRIPTOR) and calls directly.
 */
public abstract class AnalyticsStub extends Binder implements IAnalyticsService {

    public static final String DESCRIPTOR = "com.alibaba.analytics.IAnalyticsService";

    public AnalyticsStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
