/*
 * A process-wide singleton that queues log records onto a background HandlerThread served by
 * CacheHandler. log() starts the thread lazily, adds each record's size to cachedBytes and routes
 * the record. A normal record goes to the file path (what 1) when RealtimeUploader reports
 * expired, and to the realtime path (what 4) otherwise. Any other type goes to the assist path
 * (what 9). start() also posts a startup record, which makes the handler open the log file
 * straight away. stop() quits the looper and closes the file, and flush() puts a flush at the
 * front of the queue.
 */
package com.taobao.tao.log.writer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.LogRecord;
import com.taobao.tao.log.TLogConstants;
import com.taobao.tao.log.TLogUtils;
import com.taobao.tao.log.upload.RealtimeUploader;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志缓存，负责排队接收需要写入日志文件的用户日志。
 */
public class LogCache {

    /**
     * Counts normal-type records passed to log(). It is atomic because log() may be called from
     * any thread.
     */
    private static AtomicInteger recordCount = new AtomicInteger();

    /**
     * 创建LogCache实例
     */
    private static LogCache instance = new LogCache();

    /**
     * Volatile so that log() on any thread sees changes made by start() and stop() without taking
     * the lock. start() is synchronized, so two threads cannot both create a handler thread.
     */
    private volatile boolean started = false;

    /**
     * 处理写入任务的线程
     */
    HandlerThread thread;

    /**
     * 接收写入任务的handler
     */
    Handler handler;

    /**
     * 当前已缓存的字节数
     */
    long cachedBytes = 0;

    /**
     * 已缓存字节数的上限
     */
    private long maxCacheBytes = 500L * 1024;

    /**
     * Reused for every record to avoid allocation. Since it is shared, formatRecord must run only
     * on the handler thread.
     */
    private StringBuilder builder = new StringBuilder(512);
    //格式化用字符串容器
    private StringBuilder formatBuilder = new StringBuilder(512);
    //格式化字符串工具
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * 19 equals Android's Process.THREAD_PRIORITY_LOWEST, so the cache thread yields to other
     * work. A type-5 message can change this later.
     */
    private int threadPriority = 19;

    /**
     * 日志文件输出管理器
     */
    LogFileManager fileManager;

    /**
     * 单例构造
     */
    private LogCache() {

    }

    public static LogCache getInstance() {
        return instance;
    }


    /**
     * 将日志记录格式化成字符串
     * NOTE:必须在本类的handler.handleMessage方法中调用此方法，以控制该方法调用在安全的线程中
     *
     * @param record 日志记录
     * @return 格式化后的字符串
     */
    final String formatRecord(LogRecord record) {
        // A null record yields null, which CacheHandler treats as "drop this record".
        if (record == null) {
            return null;
        }
        try {
            builder.setLength(0);
            // A null level leaves the first field empty but keeps the separator, so the field
            // positions stay fixed.
            if (record.level != null) {
                builder.append(record.level.getName());
            }
            builder.append(TLogConstants.SEPARATOR);
            builder.append(record.timestamp);
            builder.append(TLogConstants.SEPARATOR);
            builder.append(record.type);
            builder.append(TLogConstants.SEPARATOR);
            // Output fields are level, timestamp, type, "class,method", threadId, tag and message,
            // each followed by SEPARATOR, with LINE_SEPARATOR at the end.
            builder.append(record.className).append(",").append(record.methodName);
            builder.append(TLogConstants.SEPARATOR);
            builder.append(record.threadId);
            builder.append(TLogConstants.SEPARATOR);
            builder.append(record.tag);
            builder.append(TLogConstants.SEPARATOR);
            // With a format string, format "%d items" and args {3} gives "3 items". Without one,
            // args {"a","b"} are joined by spaces as "a b".
            if (!TextUtils.isEmpty(record.format)) {
                formatBuilder.setLength(0);
                builder.append(formatter.format(record.format, record.args).toString());
            } else if (record.args != null) {
                for (int i = 0; i < record.args.length; i++) {
                    builder.append(record.args[i]);
                    if (i != record.args.length - 1) {
                        builder.append(" ");
                    }
                }
            }
            builder.append(TLogConstants.LINE_SEPARATOR);
            // substring(0) copies the text out, so the builder can be cleared for the next record.
            return builder.substring(0);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 开启缓存，后台开始接收日志的输出
     */
    public synchronized void start() {
        if (started)
            return;
        // The thread is started before getLooper(), which blocks until the thread's looper exists.
        thread = new HandlerThread("LogCache", threadPriority);
        thread.start();
        handler = new CacheHandler(this, thread.getLooper());
        // started is set only after the handler is assigned, so log() never sees started as true
        // with a null handler.
        started = true;
        Message message = handler.obtainMessage();
        LogRecord record = new LogRecord();
        record.level = LogLevel.W;
        record.tag = "StartRecordLog";
        record.type = "C";
        record.className = "";
        record.methodName = "";
        record.timestamp = System.currentTimeMillis();
        record.threadId = 0;
        record.args = new String[]{"start to record tlog!"};
        // The size is estimated as for a user record, because CacheHandler subtracts record.size
        // when it handles a type-1 message.
        record.size = TLogUtils.estimateRecordSize(record);
        message.obj = record;
        message.what = 1;
        // This startup record goes through the file path. Handling it creates and opens the
        // LogFileManager before any user log arrives.
        handler.sendMessage(message);
    }

    /**
     * 日志输出逻辑，将记录加入写入队列，等待后续写入操作
     *
     * @param logRecord 要写入的日志记录
     */
    public void log(LogRecord logRecord, String type) {
        if (!started)
            start();
        // Checked again after start() because stop() on another thread may have cleared started in
        // the meantime.
        if (!started || logRecord == null) {
            return;
        }
        cachedBytes = cachedBytes + logRecord.size;
        // type must not be null, because equals is called on it.
        if (type.equals("normal")) {
            recordCount.incrementAndGet();
            Message message = handler.obtainMessage();
            message.obj = logRecord;
            if (RealtimeUploader.getInstance().isExpired()) {
                // If the looper has quit, for example after stop() or a failed openFile, the
                // record is silently not sent.
                if (handler.getLooper().getThread().isAlive()) {
                    message.what = 1;
                    handler.sendMessage(message);
                }
            } else {
                if (handler.getLooper().getThread().isAlive()) {
                    message.what = 4;
                    handler.sendMessage(message);
                }
            }
        } else {
            Message message = handler.obtainMessage();
            message.obj = logRecord;
            if (handler.getLooper().getThread().isAlive()) {
                message.what = 9;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 当前已缓存日志体积超过最大上限
     *
     * @return 是否已满
     */
    public boolean isFull() {
        // The limit is 500 * 1024 = 512000 bytes, and the buffer counts as full only when strictly
        // above it.
        return cachedBytes > maxCacheBytes;
    }


    /**
     * 停止接收日志写入请求，结束缓存线程并关闭日志文件
     */
    public void stop() {
        // Clearing started makes the next log() call run start() again, which creates a fresh
        // thread and handler.
        started = false;
        if (handler != null) {
            // Pending file writes are dropped before the looper quits.
            handler.removeMessages(1);
            handler.getLooper().quit();
        }

        // closeFile flushes the manager's buffer before closing the channel.
        if (null == fileManager)
            return;
        //调用fileManager的关闭文件逻辑
        fileManager.closeFile();
    }

    /**
     * 手动刷新缓存
     */
    public void flush() {
        if (handler != null && handler.getLooper().getThread().isAlive()) {
            Message message = handler.obtainMessage();
            message.what = 2;
            // Sent to the front, so it flushes what the file manager has already buffered, ahead
            // of records still waiting in this queue.
            handler.sendMessageAtFrontOfQueue(message);
        }
    }

}
