package com.ez.android.share;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131820660;
        public static final int umeng_example_home_btn_plus = 2131821027;
        public static final int umeng_socialize_cancel_btn_str = 2131821042;
        public static final int umeng_socialize_content_hint = 2131821043;
        public static final int umeng_socialize_female = 2131821044;
        public static final int umeng_socialize_mail = 2131821045;
        public static final int umeng_socialize_male = 2131821046;
        public static final int umeng_socialize_send_btn_str = 2131821047;
        public static final int umeng_socialize_share = 2131821048;
        public static final int umeng_socialize_sharetodouban = 2131821049;
        public static final int umeng_socialize_sharetolinkin = 2131821050;
        public static final int umeng_socialize_sharetorenren = 2131821051;
        public static final int umeng_socialize_sharetosina = 2131821052;
        public static final int umeng_socialize_sharetotencent = 2131821053;
        public static final int umeng_socialize_sharetotwitter = 2131821054;
        public static final int umeng_socialize_sina = 2131821055;
        public static final int umeng_socialize_sms = 2131821056;
        public static final int umeng_socialize_text_add_custom_platform = 2131821057;
        public static final int umeng_socialize_text_alipay_key = 2131821058;
        public static final int umeng_socialize_text_dingding_key = 2131821059;
        public static final int umeng_socialize_text_douban_key = 2131821060;
        public static final int umeng_socialize_text_dropbox_key = 2131821061;
        public static final int umeng_socialize_text_evernote_key = 2131821062;
        public static final int umeng_socialize_text_facebook_key = 2131821063;
        public static final int umeng_socialize_text_facebookmessager_key = 2131821064;
        public static final int umeng_socialize_text_flickr_key = 2131821065;
        public static final int umeng_socialize_text_foursquare_key = 2131821066;
        public static final int umeng_socialize_text_googleplus_key = 2131821067;
        public static final int umeng_socialize_text_instagram_key = 2131821068;
        public static final int umeng_socialize_text_kakao_key = 2131821069;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131821070;
        public static final int umeng_socialize_text_line_key = 2131821071;
        public static final int umeng_socialize_text_linkedin_key = 2131821072;
        public static final int umeng_socialize_text_more_key = 2131821073;
        public static final int umeng_socialize_text_pinterest_key = 2131821074;
        public static final int umeng_socialize_text_pocket_key = 2131821075;
        public static final int umeng_socialize_text_qq_key = 2131821076;
        public static final int umeng_socialize_text_qq_zone_key = 2131821077;
        public static final int umeng_socialize_text_renren_key = 2131821078;
        public static final int umeng_socialize_text_sina_key = 2131821079;
        public static final int umeng_socialize_text_tencent_key = 2131821080;
        public static final int umeng_socialize_text_tumblr_key = 2131821081;
        public static final int umeng_socialize_text_twitter_key = 2131821082;
        public static final int umeng_socialize_text_vkontakte_key = 2131821083;
        public static final int umeng_socialize_text_waitting_share = 2131821084;
        public static final int umeng_socialize_text_weixin_circle_key = 2131821085;
        public static final int umeng_socialize_text_weixin_fav_key = 2131821086;
        public static final int umeng_socialize_text_weixin_key = 2131821087;
        public static final int umeng_socialize_text_wenxin_fav = 2131821088;
        public static final int umeng_socialize_text_whatsapp_key = 2131821089;
        public static final int umeng_socialize_text_ydnote_key = 2131821090;
        public static final int umeng_socialize_text_yixin_key = 2131821091;
        public static final int umeng_socialize_text_yixincircle_key = 2131821092;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131886478;
        public static final int umeng_socialize_popup_dialog = 2131886689;

        private style() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2131493240;
        public static final int umeng_socialize_oauth_dialog = 2131493267;
        public static final int umeng_socialize_share = 2131493268;

        private layout() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 2131297030;
        public static final int root = 2131297091;
        public static final int socialize_image_view = 2131297160;
        public static final int socialize_text_view = 2131297161;
        public static final int umeng_back = 2131297524;
        public static final int umeng_del = 2131297533;
        public static final int umeng_image_edge = 2131297549;
        public static final int umeng_share_btn = 2131297550;
        public static final int umeng_share_icon = 2131297551;
        public static final int umeng_socialize_follow = 2131297552;
        public static final int umeng_socialize_follow_check = 2131297553;
        public static final int umeng_socialize_share_bottom_area = 2131297554;
        public static final int umeng_socialize_share_edittext = 2131297555;
        public static final int umeng_socialize_share_titlebar = 2131297556;
        public static final int umeng_socialize_share_word_num = 2131297557;
        public static final int umeng_socialize_titlebar = 2131297558;
        public static final int umeng_title = 2131297559;
        public static final int umeng_web_title = 2131297568;
        public static final int webView = 2131297598;

        private id() {
        }
    }

    public static final class drawable {
        public static final int retry_btn_default = 2131231412;
        public static final int retry_btn_press = 2131231413;
        public static final int retry_btn_selector = 2131231414;
        public static final int umeng_socialize_back_icon = 2131231649;
        public static final int umeng_socialize_btn_bg = 2131231650;
        public static final int umeng_socialize_copy = 2131231651;
        public static final int umeng_socialize_copyurl = 2131231652;
        public static final int umeng_socialize_delete = 2131231653;
        public static final int umeng_socialize_edit_bg = 2131231654;
        public static final int umeng_socialize_fav = 2131231655;
        public static final int umeng_socialize_menu_default = 2131231656;
        public static final int umeng_socialize_more = 2131231657;
        public static final int umeng_socialize_qq = 2131231658;
        public static final int umeng_socialize_qzone = 2131231659;
        public static final int umeng_socialize_share_music = 2131231660;
        public static final int umeng_socialize_share_video = 2131231661;
        public static final int umeng_socialize_share_web = 2131231662;
        public static final int umeng_socialize_sina = 2131231663;
        public static final int umeng_socialize_wechat = 2131231664;
        public static final int umeng_socialize_wxcircle = 2131231665;
        public static final int weibosdk_common_shadow_top = 2131231702;
        public static final int weibosdk_empty_failed = 2131231703;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int alphabet_size = 2131165278;
        public static final int umeng_socialize_pad_window_height = 2131165673;
        public static final int umeng_socialize_pad_window_width = 2131165674;

        private dimen() {
        }
    }

    public static final class color {
        public static final int umeng_socialize_color_group = 2131099996;
        public static final int umeng_socialize_comments_bg = 2131099997;
        public static final int umeng_socialize_divider = 2131099998;
        public static final int umeng_socialize_edit_bg = 2131099999;
        public static final int umeng_socialize_grid_divider_line = 2131100000;
        public static final int umeng_socialize_list_item_bgcolor = 2131100001;
        public static final int umeng_socialize_list_item_textcolor = 2131100002;
        public static final int umeng_socialize_shareactivity = 2131100003;
        public static final int umeng_socialize_shareactivitydefault = 2131100004;
        public static final int umeng_socialize_text_friends_list = 2131100005;
        public static final int umeng_socialize_text_share_content = 2131100006;
        public static final int umeng_socialize_text_time = 2131100007;
        public static final int umeng_socialize_text_title = 2131100008;
        public static final int umeng_socialize_text_ucenter = 2131100009;
        public static final int umeng_socialize_ucenter_bg = 2131100010;
        public static final int umeng_socialize_web_bg = 2131100011;

        private color() {
        }
    }

}
