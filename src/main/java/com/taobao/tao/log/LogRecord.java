/*
 * Mutable holder of one log entry's fields, passed between the cache and the writers. It has no
 * behaviour of its own; every field is public and set directly.
 */
package com.taobao.tao.log;

import java.io.File;

/**
 * One log entry as the cache and the writers see it.
 */
public class LogRecord {
    public int id;
    public LogLevel level;
    public String tag;
    public String type;
    public String category;
    public String subCategory;
    public String moduleName;
    public String className;
    public String methodName;
    public String message;
    public String format;
    public Object[] args;
    public String suffix;
    public File file;
    public int pid;
    public int tid;
    public long threadId;
    public String threadName;
    public long timestamp;
    public int estimatedSize;
    public int size;
}
