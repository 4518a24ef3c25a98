package com.ez.android.activity.login.thrid;

/**
 * 说明：对应服务的平台常量
 */
public class PlatConstants {
    /*新浪微博*/
    public final static int PC_SINA_WEIBO = 1;
    /*QQ登录*/
    public final static int PC_QQ = 2;
    /*淘宝 登录*/
    public final static int PC_TAOBAO = 3;
    /*人人 登录*/
    public final static int PC_RENREN = 4;
    /*开心 登录*/
    public final static int PC_KAIXIN = 5;
    /*豆瓣 登录*/
    public final static int PC_DOUBAN = 6;
    /**
     * 新浪微博 IOS 平台id
     */
    public final static int IOS_SINA_WEIBO = 7;
    /**
     * 新浪微博 Android 平台id
     */
    public final static int ANDROID_SINA_WEIBO = 8;
    /**
     * QQ微博 IOS 平台id
     */
    public final static int IOS_QQ = 9;
    /**
     * QQ微博 Android 平台id
     */
    public final static int ANDROID_QQ = 10;
}
