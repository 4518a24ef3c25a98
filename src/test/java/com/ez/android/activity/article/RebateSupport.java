package com.ez.android.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ez.android.R;
import com.ez.android.activity.MainActivity;
import com.ez.android.base.Application;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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

    /** POSTs a form (GETs when none) to the stub server and returns the answer's data (fails on an error code). */
    public static JSONObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ez.server") + "/" + path).openConnection();
        if (kv.length > 0) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                body.write(b, 0, n);
            }
        }
        JSONObject answer = new JSONObject(body.toString("UTF-8"));
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        return answer.optJSONObject("data");
    }

    /** Signs in at the stub server and stores the session the way the app does; returns the token. */
    public static String login(String name, String password) throws Exception {
        JSONObject data = call("app/login.php", "username", name, "password", password);
        Application.setAccessToken(data.getString("token"));
        Application.setUserInfo(data.getJSONObject("user").toString());
        return data.getString("token");
    }

    /** The next screen the activity started; it must be of the given class. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
