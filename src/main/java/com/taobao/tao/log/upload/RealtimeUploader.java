/*
 * Batches short log messages in memory and posts them to a fixed HTTP endpoint. The first
 * non-empty addMessage starts a lowest-priority HandlerThread and prepares a connection. Each
 * later call appends to the buffer until UploadConfig.shouldFlush fires, and then the buffered
 * text goes to that thread's handler as a what=1 message. postData wraps a payload in a
 * multipart/form-data POST carrying device and app fields and reports whether the server answered
 * 200. gzipCompress encrypts and then gzips text. buffer, messageCount, lastSendTime and sendCount
 * are shared state that addMessage updates on every call.
 */
package com.taobao.tao.log.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.LogConfig;
import com.taobao.tao.log.TLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

public class RealtimeUploader {

	static final String TAG = "com.taobao.tao.log.if.void";

	/**
	 * Shared by all realtime posts; init() opens the first connection to this address and
	 * postData opens a new one for each later post.
	 */
	private String uploadUrl = "https://push.example/push2.do";
	private StringBuilder buffer;
	private HttpURLConnection connection;
	private HandlerThread handlerThread;
	private Handler handler;
	UploadConfig config;
	private boolean started = false;

	/**
	 * Counts batches handed to the handler; in this class only addMessage raises it, so after nine
	 * dispatched batches every later flush point discards data instead.
	 */
	int sendCount = 0;
	private long lastSendTime = -1;
	private int messageCount = 0;

	RealtimeUploader() {
		buffer = new StringBuilder();
		config = UploadConfig.getInstance();
	}


	public static RealtimeUploader getInstance() {
		return SharedHolder.shared;
	}

	/**
	 * The handler is bound to the new thread's looper, so queued batches are handled off the
	 * caller's thread. The connection is only configured here, not opened for sending; if setup
	 * throws, the trace is printed and postData later opens its own connection.
	 */
	private void init() {
		this.handlerThread = new HandlerThread("realtime-uploader", Process.THREAD_PRIORITY_LOWEST);
		handlerThread.start();
		handler = new RealtimeUploadHandler(this,handlerThread.getLooper());
		try {
			if(connection == null){
				connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
			}
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isExpired(){
		return config.isExpired();
	}


	public boolean addMessage(String message) {
		// Null or empty messages are accepted with true and are not buffered, so they neither
		// count toward a flush nor start the thread.
		if(TextUtils.isEmpty(message))
			return true;
		if (!started) {
			this.init();
			started = true;
			this.lastSendTime = System.currentTimeMillis();
		}
		long currentTime = System.currentTimeMillis();
		// When a flush triggers, earlier buffered messages go out and the message that triggered
		// it starts the next batch.
		if (config.shouldFlush(buffer.length(), messageCount, currentTime - lastSendTime)) {
			// Dropping clears the buffer, the count and the timer and does not keep the triggering
			// message; false is returned only on this path.
			if(sendCount > 8){
				Log.e(TAG,"delete mseeage!");
				this.messageCount = 0;
				this.lastSendTime = System.currentTimeMillis();
				buffer.setLength(0);
				return false;
			}
			Log.i(TAG,"send message");
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = buffer.toString();
			handler.sendMessage(msg);
			sendCount ++;
			buffer.setLength(0);
			this.messageCount = 0;
			this.lastSendTime = System.currentTimeMillis();
			buffer.append(message);
			this.messageCount++;
		}else{
			buffer.append(message);
			this.messageCount++;
		}
		return true;
	}

	/**
	 * Returns true only when the server answers 200; a null payload, any other status and any
	 * exception all give false.
	 */
	final boolean postData(byte[] data){
		if(data == null){
			return false;
		}
		// The prepared connection is taken from the field and the field cleared, so each
		// connection carries one request and the next post builds a fresh one.
		HttpURLConnection connection = this.connection;
		this.connection = null;
		OutputStream outputStream = null;
		ByteArrayOutputStream result = null ;
		try{
			if(connection == null){
				connection = newConnection();
			}
			connection.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + "; boundary=" + BOUNDARY);

			String content = "";
			result = new ByteArrayOutputStream();

			// app key
			StringBuilder sb = new StringBuilder();
			// Each text field follows the same layout: a boundary line, a Content-Disposition
			// line, a blank line, then the value URL-encoded as UTF-8. The whole body is assembled
			// in memory before the connection is written.
			sb.append(PREFIX).append(BOUNDARY).append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"appkey\"").append(LINEND);
			sb.append(LINEND);
			sb.append(URLEncoder.encode(LogConfig.getAppKey(),"utf-8")).append(LINEND);
			result.write(sb.toString().getBytes());

			// app version
			sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"appversion\"").append(LINEND);
			sb.append(LINEND);
			sb.append(URLEncoder.encode(LogConfig.getAppVersion(),"utf-8")).append(LINEND);
			result.write(sb.toString().getBytes());

			// platform
			sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"platform\"").append(LINEND);
			sb.append(LINEND);
			sb.append(URLEncoder.encode("Android","utf-8")).append(LINEND);
			result.write(sb.toString().getBytes());

			// utdid
			sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"utdid\"").append(LINEND);
			sb.append(LINEND);
			sb.append(URLEncoder.encode(LogConfig.getDeviceId(),"utf-8")).append(LINEND);
			result.write(sb.toString().getBytes());

			// 附带用户信息
			sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"user\"").append(LINEND);
			sb.append(LINEND);
			String userNick = LogConfig.getUserNick();
			// A null or empty nick is sent as an empty value rather than passed to the encoder.
			sb.append(URLEncoder.encode(TextUtils.isEmpty(userNick)?"":userNick,"utf-8")).append(LINEND);
			result.write(sb.toString().getBytes());

			// 上传的文件
			sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINEND);
			sb.append("Content-Disposition: form-data; name=\"content\"; filename="+ "\"1.log\"").append(
					LINEND);
			sb.append("Content-Type: application/octet-stream").append(LINEND);
			sb.append(LINEND);
			result.write(sb.toString().getBytes());

			// 发送文件数据
			result.write(data);

			// 上传文件结束符
			result.write(LINEND.getBytes());

			// 请求结束标志
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
			result.write(end_data);

			// 写入连接的输出流
			outputStream = connection.getOutputStream();
			outputStream.write(result.toByteArray());

			outputStream.flush();
			outputStream.close();

			// 如果成功
			int code = connection.getResponseCode();
			if (code == 200) {
				InputStream outputInStream = connection.getInputStream();
				// 响应读取数据
				content = readStream(outputInStream);
				Log.i(TAG, "[requestByHttpPost] sucessed and HttpPost result is ："
						+ content);
				return true;
			} else {
				Log.i(TAG, "[requestByHttpPost] HttpPost failed and request code is : "
						+ code);
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(result != null){
				try {
					result.close();
				} catch (IOException e) {}
			}
		}
		return false;
	}

	private HttpURLConnection newConnection() throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(uploadUrl).openConnection();
		c.setDoInput(true);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setUseCaches(false);
		c.setConnectTimeout(30000);
		c.setReadTimeout(30000);
		return c;
	}

	static final String BOUNDARY = "****************fD4fH3gL0hK7aI6";
	static final String MULTIPART_FROM_DATA = "multipart/form-data";
	static final String LINEND = "\r\n";
	static final String PREFIX = "--";

	/**
	 * Encryption runs before compression, so the gzip stream holds the output of
	 * TLogUtils.encryptBytes. The result is null for null input, when encryption returns null, or
	 * when writing throws. finish() must run before toByteArray so that the gzip trailer is
	 * included.
	 */
	public static final byte[] gzipCompress(final String str){
		byte[] result = null;
		if(str == null){
			return result;
		}
		GZIPOutputStream gzipout = null;
		ByteArrayOutputStream byteOutput = null;
		try{
			byte[] tmp = str.getBytes();
			//数据加密
			byte[] secret = TLogUtils.encryptBytes(tmp);
			if(secret == null){
				return null;
			}
			byteOutput = new ByteArrayOutputStream();
			gzipout = new GZIPOutputStream(byteOutput);
			gzipout.write(secret);
			gzipout.finish();
			result = byteOutput.toByteArray();
		}catch(IOException e){
		}finally{
			if(gzipout != null){
				try {
					gzipout.close();
				} catch (IOException e) {}
			}
			if(byteOutput != null){
				try {
					byteOutput.close();
				} catch (IOException e) {}
			}
		}
		return result;
	}

	/**
	 * Reads in 1 KB chunks until end of stream, closes the stream, and decodes the bytes with the
	 * platform default charset.
	 */
	private static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i = -1;
		byte[] buffer = new byte[1024];
		while ((i = is.read(buffer)) != -1) {
			bo.write(buffer, 0, i);
		}
		is.close();
		String str = bo.toString();
		bo.close();
		return str;
	}
}
