/*
 * Integer codes for the update flow: statuses 0–7, of which Update and NotNow are what
 * UpdateDialogActivity reports, plus prompt styles and download results. Groups reuse numbers, so
 * 0 means Yes, STYLE_DIALOG and DOWNLOAD_COMPLETE_FAIL; compare codes only within one group.
 */
package com.ez.android.update;

public class UpdateStatus {

    public static final int Yes = 0;
    public static final int No = 1;
    public static final int NoneWifi = 2;
    public static final int Timeout = 3;
    public static final int IsUpdate = 4;
    public static final int Update = 5;
    public static final int NotNow = 6;
    public static final int Ignore = 7;
    public static final int STYLE_DIALOG = 0;
    public static final int STYLE_NOTIFICATION = 1;
    public static final int DOWNLOAD_COMPLETE_FAIL = 0;
    public static final int DOWNLOAD_COMPLETE_SUCCESS = 1;
    public static final int DOWNLOAD_NEED_RESTART = 3;

}
