/*
 * Walks a download's segment list in order on a thread named download-<vid>. It fetches each
 * segment that is missing or shorter than its content length, then recomputes the bytes on disk,
 * stores them in InnerDownInfo and reports progress and segment completion. Listener calls are
 * always posted to the main looper and dropped if no listener is set when they run. A run ends in
 * one of finished, cancelled, url expired, timeout or error.
 */
package com.youku.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.youku.playerservice.data.request.service.UpsNetworkClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

/**
 * Downloads the segments of one download on a worker thread, resuming a segment from the bytes
 * already on disk, and reports to the listener on the main thread. A 403/404/410 answer means
 * the segment urls have expired.
 */
public class DownloadWorker {

    private final InnerDownInfo downInfo;
    private final Handler main = new Handler(Looper.getMainLooper());
    private DownloadListener listener;
    /**
     * Volatile because stopDownload sets it from another thread while the worker checks it between
     * reads.
     */
    private volatile boolean cancelled;

    public DownloadWorker(InnerDownInfo downInfo) {
        this.downInfo = downInfo;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void startDownload(Void... params) {
        // Reset before each start, so an earlier stop does not end the new run at once.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "download-" + downInfo.getVid()).start();
    }

    public void stopDownload(boolean cancel) {
        // Only sets the flag: the worker sees it after its next read returns, which can take up to
        // the 15-second read timeout on a stalled connection.
        cancelled = cancel;
    }

    private void download() {
        final String vid = downInfo.getVid();
        post(new Event() { void fire(DownloadListener l) { l.onStart(vid); } });
        List<InnerDownItem> items = downInfo.getDownLoadItems();
        // A null segment list gives total 0, so the run reports onStart and then onFinished.
        int total = items == null ? 0 : items.size();
        // Kept at least 1 so progress never divides by zero; with a total of 0 any bytes on disk
        // read as progress 1.0 after the min below.
        long totalBytes = Math.max(1, downInfo.getTotalByte());
        long started = SystemClock.elapsedRealtime();
        long fetched = 0;
        try {
            for (int i = 0; i < total; i++) {
                InnerDownItem item = items.get(i);
                File file = new File(item.getFileName());
                // The bytes already on disk are the resume point for the Range request.
                long have = file.exists() ? file.length() : 0;
                // An unknown length (0 or less) always refetches; a known length is skipped once
                // the file reaches it. With length 1000, 1000 bytes on disk is skipped, while 400
                // asks for bytes=400-.
                if (item.getContentLength() <= 0 || have < item.getContentLength()) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(UpsNetworkClient.withServer(item.getUrl())).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (have > 0) {
                        connection.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    int code = connection.getResponseCode();
                    if (code == 403 || code == 404 || code == 410) {
                        post(new Event() { void fire(DownloadListener l) { l.onUrlExpired(vid); } });
                        return;
                    }
                    // 416 to a range request means nothing lies past the bytes on disk, so the
                    // segment is treated as complete.
                    if (code == 416 && have > 0) {
                        connection.disconnect();
                    } else if (code != 200 && code != 206) {
                        throw new IOException("HTTP " + code);
                    } else {
                        try (InputStream in = connection.getInputStream();
                             FileOutputStream out = new FileOutputStream(file, code == 206)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                // Checked after each read and before writing, so the chunk just
                                // read is dropped and the partial file stays on disk for a later
                                // resume.
                                if (cancelled) {
                                    post(new Event() { void fire(DownloadListener l) { l.onCancelled(vid); } });
                                    return;
                                }
                                out.write(buffer, 0, n);
                                // Counts only bytes fetched in this run, so the speed leaves out
                                // bytes resumed from disk.
                                fetched += n;
                            }
                        } finally {
                            connection.disconnect();
                        }
                    }
                }
                long done = 0;
                // Sums the files of every segment up to this one, so skipped and resumed segments
                // count too; 300 + 500 bytes of a 1600 total gives progress 0.5.
                for (int j = 0; j <= i; j++) {
                    done += new File(items.get(j).getFileName()).length();
                }
                downInfo.setHasdownByte(done);
                final double progress = Math.min(1.0, done / (double) totalBytes);
                // Bytes per second over the whole run, with the elapsed time at least 1 ms:
                // 2,000,000 bytes in 4000 ms gives 500,000.
                final double speed = fetched * 1000.0 / Math.max(1, SystemClock.elapsedRealtime() - started);
                // Copied into finals for the posted event, which runs later on the main thread.
                final int index = i;
                final long size = file.length();
                final int count = total;
                post(new Event() { void fire(DownloadListener l) {
                    l.onProgress(vid, progress, speed);
                    l.onSegmentFinished(vid, index, count, size);
                } });
            }
            post(new Event() { void fire(DownloadListener l) { l.onFinished(vid); } });
        } catch (SocketTimeoutException e) {
            post(new Event() { void fire(DownloadListener l) { l.onTimeout(vid); } });
        } catch (final IOException e) {
            // what is always -1 here, including for the unexpected codes thrown above.
            post(new Event() { void fire(DownloadListener l) { l.onError(vid, -1, e); } });
        }
    }

    /**
     * One listener call held back until it runs on the main thread.
     */
    private abstract static class Event {
        abstract void fire(DownloadListener listener);
    }

    private void post(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so a listener set to null in the
                // meantime drops the event.
                if (listener != null) {
                    event.fire(listener);
                }
            }
        });
    }
}
