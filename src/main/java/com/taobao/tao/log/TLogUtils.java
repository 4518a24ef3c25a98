package com.taobao.tao.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TLogUtils {
    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static volatile int cachedLevel = -1;

    /**
     * Keeps the full paths of files whose name part between the last "_" and the last ".tlog"
     * equals one of the given suffixes. With no suffixes, only today's date suffix is used.
     * Returns null when the path is empty, missing or holds no files.
     */
    public static List<String> listFilesByDate(String str, String[] strArr) {
        int i;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        File file = new File(str);
        if (!file.exists()) {
            return null;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        if (strArr == null) {
            strArr = new String[]{getDateSuffix()};
        }
        for (int i2 = 0; i2 < listFiles.length; i2++) {
            String name = listFiles[i2].getName();
            int lastIndexOf = name.lastIndexOf(".tlog");
            int lastIndexOf2 = name.lastIndexOf("_");
            try {
                // A name without ".tlog" gives index -1, so substring throws; that file is skipped
                // and the loop goes on.
                String substring = name.substring(lastIndexOf2 + 1, lastIndexOf);
                i = 0;
                for (int length = strArr.length; i < length; length = length) {
                    if (strArr[i].equals(substring)) {
                        arrayList.add(listFiles[i2].getAbsolutePath());
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Lists files in the log directory named exactly as the prefix or starting with it. When a
     * limit above zero is given, only the last that many entries are kept.
     */
    public static List<String> listLogFilesWithLimit(String str, int i, String[] strArr) {
        if (TextUtils.isEmpty(str) || LogConfig.getLogDir() == null) {
            return null;
        }
        String logDir = LogConfig.getLogDir();
        File file = new File(logDir);
        ArrayList<String> arrayList = null;
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                return null;
            }
            ArrayList<String> arrayList2 = new ArrayList<>();
            for (int i3 = 0; i3 < listFiles.length; i3++) {
                String name = listFiles[i3].getName();
                if (name.equals(str)) {
                    arrayList2.add(listFiles[i3].getAbsolutePath());
                } else if (name.startsWith(str)) {
                    if (strArr != null) {
                        for (String str2 : strArr) {
                            if (name.contains(str2)) {
                                arrayList2.add(listFiles[i3].getAbsolutePath());
                            }
                        }
                    } else {
                        // With no filter, dated names are inserted so dates run ascending. The
                        // trimming below then drops the oldest first.
                        String extractDate = extractDate(name);
                        if (extractDate == null || arrayList2.size() <= 0) {
                            arrayList2.add(listFiles[i3].getAbsolutePath());
                        } else {
                            // keep the list ordered by the date part of the file name
                            int size = arrayList2.size();
                            for (int i4 = 0; i4 < size; i4++) {
                                // Entries whose date cannot be read are passed over. If no dated
                                // entry is at or after the new date, the new file goes at the
                                // end.
                                String extractDate2 = extractDate(new File(arrayList2.get(i4)).getName());
                                if (extractDate2 != null && extractDate.compareTo(extractDate2) <= 0) {
                                    arrayList2.add(i4, listFiles[i3].getAbsolutePath());
                                    break;
                                } else if (i4 == size - 1) {
                                    arrayList2.add(listFiles[i3].getAbsolutePath());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            arrayList = arrayList2;
        }
        // Example: eight matches and a limit of 5 removes the first three, keeping the five
        // latest.
        if (i > 0 && arrayList != null && arrayList.size() > i) {
            int size2 = arrayList.size() - i;
            for (int i5 = 0; i5 < size2; i5++) {
                arrayList.remove(0);
            }
        }
        return arrayList;
    }

    /**
     * Same rules as listLogFilesWithLimit, but it reads the "tnetlogs" folder under the app's
     * external files directory. The log directory must still be set.
     */
    public static List<String> listExternalLogFiles(String str, int i, String[] strArr) {
        if (TextUtils.isEmpty(str) || LogConfig.getLogDir() == null) {
            return null;
        }
        String str2 = null;
        if (LogConfig.getContext() != null && LogConfig.getContext().getExternalFilesDir(null) != null) {
            str2 = LogConfig.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "tnetlogs";
        }
        if (str2 == null) {
            return null;
        }
        File file = new File(str2);
        ArrayList<String> arrayList = null;
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                return null;
            }
            ArrayList<String> arrayList2 = new ArrayList<>();
            for (int i3 = 0; i3 < listFiles.length; i3++) {
                String name = listFiles[i3].getName();
                if (name.equals(str)) {
                    arrayList2.add(listFiles[i3].getAbsolutePath());
                } else if (name.startsWith(str)) {
                    if (strArr != null) {
                        for (String str3 : strArr) {
                            if (name.contains(str3)) {
                                arrayList2.add(listFiles[i3].getAbsolutePath());
                            }
                        }
                    } else {
                        String extractDate = extractDate(name);
                        if (extractDate == null || arrayList2.size() <= 0) {
                            arrayList2.add(listFiles[i3].getAbsolutePath());
                        } else {
                            // keep the list ordered by the date part of the file name
                            int size = arrayList2.size();
                            for (int i4 = 0; i4 < size; i4++) {
                                String extractDate2 = extractDate(new File(arrayList2.get(i4)).getName());
                                if (extractDate2 != null && extractDate.compareTo(extractDate2) <= 0) {
                                    arrayList2.add(i4, listFiles[i3].getAbsolutePath());
                                    break;
                                } else if (i4 == size - 1) {
                                    arrayList2.add(listFiles[i3].getAbsolutePath());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            arrayList = arrayList2;
        }
        if (i > 0 && arrayList != null && arrayList.size() > i) {
            int size2 = arrayList.size() - i;
            for (int i5 = 0; i5 < size2; i5++) {
                arrayList.remove(0);
            }
        }
        return arrayList;
    }

    /**
     * Examples: "a_20240101_x" gives "20240101" (three parts); "a_20240101.tlog" gives "20240101"
     * (two parts). Any other count of "_" gives null.
     */
    public static String extractDate(String str) {
        String[] split = str.split("_");
        if (split != null && split.length == 3) {
            return split[1];
        }
        if (split != null && split.length == 2) {
            String str2 = split[1];
            int indexOf = str2.indexOf(".");
            if (indexOf == -1) {
                return null;
            }
            return str2.substring(0, indexOf);
        }
        return null;
    }

    /**
     * The storage level sets how many prefixed files may remain.
     */
    public static void cleanupLogFiles(String str) {
        deleteExtraFiles(LogConfig.getLogDir(), str, getStorageLevel(LogConfig.getContext()));
    }

    /**
     * Keeps at most i files whose names start with the prefix and deletes the rest. A negative
     * count or an empty directory path does nothing.
     */
    public static void deleteExtraFiles(String str, String str2, int i) {
        if (TextUtils.isEmpty(str2)) {
            str2 = LogConstants.DEFAULT_LOG_PREFIX;
        }
        if (i < 0 || TextUtils.isEmpty(str)) {
            return;
        }
        File file = new File(str);
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles();
        // The total file count is checked first, including non-matching files. So nothing is
        // deleted until the folder as a whole holds more than i entries.
        if (listFiles != null && listFiles.length > i) {
            // newest names first, so the oldest files sit at the end and get deleted
            ArrayList arrayList = new ArrayList();
            for (int i2 = 0; i2 < listFiles.length; i2++) {
                File file2 = listFiles[i2];
                if (file2.getName().startsWith(str2)) {
                    if (arrayList.size() == 0) {
                        arrayList.add(file2);
                    } else {
                        int size = arrayList.size();
                        int i3 = 0;
                        while (true) {
                            if (i3 >= size) {
                                break;
                            } else if (file2.getName().compareTo(((File) arrayList.get(i3)).getName()) > 0) {
                                arrayList.add(i3, file2);
                                break;
                            } else {
                                if (i3 == size - 1) {
                                    arrayList.add(file2);
                                }
                                i3++;
                            }
                        }
                    }
                }
            }
            if (arrayList.size() > i) {
                while (arrayList.size() > i) {
                    Log.i("CHECK_FILE", "the delete file name is : " + ((File) arrayList.get(arrayList.size() - 1)).getName());
                    ((File) arrayList.get(arrayList.size() - 1)).delete();
                    arrayList.remove(arrayList.size() - 1);
                }
            }
        }
    }

    /**
     * Gives "<prefix>_<date>.tlog"; an empty prefix falls back to the default prefix.
     */
    public static String buildLogFileName(String str) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(str)) {
            sb.append(LogConstants.DEFAULT_LOG_PREFIX);
        } else {
            sb.append(str);
        }
        sb.append("_");
        sb.append(getDateSuffix());
        sb.append(".tlog");
        return sb.toString();
    }

    /**
     * The MOREFILE strategy adds hour and minute, so a new file starts each minute; otherwise one
     * file per day. The stamp is what listFilesByDate and extractDate compare against.
     */
    public static String getDateSuffix() {
        try {
            String pattern;
            switch (LogConfig.getSaveStrategy()) {
                case MOREFILE:
                    pattern = "yyyyMMddHHmm";
                    break;
                default:
                    pattern = "yyyyMMdd";
                    break;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            try {
                return simpleDateFormat.format(new Date(System.currentTimeMillis()));
            } catch (NumberFormatException e) {
                return null;
            }
        } catch (Exception unused) {
            // This fallback contains "-" and will not match stamps made by the patterns above.
            return "2015-01-01";
        }
    }

    private static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null || runningAppProcesses.size() == 0) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.pid == myPid) {
                    return runningAppProcessInfo.processName;
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Without an explicit name the file is named after the process suffix. The main process gives
     * an empty suffix and so the default prefix.
     */
    public static String getLogFilePath(Context context, String str) {
        if (context != null) {
            String logDir = LogConfig.getLogDir();
            String str2;
            if (TextUtils.isEmpty(str)) {
                str2 = buildLogFileName(getProcessSuffix(context));
            } else {
                str2 = buildLogFileName(str);
            }
            if (logDir == null || str2 == null) {
                return null;
            }
            return logDir + File.separator + str2;
        }
        return null;
    }

    /**
     * Example: package "com.x" and process "com.x:push" gives "PUSH". The character after the
     * package name is skipped as the separator.
     */
    public static String getProcessSuffix(Context context) {
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        Log.i("TLogUtils", "packageName : " + packageName);
        String processName = getProcessName(context);
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(processName) && !packageName.equals(processName) && processName.length() > packageName.length()) {
            String substring = processName.substring(packageName.length() + 1);
            if (!TextUtils.isEmpty(substring)) {
                return substring.toUpperCase();
            }
            return substring;
        }
        return "";
    }

    /**
     * Text before the first "_"; null when there is none.
     */
    public static String getFileNamePrefix(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return str.substring(0, str.indexOf("_"));
            }
            return null;
        } catch (IndexOutOfBoundsException unused) {
            return null;
        }
    }

    // Tries the copy up to three times; the third failure is thrown as an IOException.
    public static File copyFile(File file, File file2) throws IOException {
        // The destination is deleted after each failed try so a partial copy is never left. Both
        // channels are closed in every pass.
        for (int i = 0; i < 3; i++) {
            FileChannel fileChannel = null;
            FileChannel fileChannel2 = null;
            try {
                if (!file2.exists()) {
                    if (!file2.getParentFile().exists()) {
                        file2.getParentFile().mkdirs();
                    }
                    file2.createNewFile();
                }
                fileChannel = new FileInputStream(file).getChannel();
                fileChannel2 = new FileOutputStream(file2).getChannel();
                fileChannel.transferTo(0L, fileChannel.size(), fileChannel2);
                return file2;
            } catch (Throwable th) {
                file2.delete();
                if (i == 2) {
                    throw new IOException("Failed to copy file[src=" + file.getAbsolutePath() + ", dest=" + file2.getAbsolutePath() + "]", th);
                }
            } finally {
                if (fileChannel != null) {
                    fileChannel.close();
                }
                if (fileChannel2 != null) {
                    fileChannel2.close();
                }
            }
        }
        return null;
    }

    /**
     * Free space on the data partition in MB (1048576 bytes). A null context gives -1.
     */
    public static long getAvailableSpaceMb(Context context) {
        if (context == null) {
            return -1L;
        }
        File dataDirectory = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dataDirectory.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return (blockSize * availableBlocks) / 1048576;
    }

    /**
     * A cached level above zero wins. Otherwise: up to 100 MB gives 0, 101–500 MB gives 3,
     * 501–1000 MB gives 5, and more gives 7.
     */
    public static int getStorageLevel(Context context) {
        if (cachedLevel > 0) {
            return cachedLevel;
        }
        if (context == null) {
            return 1;
        }
        long availableSpaceMb = getAvailableSpaceMb(context);
        if (availableSpaceMb <= 100) {
            return 0;
        }
        if (availableSpaceMb <= 100 || availableSpaceMb > 500) {
            return (availableSpaceMb <= 500 || availableSpaceMb > 1000) ? 7 : 5;
        }
        return 3;
    }

    /**
     * Same bands as getStorageLevel: 2, 4 or 5 MB. Up to 100 MB free gives -1.
     */
    public static long getMaxFileSize(Context context) {
        if (context == null) {
            return 2097152L;
        }
        long availableSpaceMb = getAvailableSpaceMb(context);
        if (availableSpaceMb <= 100) {
            return -1L;
        }
        if (availableSpaceMb <= 100 || availableSpaceMb > 500) {
            return (availableSpaceMb <= 500 || availableSpaceMb > 1000) ? 5242880L : 4194304L;
        }
        return 2097152L;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            try {
                return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException unused) {
                return null;
            }
        } catch (Throwable unused2) {
            return null;
        }
    }

    /**
     * "tag" alone maps to ERROR and "tag@LEVEL" to that level. Tags are lowercased. Entries with
     * more than one "@" are dropped.
     */
    public static Map<String, LogLevel> parseLevelConfig(String str) {
        if (TextUtils.isEmpty(str) || str.equalsIgnoreCase("off")) {
            return null;
        }
        String[] split = str.split(",");
        HashMap<String, LogLevel> hashMap = split != null ? new HashMap<>() : null;
        if (split != null) {
            for (String str2 : split) {
                String[] split2 = str2.split("@");
                if (split2 != null && split2.length > 0) {
                    if (split2.length == 1) {
                        hashMap.put(split2[0].toLowerCase(), LogLevel.E);
                    } else if (split2.length == 2) {
                        hashMap.put(split2[0].toLowerCase(), parseLogLevel(split2[1]));
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * An unknown or null name gives L.
     */
    public static LogLevel parseLogLevel(String str) {
        LogLevel logLevel = LogLevel.L;
        if ("ERROR".equalsIgnoreCase(str)) {
            return LogLevel.E;
        }
        if ("WARN".equalsIgnoreCase(str)) {
            return LogLevel.W;
        }
        if ("INFO".equalsIgnoreCase(str)) {
            return LogLevel.I;
        }
        if ("DEBUG".equalsIgnoreCase(str)) {
            return LogLevel.D;
        }
        if ("VerBose".equalsIgnoreCase(str)) {
            return LogLevel.V;
        }
        return logLevel;
    }

    public static String getNetworkType(Context context) {
        // Type 1 is Wi-Fi and type 0 is mobile. Mobile subtypes group into 2G, 3G or 4G, and
        // others give null.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return "NOT_NETWORK";
        }
        int type = activeNetworkInfo.getType();
        if (type == 1) {
            return "WIFI";
        }
        if (type != 0) {
            return null;
        }
        switch (activeNetworkInfo.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "2G";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return "3G";
            case 13:
                return "4G";
            default:
                return null;
        }
    }

    /**
     * Hour 24 rolls over to midnight at the start of the next day in local time.
     */
    public static long getTodayEndMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, 24);
        calendar.set(13, 0);
        calendar.set(12, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    public static String decryptString(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] decryptBytes = decryptBytes(str.getBytes());
            if (decryptBytes != null) {
                return new String(decryptBytes);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public static String decompressString(String str) {
        if (str == null) {
            return null;
        }
        byte[] decompressBytes = decompressBytes(str.getBytes());
        if (decompressBytes != null) {
            return new String(decompressBytes);
        }
        return null;
    }

    public static byte[] encryptBytes(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        return null;
    }

    public static byte[] decompressBytes(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        return null;
    }

    public static byte[] decryptBytes(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        return null;
    }

    public static boolean deleteDirectory(File file) {
        boolean z = true;
        if (file.isDirectory()) {
            // Only direct children are deleted; a non-empty subfolder fails and makes the result
            // false.
            for (File file2 : file.listFiles()) {
                z &= file2.delete();
            }
            return z;
        }
        return false;
    }

    /**
     * Big-endian: 0x01020304 gives {1,2,3,4}.
     */
    public static byte[] intToBytes(int i) {
        return new byte[]{(byte) ((i >> 24) & 255), (byte) ((i >> 16) & 255), (byte) ((i >> 8) & 255), (byte) (i & 255)};
    }

    /**
     * Layout: marker, 5, then the app key length byte and key bytes if a key is set, then 2, 3 and
     * two zero ints. Only the written bytes are returned. A key over 127 bytes wraps the length
     * byte, and a header over 128 bytes overflows the buffer.
     */
    public static byte[] buildHeader() {
        ByteBuffer allocate = ByteBuffer.allocate(128);
        allocate.put(LogConstants.HEADER_MARKER);
        allocate.put((byte) 5);
        String appKey = LogConfig.getAppKey();
        if (appKey != null) {
            byte length = (byte) appKey.getBytes().length;
            byte[] bytes = appKey.getBytes();
            allocate.put(length);
            allocate.put(bytes);
        }
        allocate.put((byte) 2);
        allocate.put((byte) 3);
        byte[] intToBytes = intToBytes(0);
        byte[] intToBytes2 = intToBytes(0);
        allocate.put(intToBytes);
        allocate.put(intToBytes2);
        byte[] bArr = new byte[allocate.position()];
        byte[] array2 = allocate.array();
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = array2[i];
        }
        return bArr;
    }

    // Rough character count of a record once written out.
    public static int estimateRecordSize(LogRecord logRecord) {
        if (logRecord == null) {
            return 0;
        }
        int i = 0;
        int length = TextUtils.isEmpty(logRecord.moduleName) ? 0 : logRecord.moduleName.length();
        int length2 = TextUtils.isEmpty(logRecord.category) ? 0 : logRecord.category.length();
        int i2 = 0;
        while (true) {
            Object[] objArr = logRecord.args;
            if (objArr == null || i >= objArr.length) {
                break;
            }
            Object obj = objArr[i];
            if (obj instanceof String) {
                i2 += ((String) obj).length();
            } else if (obj instanceof Character) {
                i2++;
            } else if (obj instanceof Boolean) {
                i2++;
            } else if (obj instanceof Byte) {
                i2++;
            } else {
                i2 += 4;
            }
            i++;
        }
        // A null message (the text then travels in args) counts as 0. 7, 1 and 13 are fixed
        // overheads added to every record; arguments that are not text or single characters count as 4.
        int length3 = (logRecord.message == null ? 0 : logRecord.message.length()) + 7 + 1 + length + length2 + 13 + i2;
        return !TextUtils.isEmpty(logRecord.suffix) ? length3 + logRecord.suffix.length() : length3;
    }
}
