// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/** Answer of CyanSdk.getTopicComments: one page of the topic's comments, newest first. */
public class TopicCommentsResp {
    public ArrayList<Comment> comments;
}
