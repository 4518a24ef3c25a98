/*
 * Static helpers that write zip archives from byte arrays, streams, files and strings, and that
 * read archives back as text or extract them to disk. Every writer follows the same steps,
 * putNextEntry, copy the data, then closeEntry, and leaves a ZipOutputStream or OutputStream
 * passed in by the caller open. The two extractors resolve each entry against a target directory
 * and call isWithin to refuse any entry whose canonical path falls outside it. ectract reports
 * failure by returning false, while unZip throws DeCompressException.
 */
package com.telvitia.common.kit.util;

import com.telvitia.common.exception.DeCompressException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils2 {

	/**
	 * 压缩byte[]数据至zip文件的一个entry里
	 *
	 * @param zipOut
	 *            注意，此zipOut不会被关闭、不会被flush，改方法只负责putNextEntry，zipOut.closeEntry
	 */
	public static void addBytes(ZipOutputStream zipOut, byte[] bytes, String entryName) throws IOException {
		// Writes one complete entry. The stream stays open so that more entries can follow, and
		// the caller must finish or close it to write the zip directory.
		ZipEntry zipEntry = new ZipEntry(entryName);
		zipOut.putNextEntry(zipEntry);
		zipOut.write(bytes);
		zipOut.closeEntry();
	}

	/**
	 * 压缩数据至已有的zip里（不会被关闭、不会被flush）
	 * 
	 * @param zipOut
	 * @param in
	 * @param entryName
	 *            zip文件中的文件名
	 * @throws IOException
	 * @throws FileNotFoundException
	 * 
	 */
	public static void addEntry(ZipOutputStream zipOut, InputStream in, String entryName)
			throws FileNotFoundException, IOException {
		ZipEntry zipEntry = new ZipEntry(entryName);
		zipOut.putNextEntry(zipEntry);
		IOUtils.copy(in, zipOut);
		zipOut.closeEntry();
		// The input stream belongs to the caller but is closed here after copying, so it cannot be
		// reused afterwards.
		IOUtils.closeQuietly(in);
	}

	/**
	 * @param filePath
	 *            要压缩的文件的全路径名
	 * @param entryName
	 *            压缩后，zip文件中的文件名
	 * @see {@link #addEntry(ZipOutputStream, InputStream, String)}
	 */
	public static void addEntry(ZipOutputStream zipOut, String filePath, String entryName)
			throws FileNotFoundException, IOException {
		// The file stream is opened here and closed by the overload above once its data has been
		// copied.
		addEntry(zipOut, new FileInputStream(filePath), entryName);
	}

	/**
	 * 从给定zip文件流中，读取文件名为entryName的内容，并返回
	 *
	 * @param in
	 *            zip格式的文件输入流
	 * @param entryName
	 *            文件名
	 * @return 如果有此文件，则返回内容；否则null
	 */
	public static String unzipText(InputStream in, String entryName) {
		// Stays null when in is null, when no entry matches, or when an IOException occurs; the
		// exception is only printed.
		String str = null;
		if (in != null) {
			ZipInputStream zipIn = new ZipInputStream(in);
			try {
				ZipEntry zipEntry;
				while ((zipEntry = zipIn.getNextEntry()) != null) {
					// Entry names must match exactly, including any directory prefix such as
					// dir/a.txt.
					if (entryName.equals(zipEntry.getName())) {
						// ZipInputStream stops reads at the entry boundary, so only this entry's
						// bytes are decoded as UTF-8.
						str = IOUtils.toString(zipIn, "UTF-8");
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(zipIn);
			}
		}

		return str;
	}

	public static File zipFiles(File[] files, String outZipFilePath) throws Exception {
		// Each entry takes the file's bare name. Two files with the same name in different folders
		// therefore produce duplicate entry names, and putNextEntry rejects the duplicate with a
		// ZipException.
		String[] fileNames = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			fileNames[i] = files[i].getName();
		}
		return zipFile(files, fileNames, outZipFilePath);
	}

	/**
	 *
	 * @param inFiles
	 *            输入文件数组
	 * @param zipFileNames
	 *            输出zip中输入文件数据落入的文件名
	 * @param outZipFilePath
	 *            输出zip文件的全路径
	 * @return
	 * @throws Exception
	 */
	public static File zipFile(File[] inFiles, String[] zipFileNames, String outZipFilePath) throws Exception {
		// getParentFile returns null for a bare file name, so outZipFilePath must include a
		// directory part.
		File zipFile = new File(outZipFilePath);
		// 先创建文件目录
		zipFile.getParentFile().mkdirs();

		FileOutputStream zipOutStream = new FileOutputStream(zipFile);
		zipOutputStream(inFiles, zipFileNames, zipOutStream);
		// If no input file existed, nothing was written through the stream, so the created zip
		// file is left at zero bytes.
		IOUtils.closeQuietly(zipOutStream);

		return zipFile;
	}

	public static void zipOutputStream(File[] inFiles, OutputStream zipOutStream) throws Exception {
		// Uses the same naming rule as zipFiles: each entry takes its file's bare name.
		String[] zipFileNames = new String[inFiles.length];
		for (int i = 0; i < inFiles.length; i++) {
			zipFileNames[i] = inFiles[i].getName();
		}

		zipOutputStream(inFiles, zipFileNames, zipOutStream);
	}

	/**
	 * 输出数据到zipOutStream中，不会关闭此接口
	 *
	 * @param inFiles
	 * @param zipFileNames
	 * @param zipOutStream
	 * @throws Exception
	 */
	@SuppressWarnings("resource")
	public static void zipOutputStream(File[] inFiles, String[] zipFileNames, OutputStream zipOutStream)
			throws Exception {
		// The arrays are matched by index, so inFiles[i] is stored under zipFileNames[i] and both
		// lengths must agree.
		if (inFiles == null)
			throw new IllegalArgumentException("inFilePaths is null");
		if (zipFileNames == null)
			throw new IllegalArgumentException("zipFileNames is null");
		if (inFiles.length != zipFileNames.length)
			throw new IllegalArgumentException(
					"inFilePaths.length(" + inFiles.length + ") is not equal zipFileNames.length(" + zipFileNames.length
							+ ")");

		// The wrapper is never closed, which keeps the caller's stream open; finish writes the
		// central directory without closing anything.
		ZipOutputStream zipOut = new ZipOutputStream(zipOutStream);
		boolean hasEntry = false;
		for (int i = 0; i < inFiles.length; i++) {
			File inFile = inFiles[i];
			// Missing files are skipped silently, so the archive can hold fewer entries than
			// inFiles, and the matching names go unused.
			if (inFile.exists()) {
				ZipEntry zipEntry = new ZipEntry(zipFileNames[i]);
				// 将此zipEntry追加到zipOut里
				zipOut.putNextEntry(zipEntry);
				FileInputStream in = new FileInputStream(inFile);
				// 将inFilePaths[i]的文件数据，拷贝到zipOut。注意，这里不会closeEntry、flush、close
				IOUtils.copy(in, zipOut);
				IOUtils.closeQuietly(in);
				zipOut.closeEntry();
				hasEntry = true;
			}
		}
		// 写入zip目录信息，但不关闭zipOutStream
		if (hasEntry) {
			// When no file existed, finish is skipped and zipOutStream receives no bytes at all,
			// not even an empty zip directory.
			zipOut.finish();
		}
	}

	/**
	 * 压缩字符串到zip流中
	 *
	 * @param text
	 */
	public static byte[] zipText(String text, String entryName) {
		// Returns null when text or entryName is null, or when writing fails.
		if (text != null && entryName != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ZipOutputStream zipOut = new ZipOutputStream(baos);
			try {
				ZipEntry zipEntry = new ZipEntry(entryName);
				zipOut.putNextEntry(zipEntry);
				zipOut.write(text.getBytes("UTF-8"));
				zipOut.closeEntry();
				// The stream must be closed before toByteArray: closing writes the central
				// directory into baos, so the returned bytes form a complete archive.
				IOUtils.closeQuietly(zipOut); // flush、close
				return baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
				IOUtils.closeQuietly(zipOut);
			}
		}

		return null;
	}

	/**
	 * Extracts every entry under path and returns true on success. On any exception or
	 * OutOfMemoryError it prints the error and returns false, and files already written stay on
	 * disk.
	 */
	public static boolean ectract(String zipFileName, String path) {

		try {
			FileInputStream zipFile = new FileInputStream(new File(zipFileName));
			ZipInputStream zis = new ZipInputStream(zipFile);
			ZipEntry entry;
			int count;
			byte data[] = new byte[256];
			String name;
			File entryFile;
			File dir;
			FileOutputStream out;

			/*
			 * 空的ZipEntry代表了zip文件的结束
			 */
			while ((entry = zis.getNextEntry()) != null) {

				/*
				 * 从entry的获取文件的路径
				 */
				name = entry.getName();

				/*
				 * 在windows和linux下路径的"/"是不一样的 所以将路径统一转化为linux的路径
				 */
				name = name.replace('\\', '/');

				// Canonical paths resolve ../ segments, so an entry named ../x.txt lands outside
				// path and aborts the whole extraction through the catch below.
				entryFile = new File(path, name);
				if (!isWithin(new File(path, ""), entryFile)) {
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}

				// 先取到文件的目录，也就是文件所在目录
				dir = new File(entryFile.getParentFile().getPath());

				/*
				 * 如果entry是目录，那么直接创建该目录
				 */
				if (entry.isDirectory()) {

					// A directory entry only creates its folder; the continue skips the
					// file-writing steps that follow.
					if (!entryFile.exists()) {

						entryFile.mkdirs();

					}

					zis.closeEntry();
					continue;
				}
				if (!dir.exists()) {

					dir.mkdirs();

				}

				if (!entryFile.exists()) {

					entryFile.createNewFile();

				}

				// Opening the stream truncates an existing file, so an entry overwrites a file of
				// the same name.
				out = new FileOutputStream(entryFile);

				/*
				 * 从zipInputStream中将文件数据读取到缓冲数组中 之后将缓冲数组中的数据写到FileOutputStream中
				 */
				while ((count = zis.read(data)) != -1) {

					out.write(data, 0, count);

				}

				zis.closeEntry();

				out.close();

			}

			zipFile.close();

			zis.close();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}
		return false;
	}

	/**
	 * Compares canonical paths. The separator suffix keeps a sibling such as /data/out2 from
	 * passing as inside /data/out, and base itself also counts as inside.
	 */
	private static boolean isWithin(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	/**
	 * 解压缩文件
	 * 
	 * @param sourceZipPathFile
	 *            zip文件路径
	 * @param destPath
	 *            解压缩存放路径
	 */
	public static void unZip(String sourceZipPathFile, String destPath) throws DeCompressException {
		// Unlike ectract, a failure here is thrown as DeCompressException rather than returned,
		// and files already extracted stay on disk.
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceZipPathFile)));
			ZipEntry ze;
			while ((ze = in.getNextEntry()) != null) {
				try {
					int BUFFER = 4096;
					byte data[] = new byte[BUFFER];
					String strEntry = ze.getName();
					// Unlike ectract, backslashes are not converted here.
					File desFile = new File(destPath + File.separator + strEntry);
					// The IOException thrown here is wrapped by the inner catch, and the outer
					// catch wraps it again, giving a DeCompressException whose cause is another
					// DeCompressException.
					if (!isWithin(new File(destPath + File.separator), desFile)) {
						throw new IOException("Entry is outside of the target dir: " + strEntry);
					}
					if (ze.isDirectory()) {
						// mkdirs also builds any missing parent folders; the continue skips the
						// file write.
						desFile.mkdirs();
						continue;
					}
					// Parent folders are created on demand because an archive need not contain
					// explicit directory entries.
					File dir = new File(desFile.getParent());
					if (!dir.exists()) {
						dir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(desFile);
					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
					int count;
					// Reads stop at the end of the current entry rather than the archive, so each
					// file receives only its own bytes.
					while ((count = in.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception ex) {
					throw new DeCompressException(ex);
				}
			}
			// The stream is closed again in finally; closing a ZipInputStream that is already
			// closed does nothing.
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DeCompressException(ex);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
