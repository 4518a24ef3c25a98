// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.http.response;

/** Answer of CyanSdk.loadTopic: the id of the article's comment topic. */
public class TopicLoadResp {
    public long topic_id;
}
