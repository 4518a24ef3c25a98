// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

/** Result of CyanSdk.setAccountInfo, on the UI thread. */
public interface CallBack {
    void success();

    void error(CyanException e);
}
