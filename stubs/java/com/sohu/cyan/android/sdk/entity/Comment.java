// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;

/**
 * One comment: its author, text and time (milliseconds since 1970). comments holds the comments it
 * replies to, oldest first; childComment, when given, is the newest reply to it.
 */
public class Comment {
    public long comment_id;
    public String content;
    public long create_time;
    public Passport passport;
    public Comment childComment;
    public ArrayList<Comment> comments;
}
