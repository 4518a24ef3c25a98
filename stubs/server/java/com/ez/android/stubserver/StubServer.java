/*
 * Stand-in for the app's backend servers (the JSON API, the rebate/console hosts, the Changyan
 * comment service and the player's video-info service), which cannot be had. It listens on
 * 127.0.0.1 only, routes by path (the app replaces every host with the `ez.server` setting) and
 * answers from stubserver/seed.json with real state (see Api).
 */
package com.ez.android.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

	private final HttpServer server;
	private final ExecutorService pool;
	private final Api api;

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		api = new Api("http://127.0.0.1:" + server.getAddress().getPort());
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on 127.0.0.1; port 0 picks a free port. */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stub server cannot listen on port " + port, e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.baseUrl());
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = parse(ex);
			Object out;
			int status = 200;
			try {
				out = api.handle(r);
			} catch (Api.Fail f) {
				out = envelope(f.code, f.getMessage(), new JsonObject());
				if (f.code == 404) {
					status = 404;
				}
			} catch (Exception e) {
				e.printStackTrace();
				out = envelope(500, "服务器错误: " + e, new JsonObject());
				status = 500;
			}
			if (out instanceof Raw) {
				Raw raw = (Raw) out;
				send(ex, raw.status, raw.type, raw.body);
			} else {
				JsonElement body = out instanceof JsonObject && ((JsonObject) out).has("code")
						&& ((JsonObject) out).has("message") ? (JsonElement) out : envelope(0, "", (JsonElement) out);
				send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	static JsonObject envelope(int code, String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message == null ? "" : message);
		o.add("data", data == null ? new JsonObject() : data);
		return o;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}

	/** A non-JSON answer (image, page, media). */
	static final class Raw {
		final String type;
		final byte[] body;
		int status = 200;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}

		/** A bare JSON answer (no envelope) with the given HTTP status. */
		static Raw json(int status, JsonElement json) {
			Raw raw = text("application/json", json.toString());
			raw.status = status;
			return raw;
		}

		static Raw text(String type, String s) {
			return new Raw(type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		/** A 16x16 PNG of one colour picked from the name, so each image path shows its own colour. */
		static Raw png(String name) {
			int h = name.hashCode();
			byte[] row = new byte[1 + 16 * 3];
			for (int x = 0; x < 16; x++) {
				row[1 + x * 3] = (byte) (64 + (h & 0x7f));
				row[2 + x * 3] = (byte) (64 + ((h >> 8) & 0x7f));
				row[3 + x * 3] = (byte) (64 + ((h >> 16) & 0x7f));
			}
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < 16; y++) {
				raw.write(row, 0, row.length);
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
			chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				raw.writeTo(d);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			chunk(png, "IDAT", z.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return new Raw("image/png", png.toByteArray());
		}

		private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
			CRC32 crc = new CRC32();
			byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
			crc.update(t);
			crc.update(data);
			ByteBuffer b = ByteBuffer.allocate(12 + data.length);
			b.putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
			out.write(b.array(), 0, b.capacity());
		}
	}

	// ------------------------------------------------------------------ request parsing

	/** One request: method, normalised path, the query and form fields, uploaded files. */
	static final class Req {
		String method;
		String rawPath;
		/** The path without host, repeated slashes and version prefixes ("v1.3/"), e.g. "app/login.php". */
		String path;
		final Map<String, List<String>> params = new LinkedHashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();

		String p(String name) {
			List<String> v = params.get(name);
			return v == null || v.isEmpty() ? null : v.get(0);
		}

		String p(String name, String def) {
			String v = p(name);
			return v == null ? def : v;
		}

		int i(String name, int def) {
			String v = p(name);
			if (v == null || v.trim().isEmpty()) {
				return def;
			}
			try {
				return (int) Double.parseDouble(v.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		List<String> all(String name) {
			List<String> v = new ArrayList<>();
			for (Map.Entry<String, List<String>> e : params.entrySet()) {
				if (e.getKey().equals(name) || e.getKey().startsWith(name + "[")) {
					v.addAll(e.getValue());
				}
			}
			return v;
		}

		void add(String k, String v) {
			params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
	}

	static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
		r.rawPath = ex.getRequestURI().getRawPath();
		r.path = normalise(r.rawPath);
		parseForm(r, ex.getRequestURI().getRawQuery(), null);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
		Charset cs = charsetOf(lower);
		if (lower.startsWith("multipart/")) {
			parseMultipart(r, body, type);
		} else if (body.length > 0 && (lower.isEmpty() || lower.startsWith("application/x-www-form-urlencoded"))) {
			parseForm(r, new String(body, StandardCharsets.ISO_8859_1), cs);
		} else if (lower.startsWith("application/json") && body.length > 0) {
			JsonElement json = new com.google.gson.Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
			if (json != null && json.isJsonObject()) {
				for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
					r.add(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive()
							? e.getValue().getAsString() : e.getValue().toString());
				}
			}
		}
		return r;
	}

	static String normalise(String rawPath) {
		String p = rawPath == null ? "" : rawPath.replaceAll("/+", "/");
		if (p.startsWith("/")) {
			p = p.substring(1);
		}
		if (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		while (p.matches("v\\d+(\\.\\d+)*/.*")) {
			p = p.substring(p.indexOf('/') + 1);
		}
		return p;
	}

	private static Charset charsetOf(String contentType) {
		int i = contentType.indexOf("charset=");
		if (i < 0) {
			return null;
		}
		String name = contentType.substring(i + 8).split("[;\\s]")[0].replace("\"", "");
		try {
			return Charset.forName(name);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void parseForm(Req r, String raw, Charset cs) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			r.add(text(unescape(k), cs), text(unescape(v), cs));
		}
	}

	private static byte[] unescape(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				out.write(' ');
			} else if (c == '%' && i + 2 < s.length()) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				out.write((byte) c);
			}
		}
		return out.toByteArray();
	}

	/** Decodes with the declared charset, else UTF-8 when the bytes are valid UTF-8, else GBK (the app's account forms). */
	static String text(byte[] b, Charset cs) {
		if (cs != null) {
			return new String(b, cs);
		}
		try {
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
		} catch (CharacterCodingException e) {
			return new String(b, Charset.forName("GBK"));
		}
	}

	private static void parseMultipart(Req r, byte[] body, String type) {
		int bi = type.indexOf("boundary=");
		if (bi < 0) {
			return;
		}
		String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
			int dataStart = headerEnd + 4;
			int dataEnd = Math.max(dataStart, next - 2);
			byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
			String name = attr(headers, "name");
			String filename = attr(headers, "filename");
			if (name != null) {
				if (filename != null) {
					r.files.put(name + "#" + r.files.size(), data);
					r.add(name, filename);
				} else {
					r.add(name, text(data, charsetOf(headers.toLowerCase(Locale.ROOT))));
				}
			}
			pos = next;
		}
	}

	private static String attr(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
