/*
 * Buffers log records in memory and writes them, formatted and encrypted, to a daily assist-data
 * file. append opens the file lazily through openCurrentFile and queues the record in a cache that
 * is bounded by both record count and total bytes. It then calls flush when the record type is
 * "F". flush rolls to a new file once the day ends, recreates the file when it reaches the size
 * limit, and writes each record as a length prefix followed by encrypted bytes. Type "D" records
 * go instead to their own file in the external data directory. The cache, builders and formatter
 * are fields of the one shared instance, used by every call.
 */
package com.taobao.tao.log.cache;

import android.text.TextUtils;

import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.LogConstants;
import com.taobao.tao.log.LogRecord;
import com.taobao.tao.log.LogSettings;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class AssistDataWriter {

	private static AssistDataWriter instance = new AssistDataWriter();
	/**
	 * Maximum number of cached records.
	 */
	private static int capacity = 300;
	/**
	 * Maximum total size of cached records in bytes.
	 */
	private static int maxCacheBytes = 300 * 1024;
	/**
	 * Append-mode streams on currentFile; both are replaced whenever the file is rolled by date or
	 * recreated for size.
	 */
	private BufferedOutputStream bufferedStream;
	private File currentFile;
	private FileOutputStream fileStream;
	/**
	 * Read in openCurrentFile; a negative value keeps the file from opening, and flush recreates
	 * the file once its length reaches this value.
	 */
	private static long maxFileSize;

	/**
	 * Records waiting for flush, oldest first; enqueue evicts from index 0 when the count or byte
	 * limit is hit.
	 */
	private List<LogRecord> cacheQueue = new ArrayList<LogRecord>(capacity);

	/**
	 * Reused by every formatEntry call, so its content is valid only until the next call.
	 */
	private StringBuilder lineBuilder = new StringBuilder(512);

	private StringBuilder formatBuffer = new StringBuilder(512);

	/**
	 * Bound to formatBuffer, so its output piles up there until formatBuffer is cleared.
	 */
	private Formatter formatter = new Formatter(formatBuffer, Locale.getDefault());

	/**
	 * Total size of the records currently cached.
	 */
	private int cacheBytes = 0;
	/**
	 * Counters taken modulo capacity: isFull becomes true when writeIndex catches up with
	 * readIndex, which happens after capacity adds with no removal; flush resets all three.
	 */
	private boolean isFull = false;
	private int readIndex = 0;
	private int writeIndex = 0;
	/**
	 * Millisecond end of the current day, set whenever a file is opened or rolled; -1 until the
	 * first open.
	 */
	private long nextRollTime = -1;
	private boolean initialized = false;

	private AssistDataWriter() {
	}

	public static AssistDataWriter getInstance() {
		return instance;
	}

	/**
	 * Opens or creates today's file once; later calls return true at once. On any exception
	 * initialized stays false, so the next append tries again.
	 */
	private boolean openCurrentFile() {
		if (initialized) {
			return true;
		}

		try {
            maxFileSize = TLogUtils.getMaxFileSize(LogConfig.getContext());
            if(maxFileSize < 0) {
                return false;
            }
			String fileName = "assist_data_" + TLogUtils.getDateSuffix() + ".tlog";
			File dirFile = new File(LogConfig.getAssistDataDir());
			currentFile = new File(dirFile, fileName);

			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			// A new file starts with the header from TLogUtils.buildHeader; an existing file of
			// the same name is appended to without one.
			if (!currentFile.exists()) {
				currentFile.createNewFile();
				fileStream = new FileOutputStream(currentFile, true);
				bufferedStream = new BufferedOutputStream(fileStream);
				bufferedStream.write(TLogUtils.buildHeader());

				// After creating a file, passes the "assist_data" prefix and 3 to
				// TLogUtils.deleteExtraFiles.
				TLogUtils.deleteExtraFiles(LogConfig.getAssistDataDir(), "assist_data", 3);
			} else {
				fileStream = new FileOutputStream(currentFile, true);
				bufferedStream = new BufferedOutputStream(fileStream);
			}

			nextRollTime = TLogUtils.getTodayEndMillis();
			initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
			initialized = false;
		}
		return initialized;
	}

	/**
	 * Records are dropped while the file cannot be opened. An "F" record forces everything cached,
	 * itself included, to be written at once.
	 */
	public void append(LogRecord record) {
		if (!openCurrentFile()) {
			return;
		}
		if (record != null) {
			enqueue(record);
			if (record.type.equals("F")) {
				flush();
			}
		}
	}

	/**
	 * Drops a record larger than maxCacheBytes outright; otherwise evicts the oldest record and
	 * recurses until the new one fits both limits, which ends because each pass removes one.
	 * Example with capacity 300: after 300 adds, writeIndex wraps to 0 and equals readIndex, so
	 * isFull is set. The 301st add evicts one (readIndex 1), then adds (writeIndex 1), so isFull
	 * is set again and the queue stays at 300. An exception loses the record silently.
	 */
	private void enqueue(LogRecord record) {
		if (null == record) {
			return;
		}
		try {
			if (record.size > maxCacheBytes) {
				return;
			}
			// check if the list is full
			if (isFull || cacheBytes + record.size > maxCacheBytes) {
				// remove the head
				LogRecord removedRecord = cacheQueue.remove(0);
				readIndex = ((readIndex + 1) % capacity);
				cacheBytes -= removedRecord.size;
				isFull = false;
				// add again
				enqueue(record);
			} else {
				cacheBytes += record.size;
				cacheQueue.add(record);
				writeIndex = ((writeIndex + 1) % capacity);
				if (readIndex == writeIndex) {
					isFull = true;
				} else {
					isFull = false;
				}
			}
		} catch (Exception e) {
			// nothing
		}
	}

	/**
	 * Returns false before the file is opened or when any step throws. After a throw the cache is
	 * kept, because it is cleared only after every record is written, so records already written
	 * are written again on the next flush.
	 */
	public boolean flush() {
		try {
			if (!initialized) {
				return false;
			}

			LogSettings settings = LogConfig.getSettings();
			long currentTimeMillis = System.currentTimeMillis();

			// Past the end of the day, closes the stream, starts a file named with the current
			// date suffix and a header, and moves the roll time to the end of the new day.
			if (nextRollTime < currentTimeMillis) {

				if (bufferedStream != null) {
					bufferedStream.close();
					fileStream.close();
				}

				String fileName = "assist_data_" + TLogUtils.getDateSuffix() + ".tlog";
				currentFile = new File(LogConfig.getAssistDataDir(), fileName);

				currentFile.createNewFile();
				fileStream = new FileOutputStream(currentFile, true);
				bufferedStream = new BufferedOutputStream(fileStream);
				bufferedStream.write(TLogUtils.buildHeader());

				TLogUtils.deleteExtraFiles(LogConfig.getAssistDataDir(), "assist_data", 3);

				nextRollTime = TLogUtils.getTodayEndMillis();
			}

			// A null settings skips all writing, yet the cache is still cleared below.
			for (int i = 0; i < cacheQueue.size() && settings != null; i++) {
				LogRecord logRecord = cacheQueue.get(i);

				if (logRecord == null) {
					continue;
				}

				// "D" records with args go to a separate file through writeMemoryEntry; those
				// without args are dropped.
				if (logRecord.type.equals("D")) {
					if (logRecord.args != null) {
						writeMemoryEntry(logRecord);
					}
				} else {
					String entry = formatEntry(logRecord);
					if (entry != null) {
						byte[] encrypted = settings.encrypt(entry.getBytes());
						if (encrypted != null) {
							// Each entry is stored as the int length prefix from
							// TLogUtils.intToBytes followed by the encrypted bytes.
							byte[] lengthPrefix = TLogUtils.intToBytes(encrypted.length);
							if (null != currentFile) {
								// At maxFileSize, the file is deleted and recreated with a fresh
								// header, so its earlier content is discarded rather than moved to
								// another file.
								if (currentFile.length() >= maxFileSize) {
									bufferedStream.close();
									fileStream.close();
									currentFile.delete();
									currentFile.createNewFile();
									fileStream = new FileOutputStream(currentFile, true);
									bufferedStream = new BufferedOutputStream(fileStream);
									bufferedStream.write(TLogUtils.buildHeader());
									TLogUtils.deleteExtraFiles(LogConfig.getAssistDataDir(),
											"assist_data", 3);
								}
							}
							bufferedStream.write(lengthPrefix);
							bufferedStream.write(encrypted);
							// Flushing after each entry keeps currentFile.length() current for the
							// next size check.
							bufferedStream.flush();
						}
					}
				}
			}

			// Returns the cache and counters to the empty state that enqueue expects.
			cacheQueue.clear();
			cacheBytes = 0;
			writeIndex = 0;
			readIndex = 0;
			isFull = false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Creates the directory if it is missing. When it holds 10 or more entries, deletes only the
	 * oldest by modification time, so each call removes at most one.
	 */
	private void trimOldFiles(String filePath) {
		if (filePath == null) {
			return;
		} else {
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			File[] files = file.listFiles();
			// trim old files
			if (files.length >= 10) {
				int oldestIndex = findOldestIndex(files);
				if (oldestIndex >= 0) {
					files[oldestIndex].delete();
				}
			}
		}
	}

	/**
	 * Writes one record to a new file in the external data directory, named with the current
	 * milliseconds and date suffix. If that name exists, createNewFile returns false and the
	 * record is skipped. The file gets a header, a length prefix and the encrypted entry; any
	 * exception is ignored.
	 */
	private void writeMemoryEntry(LogRecord record) {
		if (null == record) {
			return;
		}
		try {
			File tmpDirFile = new File(LogConfig.getExtDataDir());
			trimOldFiles(LogConfig.getExtDataDir());
			File memoryFile = new File(tmpDirFile, "memory_data" + System.currentTimeMillis() + "_"
					+ TLogUtils.getDateSuffix() + ".tlog");
			if (!memoryFile.createNewFile()) {
				return;
			}
			FileOutputStream fileOutputStream = new FileOutputStream(memoryFile);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(TLogUtils.buildHeader());
			String entry = formatEntry(record);
			byte[] formatBytes = entry.getBytes();
			byte[] encryptBytes = LogConfig.getSettings().encrypt(formatBytes);
			if (encryptBytes != null) {
				byte[] lengthPrefix = TLogUtils.intToBytes(formatBytes.length);
				bufferedOutputStream.write(lengthPrefix);
				bufferedOutputStream.write(encryptBytes);
				bufferedOutputStream.flush();
			}
			bufferedOutputStream.close();
			fileOutputStream.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Returns the index of the smallest lastModified, keeping the earlier index on ties, or -1 for
	 * a null or empty array; for example, times 5, 3, 3 give index 1.
	 */
	private int findOldestIndex(File[] logFiles) {
		if (null == logFiles || logFiles.length <= 0) {
			return -1;
		}
		File oldestFile = logFiles[0];
		int index = 0;
		for (int i = 1; i < logFiles.length; i++) {
			File tempFile = logFiles[i];
			if (oldestFile.lastModified() - tempFile.lastModified() > 0) {
				oldestFile = tempFile;
				index = i;
			}
		}
		return index;
	}

	/**
	 * Builds the file name (empty when record.file is null), tag, type, pid and tid joined by a
	 * comma, timestamp and thread name, each followed by LogConstants.SEPARATOR, then the message
	 * and LogConstants.END_OF_LINE. Returns null when building throws, for example when a format
	 * string does not match its args.
	 */
	private String formatEntry(LogRecord record) {
		if (null == record) {
			return null;
		}
		try {
			lineBuilder.setLength(0);
			if (record.file != null) {
				lineBuilder.append(record.file.getName());
			}
			lineBuilder.append(LogConstants.SEPARATOR);
			lineBuilder.append(record.tag);
			lineBuilder.append(LogConstants.SEPARATOR);
			lineBuilder.append(record.type);
			lineBuilder.append(LogConstants.SEPARATOR);
			lineBuilder.append(record.pid);
			lineBuilder.append(",");
			lineBuilder.append(record.tid);
			lineBuilder.append(LogConstants.SEPARATOR);
			lineBuilder.append(record.timestamp);
			lineBuilder.append(LogConstants.SEPARATOR);
			lineBuilder.append(record.threadName);
			lineBuilder.append(LogConstants.SEPARATOR);

			// With no format string, the args are joined by single spaces, so args "a" and 1 give
			// "a 1"; otherwise they go through the shared formatter.
			if (TextUtils.isEmpty(record.format)) {
				for (int i = 0; record.args != null && i < record.args.length; i++) {
					lineBuilder.append(record.args[i]);
					if (i != record.args.length - 1) {
						lineBuilder.append(" ");
					}
				}
			} else {
				formatBuffer.setLength(0);
				lineBuilder.append(formatter.format(record.format, record.args).toString());
			}
			lineBuilder.append(LogConstants.END_OF_LINE);

			// Returns a new String, since lineBuilder is overwritten by the next call.
			return lineBuilder.substring(0);
		} catch (Exception e) {
			return null;
		}
	}
}
