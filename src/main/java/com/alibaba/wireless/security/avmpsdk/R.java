package com.alibaba.wireless.security.avmpsdk;

public final class R {

	public static final class string {

		public static int app_name = com.youku.cloud.player.R.string.app_name;
	}

}
