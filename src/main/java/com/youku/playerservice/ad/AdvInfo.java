/*
 * Holds one video ad entry as flat server fields plus nested monitor data, and copies it between
 * components through an Android Parcel. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, so the two sequences must change together: a field added to only one
 * side shifts every later read. Lists of Stat, the EventMonitor, the flow dot, the scene style and
 * the nested VIRVAL ads all travel as Parcelables inside the same parcel. The two helpers near the
 * end give null-free answers for the SUS list and the app package name.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

public class AdvInfo implements Parcelable {
    public int INDEX; // 视频广告次序
    public String RS; // request status
    public String FP; // 播出开始时间
    public String RST;
    public String LU; // link url 点击后跳转
    public String VDT; // videoDuration
    public String AT; // 广告类型  1:商业广告 2:宣传片  3:告知图片
    public long STA; // 每个广告start time start_time 开始时间,毫秒
    public long END; // 每个广告end time end_time 结束时间,毫秒
    public ArrayList<Stat> SU; // 观看正片内容被展示
    public ArrayList<Stat> SUS; // 广告开始卡顿
    public ArrayList<Stat> SUE; // 卡顿结束
    public ArrayList<Stat> SUP; // 广告卡顿次数：积累到PST时发送
    public ArrayList<Stat> SUR; // 卡顿总时长：积累到PST时发送
    public int PST; // 上报卡顿次数的阈值
    public ArrayList<Stat> CUM; // click_url monitor 广告click到的监控链接
    public ArrayList<Stat> SHU; // SDK接口:api monitor地址（发送给sdk）
    public ArrayList<Stat> DUS; // display_url_start monitor 广告click到的监控链接
    public ArrayList<Stat> DUE; // display_url_end monitor
    public int EF; // event flag detect whether monitor event
    public String BRS; // brandspacestyle  品牌空间文件地址
    public EventMonitor EM; // 事件监控
    public String CU; // cover_url 封面地址
    public String TI; // title 广告标题
    public String DESC; // desc 广告描述
    public int MK; // 是否开启打标平台，0：关闭，1：开启
    public String SC; // 广告打标平台self chekcer使用
    public String VS; // 视频尺寸，horizontal：横屏；vertical: 竖屏；default：默认。
    public String IMPID; // 专辑中符合广告展示的组标识，用于lua打标
    public int AL; // allow 是否允许跳过 0 不允许 1 允许
    public int SDKID; // xoa sdk id
    public int CUF; // click feedback 是否追加Feedback参数 0：无 1：有
    public String SHOWID; // showid
    public PressFlowDot DOT; // 音速数据flowDot信息
    public String CNAME;
    public String VID; // 视频id
    public String VQT; // 视频清晰度标识，格式同生产中心。
    public String CUU; // sdk指定使用的导流字断
    public String TX; // 用于Xoa点击弹框文案
    public String SUB_RS; // sub_request_status
    public int CB; // click back 0从deeplink返回广告页面，1，由于deeplink跳转需要回调给第三方
    public String cdnUrl;
    public Map<String, String> mExtend; // 扩展字段，以map形式保存
    public int LC; // 样式库id
    public String LG; // 广点通极简落地页URL
    public SceneStyleInfo LOT;
    public String SEQ; //用于统计视频广告的播放顺序
    public ArrayList<AdvInfo> VIRVAL; //虚拟广告数据结构
    public AppInfo APPINFO; //App信息结构
    /**
     * 0:同集单屏， 1：同集多屏， 2：多集单屏， 3：多集多屏
     */
    public int LAY;
    public String IE;   // 广告扩展字段
    public String MD;
    public String THU;
    
    /**
     * Runtime flag only: it is not written to the parcel, so a copy built from a Parcel starts at
     * false, and toString prints it as deep.
     */
    public boolean mDeepLinkForwardSucceed = false;
    public int CZ = 0; // 0：默认，1：bricks又唤进android wx成功
    public String DSPNAME; // 广告主，广告dsp平台，标识

    public AdvInfo() {

    }

    /**
     * Fields that writeToParcel never writes keep their defaults here: INDEX, STA, END, SUB_RS,
     * mExtend, LG, APPINFO, MD, THU, POSITION, CZ and the deep-link flag. Read order follows the
     * write side, not the declarations, so W and H, declared near the end, come between CNAME and
     * DSPNAME.
     */
    public AdvInfo(Parcel in) {
        RS = in.readString();
        FP = in.readString();
        LU = in.readString();
        RST = in.readString();
        VDT = in.readString();
        AT = in.readString();
        // The class loader lets Parcel resolve the class name that writeList stores with each
        // Stat. A list written as null comes back as null, and an empty one comes back as an empty
        // list.
        SU = in.readArrayList(Stat.class.getClassLoader());
        SUS = in.readArrayList(Stat.class.getClassLoader());
        SUE = in.readArrayList(Stat.class.getClassLoader());
        CUM = in.readArrayList(Stat.class.getClassLoader());
        SHU = in.readArrayList(Stat.class.getClassLoader());
        DUS = in.readArrayList(Stat.class.getClassLoader());
        DUE = in.readArrayList(Stat.class.getClassLoader());
        SUP = in.readArrayList(Stat.class.getClassLoader());
        SUR = in.readArrayList(Stat.class.getClassLoader());
        CU = in.readString();
        AL = in.readInt();
        SDKID = in.readInt();
        CUF = in.readInt();
        BRS = in.readString();
        CUU = in.readString();
        PST = in.readInt();
        IE = in.readString();
        EF = in.readInt();
        EM = in.readParcelable(EventMonitor.class.getClassLoader());
        DOT = in.readParcelable(EventMonitor.class.getClassLoader());
        VID = in.readString();
        VQT = in.readString();
        TI = in.readString();
        DESC = in.readString();
        TX = in.readString();
        CB = in.readInt();
        cdnUrl = in.readString();
        LC = in.readInt();
        SC = in.readString();
        LOT = in.readParcelable(SceneStyleInfo.class.getClassLoader());
        SEQ = in.readString();
        // Each nested AdvInfo is rebuilt through its CREATOR, so VIRVAL entries follow the same
        // field order as this object.
        VIRVAL = in.readArrayList(AdvInfo.class.getClassLoader());
        MK = in.readInt();
        SHOWID = in.readString();
        CNAME = in.readString();
        W = in.readInt();
        H = in.readInt();
        DSPNAME = in.readString();
        LAY = in.readInt();
        VS = in.readString();
        IMPID = in.readString();
    }

    /**
     * Parcel finds this static field by name when it reads an AdvInfo written with writeParcelable
     * or inside a list, such as VIRVAL here or VAL in VideoAdvInfo.
     */
    public static final Creator<AdvInfo> CREATOR = new AdvInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RS);
        dest.writeString(FP);
        dest.writeString(LU);
        dest.writeString(RST);
        dest.writeString(VDT);
        dest.writeString(AT);
        dest.writeList(SU);
        dest.writeList(SUS);
        dest.writeList(SUE);
        dest.writeList(CUM);
        dest.writeList(SHU);
        dest.writeList(DUS);
        dest.writeList(DUE);
        dest.writeList(SUP);
        dest.writeList(SUR);
        dest.writeString(CU);
        dest.writeInt(AL);
        dest.writeInt(SDKID);
        dest.writeInt(CUF);
        dest.writeString(BRS);
        dest.writeString(CUU);
        dest.writeInt(PST);
        dest.writeString(IE);
        dest.writeInt(EF);
        // A null EM is written as a null marker and read back as null. The flag is handed to the
        // nested writeToParcel, which ignores it in EventMonitor and PressFlowDot.
        dest.writeParcelable(EM, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(DOT, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(VID);
        dest.writeString(VQT);
        dest.writeString(TI);
        dest.writeString(DESC);
        dest.writeString(TX);
        dest.writeInt(CB);
        dest.writeString(cdnUrl);
        dest.writeInt(LC);
        dest.writeString(SC);
        dest.writeParcelable(LOT, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(SEQ);
        dest.writeList(VIRVAL);
        dest.writeInt(MK);
        dest.writeString(SHOWID);
        dest.writeString(CNAME);
        dest.writeInt(W);
        dest.writeInt(H);
        dest.writeString(DSPNAME);
        dest.writeInt(LAY);
        dest.writeString(VS);
        dest.writeString(IMPID);
    }

    @Override
    public String toString() {
        // Prints only POSITION, RS, VID, CUF and the deep-link flag. After a Parcel round trip
        // POSITION shows null, because it is not parcelled.
        return "{" + "AdvInfo: POSITION = " + POSITION + ",RS = " + RS + ",VID = " + VID + ",CUF = " + CUF + ",deep = " + mDeepLinkForwardSucceed + "}";
    }

    /**
     * Gives false for both a null and an empty SUS, so callers need no separate null check before
     * iterating.
     */
    public boolean containsSUS() {
        return SUS != null && SUS.size() > 0;
    }

    public int W;

    public int H;

    public String POSITION; // 广告位置pre代表前贴，mid代表中插，postfix代表后贴

    /**
     * Returns an empty string when APPINFO or its packageName is null, so the result is never
     * null.
     */
    public String getPackageName() {
        if (APPINFO != null && APPINFO.packageName != null) {
            return APPINFO.packageName;
        } else {
            return "";
        }
    }
}
