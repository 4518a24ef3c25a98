// Stand-in for the outside library Permissions4M (com.joker.api), which no registry serves.
package com.joker.api.wrapper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.joker.api.Permissions4M;

/**
 * One permission request being built for an activity. request() answers at once when every
 * permission is already held (or, with requestUnderM(false), below Android 6, where they are
 * granted at install); otherwise it asks through ActivityCompat.requestPermissions, first telling
 * the listener permissionRationale when the user has refused before, and the activity's
 * onRequestPermissionsResult hands the answer back through Permissions4M.onRequestPermissionsResult.
 */
public class Wrapper {
    private final Activity mActivity;
    private String[] mPermissions = new String[0];
    private int mRequestCode;
    private boolean mForce;
    private boolean mRequestUnderM;
    private int mPageType;
    private ListenerWrapper.PermissionRequestListener mListener;

    public Wrapper(Activity activity) {
        mActivity = activity;
    }

    /** Ask again after a denial while the system still allows asking. */
    public Wrapper requestForce(boolean force) {
        mForce = force;
        return this;
    }

    /** Also check the permissions below Android 6. */
    public Wrapper requestUnderM(boolean underM) {
        mRequestUnderM = underM;
        return this;
    }

    public Wrapper requestPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /** The first code is the one reported to the listener. */
    public Wrapper requestCodes(int... codes) {
        // Later codes are dropped, so a request for several permissions reports once, under the
        // first code, whereas Permissions4M pairs each code with the permission at the same
        // position and reports to the listener per code.
        mRequestCode = codes.length > 0 ? codes[0] : 0;
        return this;
    }

    /** The kind of settings page the library would offer after a final denial; kept as given. */
    public Wrapper requestPageType(int pageType) {
        mPageType = pageType;
        return this;
    }

    public Wrapper requestListener(ListenerWrapper.PermissionRequestListener listener) {
        mListener = listener;
        return this;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void request() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !mRequestUnderM || allGranted()) {
            if (mListener != null) {
                mListener.permissionGranted(mRequestCode);
            }
            return;
        }
        if (mListener != null) {
            for (String permission : mPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    mListener.permissionRationale(mRequestCode);
                    break;
                }
            }
        }
        Permissions4M.register(this);
        ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
    }

    /** The answer to the system dialog; with requestForce a denial that may still be asked asks again. */
    public void onResult(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted && mForce) {
            for (String permission : mPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    mForce = false;
                    request();
                    return;
                }
            }
        }
        if (mListener == null) {
            return;
        }
        if (granted) {
            mListener.permissionGranted(mRequestCode);
        } else {
            mListener.permissionDenied(mRequestCode);
        }
    }

    private boolean allGranted() {
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
