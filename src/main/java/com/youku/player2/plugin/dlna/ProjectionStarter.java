/*
 * Turns fetched video info into a DLNA projection request. It picks the definition and its index,
 * finds a url from an mp4 stream or the per-quality url, and starts projection only for http urls.
 * It serves as DlnaOperator's projectionCallback and is reached through ProjUpsCallback.
 */
package com.youku.player2.plugin.dlna;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.youku.multiscreen.Client;
import com.youku.player2.videoinfo.VideoUrlInfo;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

// call dlnaapi request proj
class ProjectionStarter implements ClientSelectListener {
    final DlnaOperator owner;

    ProjectionStarter(DlnaOperator owner) {
        this.owner = owner;
    }

    @Override
    public void onClientSelected(VideoUrlInfo videoInfo, int startPos, boolean getMp4Url, Client dev) {
        if (videoInfo == null || dev == null) {
            return;
        }

        // start projection
        String url = "";
        // This call can also change the local selected quality and the remembered definition.
        String definition = owner.getCurrentDefinition(videoInfo);

        int definitionIndex = DlnaOperator.indexOfDefinition(videoInfo.getPlayerInfo(), definition);
        // -1 means the name matched no track, so the player's selected quality is used; a priority
        // of 99 is replaced by getDefinitionIndex's choice.
        if (definitionIndex == -1) {
            definitionIndex = owner.player.getMediaSource().getSelectedQuality();
        } else if (definitionIndex == 99) {
            definitionIndex = owner.getDefinitionIndex();
        }

        if (getMp4Url) {
            String hdType = owner.definitionKey(definitionIndex);
            url = owner.findMp4Url(videoInfo, null, hdType);
            if (!StrUtil.isValidStr(url)) {// if dont find mp4url,use m3u8,
                // trail don't have mp4 url , if is trial use m3u8
                if (null != owner.player && null != owner.player.getMediaSource() && owner.player.getMediaSource().isTrialDefault()) {
                    owner.startProjection(videoInfo.getPlayerInfo().getVideoEncodeId(), videoInfo.getPlayerInfo().getPlayOffset(), false, dev, owner.projectionCallback);
                    return;
                } else if (null == owner.player || null == owner.player.getMediaSource() || StrUtil.isValidStr(url)) {
                } else {
                    LogEx.i("DlnaOpreater", "ups get mp4 fail use m3u8");
                    // This fallback takes the url from the host's current video info, not from the
                    // fetched one.
                    url = owner.getVideoInfo().getUrlForQuality(definitionIndex);
                }
            }
        } else {
            url = videoInfo.getUrlForQuality(definitionIndex);
        }

        if (StrUtil.isValidStr(url) && url.startsWith("http://")) {
            int duration = videoInfo.getPlayerInfo().getDurationMs();
            String vid = videoInfo.getPlayerInfo().getVideoEncodeId();
            DlnaPublic.DlnaProjReq oReq = new DlnaPublic.DlnaProjReqBuilder()
                    .setClient(dev).setUrl(url)
                    .setTitle(videoInfo.getPlayerInfo().getVideoTitle()).setProjMode(DlnaPublic.DlnaProjMode.NORMAL_2)
                    .setVid(vid).setDuration(duration).setStartPos(startPos).setDefinition(definition)
                    .build();

            DlnaApiBu.api().proj().start(oReq);
        } else {
            LogEx.e("DlnaOpreater", "invalid proj url");
        }
    }

}
