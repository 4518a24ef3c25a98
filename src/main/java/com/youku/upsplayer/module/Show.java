/*
 * Gson-filled holder of show fields. The field names are the answer's JSON keys, so renaming a
 * field breaks the mapping.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: the show (series) node of a video-info answer.
 */
public class Show {
    public String encodeid;
    public String title;
    public int stage;
    public String copyright;
    public boolean exclusive;
    public String show_thumburl;
    public String show_vthumburl_big_jpg;
    public String[] showkind;
    public String video_pay;
    public String license_num;
    public String youku_register_num;
}
