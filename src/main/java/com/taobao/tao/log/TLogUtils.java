/*
 * Static helpers for the local log files and their metadata. Log files are named
 * prefix_datesuffix.tlog, where the date suffix is per day or per minute depending on the save
 * strategy. The listing helpers pick files by prefix, suffix or filter and sort them by the part
 * after the first underscore. Cleanup keeps a number of files chosen from free space on the data
 * partition. The rest covers copying files, sizing records, parsing level settings, building a
 * byte header and reading device, process and network facts. Most values come from the static
 * LogConfig.
 */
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
    /**
     * getStorageLevel returns this value when it is above zero. At -1 the level is computed from
     * free space on every call.
     */
    private static volatile int cachedLevel = -1;

    /**
     * Returns full paths of files whose text between the last "_" and ".tlog" equals one of the
     * suffixes. A null suffixes array means only today's date suffix is used.
     */
    public static List<String> listFilesByDate(String dirPath, String[] suffixes) {
        int j;
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File file = new File(dirPath);
        if (!file.exists()) {
            return null;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return null;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (suffixes == null) {
            suffixes = new String[]{getDateSuffix()};
        }
        for (int i = 0; i < listFiles.length; i++) {
            String name = listFiles[i].getName();
            // A name without ".tlog" gives -1 here, so substring throws; the exception is caught
            // below and that file is skipped.
            int extIndex = name.lastIndexOf(".tlog");
            int underscoreIndex = name.lastIndexOf("_");
            try {
                String suffix = name.substring(underscoreIndex + 1, extIndex);
                j = 0;
                // Each equal suffix adds the path again, so a suffix listed twice yields the same
                // path twice.
                for (int length = suffixes.length; j < length; length = length) {
                    if (suffixes[j].equals(suffix)) {
                        paths.add(listFiles[i].getAbsolutePath());
                    }
                    j++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null is returned only for an empty path or a missing or empty folder. A folder with no
        // matches gives an empty list.
        return paths;
    }

    public static List<String> listLogFilesWithLimit(String prefix, int limit, String[] filters) {
        // Lists the configured log folder through listMatchingFiles, keeping at most limit entries
        // when limit is above zero.
        if (TextUtils.isEmpty(prefix) || LogConfig.getLogDir() == null) {
            return null;
        }
        return listMatchingFiles(new File(LogConfig.getLogDir()), prefix, limit, filters);
    }

    public static List<String> listExternalLogFiles(String prefix, int limit, String[] filters) {
        // This also needs the log folder to be set, although the files are read from the
        // "tnetlogs" folder under the app's external files folder.
        if (TextUtils.isEmpty(prefix) || LogConfig.getLogDir() == null) {
            return null;
        }
        String dirPath = null;
        if (LogConfig.getContext() != null && LogConfig.getContext().getExternalFilesDir(null) != null) {
            dirPath = LogConfig.getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "tnetlogs";
        }
        if (dirPath == null) {
            return null;
        }
        return listMatchingFiles(new File(dirPath), prefix, limit, filters);
    }

    /**
     * The listing shared by the log folder and the external "tnetlogs" folder.
     */
    private static List<String> listMatchingFiles(File dir, String prefix, int limit, String[] filters) {
        ArrayList<String> result = null;
        if (dir.exists()) {
            File[] listFiles = dir.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                return null;
            }
            ArrayList<String> matches = new ArrayList<>();
            for (int i = 0; i < listFiles.length; i++) {
                String name = listFiles[i].getName();
                // A name equal to the prefix is added as it is, with no filter or date check.
                if (name.equals(prefix)) {
                    matches.add(listFiles[i].getAbsolutePath());
                } else if (name.startsWith(prefix)) {
                    if (filters != null) {
                        // A file is added once for each filter its name contains, so two matching
                        // filters add it twice.
                        for (String filter : filters) {
                            if (name.contains(filter)) {
                                matches.add(listFiles[i].getAbsolutePath());
                            }
                        }
                    } else {
                        String date = extractDate(name);
                        // Undated names, and the first name found, are appended without searching.
                        if (date == null || matches.size() <= 0) {
                            matches.add(listFiles[i].getAbsolutePath());
                        } else {
                            // keep the list ordered by the date part of the file name
                            int size = matches.size();
                            for (int j = 0; j < size; j++) {
                                // Entries whose date cannot be read are passed over. If no dated
                                // entry is at or after the new date, the new file goes at the
                                // end.
                                String otherDate = extractDate(new File(matches.get(j)).getName());
                                // Dates are compared as strings. With names p_1.tlog and p_5.tlog
                                // already listed, p_3.tlog gets date "3", which is past "1" and at
                                // or before "5", so it goes in at index 1.
                                if (otherDate != null && date.compareTo(otherDate) <= 0) {
                                    matches.add(j, listFiles[i].getAbsolutePath());
                                    break;
                                } else if (j == size - 1) {
                                    matches.add(listFiles[i].getAbsolutePath());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            result = matches;
        }
        // Trimming removes from the front, where the smallest dates sit. For example, 5 matches
        // with limit 2 drop the first 3.
        if (limit > 0 && result != null && result.size() > limit) {
            int excess = result.size() - limit;
            for (int i = 0; i < excess; i++) {
                result.remove(0);
            }
        }
        return result;
    }

    /**
     * With three "_" parts, the middle one is returned, so p_1_x.tlog gives "1". With two parts,
     * the text up to the first "." is returned, so p_1.tlog gives "1". Any other count, or no dot,
     * gives null.
     */
    public static String extractDate(String fileName) {
        String[] parts = fileName.split("_");
        if (parts != null && parts.length == 3) {
            return parts[1];
        }
        if (parts != null && parts.length == 2) {
            String rest = parts[1];
            int indexOf = rest.indexOf(".");
            if (indexOf == -1) {
                return null;
            }
            return rest.substring(0, indexOf);
        }
        return null;
    }

    public static void cleanupLogFiles(String prefix) {
        // The number of files kept comes from getStorageLevel: 0 to 7 by free space, or 1 without
        // a context.
        deleteExtraFiles(LogConfig.getLogDir(), prefix, getStorageLevel(LogConfig.getContext()));
    }

    /**
     * Keeps at most maxCount files whose names start with the prefix and deletes the rest. A negative
     * count or an empty directory path does nothing.
     */
    public static void deleteExtraFiles(String dirPath, String prefix, int maxCount) {
        if (TextUtils.isEmpty(prefix)) {
            // An empty prefix falls back to the default log prefix.
            prefix = LogConstants.DEFAULT_LOG_PREFIX;
        }
        if (maxCount < 0 || TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return;
        }
        File[] listFiles = dir.listFiles();
        // The total file count is checked first, including non-matching files. So nothing is
        // deleted until the folder as a whole holds more than maxCount entries.
        if (listFiles != null && listFiles.length > maxCount) {
            // newest names first, so the oldest files sit at the end and get deleted
            ArrayList<File> matches = new ArrayList<>();
            for (int i = 0; i < listFiles.length; i++) {
                File candidate = listFiles[i];
                if (candidate.getName().startsWith(prefix)) {
                    if (matches.size() == 0) {
                        matches.add(candidate);
                    } else {
                        int size = matches.size();
                        int j = 0;
                        while (true) {
                            if (j >= size) {
                                break;
                            } else if (candidate.getName().compareTo(matches.get(j).getName()) > 0) {
                                matches.add(j, candidate);
                                break;
                            } else {
                                if (j == size - 1) {
                                    matches.add(candidate);
                                }
                                j++;
                            }
                        }
                    }
                }
            }
            // Continuing that example, maxCount 1 deletes p_1 and then p_2, and keeps p_3. A
            // maxCount of 0 deletes every matching file.
            if (matches.size() > maxCount) {
                while (matches.size() > maxCount) {
                    Log.i("CHECK_FILE", "the delete file name is : " + matches.get(matches.size() - 1).getName());
                    matches.get(matches.size() - 1).delete();
                    matches.remove(matches.size() - 1);
                }
            }
        }
    }

    /**
     * The name is the prefix, "_", the current date suffix and ".tlog". An empty prefix uses the
     * default log prefix.
     */
    public static String buildLogFileName(String prefix) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(prefix)) {
            sb.append(LogConstants.DEFAULT_LOG_PREFIX);
        } else {
            sb.append(prefix);
        }
        sb.append("_");
        sb.append(getDateSuffix());
        sb.append(".tlog");
        return sb.toString();
    }

    public static String getDateSuffix() {
        try {
            String pattern;
            // The MOREFILE strategy adds hours and minutes, giving a new name every minute. Every
            // other strategy gives one name per day.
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
        } catch (Exception e) {
            // Any failure reading the strategy yields a fixed fallback string rather than null.
            return "2015-01-01";
        }
    }

    /**
     * Finds the current process by matching its pid among the running app processes. A missing
     * service, an empty list, no match or any exception gives null.
     */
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
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLogFilePath(Context context, String name) {
        if (context != null) {
            String logDir = LogConfig.getLogDir();
            String fileName;
            if (TextUtils.isEmpty(name)) {
                // With no name, the process suffix becomes the prefix. The main process yields "",
                // which buildLogFileName replaces with the default prefix.
                fileName = buildLogFileName(getProcessSuffix(context));
            } else {
                fileName = buildLogFileName(name);
            }
            if (logDir == null || fileName == null) {
                return null;
            }
            return logDir + File.separator + fileName;
        }
        return null;
    }

    public static String getProcessSuffix(Context context) {
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        Log.i("TLogUtils", "packageName : " + packageName);
        String processName = getProcessName(context);
        // A suffix is taken only when the process name differs from the package name and is longer
        // than it.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(processName) && !packageName.equals(processName) && processName.length() > packageName.length()) {
            // The +1 skips the separator character. For example, package a.b and process a.b:push
            // give "push", returned as "PUSH".
            String suffix = processName.substring(packageName.length() + 1);
            if (!TextUtils.isEmpty(suffix)) {
                return suffix.toUpperCase();
            }
            return suffix;
        }
        return "";
    }

    /**
     * Returns the text before the first "_". A name with no "_" makes substring throw, and that is
     * returned as null.
     */
    public static String getFileNamePrefix(String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName)) {
                return fileName.substring(0, fileName.indexOf("_"));
            }
            return null;
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    // Tries the copy up to three times; the third failure is thrown as an IOException.
    public static File copyFile(File source, File dest) throws IOException {
        for (int i = 0; i < 3; i++) {
            FileChannel sourceChannel = null;
            FileChannel destChannel = null;
            try {
                // Missing parent folders and the target file are created before copying, so the
                // destination may be in a new folder.
                if (!dest.exists()) {
                    if (!dest.getParentFile().exists()) {
                        dest.getParentFile().mkdirs();
                    }
                    dest.createNewFile();
                }
                sourceChannel = new FileInputStream(source).getChannel();
                destChannel = new FileOutputStream(dest).getChannel();
                sourceChannel.transferTo(0L, sourceChannel.size(), destChannel);
                return dest;
            } catch (Throwable error) {
                // A failed attempt deletes the partial destination before the next try. The
                // channels are closed in finally on every attempt.
                dest.delete();
                if (i == 2) {
                    throw new IOException("Failed to copy file[src=" + source.getAbsolutePath() + ", dest=" + dest.getAbsolutePath() + "]", error);
                }
            } finally {
                if (sourceChannel != null) {
                    sourceChannel.close();
                }
                if (destChannel != null) {
                    destChannel.close();
                }
            }
        }
        return null;
    }

    /**
     * Free space on the data partition in whole MiB. For example, 4096-byte blocks with 51200 free
     * give 200. Without a context the result is -1.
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
     * Maps free space to a file count. Up to 100 MiB gives 0, 101 to 500 gives 3, 501 to 1000
     * gives 5 and more gives 7. For example, 300 MiB gives 3.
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
     * Uses the same bands as getStorageLevel. Up to 100 MiB gives -1, then 2, 4 and 5 MiB in
     * bytes. Without a context it gives 2 MiB.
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
        // A null context throws inside this try and is caught below, so it also returns null.
        try {
            PackageManager packageManager = context.getPackageManager();
            try {
                return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Parses comma-separated tag@level entries with lowercased tags. For example, "Net@debug,ui"
     * gives {net: D, ui: E}. An entry without "@" gets E, and one with more than one "@" is
     * skipped. An empty or "off" setting gives null.
     */
    public static Map<String, LogLevel> parseLevelConfig(String config) {
        if (TextUtils.isEmpty(config) || config.equalsIgnoreCase("off")) {
            return null;
        }
        String[] entries = config.split(",");
        HashMap<String, LogLevel> levels = entries != null ? new HashMap<>() : null;
        if (entries != null) {
            for (String entry : entries) {
                String[] parts = entry.split("@");
                if (parts != null && parts.length > 0) {
                    if (parts.length == 1) {
                        levels.put(parts[0].toLowerCase(), LogLevel.E);
                    } else if (parts.length == 2) {
                        levels.put(parts[0].toLowerCase(), parseLogLevel(parts[1]));
                    }
                }
            }
        }
        return levels;
    }

    /**
     * Matches level names case-insensitively. Any other value, including null, gives L.
     */
    public static LogLevel parseLogLevel(String name) {
        LogLevel logLevel = LogLevel.L;
        if ("ERROR".equalsIgnoreCase(name)) {
            return LogLevel.E;
        }
        if ("WARN".equalsIgnoreCase(name)) {
            return LogLevel.W;
        }
        if ("INFO".equalsIgnoreCase(name)) {
            return LogLevel.I;
        }
        if ("DEBUG".equalsIgnoreCase(name)) {
            return LogLevel.D;
        }
        if ("VerBose".equalsIgnoreCase(name)) {
            return LogLevel.V;
        }
        return logLevel;
    }

    public static String getNetworkType(Context context) {
        // Types 1 and 0 are the platform's Wi-Fi and mobile connection types. The subtypes below
        // are telephony network types, with 13 being LTE.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return "NOT_NETWORK";
        }
        int type = activeNetworkInfo.getType();
        if (type == 1) {
            return "WIFI";
        }
        // Connections that are neither Wi-Fi nor mobile, and unlisted subtypes, return null.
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

    public static long getTodayEndMillis() {
        // Calendar fields 11, 12, 13 and 14 are hour of day, minute, second and millisecond. Hour
        // 24 rolls over to the next midnight, so the result is the start of tomorrow.
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, 24);
        calendar.set(13, 0);
        calendar.set(12, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    public static String decryptString(String text) {
        if (text == null) {
            return null;
        }
        try {
            // The text is turned into bytes with the platform default charset. Any exception is
            // returned as null.
            byte[] decryptBytes = decryptBytes(text.getBytes());
            if (decryptBytes != null) {
                return new String(decryptBytes);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String decompressString(String text) {
        if (text == null) {
            return null;
        }
        // A null result from decompressBytes gives null text.
        byte[] decompressBytes = decompressBytes(text.getBytes());
        if (decompressBytes != null) {
            return new String(decompressBytes);
        }
        return null;
    }

    public static byte[] encryptBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        return null;
    }

    public static byte[] decompressBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        return null;
    }

    public static byte[] decryptBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        return null;
    }

    /**
     * Deletes only the direct children, never the folder itself. A child folder that still has
     * files fails and makes the result false. A path that is not a folder also returns false.
     */
    public static boolean deleteDirectory(File dir) {
        boolean allDeleted = true;
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                allDeleted &= child.delete();
            }
            return allDeleted;
        }
        return false;
    }

    /**
     * Big-endian order, most significant byte first. For example, 258 gives {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) ((value >> 24) & 255), (byte) ((value >> 16) & 255), (byte) ((value >> 8) & 255), (byte) (value & 255)};
    }

    /**
     * Writes the header marker, the byte 5, the app key's length byte and key bytes when a key is
     * set, the bytes 2 and 3, and eight zero bytes. Everything must fit the 128-byte buffer.
     */
    public static byte[] buildHeader() {
        ByteBuffer buffer = ByteBuffer.allocate(128);
        buffer.put(LogConstants.HEADER_MARKER);
        buffer.put((byte) 5);
        String appKey = LogConfig.getAppKey();
        if (appKey != null) {
            byte keyLength = (byte) appKey.getBytes().length;
            byte[] keyBytes = appKey.getBytes();
            buffer.put(keyLength);
            buffer.put(keyBytes);
        }
        buffer.put((byte) 2);
        buffer.put((byte) 3);
        byte[] firstZero = intToBytes(0);
        byte[] secondZero = intToBytes(0);
        buffer.put(firstZero);
        buffer.put(secondZero);
        // Only the written bytes are kept, so the result's length is buffer.position().
        byte[] header = new byte[buffer.position()];
        byte[] written = buffer.array();
        for (int i = 0; i < header.length; i++) {
            header[i] = written[i];
        }
        return header;
    }

    // Rough character count of a record once written out.
    public static int estimateRecordSize(LogRecord logRecord) {
        if (logRecord == null) {
            return 0;
        }
        int i = 0;
        int moduleLength = TextUtils.isEmpty(logRecord.moduleName) ? 0 : logRecord.moduleName.length();
        int categoryLength = TextUtils.isEmpty(logRecord.category) ? 0 : logRecord.category.length();
        int argsSize = 0;
        while (true) {
            Object[] args = logRecord.args;
            if (args == null || i >= args.length) {
                break;
            }
            Object arg = args[i];
            if (arg instanceof String) {
                argsSize += ((String) arg).length();
            } else if (arg instanceof Character) {
                argsSize++;
            } else if (arg instanceof Boolean) {
                argsSize++;
            } else if (arg instanceof Byte) {
                argsSize++;
            } else {
                argsSize += 4;
            }
            i++;
        }
        // A null message (the text then travels in args) counts as 0. 7, 1 and 13 are fixed
        // overheads added to every record; arguments that are not text or single characters count as 4.
        int size = (logRecord.message == null ? 0 : logRecord.message.length()) + 7 + 1 + moduleLength + categoryLength + 13 + argsSize;
        // For example, message "hi" with no module or category and args {"ab", 5} gives 2 + 7 + 1
        // + 13 + 2 + 4 = 29. A non-empty suffix adds its length.
        return !TextUtils.isEmpty(logRecord.suffix) ? size + logRecord.suffix.length() : size;
    }
}
