package com.taobao.tao.log;

import java.util.HashMap;
import java.util.Map;

/**
 * LogSettings kept in memory: a global level, and while a recording command runs (until its end
 * time) the recording's level and its per-tag levels (tags lowercased, as
 * TLogUtils.parseLevelConfig gives them). No encryption key is configured, so blocks are
 * written as they are.
 */
public class LevelLogSettings implements LogSettings {

    private LogLevel level;
    private Map<String, LogLevel> levels = new HashMap<String, LogLevel>();
    private boolean enabled = true;
    private boolean uploadEnabled;
    private LogLevel recordLevel;
    private long endTime;

    public LevelLogSettings(LogLevel level) {
        this.level = level;
    }

    @Override
    public byte[] encrypt(byte[] bytes) {
        return bytes;
    }

    @Override
    public LogLevel getLevel(String tag) {
        if (System.currentTimeMillis() >= endTime) {
            return level;
        }
        LogLevel l = tag == null ? null : levels.get(tag.toLowerCase());
        if (l == null) {
            l = recordLevel;
        }
        return l != null ? l : level;
    }

    @Override
    public boolean isLoggable(LogLevel logLevel, String tag) {
        return logLevel != null && logLevel.getIndex() <= getLevel(tag).getIndex();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setLevels(Map<String, LogLevel> map) {
        levels = map == null ? new HashMap<String, LogLevel>() : map;
    }

    @Override
    public void setLogLevel(String name) {
        recordLevel = TLogUtils.parseLogLevel(name);
    }

    @Override
    public void setEndTime(long time) {
        endTime = time;
    }

    @Override
    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }
}
