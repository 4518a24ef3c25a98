// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.entity;

/** The app's user as the comment service knows it: the app's user id, name and avatar. */
public class AccountInfo {
    public String isv_refer_id;
    public String nickname;
    public String img_url;
}
