// Stand-in for the outside library UMeng social share/sign-in SDK (com.umeng.socialize), which no registry serves.
package com.umeng.socialize.bean;

/** Share and sign-in platforms. */
public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
