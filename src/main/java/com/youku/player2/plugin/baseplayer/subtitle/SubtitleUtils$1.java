package com.youku.player2.plugin.baseplayer.subtitle;

import com.youku.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads the configured subtitle fonts into the font directory.
 */
final class SubtitleUtils$1 implements Runnable {
    /**
     * Creates the font directory with a single-level mkdir, so its parent must already exist. Each
     * configured font that is not yet on disk is then downloaded.
     */
    @Override
    public void run() {
        File file = new File(SubtitleUtils.fontDir);
        if (!file.exists()) {
            boolean result = file.mkdir();
            if (result) {
                DebugLog.debug("create font dir success!");
            }
        } else {
            DebugLog.debug("font folder is exist.");
        }


        if (SubtitleUtils.fontUrlMap != null && SubtitleUtils.fontUrlMap.size() > 0) {
            for (Iterator<Map.Entry<String, String>> it = SubtitleUtils.fontUrlMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> item = it.next();
                String key = item.getKey();
                String url = item.getValue();

                // Looks up the path by the same key, so both maps must share keys, which the
                // static initializer guarantees.
                String path = SubtitleUtils.fontPathMap.get(key);
                file = new File(path);
                InputStream is = null;
                OutputStream os = null;

                try {
                    // Files already present are skipped, so each font is downloaded at most once.
                    if (!file.exists()) {
                        file.createNewFile();
                        DebugLog.debug("create font file success!");
                        is = SubtitleUtils.openUrlStream(url);
                        os = new FileOutputStream(file);
                        // Copies the stream in 4 KB chunks.
                        byte[] bytes = new byte[4096];
                        int c = 0;
                        while ((c = is.read(bytes)) != -1) {
                            os.write(bytes, 0, c);
                        }
                        is.close();
                        os.close();
                        DebugLog.debug("download font file success!");
                    } else {
                        DebugLog.debug("default file is exist!");
                    }
                } catch (IOException e) {
                    DebugLog.error("Downloading font file failed exception!!");
                } finally {
                    // Closes both streams whether the download succeeded or threw.
                    try {
                        if (os != null)
                            os.close();
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        DebugLog.error("Downloading font file failed!!");
                    }
                    SubtitleUtils.fontsLoaded = false;
                }
            }
        }

        SubtitleUtils.fontsLoaded = false;
    }
}
