/*
 * Drives DLNA projection of the video playing in the host player. startProjectionDevice is the
 * main entry: it builds a play-info request for the chosen device, and ProjUpsCallback passes the
 * result to ProjectionStarter, which starts the projection through the DLNA API. switchDefinition,
 * processNewVideo and the nowbar check all lead back into it or into the local quality state.
 * mLastDefinition and mStartFromBeginning are state shared across these calls and with
 * ProjectionStarter through getCurrentDefinition. Seek, play and pause go straight to the
 * projection API, and release unregisters the listener registered in the constructor.
 */
package com.youku.player2.plugin.dlna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.youku.kubus.Event;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.RequestHelper;
import com.youku.oneplayer.core.R;
import com.youku.player2.videoinfo.VideoUrlInfo;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerControl;
import com.youku.playerservice.data.MediaSourceInfo;
import com.youku.playerservice.data.PriorityItem;
import com.youku.playerservice.util.LegacyQualityUtil;
import com.youku.playerservice.util.TrackQualityUtil;
import com.youku.upsplayer.module.Stream;
import com.yunos.tvhelper.ui.app.dialog.AppDlg;
import com.yunos.tvhelper.ui.app.dialog.DlgDef;
import com.yunos.tvhelper.ui.app.uielem.nowbar.Nowbar;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.ArrayList;
import java.util.List;

// 投屏 (DLNA) 操作
public class DlnaOperator {
    private final static String TAG = "DlnaOpreater";
    /**
     * The popup created by startProjectionDevice for VIP-only videos; each such call replaces it.
     */
    private AppDlg drmDialog;

    private String logTag() {
        return LogEx.tag(this);
    }

    /**
     * Field initializers run before this body, so projListener already exists when it is
     * registered here.
     */
    public DlnaOperator(PlayerContext playerHost, DlnaModeController uiController) {
        LogEx.i(TAG, "youku_player_0402");
        this.context = playerHost.getAppContext();
        this.player = playerHost.getPlayerCore();// mediaplayerdelegate;
        this.playerHost = playerHost;
        this.activity = playerHost.getActivity();
        this.uiController = uiController;

        mRegistering = true;
        DlnaApiBu.api().proj().registerListener(projListener);
        mRegistering = false;
    }

    /**
     * Read only by isFromNowbar, which looks for the "from_nowbar" boolean extra.
     */
    public void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    private Context context;
    PlayerControl player;// mediaPlayerDelegat;
    private PlayerContext playerHost;
    private boolean mRegistering = false;
    private Activity activity;
    DlnaModeController uiController;
    private Intent launchIntent;

    /**
     * Unregisters projListener and drops the activity and host references; getVideoInfo and
     * startProjectionDevice read playerHost.
     */
    public void release() {
        DlnaApiBu.api().proj().unregisterListenerIf(projListener);
        activity = null;
        playerHost = null;
        LogEx.e(TAG, "release:");
    }

    /**
     * Name of the definition the user last chose; empty means none yet. switchDefinition sets it,
     * and getCurrentDefinition both reads and overwrites it.
     */
    private String mLastDefinition = "";
    /**
     * When true, the non-mp4 path of startProjectionDevice starts from position 0 instead of the
     * play offset; playNewVideo sets it only for the span of one call.
     */
    private boolean mStartFromBeginning = false;

    /**
     * Passed as the callback to every startProjection call made from this class, so each fetched
     * result ends in ProjectionStarter.
     */
    ClientSelectListener projectionCallback = new ProjectionStarter(this);

    DlnaPublic.IDlnaProjListener projListener = new DlnaProjListenerAdapter(this);

    /***
     * 切换清晰度
     */
    public void switchDefinition(int definitionIndex) {
        // Switching has no effect while nothing is projecting. The name is stored first so that
        // the projection restarted below picks it up through getCurrentDefinition.
        if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
            return;
        }

        mLastDefinition = LegacyQualityUtil.getQualityName(definitionIndex);
        Client dev = DlnaApiBu.api().proj().req().mDev;
        if (dev != null) {
            startProjectionDevice(dev);
        }

        // The local media source is updated even when the projection API has no current device.
        applyDefinitionIndex(definitionIndex);
    }

    private void applyDefinitionIndex(int definitionIndex) {
        // The index can be -1, for example when checkChangeDlnaMode finds no track with the
        // projected name.
        if (this.player != null && this.player.getMediaSource() != null) {
            this.player.getMediaSource().setSelectedQuality(definitionIndex);
        }
    }

    /**
     * @param definitionKeyList   可选择的清晰度key
     * @param mediaSourceInfo     包含的播放源信息
     * @return 当前清晰度在列表中的位置，找不到返回 -1
     */
    private int findDefinitionIndex(List<String> definitionKeyList, MediaSourceInfo mediaSourceInfo,
                                    boolean isDefinitionsMediaType, boolean isDlnaType) {
        // Returns the list position of the name of the selected quality, taking the first match;
        // e.g. list [a, b] with selected name b gives 1.
        int currentIndex = -1;

        if (definitionKeyList == null || mediaSourceInfo == null || definitionKeyList.size() == 0) {
            return currentIndex;
        }

        String qualityName = mediaSourceInfo != null ? LegacyQualityUtil.getQualityName(mediaSourceInfo.getSelectedQuality()) : LegacyQualityUtil.getQualityName(2);

        for (int i = 0; i < definitionKeyList.size(); i++) {
            if (definitionKeyList.get(i).equals(qualityName)) {
                currentIndex = i;
                break;
            }
        }

        return currentIndex;
    }

    /***
     * 当前清晰度名称，找不到时用"自动"
     */
    private String resolveDefinition() {
        // Defaults to the localized "auto" string and is replaced only when the selected quality's
        // name appears in the quality list.
        String str = context.getString(R.string.dlna_definition_auto);

        int index = -1;
        MediaSourceInfo mediaSourceInfo = playerHost.getPlayerCore().getMediaSource();
        List<String> definitionKeyList = LegacyQualityUtil.getQualityList(getVideoInfo().getPlayerInfo());

        if (definitionKeyList != null) {
            index = findDefinitionIndex(definitionKeyList, mediaSourceInfo, true, false);
            if (index >= 0 && index < definitionKeyList.size()) {
                str = definitionKeyList.get(index);
            } else {
                LogEx.i("", " definitonList currentIndex error");
            }
        }

        return str;
    }

    private boolean isFromNowbar() {
        boolean isFrom = false;
        if (launchIntent != null && launchIntent.getExtras() != null)
            isFrom = launchIntent.getExtras().getBoolean("from_nowbar", false);
        return isFrom;
    }

    /**
     * The request always asks for mp4, and the mp4 path also sets type "tp". Trial videos take the
     * audio language from the language code, others from the bitstream language. The result comes
     * back through ProjUpsCallback along with start, the mp4 flag and dev.
     */
    final void startProjection(String vid, int start, boolean getMp4Url, Client dev, ClientSelectListener callback) {
        PlayVideoInfo oPlayVideoInfo = null;
        if (getMp4Url) {
            oPlayVideoInfo = new PlayVideoInfo().setVideoId(vid).setUseMp4(true).setType("tp");
        } else {
            oPlayVideoInfo = new PlayVideoInfo().setVideoId(vid).setUseMp4(true);
        }

        VideoUrlInfo videoInfo = getVideoInfo();

        if (videoInfo.getPlayerInfo().isTrialDefault()) {// trial: use language code
            oPlayVideoInfo.setAudioLang(videoInfo.getLanguageCode());
        } else {
            oPlayVideoInfo.setAudioLang(videoInfo.getPlayerInfo().getBitStreamLang());
        }

        new VideoLoadPlugin(context, playerHost.getPluginConfig(), null).request(oPlayVideoInfo, new ProjUpsCallback(this, callback, start, getMp4Url, dev));
    }

    /**
     * Picks a bitstream type by fixed preference: 4 if present, else 0, else 1, else 2. A source
     * with types 1 and 2 only gives 1. ProjectionStarter uses it when a definition's priority is
     * 99.
     */
    final int getDefinitionIndex() {
        int temIndex = 1;
        if (!player.getMediaSource().hasBitStreamType(4)) {
            if (player.getMediaSource().hasBitStreamType(0)) {
                temIndex = 0;
            } else if (player.getMediaSource().hasBitStreamType(1))
                temIndex = 1;
            else
                temIndex = 2;
        } else {
            temIndex = 4;
        }
        return temIndex;
    }

    /**
     * 开始投屏
     */
    public void startProjectionDevice(Client dev) {
        int startPos = 0;

        // The same log line covers every one of these missing inputs.
        if (null == dev || player == null || player.getMediaSource() == null || playerHost == null) {
            LogEx.e(TAG, "client ,mediaPlayerDelegat  ,videoUrlInfo is null");
            return;
        }

        VideoUrlInfo videoInfo = getVideoInfo();

        // VIP-only videos are not projected: a popup is shown and DLNA mode is exited instead.
        if (videoInfo != null && videoInfo.getPlayerInfo().isVipOnly() && context != null) {
            // 付费视频不能投了，需要弹框提醒
            drmDialog = new AppDlg();
            drmDialog.setCaller(activity);
            drmDialog.prepare();
            drmDialog.dlgView().setTitle(context.getString(R.string.dlna_drm_title)).setMsg(R.string.dlna_drm_content)
                    .btns().reset().setBtn(DlgDef.DlgBtnId.POSITIVE, context.getString(R.string.dlna_ok), null);
            drmDialog.showAsPopup();

            uiController.exitDlnaMode();
        } else if (videoInfo == null) {
            LogEx.e(TAG, "startProjectionDevice videoUrlInfo is null");
        } else if (DlnaApiBu.api().branding().shouldUseMp4(dev)) {
            LogEx.i(TAG, "get mp4 videourl info");

            startProjection(videoInfo.getPlayerInfo().getVideoEncodeId(), videoInfo.getPlayerInfo().getPlayOffset(), true, dev, projectionCallback);
        } else {
            if (!mStartFromBeginning) {
                startPos = videoInfo.getPlayerInfo().getPlayOffset();
                LogEx.i(TAG, "startPos" + startPos);
            }

            LogEx.i("", "startProjectionDevice use ups request");
            startProjection(videoInfo.getPlayerInfo().getVideoEncodeId(), startPos, false, dev,
                    projectionCallback);
        }
    }

    /**
     * Returns the track's priority rather than its list position, or -1 when no track has that
     * name. ProjectionStarter treats 99 specially.
     */
    public static int indexOfDefinition(MediaSourceInfo mediaInfo, String quality) {
        for (PriorityItem item : TrackQualityUtil.getTrackList(mediaInfo)) {
            if (item.getName().equals(quality)) {
                return item.getPriority();
            }
        }

        return -1;
    }

    /**
     * 更新当前用的清晰度
     */
    final String getCurrentDefinition(VideoUrlInfo videoInfo) {
        // Starts from the resolved current definition. A remembered choice that is still in this
        // video's list wins and is also applied locally by priority. Otherwise the resolved name
        // becomes the remembered one, so a remembered X missing from the new list is replaced.
        String definition = "";
        definition = resolveDefinition();

        LogEx.i("", " getCurrentDefinition:" + definition + " mLastDefinition:" + mLastDefinition);
        // 上次选过的清晰度仍可用时沿用
        if (StrUtil.isValidStr(mLastDefinition)) {
            List<String> list = LegacyQualityUtil.getQualityList(videoInfo.getPlayerInfo());
            if (list != null && list.contains(mLastDefinition)) {
                definition = mLastDefinition;
                int index = indexOfDefinition(videoInfo.getPlayerInfo(), definition);
                if (player != null && player.getMediaSource() != null) {
                    player.getMediaSource().setSelectedQuality(index);
                }
            } else {
                mLastDefinition = definition;
            }
        } else {
            mLastDefinition = definition;
        }

        return definition;
    }

    final VideoUrlInfo getVideoInfo() {
        // The video info is fetched from the host through a kubus request and cast; several
        // callers check the result for null.
        VideoUrlInfo videoInfo = (VideoUrlInfo) RequestHelper.sendRequest(playerHost, new com.youku.kubus.Event(
                "kubus://player/request/getyouku_video_info"));
        return videoInfo;
    }

    public String findMp4Url(VideoUrlInfo videoInfo, String audioLang, String hdType) {
        // Returns an empty string when there are no streams or no mp4 streams.
        String temUrl = "";
        if (videoInfo.getPlayerInfo().getVideoInfo() == null || videoInfo.getPlayerInfo().getVideoInfo().getStream() == null
                || videoInfo.getPlayerInfo().getVideoInfo().getStream().length == 0) {
            return temUrl;
        }
        // ProjectionStarter passes null here, so it matches "default".
        if (audioLang == null)
            audioLang = "default";
        ArrayList<Stream> mp4StreamArray = new ArrayList<>();
        // Keeps streams whose ext type is "mp4" in any case and whose one_seg_flag is nonzero.
        for (Stream item : videoInfo.getPlayerInfo().getVideoInfo().getStream()) {
            if (item.stream_ext != null && StrUtil.isValidStr(item.stream_ext.type)) {
                if (item.stream_ext.one_seg_flag != 0) {
                    if (item.stream_ext.type.toLowerCase().equals("mp4")) {
                        mp4StreamArray.add(item);
                    }
                }
            }
        }

        // Prefers the first mp4 stream whose lowercased audio_lang and stream_type equal the
        // arguments, else the first mp4 stream; the url is that stream's first segment CDN url.
        if (mp4StreamArray.size() != 0) {
            Stream tem = mp4StreamArray.get(0);
            for (Stream item2 : mp4StreamArray) {
                if (StrUtil.isValidStr(item2.audio_lang) && StrUtil.isValidStr(item2.stream_type)) {
                    if (item2.audio_lang.toLowerCase().equals(audioLang) && item2.stream_type.toLowerCase().equals(hdType)) {
                        tem = item2;
                        break;
                    }
                }
            }
            temUrl = tem.segs[0].cdn_url;
        }

        return temUrl;
    }

    public void processNewVideo() {
        LogEx.e("", "cdw0108 processNewVideo");

        // In DLNA mode the local player is reset and the new video is projected; otherwise only
        // the nowbar return case is checked.
        if (ModeManager.isDlna(playerHost)) {
            LogEx.d("", "cdw0108 playNewViewo");
            player.resetPlayer();
            playNewVideo(getVideoInfo());
        } else {
            LogEx.e("", "cdw0108 checkChangeDlnaModel");
            checkChangeDlnaMode(getVideoInfo());
        }
    }

    /**
     * A device to project the next video to, taken in preference to the API's current device.
     */
    private Client savedClient = null;

    /**
     * 换视频的时候 检查是否要启动投屏
     */
    private void playNewVideo(VideoUrlInfo videoInfo) {
        LogEx.i(logTag(), "cdw0108 playNewVideo enter");

        // When idle, the code below still runs: it uses savedClient, or else exits DLNA mode.
        if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {

        } else if (videoInfo != null
                && videoInfo.getPlayerInfo().getVideoEncodeId().equals(DlnaApiBu.api().proj().req().mVid)) {
            LogEx.i(logTag(), "cdw0108 playNewVideo on same");
            return;
        }

        if (savedClient != null) {

            Client client = savedClient;
            // Cleared before use, so the saved device is tried only once.
            savedClient = null;
            // The new video starts from position 0 on the non-mp4 path instead of resuming the old
            // offset.
            mStartFromBeginning = true;
            LogEx.i(logTag(), "startprojection  by save last device ");
            startProjectionDevice(client);
            mStartFromBeginning = false;
        } else {

            if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {

                mStartFromBeginning = true;
                startProjectionDevice(DlnaApiBu.api().proj().req().mDev);
                mStartFromBeginning = false;
                LogEx.i(logTag(), "startprojection  by dlanapi get last dev:");
            }
            // Checked again after the attempt, so DLNA mode is exited whenever the API is still
            // idle here.
            if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
                uiController.exitDlnaMode();
            }
        }
    }

    /**
     * 从 nowbar 进入时，若与正在投屏的是同一视频则切回投屏模式
     */

    public void checkChangeDlnaMode(VideoUrlInfo videoInfo) {
        // The switch back applies only when the activity was launched from the nowbar.
        if (!isFromNowbar()) {
            LogEx.d(TAG,
                    "checkChangeDlnaModel not from nowbar ,not need to change projection mode");
            return;
        }
        if (null == videoInfo || !StrUtil.isValidStr(videoInfo.getPlayerInfo().getVideoEncodeId())) {
            LogEx.d(TAG, "checkChangeDlnaModel invalid params");
            return;
        }

        // The projected definition is applied locally whenever projection is active, even when the
        // projected vid differs from this video.
        if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {
            String mDevVid = DlnaApiBu.api().proj().req().mVid;

            // 判断是否是同一个视频，若果是，隐藏nowbar
            if (StrUtil.isValidStr(mDevVid) && mDevVid.equals(videoInfo.getPlayerInfo().getVideoEncodeId())) {
                uiController.enterDlnaMode();
                if (null != playerHost
                        && Nowbar.getInst().haveNowbar(playerHost.getActivity())) {
                    Nowbar.getInst().setForceHide(playerHost.getActivity(), true);
                }
            }

            String mDevDefn = DlnaApiBu.api().proj().req().mDefinition;
            // The index is -1 when the projected definition has no matching track; it is passed on
            // unchanged.
            int currentIndex = indexOfDefinition(videoInfo.getPlayerInfo(), mDevDefn);

            applyDefinitionIndex(currentIndex);
        }
    }

    public void seekProjection(int pos) {
        // Seeking is ignored while idle; play and pause are sent without this check.
        if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
            return;
        }

        {
            DlnaApiBu.api().proj().seek(pos);
        }
    }

    // 播放
    public void playProjection() {
        {
            DlnaApiBu.api().proj().play();
        }
    }

    // 暂停
    public void pauseProjection() {
        {
            DlnaApiBu.api().proj().pause();
        }
    }

    public String definitionKey(int definiitonIndex) {
        // Maps a quality index to the stream type key that findMp4Url compares against; e.g. 4
        // gives "mp4hd3", and unlisted indexes give "mp4hd".
        String tem = "mp4hd";
        if (definiitonIndex == 4)
            tem = "mp4hd3";
        else if (definiitonIndex == 0)
            tem = "mp4hd2";
        else if (definiitonIndex == 1)
            tem = "mp4hd";
        else if (definiitonIndex == 2)
            tem = "flvhd";
        else if (definiitonIndex == 5)
            tem = "3gphd";

        return tem;
    }

}
