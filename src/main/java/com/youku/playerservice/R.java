package com.youku.playerservice;

public final class R {

	public static final class style {
		public static int atlas_default_dialog = com.youku.cloud.player.R.style.atlas_default_dialog;
	}

	public static final class string {
		public static int app_name = com.youku.cloud.player.R.string.app_name;
	}

	public static final class layout {
		public static int atlas_progress = com.youku.cloud.player.R.layout.atlas_progress;
	}

	public static final class id {
		public static int at_circularProgress = com.youku.cloud.player.R.id.at_circularProgress;
	}

	public static final class drawable {
		public static int atlas_waitview = com.youku.cloud.player.R.drawable.atlas_waitview;
	}
}
