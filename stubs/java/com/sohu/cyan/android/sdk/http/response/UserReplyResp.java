// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.http.response;

/** Answer of CyanSdk.getUserNewReply: the page of replies was read. */
public class UserReplyResp {
}
