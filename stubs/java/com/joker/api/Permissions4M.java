// Stand-in for the outside library Permissions4M (com.joker.api), which no registry serves.
package com.joker.api;

import android.app.Activity;

import com.joker.api.wrapper.Wrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runtime permission requests: get(activity) starts a request, and the activity passes its
 * onRequestPermissionsResult to onRequestPermissionsResult, which reports to that request's
 * listener.
 */
public class Permissions4M {
    private static final List<Wrapper> sPending = new ArrayList<>();

    private Permissions4M() {
    }

    public static Wrapper get(Activity activity) {
        return new Wrapper(activity);
    }

    /** Keeps a request that waits for the system's answer, replacing an older one of the same activity and code. */
    public static synchronized void register(Wrapper wrapper) {
        remove(wrapper.getActivity(), wrapper.getRequestCode());
        sPending.add(wrapper);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Wrapper wrapper;
        synchronized (Permissions4M.class) {
            wrapper = remove(activity, requestCode);
        }
        if (wrapper != null) {
            wrapper.onResult(grantResults);
        }
    }

    private static Wrapper remove(Activity activity, int requestCode) {
        for (Iterator<Wrapper> it = sPending.iterator(); it.hasNext(); ) {
            Wrapper w = it.next();
            if (w.getActivity() == activity && w.getRequestCode() == requestCode) {
                it.remove();
                return w;
            }
        }
        return null;
    }
}
