/*
 * Groups the monitoring blocks of one video ad: skip, VR, view, close, four play-state EMPlay
 * blocks and a list of time-point EMEvent entries. writeToParcel and the Parcel constructor handle
 * them in one fixed order: SKIP, VIEW, CLOSE, VR, PLAY, FULL, EXFU, PAUSE, then EVENT. This
 * differs from the declaration order, and the read order must follow the write order. Any block
 * may be null: writeParcelable records a null marker and readParcelable returns null.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视频广告事件上报
 */
public class EventMonitor implements Parcelable {
    public EMSkip SKIP; // skip 广告相关播放事件播放时间点事件相关的监控链接(单个time的上报地址)
    public EMVR VR;//  折叠广告VR互动   点击折叠广告之后出vr视图 就进去这个事件上报
    public EMView VIEW;//  折叠广告风格（5sdk）  openurl相关监控地址,在监听到open url打开之后进行数据上报
    public EMClose CLOSE;//  变形广告关闭   打开变形广告之后 点击关闭 可以弹出这个事件监听
    public EMPlay FULL; // 折叠5sdk监控 全屏
    public EMPlay EXFU; // 折叠5sdk监控 退出全屏
    public EMPlay PLAY; // 折叠5sdk监控 播放
    public EMPlay PAUSE; // 折叠5sdk监控 暂停
    public ArrayList<EMEvent> EVENT; // 广告相关播放事件_播放时间点事件相关监控链接

    public EventMonitor() {
    }

    public EventMonitor(Parcel in) {
        this.SKIP = in.readParcelable(EMSkip.class.getClassLoader());
        this.VIEW = in.readParcelable(EMView.class.getClassLoader());
        this.CLOSE = in.readParcelable(EMClose.class.getClassLoader());
        this.VR = in.readParcelable(EMClose.class.getClassLoader());
        this.PLAY = in.readParcelable(EMPlay.class.getClassLoader());
        this.FULL = in.readParcelable(EMPlay.class.getClassLoader());
        this.EXFU = in.readParcelable(EMPlay.class.getClassLoader());
        this.PAUSE = in.readParcelable(EMPlay.class.getClassLoader());
        // EVENT is paired with writeTypedList, so each EMEvent is written without its class name
        // and rebuilt by EMEvent.CREATOR; a null list stays null.
        this.EVENT = in.createTypedArrayList(EMEvent.CREATOR);
    }

    public static final Parcelable.Creator<EventMonitor> CREATOR = new EventMonitorCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(SKIP, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(VIEW, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(CLOSE, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(VR, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(PLAY, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(FULL, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(EXFU, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(PAUSE, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeTypedList(EVENT);
    }
}
