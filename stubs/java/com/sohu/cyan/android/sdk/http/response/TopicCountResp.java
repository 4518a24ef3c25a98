// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.http.response;

/** Answer of CyanSdk.getCommentCount: how many comments the topic has. */
public class TopicCountResp {
    public int count;
}
