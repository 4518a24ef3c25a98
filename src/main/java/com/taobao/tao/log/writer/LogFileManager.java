/*
 * Manages one encrypted log file and a ByteBuffer of formatted lines. openFile must succeed before
 * anything is written. It validates the header of an existing file, or creates the file and writes
 * a fresh header. It then positions the channel at the end, saves the path under MOREFILE, and
 * starts the "tlog_write" thread. writeAsync posts lines to that thread, where appendToBuffer
 * collects them. When the next line does not fit, the buffered bytes are encrypted through
 * LogConfig settings and written as a length-prefixed block by writeBytes. writeBytes also
 * switches files at the end-of-day deadline (ONEFILE) or at the size limit. flushBuffer, closeFile
 * and rotateFile are called from the LogCache thread and share the channel, file and buffer fields
 * with the write thread.
 */
package com.taobao.tao.log.writer;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.MonitorReporter;
import com.taobao.tao.log.TLogConstants;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.upload.LogFileEventReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 负责进行日志缓存刷入日志文件操作的管理器
 */
public class LogFileManager {

    /**
     * Null until openFile succeeds, so writeAsync drops content before then.
     */
    private Handler writeHandler;

    /**
     * 本地单个日志文件的最大上限，初始时默认为-1，表示一直未获得过正确的文件大小上限。
     * 当openFile方法被首次调用时，才获得到准确的上限，若后续任务失败可以重试
     */
    private static long maxFileSize = -1;

    /**
     * Static and so shared by all instances. Each openFile with logging disabled divides it by 5:
     * for example, 51200 becomes 10240, and a second such open makes it 2048.
     */
    private static int bufferSize = 50 * 1024;
    private HandlerThread writeThread;
    private FileChannel fileChannel;
    private RandomAccessFile randomAccessFile;
    private File logFile;
    private String fileName;
    private ByteBuffer buffer;//bytebuffer,to store the records

    /**
     * output to this file.
     *
     * @param fileName the log file name.
     */
    protected LogFileManager(String fileName) {
        this.fileName = fileName;

    }

    protected boolean openFile() {

        // An empty name fails at once, and CacheHandler then quits its looper.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        try {
            //检查日志文件体积的上限是否已经正确初始化，如果没有，则尝试初始化一次
            if (maxFileSize <= 0) {
                // A failed lookup leaves the value at -1, so a later openFile tries again.
                maxFileSize = TLogUtils.getMaxFileSize(LogConfig.getContext());
            }
            //如果没有正确初始化成功，则直接返回
            if (maxFileSize <= 0) {
                return false;
            }
            if (LogConfig.enabled) {
                buffer = ByteBuffer.allocate(bufferSize);
            } else {
                bufferSize = bufferSize / 5;
                buffer = ByteBuffer.allocate(bufferSize);
            }

            logFile = new File(fileName);
            // An existing file is kept only if its first four bytes match MAGIC_HEADER and its
            // fifth byte is 5. Otherwise it is deleted and recreated with a new header.
            if (logFile.exists()) {
                //file exists, check whether is the same version, if true, assign this file to the manager , else delete the file
                FileInputStream fileInputStream = new FileInputStream(logFile);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                boolean need_create_new_file = false;

                byte[] headerBytes = new byte[5];
                bufferedInputStream.read(headerBytes);

                // i advances only on a match. At i == 4 the fifth byte is checked and the loop
                // ends either way.
                for (int i = 0; i < 5; ) {
                    if (i < 4) {

                        if (TLogConstants.MAGIC_HEADER[i] != headerBytes[i]) {
                            need_create_new_file = true;
                            break;
                        } else {
                            ++i;
                        }
                    } else {
                        if (headerBytes[i] != 5) {
                            need_create_new_file = true;
                        }
                        break;//end of the loop
                    }
                }
                bufferedInputStream.close();
                fileInputStream.close();

                if (need_create_new_file) {
                    logFile.delete();
                    if (createFile(logFile)) {
                        // "rwd" mode makes every content update be written synchronously to the
                        // storage device.
                        randomAccessFile = new RandomAccessFile(logFile, "rwd");
                        fileChannel = randomAccessFile.getChannel();
                        writeHeader(fileChannel);
                    } else {
                        return false;
                    }
                } else {
                    randomAccessFile = new RandomAccessFile(logFile, "rwd");
                    fileChannel = randomAccessFile.getChannel();
                    // A valid existing file is appended to from its end, so earlier blocks are
                    // kept.
                    fileChannel.position(randomAccessFile.length());
                }
            } else {
                if (!createFile(logFile)) {
                    return false;
                }
                // For a newly created file, cleanupLogFiles is given the prefix derived from its
                // name.
                String nameWithoutPrefix = logFile.getName();
                if (!TextUtils.isEmpty(nameWithoutPrefix)) {
                    TLogUtils.cleanupLogFiles(TLogUtils.getFileNamePrefix(nameWithoutPrefix));
                }
                randomAccessFile = new RandomAccessFile(logFile, "rwd");
                fileChannel = randomAccessFile.getChannel();
                writeHeader(fileChannel);
            }
            // Saving the absolute path lets CacheHandler reopen the same file after a restart
            // under MOREFILE.
            if (LogConfig.getSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {
                //更新当前的日志文件
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LogConfig.getContext());
                SharedPreferences.Editor editor = sp.edit();
                if (logFile != null) {
                    editor.putString("tlog_current_file_name" + TLogUtils.getProcessSuffix(LogConfig.getContext()), logFile.getAbsolutePath());
                    editor.apply();
                }
            }

            // The write thread is started last, so every failure path above returns false without
            // creating one.
            writeThread = new HandlerThread("tlog_write");
            writeThread.start();
            writeHandler = new WriteHandler(this, writeThread.getLooper());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 创建一个新的文件
     *
     * @param file 要创建的文件
     * @return 是否创建成功
     */
    private boolean createFile(File file) {
        // The parent directory is created when missing. If mkdirs fails, a failure is reported and
        // false is returned without trying to create the file.
        if (file != null) {
            boolean result = true;
            boolean exists = file.getParentFile().exists();
            if (!exists) {
                result &= file.getParentFile().mkdirs();
            }
            if (result) {
                try {
                    result &= file.createNewFile();
                    MonitorReporter.reportSuccess("tlog_monitor_module", "file_create_successed", "");
                } catch (IOException e) {
                    MonitorReporter.reportAlarmFailureWithCode("tlog_monitor_module", "file_create_failed", file.getAbsolutePath(), e.getMessage());
                    e.printStackTrace();
                    return false;
                }
            } else {
                MonitorReporter.reportAlarmFailureWithCode("tlog_monitor_module", "file_create_failed", file.getAbsolutePath(), "Directory create failed");
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * 异步写入指定内容
     *
     * @param content 内容
     */
    public void writeAsync(String content) {
        // Content is dropped when there is no write thread or that thread has ended.
        if (writeHandler != null && writeHandler.getLooper().getThread().isAlive()) {
            Message m = writeHandler.obtainMessage();
            m.what = 1;
            m.obj = content;
            writeHandler.sendMessage(m);
        }
    }

    /**
     * 将内容放入缓冲区，缓冲区放不下时加密后写入文件
     *
     * @param content 内容
     */
    final void appendToBuffer(String content) {

        // Runs only on the write thread via WriteHandler. Empty lines are skipped, and a line is
        // also dropped when LogConfig settings are null.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Encoded with the platform default charset, so bufferSize limits bytes, not characters.
        byte[] contentBytes = content.getBytes();
        if (LogConfig.getSettings() == null)
            return;
        // Example: with bufferSize 51200 and position 51000, a 300-byte line needs 51300 and takes
        // the else branch.
        if ((buffer.position() + contentBytes.length) <= bufferSize) {
            long position = 0;
            try {
                position = buffer.position();

                buffer.put(contentBytes);

            } catch (BufferOverflowException exception) {
                exception.printStackTrace();
                Log.e("TLog.LogFileManager", "position is : " + position + "  and contentBytes.length is " + contentBytes.length);
            }
        } else {

            // Only the filled part, from 0 to position, is copied for encryption.
            byte[] realBytes = new byte[buffer.position()];

            System.arraycopy(buffer.array(), 0, realBytes, 0, buffer.position());

            byte[] encryptedLog = LogConfig.getSettings().encrypt(realBytes);

            if (encryptedLog != null) {
                // Each block is written as the bytes from intToBytes for its encrypted length,
                // followed by the encrypted bytes. flushBuffer uses the same framing.
                byte[] logSize = TLogUtils.intToBytes(encryptedLog.length);
                byte[] writeBytes = new byte[encryptedLog.length + logSize.length];
                for (int j = 0; j < logSize.length; j++) {
                    writeBytes[j] = logSize[j];
                }
                for (int i = 0; i < encryptedLog.length; i++) {
                    writeBytes[i + logSize.length] = encryptedLog[i];
                }

                writeBytes(writeBytes);
            } else {
                // When encryption fails, the buffered lines are lost, because the buffer is still
                // rewound below.
                if (LogConfig.isEnabled())
                    Log.e("TLog.LogFileManager", "日志加密失败");
            }

            // rewind sets position to 0, so later puts overwrite the old bytes.
            buffer.rewind();

            //need to check whether the contentBytes.lenght > bufferSize
            if ((buffer.position() + contentBytes.length) <= bufferSize) {
                try {
                    buffer.put(contentBytes);
                } catch (BufferOverflowException e) {

                }
            } else {

                byte[] encryptedLog1 = LogConfig.getSettings().encrypt(contentBytes);
                if (encryptedLog1 != null) {
                    byte[] logSize1 = TLogUtils.intToBytes(encryptedLog1.length);
                    byte[] writeBytes1 = new byte[encryptedLog1.length + logSize1.length];
                    for (int j = 0; j < logSize1.length; j++) {
                        writeBytes1[j] = logSize1[j];
                    }
                    for (int i = 0; i < encryptedLog1.length; i++) {
                        writeBytes1[i + logSize1.length] = encryptedLog1[i];
                    }
                    writeBytes(writeBytes1);

                } else {
                    if (LogConfig.isEnabled())
                        Log.e("TLog.LogFileManager", "日志加密失败");
                }
                return;
            }
        }
    }

    /**
     * File switching is decided before each block is written, so the block lands in whichever file
     * is current afterwards.
     */
    private void writeBytes(byte[] writeBytes) {
        if (writeBytes == null)
            return;
        int dataLength = 0;
        long position_before_write = 0;
        try {

            // Under ONEFILE, getStartTime holds a deadline. The first write after it closes the
            // current file, moves to the path derived from the name prefix, and sets the deadline
            // to the end of today.
            if (LogConfig.getSaveStrategy() == TLogFileSaveStrategy.ONEFILE) {
                long currentTime = System.currentTimeMillis();
                if (LogConfig.getStartTime() < currentTime) {
                    fileChannel.close();
                    randomAccessFile.close();

                    String nameWithoutPrefix = TLogUtils.getFileNamePrefix(logFile.getName());
                    String nextFilePath = TLogUtils.getLogFilePath(LogConfig.getContext(), nameWithoutPrefix);
                    if (TextUtils.isEmpty(nextFilePath))
                        return;
                    logFile = new File(nextFilePath);
                    // If the derived path already exists it is reopened and written from its end.
                    if (!logFile.exists()) {
                        if (!createFile(logFile)) {
                            return;
                        }
                        TLogUtils.cleanupLogFiles(nameWithoutPrefix);
                        randomAccessFile = new RandomAccessFile(logFile, "rwd");
                        fileChannel = randomAccessFile.getChannel();
                        writeHeader(fileChannel);
                        LogConfig.setStartTime(TLogUtils.getTodayEndMillis());
                    } else {
                        randomAccessFile = new RandomAccessFile(logFile, "rwd");
                        fileChannel = randomAccessFile.getChannel();
                        fileChannel.position(randomAccessFile.length());
                        LogConfig.setStartTime(TLogUtils.getTodayEndMillis());
                    }
                }
            }
            //若LogFileManager中保存的文件对象超过指定体积上限，则切换到下一个日志文件继续输出（NOTE:此处没有加锁）
            if (logFile != null && logFile.length() >= maxFileSize) {
                //log file max size reached, should create another file
                fileChannel.close();
                randomAccessFile.close();
                // Under ONEFILE, the full file is deleted so that only one file is kept. Under
                // MOREFILE, it stays on disk.
                if (LogConfig.getSaveStrategy() == TLogFileSaveStrategy.ONEFILE) {
                    logFile.delete();
                }
                String nameWithoutPrefix = TLogUtils.getFileNamePrefix(logFile.getName());
                String nextFilePath = TLogUtils.getLogFilePath(LogConfig.getContext(), nameWithoutPrefix);
                if (LogConfig.isEnabled())
                    Log.i("TLog.LogFileManager", "Create new File and the new file name is : " + nextFilePath);
                if (TextUtils.isEmpty(nextFilePath))
                    return;

                logFile = new File(nextFilePath);
                if (!createFile(logFile)) {
                    return;
                }
                // Cleanup runs only after the new file has been created.
                TLogUtils.cleanupLogFiles(nameWithoutPrefix);
                randomAccessFile = new RandomAccessFile(logFile, "rwd");
                fileChannel = randomAccessFile.getChannel();
                writeHeader(fileChannel);
                // Saving the new path keeps a restarted process writing to the newest file.
                if (LogConfig.getSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {
                    //更新当前的日志文件
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LogConfig.getContext());
                    SharedPreferences.Editor editor = sp.edit();
                    if (logFile != null) {
                        editor.putString("tlog_current_file_name" + TLogUtils.getProcessSuffix(LogConfig.getContext()), logFile.getAbsolutePath());
                        editor.apply();
                    }
                }

                // A short write is undone by truncating back to the starting position and is tried
                // once more. A second short write is truncated too and reported with code "1".
                dataLength = writeBytes.length;
                position_before_write = fileChannel.position();
                int writeResult = fileChannel.write(ByteBuffer.wrap(writeBytes));
                if (dataLength != writeResult) {
                    //send error monitor point
                    fileChannel.truncate(position_before_write);
                    writeResult = fileChannel.write(ByteBuffer.wrap(writeBytes));
                    if (writeResult != dataLength) {
                        fileChannel.truncate(position_before_write);
                        MonitorReporter.reportAlarmFailure("tlog_monitor_module", "write_failed", "1", "dataLength = " + dataLength + "  writeLength = " + writeResult);
                    } else {
                        MonitorReporter.reportAlarmSuccess("tlog_monitor_module", "write_sucessed", "");
                    }
                } else {
                    MonitorReporter.reportAlarmSuccess("tlog_monitor_module", "write_sucessed", "");
                }
            } else {
                //整个log文件未超过最大限制,输出日志到当前的log文件中
                if (!logFile.exists() && !fileChannel.isOpen()) {
                    // The file is recreated only when it is missing and the channel is also
                    // closed.
                    String name = TLogUtils.getFileNamePrefix(logFile.getName());
                    String nextFilePath = TLogUtils.getLogFilePath(LogConfig.getContext(), name);
                    if (TextUtils.isEmpty(nextFilePath))
                        return;

                    logFile = new File(nextFilePath);
                    if (!createFile(logFile)) {
                        return;
                    }
                    TLogUtils.cleanupLogFiles(name);
                    randomAccessFile = new RandomAccessFile(logFile, "rwd");
                    fileChannel = randomAccessFile.getChannel();
                    writeHeader(fileChannel);
                }
                // In this branch a short write is truncated away and reported, with no retry.
                dataLength = writeBytes.length;
                position_before_write = fileChannel.position();
                int writeResult = fileChannel.write(ByteBuffer.wrap(writeBytes));

                if (dataLength != writeResult) {
                    //send error monitor point
                    fileChannel.truncate(position_before_write);
                    MonitorReporter.reportAlarmFailure("tlog_monitor_module", "write_failed", "1", "dataLength = " + dataLength + "  writeLength = " + writeResult);
                } else {
                    MonitorReporter.reportAlarmSuccess("tlog_monitor_module", "write_sucessed", "");
                }
            }
        } catch (IOException e) {
            // Any IOException loses this block and is reported with code "2".
            MonitorReporter.reportAlarmFailure("tlog_monitor_module", "write_failed", "2", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Closes the channel and file if the object is garbage-collected without closeFile having been
     * called.
     */
    @Override
    protected void finalize() {
        try {

            if (fileChannel != null) {
                fileChannel.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            super.finalize();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the buffered bytes as one length-prefixed block, forces it to storage and rewinds the
     * buffer. Returns true only in that case. It returns false when there is no channel or
     * settings, when the buffer is empty, or on any exception. When encryption fails, the buffer
     * is not rewound, so those bytes stay buffered.
     */
    public boolean flushBuffer() {
        try {

            if (fileChannel != null && LogConfig.getSettings() != null) {

                if (LogConfig.isEnabled())
                    Log.i("TLog.LogFileManager", "flushBuffer and the length of bytebuffer is : " + buffer.position());

                if (buffer.position() > 0) {
                    byte[] realBytes = new byte[buffer.position()];

                    System.arraycopy(buffer.array(), 0, realBytes, 0, buffer.position());
                    byte[] encryptedLog = LogConfig.getSettings().encrypt(realBytes);
                    if (encryptedLog != null) {
                        byte[] logSize = TLogUtils.intToBytes(encryptedLog.length);

                        fileChannel.write(ByteBuffer.wrap(logSize));
                        fileChannel.write(ByteBuffer.wrap(encryptedLog));
                        fileChannel.force(true);

                        buffer.rewind();

                        return true;
                    } else {
                        if (LogConfig.isEnabled())
                            Log.i("TLog.LogFileManager", "日志加密失败");
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 关闭当前的日志文件
     */
    public void closeFile() {
        try {
            if (fileChannel != null) {
                flushBuffer();
                fileChannel.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (IOException e) {
            Log.i("TLog.LogFileManager", "Close the outputStream failed!");
        }
    }


    /**
     * Renames the current file to name_<millis>.tlog in the same directory, then continues with a
     * file at the original path.
     */
    public void rotateFile() {
        //close current output stream to current file, and rename the old file
        String fileDirPath = logFile.getParent();
        String name = logFile.getName();
        // The name must contain ".tlog", or substring throws StringIndexOutOfBoundsException, for
        // example "app.tlog" becomes "app_<millis>.tlog".
        name = name.substring(0, name.lastIndexOf(".tlog"));
        name = name + "_" + System.currentTimeMillis() + ".tlog";

        String updatedPath = fileDirPath + File.separator + name;
        File updatedFile = new File(updatedPath);
        boolean result = logFile.renameTo(updatedFile);

        //open a new outputStream and new file, assign the new outputStream and new file to the current object.
        try {
            // closeFile runs after the rename, so its flush writes the buffered bytes through the
            // still-open channel into the renamed file.
            closeFile();
            // If the rename failed the original still exists and is reopened for appending.
            if (!logFile.exists()) {
                createFile(logFile);
                TLogUtils.cleanupLogFiles(TLogUtils.getFileNamePrefix(logFile.getName()));
                randomAccessFile = new RandomAccessFile(logFile, "rwd");
                fileChannel = randomAccessFile.getChannel();
                // The buffer was already flushed, so rewinding keeps old bytes out of the new
                // file.
                if (buffer.position() != 0) {
                    buffer.rewind();
                }
                writeHeader(fileChannel);
                // Reports whether the rename succeeded, along with the renamed file's path.
                LogFileEventReporter.getInstance(LogConfig.getContext()).reportRotateResult(result, updatedPath);
                return;
            } else {
                randomAccessFile = new RandomAccessFile(logFile, "rwd");
                fileChannel = randomAccessFile.getChannel();
                fileChannel.position(randomAccessFile.length());
                LogFileEventReporter.getInstance(LogConfig.getContext()).reportRotateResult(result, updatedPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogFileEventReporter.getInstance(LogConfig.getContext()).reportRotateResult(false, logFile.getAbsolutePath());
        }
    }

    /**
     * Writes the header at position 0. A short write is reported with code "3" and retried once
     * without force. A full write is forced to storage.
     */
    private void writeHeader(FileChannel fileChannel) {
        byte[] header = TLogUtils.buildHeader();
        try {
            fileChannel.position(0);
            int result = fileChannel.write(ByteBuffer.wrap(header));
            if (result != header.length) {
                MonitorReporter.reportAlarmFailure("tlog_monitor_module", "write_failed", "3", "header = " + header.length + "  result = " + result);
                fileChannel.position(0);
                fileChannel.write(ByteBuffer.wrap(header));
            } else {
                MonitorReporter.reportAlarmSuccess("tlog_monitor_module", "write_sucessed", "");
                fileChannel.force(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
