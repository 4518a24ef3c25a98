// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.http.response;

/** Answer of CyanSdk.submitComment: the comment was stored. */
public class SubmitResp {
}
