/*
 * Holds the steps shared by the rebate, wallet, store and equipment tests: the main screen on a
 * given tab, a sign-in that stores the session in Application, and a check on the next screen
 * started. started takes the next recorded intent, so each call uses up one start. Call it in the
 * same order the screens were opened.
 */
package com.ez.android.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ez.android.AppTestSupport;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.base.Application;

import org.json.JSONObject;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the rebate, wallet, store and equipment tests. */
public final class RebateSupport {
    private RebateSupport() {
    }

    public static MainActivity mainOnTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Signs in at the stub server and stores the session the way the app does; returns the token. */
    public static String login(String name, String password) throws Exception {
        // AppTestSupport.call takes the form as name and value pairs. The answer's data must carry
        // a token and a user object.
        JSONObject data = AppTestSupport.call("app/login.php", "username", name, "password", password);
        Application.setAccessToken(data.getString("token"));
        Application.setUserInfo(data.getJSONObject("user").toString());
        return data.getString("token");
    }

    /** The next screen the activity started; it must be of the given class. */
    public static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns. A second call for the same start
        // therefore gets null and fails the assertNotNull check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
