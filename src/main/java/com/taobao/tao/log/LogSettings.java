package com.taobao.tao.log;

import java.util.Map;

/**
 * Settings surface for logging: level filtering, output directory, size limit and upload switch.
 */
public interface LogSettings {
    byte[] encrypt(byte[] bArr);

    LogLevel getLevel(String str);

    boolean isLoggable(LogLevel logLevel, String str);

    void setEnabled(boolean z);

    void setLevels(Map<String, LogLevel> map);

    void setLogDir(String str);

    void setMaxFileSize(long j);

    void setUploadEnabled(boolean z);
}
