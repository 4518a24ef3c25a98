/*
 * Binds the analytics service under Robolectric and takes the in-process interface from its
 * binder. It then drives the service through init, event registration, start and property updates,
 * checking answers before and after the service is destroyed.
 */
package com.alibaba.analytics;

import android.content.Intent;
import android.os.IBinder;

import com.alibaba.mtl.appmonitor.model.MeasureSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A client binds the analytics service and calls it through the interface its binder answers to. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {

    @Test
    public void boundCallsReachTheDelegates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalyticsService.class);
        ServiceController<AnalyticsService> controller = Robolectric.buildService(AnalyticsService.class, intent).create();
        IBinder binder = controller.get().onBind(intent);
        // queryLocalInterface returns the local object directly, so these calls run in-process
        // with no parceling.
        IAnalyticsService service = (IAnalyticsService) binder.queryLocalInterface(AnalyticsStub.DESCRIPTOR);
        // Binding a second time must return the same binder object.
        assertTrue(binder == controller.get().onBind(intent));

        service.init();
        service.registerEvent("video", "play", new MeasureSet());
        // Only the registered module and point pair reports recording enabled; an unregistered
        // point reports false.
        assertTrue(service.isRecordEnabled("video", "play"));
        assertFalse(service.isRecordEnabled("video", "pause"));

        service.start();
        service.updateCommonProperties(Collections.singletonMap("channel", "ez"));
        // The common properties come back under tpk_string as name=value text.
        assertEquals("channel=ez", service.getProperty("tpk_string"));
        // An unknown property name reads as null.
        assertNull(service.getProperty("no_such_property"));

        // the service releases its binder's monitor state when it is destroyed
        controller.destroy();
        assertFalse(service.isRecordEnabled("video", "play"));
    }
}
