/*
 * Plain public fields filled from a video-info answer; nothing here checks them, so any field may
 * be null or empty.
 */
package com.youku.playerservice.data;

import java.util.ArrayList;

/**
 * Pay state of the current video as the video-info answer gave it.
 */
public class PayInfo {
    public boolean play;
    public String oriprice;
    public String duration;
    public ArrayList<String> payType;
    public String showid;
    public String showname;
    public String paid;
    public String vip;
    public Stream2 trail;
}
