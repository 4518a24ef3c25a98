/*
 * Static strings for QQ and WeChat sign-in and sharing: app identifiers, the QQ user-info
 * endpoint, the key names and values used in WeChat action and result data, and the extra keys for
 * a message-display screen.
 */
package com.ez.android.activity.login.thrid;

/**
 * 说明：QQ登录常量
 */
public class QQConstants {
    public static String APP_ID = "YOUR_QQ_APP_ID";
    public static String APP_SECRET = "YOUR_QQ_APP_SECRET";

    // QQ获取用户信息的接口
    public static final String GET_INFO = "https://graph.qq.com/user/get_info";


    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String WX_ACTION = "action";
    public static final String WX_ACTION_INVITE = "invite";
    public static final String WX_RESULT = "result";
    public static final String WX_RESULT_CODE = "ret";
    public static final String WX_RESULT_MSG = "msg";

    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }
}
