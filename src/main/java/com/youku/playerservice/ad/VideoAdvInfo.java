/*
 * Holds the whole ad response for one video: request data, the ad list VAL, the EMBED list, flags,
 * and the nested FlowExp and VipTips, and carries it through a Parcel. The Parcel constructor
 * passes the Parcel to the IdentifiedObject constructor first, then reads this class's fields in
 * writeToParcel order. The request parameters and the live ad play time are kept only in memory:
 * they are private, set through their setters and never written, so a copy made from a Parcel has
 * null and 0 there.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视频广告物理结构
 */
public class VideoAdvInfo extends IdentifiedObject implements Parcelable {
    public String P; // podinfo pod_count : lm : 历史遗留名字
    public int errorCode;
    public String JS; // js interval 广告轮询间隔时间
    public ArrayList<AdvInfo> VAL; // video ad list
    public ArrayList<Integer> ATS; // at_started
    public String SKIP; // 是否支持跳过关闭 0支持 1不支持
    public String BFSTREAM; // boss播放流
    public ArrayList<AdvInfo> EMBED; // boss服务器返回给前贴的广告数据
    public String BFVAL;
    public String REQID; // 本次请求的ReqId
    public int FG; // 是否屏蔽oppo角标 0接  1不接
    public FlowExp FLOWEXP; //流程实验参数
    public VipTips vip_tips; //VIP可跳过广告数据

    public VideoAdvInfo() {
        super();
    }

    public VideoAdvInfo(Parcel in) {
        super(in);
        this.P = in.readString();
        this.JS = in.readString();
        // Each element of VAL and EMBED is an AdvInfo rebuilt through its CREATOR, together with
        // its own nested VIRVAL list.
        this.VAL = in.readArrayList(AdvInfo.class.getClassLoader());
        this.BFVAL = in.readString();
        this.BFSTREAM = in.readString();
        this.SKIP = in.readString();
        this.EMBED = in.readArrayList(AdvInfo.class.getClassLoader());
        this.ATS = in.readArrayList(Integer.class.getClassLoader());
        this.REQID = in.readString();
        this.FG = in.readInt();
        // errorCode, declared second, is read after FG because that is where writeToParcel writes
        // it.
        this.errorCode = in.readInt();

        this.FLOWEXP = in.readParcelable(FlowExp.class.getClassLoader());
        this.vip_tips = in.readParcelable(VipTips.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoAdvInfo> CREATOR = new VideoAdvInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(P);
        dest.writeString(JS);
        dest.writeList(VAL);
        dest.writeString(BFVAL);
        dest.writeString(BFSTREAM);
        dest.writeString(SKIP);
        dest.writeList(EMBED);
        dest.writeList(ATS);
        dest.writeString(REQID);
        dest.writeInt(FG);
        dest.writeInt(errorCode);
        // A null FLOWEXP or vip_tips is written as a null marker, and the constructor's
        // readParcelable returns null for it.
        dest.writeParcelable(FLOWEXP, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(vip_tips, PARCELABLE_WRITE_RETURN_VALUE);
    }

    private AdRequestParams mAdReqParams;

    public AdRequestParams getAdRequestParams() {
        return mAdReqParams;
    }

    public void setAdRequestParams(AdRequestParams mAdReqParams) {
        this.mAdReqParams = mAdReqParams;
    }

    private int mLiveAdPlayTime;

    public int getLiveAdPlayTime() {
        return mLiveAdPlayTime;
    }

    public void setLiveAdPlayTime(int mLiveAdPlayTime) {
        this.mLiveAdPlayTime = mLiveAdPlayTime;
    }

    /**
     * Only an FG of exactly 1 gives false. The default 0 gives true, and so does any other value
     * such as 2.
     */
    public boolean canShowOppoSymbol() {
        return FG != 1;
    }

    @Override
    public String toString() {
        return "{VideoAdvInfo: id=" + super.mId + ",P=" + P + ",REQID=" + REQID + "}" + "@" + Integer.toHexString(hashCode());
    }
}
