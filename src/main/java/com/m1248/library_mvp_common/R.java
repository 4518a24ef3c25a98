package com.m1248.library_mvp_common;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int app_name = 0x7f110074;

        private string() {
        }
    }
}
