/*
 * ArrayList of String that is filled with six fixed format labels as soon as it is built, and
 * keeps a reference to the MediaSourceInfo passed in.
 */
package com.youku.playerservice.data;

import java.util.ArrayList;

class SdkVideoInfo$1 extends ArrayList<String> {
    final /* synthetic */ MediaSourceInfo this$0;

    SdkVideoInfo$1(MediaSourceInfo this$0) {
        this.this$0 = this$0;
        this.add("mp4hd3v2sdr_dolby");
        this.add("mp5hd3v2vision_atmos");
        this.add("mp5hd3v2vision_dolby");
        this.add("mp5hd3v2hdr_dolby");
        this.add("mp5hd3v2hdr_atmos");
        this.add("mp4hd3v2sdr_atmos");
    }
}
