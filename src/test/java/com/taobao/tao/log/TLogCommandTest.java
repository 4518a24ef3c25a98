/*
 * Robolectric tests drive the log system end to end: they write entries through Logger, post JSON
 * commands to CommandDispatcher, and check the effect on disk, in LogSettings, or on the test
 * server. Uploads are checked by fetching a URL under the server's "/upload/motu-debug-log/" path
 * and reading the first zip entry. Asynchronous results are polled with AppTestSupport.waitFor.
 * The tests share process-wide state through LogConfig and the LogCache and AssistDataWriter
 * singletons, so the tests that write logs call AppTestSupport.freshTLog before writing.
 */
package com.taobao.tao.log;

import android.content.Context;

import com.ez.android.AppTestSupport;
import com.taobao.tao.log.writer.LogCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertTrue;

/** A remote upload command, given as its JSON, writes the log file and sends it to the uploader service. */
@RunWith(RobolectricTestRunner.class)
public class TLogCommandTest {

    @Test
    public void uploadCommandSendsTheWrittenLogFile() throws Exception {
        // Every upload in this test is fetched back from this base URL.
        final String base = AppTestSupport.server().baseUrl();
        Context app = RuntimeEnvironment.getApplication();
        AppTestSupport.freshTLog();

        Logger.info("VideoDetail", "play start vid=XM100");
        Logger.debug("VideoDetail", "below the level, not written");
        final File logFile = new File(TLogUtils.getLogFilePath(app, null));
        // Each poll round flushes LogCache and then waits 50 ms before reading the file, so a line
        // still buffered in memory does not fail the check.
        assertTrue(AppTestSupport.waitFor(() -> {
            LogCache.getInstance().flush();
            Thread.sleep(50);
            return logFile.exists() && new String(Files.readAllBytes(logFile.toPath()), "UTF-8").contains("play start vid=XM100");
        }));

        // a command without a file name is refused and sends nothing, not even its extra file
        File extra = new File(app.getFilesDir(), "extra.txt");
        Files.write(extra.toPath(), "extra".getBytes("UTF-8"));
        // This entry has an empty fileName and points filePath at the extra file, which makes it
        // the refused command; the next command names "tlog" and is the one expected to upload.
        CommandDispatcher.postResult("{\"command\":1,\"serialNumber\":6,\"taskId\":2,\"session\":\"s1\","
                + "\"data\":[{\"fileName\":\"\",\"numberOfDay\":1,\"filePath\":\"" + extra + "\"}]}", "u1", "tlog");
        CommandDispatcher.postResult("{\"command\":1,\"serialNumber\":7,\"taskId\":3,\"session\":\"s1\","
                + "\"data\":[{\"fileName\":\"tlog\",\"numberOfDay\":1}]}", "u1", "tlog");

        // The upload is stored under the log file's own name plus ".log", so a file "a.tlog" is
        // fetched as "a.tlog.log".
        final String name = logFile.getName() + ".log";
        final String[] text = new String[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            text[0] = unzip(base + "/upload/motu-debug-log/" + name);
            return text[0] != null;
        }));
        // Passing the uploaded text as the message shows the whole upload when the assertion
        // fails.
        assertTrue(text[0], text[0].contains("|VideoDetail|play start vid=XM100\n"));
        assertTrue(text[0].contains("StartRecordLog"));
        // The debug line was logged below the level, so its absence shows that level filtering
        // happens before writing.
        assertTrue(!text[0].contains("below the level"));
        // An absence cannot be polled for, so a fixed pause gives the refused command time to
        // upload before its file is checked.
        Thread.sleep(500);
        assertTrue(unzip(base + "/upload/motu-debug-log/extra.txt.log") == null);

        // an entry may name its days instead of a day count
        final String dayLog = "daylog_" + TLogUtils.getDateSuffix() + ".tlog";
        // The file is named from the fileName prefix and today's date suffix, which the command's
        // "day" field must match.
        Files.write(new File(LogConfig.getLogDir(), dayLog).toPath(), "by day".getBytes("UTF-8"));
        CommandDispatcher.postResult("{\"command\":1,\"serialNumber\":8,\"taskId\":4,\"session\":\"s1\","
                + "\"data\":[{\"fileName\":\"daylog\",\"day\":\"" + TLogUtils.getDateSuffix() + "\"}]}", "u1", "tlog");
        assertTrue(AppTestSupport.waitFor(() -> unzip(base + "/upload/motu-debug-log/" + dayLog + ".log") != null));
    }

    @Test
    public void recordingCommandRaisesTheLevelUntilItsEndTime() throws Exception {
        AppTestSupport.server();
        final LogSettings settings = LogConfig.getSettings();
        // Precondition: DEBUG is off for this tag before any command.
        assertTrue(!settings.isLoggable(LogLevel.D, "VideoDetail"));
        // Command 3 shares this prefix, and each use appends a different tlog_endtime.
        String command = "{\"command\":3,\"serialNumber\":9,\"taskId\":5,\"session\":\"s1\",\"data\":"
                + "{\"tlog_destroy\":false,\"tlog_switch\":true,\"tlog_level\":\"DEBUG\",\"tlog_endtime\":";
        // An end time of 600 leaves the recording open, so DEBUG becomes loggable.
        CommandDispatcher.postResult(command + "600}}", "u1", "tlog");
        assertTrue(AppTestSupport.waitFor(() -> settings.isLoggable(LogLevel.D, "VideoDetail")));
        // an end time already past closes the recording at once
        CommandDispatcher.postResult(command + "-1}}", "u1", "tlog");
        assertTrue(AppTestSupport.waitFor(() -> !settings.isLoggable(LogLevel.D, "VideoDetail")));
    }

    @Test
    public void assistCacheKeepsTheNewRecordWhenItEvictsTheOldest() throws Exception {
        AppTestSupport.server();
        AppTestSupport.freshTLog();
        com.taobao.tao.log.cache.AssistDataWriter writer = com.taobao.tao.log.cache.AssistDataWriter.getInstance();
        writer.flush();
        // Each record declares a size of 110 KiB by hand, 330 KiB for the three. The test asserts
        // only that the later two survive.
        for (String text : new String[]{"assist-one", "assist-two", "assist-three"}) {
            LogRecord r = new LogRecord();
            r.type = "I";
            r.tag = "Assist";
            r.args = new Object[]{text};
            r.size = 110 * 1024;
            writer.append(r);
        }
        LogRecord formatted = new LogRecord();
        formatted.type = "I";
        formatted.tag = "Assist";
        formatted.format = "vid=%s";
        formatted.args = new Object[]{"XM42"};
        writer.append(formatted);
        assertTrue(writer.flush());
        StringBuilder all = new StringBuilder();
        // Every file in the assist directory is joined, so the checks do not depend on which file
        // holds which record.
        for (File f : new File(LogConfig.getAssistDataDir()).listFiles()) {
            all.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        }
        assertTrue(all.toString(), all.indexOf("assist-two") >= 0 && all.indexOf("assist-three") >= 0);
        // a record with a format string holds its message once
        assertTrue(all.toString(), all.indexOf("vid=XM42") >= 0 && all.indexOf("vid=XM42vid=XM42") < 0);
    }

    /**
     * Returns null on any non-200 response or on an empty zip, which lets waitFor keep polling
     * until the upload appears.
     */
    private static String unzip(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (ZipInputStream zip = new ZipInputStream(c.getInputStream())) {
            if (zip.getNextEntry() == null) {
                return null;
            }
            return read(zip);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read returns 0 or -1, then decodes the whole result as
        // UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
