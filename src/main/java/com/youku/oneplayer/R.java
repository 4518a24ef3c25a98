package com.youku.oneplayer;

public final class R {

    public static final class string {
        public static int app_name = com.youku.cloud.player.R.string.app_name;
    }


    public static final class raw {
        public static int default_layer_config = com.youku.cloud.player.R.raw.default_layer_config;
    }


    public static final class style {
        public static int AppBaseTheme = com.youku.cloud.player.R.style.AppBaseTheme;
        public static int AppTheme = com.youku.cloud.player.R.style.AppTheme;
    }

    public static final class layout {

        public static int layer_frame_layout = com.youku.cloud.player.R.layout.layer_frame_layout;
        public static int layer_relative_layout = com.youku.cloud.player.R.layout.layer_relative_layout;

    }

    public static final class drawable {

        public static int ic_launcher = com.youku.cloud.player.R.drawable.ic_launcher;
    }

}
