package com.taobao.tao.log;

import java.util.Map;

/**
 * Settings surface for logging: level filtering, a recording's level and end time, and upload switch.
 */
public interface LogSettings {
    byte[] encrypt(byte[] bArr);

    LogLevel getLevel(String str);

    boolean isLoggable(LogLevel logLevel, String str);

    void setEnabled(boolean z);

    void setLevels(Map<String, LogLevel> map);

    void setLogLevel(String str);

    void setEndTime(long j);

    void setUploadEnabled(boolean z);
}
