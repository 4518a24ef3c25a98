// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.entity;

/** The author of a comment. */
public class Passport {
    public String nickname;
    public String img_url;
}
