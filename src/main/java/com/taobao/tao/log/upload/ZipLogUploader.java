/*
 * Prepares a log file for upload: it copies the file into a tmp directory under the log directory,
 * zips the copy there, and passes the zip path with the callback to the subclass's doUpload.
 * Subclasses supply doUpload and cleanup. uploadFile passes the original path instead whenever
 * copying or zipping yields no file.
 */
package com.taobao.tao.log.upload;

import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ZipLogUploader {

    public abstract void doUpload(String filePath, UploadCallback callback);

    public abstract void cleanup();

    public void uploadFile(String filePath, UploadCallback callback) {
        String zippedFile = null;

        // The same tmp directory that zipFile writes into; the copy keeps the source file's name
        // inside it.
        File logDir = new File(LogConfig.getLogDir() + File.separator
                + "tmp");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        File shardingFile = new File(filePath);
        try {
            // 再复制到tmp隔离区
            shardingFile = TLogUtils.copyFile(shardingFile, new File(logDir, shardingFile.getName()));
            if (null != shardingFile) {
                zippedFile = zipFile(shardingFile);
            }
            if (null != zippedFile) {
                // Falls back to the original path when copying or zipping fails, including when
                // the copy throws an IOException.
                doUpload(zippedFile, callback);
            } else {
                doUpload(filePath, callback);
            }
        } catch (IOException e) {
            e.printStackTrace();
            doUpload(filePath, callback);
        }
    }

    /**
     * Zips request as a single entry named after it into tmp/<name>.log and returns that absolute
     * path; for example, app.tlog becomes tmp/app.tlog.log. Returns null for a null or missing
     * file, a null log directory, or an IOException.
     */
    public String zipFile(File request) {
        if (null == request || !request.exists()) {
            return null;
        }
        try {
            if (LogConfig.getLogDir() == null) {
                return null;
            }
            File destFile;
            File logDir = new File(LogConfig.getLogDir() + File.separator
                    + "tmp");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            destFile = new File(logDir.getAbsolutePath() + File.separator + request.getName() + ".log");
            // 输入流
            FileInputStream fis = new FileInputStream(request);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // 输出流
            byte[] buf = new byte[1024];
            FileOutputStream fos = new FileOutputStream(destFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ZipOutputStream zos = new ZipOutputStream(bos);
            zos.putNextEntry(new ZipEntry(request.getName()));
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1, flushing the zip stream after each
            // chunk.
            while ((len = bis.read(buf)) != -1) {
                zos.write(buf, 0 , len);
                zos.flush();
            }
            bis.close();
            // Closing the zip stream finishes the entry, writes the archive's closing records, and
            // closes the buffered and file streams beneath it.
            zos.close();
            return destFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
