/*
 * Runs a Robolectric test of the first-run dex install. It builds an installed package whose jar
 * manifest holds a digest for classes2.dex and starts waitForDexopt on a background thread. It
 * then drives the activity that the wait launched on the main looper. A temporary SecurityManager
 * turns System.exit into an exception, so the test can read the exit status instead of losing the
 * JVM. The test passes when the status is 0, the activity is finishing and the waiting thread has
 * returned.
 */
package com.midatia.common.base;

import android.content.Intent;
import android.os.Looper;

import com.ez.android.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.Collections;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run screen: waitForDexopt opens LoadResActivity, which installs the secondary dex, records its
 * digest (ending the wait), finishes and ends the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoadResActivityTest.App.class)
public class LoadResActivityTest {

    public static class App extends TopApplication {
        @Override
        protected void initConfig() {
        }

        @Override
        protected String getDexPackage() {
            return getPackageName();
        }

        @Override
        protected Set<String> getOtherProcessList() {
            return Collections.emptySet();
        }
    }

    @Test
    public void firstRunScreenInstallsDexThenEndsTheProcess() throws Exception {
        // The cast holds because @Config makes App the Application class for this test.
        final App app = (App) RuntimeEnvironment.getApplication();
        // the installed package: a jar whose manifest carries the classes2.dex digest
        File apk = File.createTempFile("app", ".apk");
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes dex2 = new Attributes();
        dex2.putValue("SHA1-Digest", "c2RleDI=");
        // Per-entry manifest attributes are keyed by entry name, so this binds the digest to
        // classes2.dex.
        mf.getEntries().put("classes2.dex", dex2);
        // Closing at once leaves a jar that holds only the manifest, with no actual dex entries.
        new JarOutputStream(new FileOutputStream(apk), mf).close();
        // Pointing sourceDir at the temporary jar makes the app read this manifest as its
        // installed package.
        app.getApplicationInfo().sourceDir = apk.getAbsolutePath();

        // waitForDexopt blocks until the digest is recorded, so it runs off the test thread.
        // Otherwise the test would hang before it could drive the activity that ends the wait.
        Thread waiting = new Thread(() -> app.waitForDexopt(app));
        waiting.start();
        // A one-element array lets the lambda hand back the intent, since a lambda can capture
        // only effectively final locals.
        final Intent[] started = new Intent[1];
        // Polls until the waiting thread has started an activity; getNextStartedActivity also
        // takes that intent off the shadow's queue.
        assertTrue(AppTestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(LoadResActivity.class.getName(), started[0].getComponent().getClassName());

        // -1 means no exit has happened yet; checkExit overwrites it with the real status.
        final int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything so that installing the manager blocks nothing else.
        // checkExit records the status and throws, which keeps System.exit from ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        LoadResActivity activity;
        try {
            // Built from the captured intent so the activity receives whatever waitForDexopt put
            // into it.
            ActivityController<LoadResActivity> controller = Robolectric.buildActivity(LoadResActivity.class, started[0]);
            try {
                controller.setup();
            } catch (SecurityException expected) {
                // the install already finished while the screen was shown
            }
            activity = controller.get();
            // Gives the install up to 10 seconds. Each pass runs the queued main-looper tasks,
            // where the install's result ends up calling exit.
            long end = System.currentTimeMillis() + 10000;
            while (exitStatus[0] < 0 && System.currentTimeMillis() < end) {
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (SecurityException expected) {
                    // onPostExecute ended the process
                }
                // Pauses between looper drains so the background work can progress instead of the
                // loop spinning.
                Thread.sleep(20);
            }
        } finally {
            // Restored even on failure so that later tests exit normally and are not run under
            // this manager.
            System.setSecurityManager(previous);
        }
        // A status of 0 proves exit was actually reached; a loop that timed out would leave -1.
        assertEquals(0, exitStatus[0]);
        assertTrue(activity.isFinishing());
        // The bounded join makes a wait that never ends fail the assert below instead of hanging
        // the run.
        waiting.join(3000);
        assertFalse("the wait ends once the digest is recorded", waiting.isAlive());
    }
}
