/*
 * Prepares and runs the download of one video as a list of segment files. setDownInfo fixes the
 * target record and creates its directory, and requestDownloadInfo asks for stream data.
 * handleVideoInfo then picks a stream, fills one item per segment and marks the task prepared
 * before telling the listener. start hands the record to a fresh DownloadWorker whose events go
 * through innerCallback, or asks for the data again when the task is not yet prepared. createM3u8
 * writes a playlist over the segment files, and reportClb sends a playback beacon built from the
 * record's totals.
 */
package com.youku.cloud.download;

import android.text.TextUtils;
import android.util.Log;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.cloud.base.LoadResult;
import com.youku.cloud.base.UtStatsReporter;
import com.youku.cloud.utils.DebugLog;
import com.youku.cloud.utils.ValidateUtil;
import com.youku.download.BaseDownloadTask;
import com.youku.download.DownInfoException;
import com.youku.download.DownloadListener;
import com.youku.download.DownloadWorker;
import com.youku.download.InnerDownInfo;
import com.youku.download.InnerDownItem;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlaybackConfig;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.util.AntiTheftUtReporter;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask extends BaseDownloadTask {

    /**
     * Record being downloaded; most methods read it without a null check, so setDownInfo must run
     * first.
     */
    InnerDownInfo downInfo;
   
    /**
     * Outside listener for prepared and error results; handleVideoInfo and createM3u8 call it
     * without a null check, so setListener must run before them.
     */
    DownloadListener callback;
    private DownloadWorker downloader;
    /**
     * When non-null, start passes it to the one-time download-start report.
     */
    PlaybackConfig trackInfo;

    boolean enabled = true;
    private boolean prepared = false;
    /**
     * Keeps the download-start report to once per task, even across repeated start calls.
     */
    private boolean startReported = false;

    /**
     * Forwarder built around this task and attached to every worker created in start.
     */
    private final DownloadListener innerCallback;

    /**
     * Set by stop and cleared by each new info request.
     */
    boolean stopRequested = false;

    public DownloadTask() {
        innerCallback = new DownLoadEventForwarder(this);
    }

    @Override
    public void setDownInfo(InnerDownInfo downItem) {
        downInfo = downItem;
        // Creates the directory named by the record's path, from which the segment file names are
        // built; the mkdirs result is not checked.
        String path = downInfo.getFileAbsPath();
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

    }

    @Override
    public void requestDownloadInfo() {
        stopRequested = false;

        DownLoadInfoGettor infoGettor = new DownLoadInfoGettor();
        // LoadResult carries the request: vid in label, password in title and requested quality in
        // count.
        LoadResult loadResult = new LoadResult();
        loadResult.label = downInfo.getVid();
        loadResult.title = downInfo.getPassword();
        loadResult.count = downInfo.getVideoQuality();

        // The result comes back through a ConnectInfoListener that holds this task.
        infoGettor.requestVideoInfo(loadResult, new ConnectInfoListener(this));
    }

    @Override
    public boolean start() {
        Log.e("dservice", "start");
        // Each successful start builds a new worker from the current record and drops any earlier
        // one, so no worker state carries over.
        if (enabled && prepared) {
            downloader = null;
            downloader = new DownloadWorker(downInfo);
            downloader.setListener(innerCallback);
            downloader.startDownload(new Void[0]);

            if (!startReported && trackInfo != null) {
                AntiTheftUtReporter.report(AntiTheftChainClientType.External,
                        AntiTheftChainUtLogType.DOWNLOADSTART, trackInfo, "YOUR_APP_KEY");
                startReported = true;
            }

            return true;
        }

        // An unprepared task fetches stream data instead of downloading; true is returned here
        // even if retry declines because the task is disabled.
        if (!prepared) {
            retry();
            return true;
        }

        // Reached only when the task is prepared but disabled.
        return false;
    }

    @Override
    public boolean retry() {
        Log.e("dservice", "retry");
        if (enabled) {
            // Dropping the worker and the prepared flag makes a later start wait for fresh stream
            // data before downloading.
            downloader = null;
            prepared = false;
            requestDownloadInfo();
            return true;
        }

        return false;
    }

    @Override
    public boolean stop() {
        stopRequested = true;

        // The worker is stopped only when the task is disabled and a worker exists; otherwise only
        // the stop flag is recorded and false is returned.
        if (!enabled && downloader != null) {
            downloader.stopDownload(true);
            return true;
        }

        return false;
    }

    @Override
    public void setListener(DownloadListener callback) {
        this.callback = callback;
    }

    /**
     * Failures reach the listener as code -12 (no video info), -11 (the chosen stream has no
     * usable segment array) or -10 (a segment failed validation); only success sets prepared, and
     * it does so before onPrepared is called.
     */
    final void handleVideoInfo(String vid, String vvid, int video_type,
                               VideoInfo videoInfo) {

        if (videoInfo != null) {
            Segs[] segs = selectStream(video_type, videoInfo);
            if (ValidateUtil.isValid(segs)) {

                boolean seged = fillDownloadItems(vid, vvid, video_type,
                        segs, videoInfo);
                if (seged) {
                    prepared = true;
                    callback.onPrepared(vid);
                } else {
                    DownInfoException ex = new DownInfoException("分片信息不完整");
                    callback.onError(vid, -10, ex);
                }

            } else {
                DownInfoException ex = new DownInfoException("分片信息为空");
                callback.onError(vid, -11, ex);
            }
        } else {
            DownInfoException ex = new DownInfoException("视频信息为空");
            callback.onError(vid, -12, ex);
        }
    }

    /**
     * Copies name, cover and psid into the record, then rebuilds its item list in place, reusing
     * the existing list object when there is one. Returns false at the first invalid segment;
     * items added before it stay in the list and the totals are left unchanged.
     */
    private boolean fillDownloadItems(String vid, String vvid,
                                      int video_type, Segs[] segs, VideoInfo videoInfo) {

        // The vvid argument wins as the display name; the video title is used only when vvid is
        // not valid.
        if (ValidateUtil.isValid(vvid)) {
            downInfo.setName(vvid);
        } else if (ValidateUtil.isValid(videoInfo.getVideo())
                && ValidateUtil.isValid(videoInfo.getVideo().title)) {
            downInfo.setName(videoInfo.getVideo().title);
        }

        if (ValidateUtil.isValid(videoInfo.getVideo())
                && ValidateUtil.isValid(videoInfo.getVideo().logo)) {
            downInfo.setCoverImage(videoInfo.getVideo().logo);
        }

        if (ValidateUtil.isValid(videoInfo.getUps())
                && ValidateUtil.isValid(videoInfo.getUps().psid)) {
            downInfo.setVvid(videoInfo.getUps().psid);
        }

        List<InnerDownItem> downItems = new ArrayList<InnerDownItem>();

        if (downInfo.getDownLoadItems() != null) {
            downInfo.getDownLoadItems().clear();
            downItems = downInfo.getDownLoadItems();
        } else {
            downInfo.setDownLoadItems(downItems);
        }

        long fileByte = 0;
        int fileSec = 0;
        for (int i = 0; i < segs.length; i++) {
            Segs aSeg = segs[i];
            String url = aSeg.cdn_url;

            InnerDownItem downItem = new InnerDownItem();

            if (isSegValid(aSeg)) {
                // Size is narrowed to int for the item, while the long sum keeps the full value.
                downItem.setContentLength((int) aSeg.size);
                fileByte += aSeg.size;
                // Segment files are the record path with the index appended, e.g. path /x/v and
                // index 3 give /x/v3.
                downItem.setFileName(downInfo.getFileAbsPath() + i);
                downItem.setUrl(url);
                downItem.setInx(i);
                // Milliseconds become whole seconds by truncation, e.g. 12999 ms gives 12 s, and
                // these truncated values make up the total.
                downItem.setIntSeconds(aSeg.total_milliseconds_video / 1000);
                fileSec += downItem.getIntSeconds();
                downItems.add(downItem);
            } else {
                return false;
            }

        }

        downInfo.setTotalByte(fileByte);
        downInfo.setTotalSec(fileSec);

        return true;
    }

    /**
     * Skips streams with an empty type or type 3gphd and replaces the candidate with each usable
     * stream until one matches the requested quality, so the result is the first match or else the
     * last usable stream. Example: types flvhd, mp4hd, mp4hd2 with video_type 1 take flvhd, then
     * mp4hd, which matches and ends the replacing, so mp4hd's segments are returned.
     */
    private Segs[] selectStream(int video_type, VideoInfo videoInfo) {
        Stream selectedStream = null;
        Stream[] streams = videoInfo.getStream();
        boolean selected = false;
        if (streams != null && streams.length > 0) {
            // keep taking the latest usable stream until one matches the requested quality
            for (int i = 0; i < streams.length; i++) {
                if (TextUtils.isEmpty(streams[i].stream_type)
                        || streams[i].stream_type.equals("3gphd")) {// 过滤掉
                    continue;
                }
                if (!selected) {
                    selectedStream = streams[i];
                }

                if (streamTypeToQuality(streams[i].stream_type) == video_type) {
                    selected = true;
                }
            }
        }
        // The chosen stream's quality is written back to the record, so with video_type 4 and no
        // mp4hd3 the example above would store 0 from mp4hd2.
        if (selectedStream != null && selectedStream.segs != null) {
            downInfo.setVideoQuality(streamTypeToQuality(selectedStream.stream_type));
            return selectedStream.segs;
        }

        return null;
    }

    /**
     * Unlisted types share code 2 with flvhd, and no type maps to 3.
     */
    private int streamTypeToQuality(String stream_type) {
        switch (stream_type) {
            case "mp4hd2":
                return 0;
            case "mp4hd":
                return 1;
            case "flvhd":
                return 2;
            case "mp4hd3":
                return 4;
            case "3gphd":
                return 5;
            default:
                return 2;
        }
    }

    /**
     * A segment counts as usable only when the segment, its size, its CDN URL and its video
     * duration all pass ValidateUtil.
     */
    public boolean isSegValid(Segs aSeg) {
        if (ValidateUtil.isValid(aSeg)
                && ValidateUtil.isValid(aSeg.size)
                && ValidateUtil.isValid(aSeg.cdn_url)
                && ValidateUtil.isValid(aSeg.total_milliseconds_video)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int createM3u8() {

        RandomAccessFile raf = null;
        int totalSec = 0;
        try {
            File md5File = new File(downInfo.getM3u8Path());
            if (!md5File.exists()) {
                md5File.createNewFile();
            }
            // Mode rwd writes file content through to storage on each write.
            raf = new RandomAccessFile(md5File, "rwd");
            raf.seek(0);

            List<InnerDownItem> itemList = downInfo.getDownLoadItems();
            totalSec = 0;
            for (int i = 0; i < itemList.size(); i++) {
                totalSec += itemList.get(i).getIntSeconds();
            }

            for (int j = 0; j < itemList.size(); j++) {

                for (InnerDownItem item : itemList) {

                    if (item.getInx() == j) {
                        raf.write(("#EXTINF:" + item.getIntSeconds() + "\r\n")
                                .getBytes());
                        raf.write((item.getFileName() + "\r\n").getBytes());
                    }

                }

            }

            raf.close();
        } catch (Exception e) {
            callback.onError(downInfo.getVid(), -13,
                    new Exception("播放列表m3u8创建失败"));
        }

        return totalSec;
    }

    /**
     * Sends a beacon only when there is a record and currentSec is positive; the record's total
     * seconds fill two argument positions, and exceptions are swallowed so a failed report does
     * not reach the caller.
     */
    final void reportClb(int videoQuality, long currentSec) {

        try {
            if (downInfo != null) {
                DebugLog.log("CLB",
                        "Download:send clb=" + currentSec + ",total file size=" + downInfo.getTotalByte());
                if (currentSec > 0) {

                    int quality = (downInfo.getVideoQuality());

                    UtStatsReporter.sendPlayBeacon(
                            downInfo.getVvid(), downInfo.getVid(),currentSec,
                            quality, downInfo.getTotalSec(), 0,
                            "default", videoQuality, downInfo.getTotalSec());
                }
            }
        } catch (Exception e) {

        }
    }
}
