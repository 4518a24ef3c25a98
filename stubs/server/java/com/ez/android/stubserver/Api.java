/*
 * Stand-in backend (see StubServer): the endpoints the app's jobs call, with state held in memory
 * per server instance: accounts and tokens, favourites, posts/replies, messages, questions and
 * answers, exchange orders paid in EZ coins, check-ins, shares, wallet and the comment service.
 */
package com.ez.android.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ez.android.stubserver.StubServer.Raw;
import com.ez.android.stubserver.StubServer.Req;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

class Api {

	/** An error answer: {"code":code,"message":message,"data":{}}. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	interface H {
		Object on(Req r) throws Exception;
	}

	static final int TOKEN_EXPIRED = 2001;

	private final String base;
	private final JsonObject seed;
	private final Map<String, H> routes = new HashMap<>();
	private final Map<String, JsonObject> tokens = new HashMap<>();
	private final Map<String, Set<String>> favs = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Integer> binds = new HashMap<>();
	private final Map<Integer, String> checkins = new HashMap<>();
	private final Map<Integer, Integer> shareLeft = new HashMap<>();
	private final Map<Integer, JsonObject> addresses = new HashMap<>();
	private final Map<String, Integer> votes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final List<JsonObject> users, articles, threads, replies, questions, answers, answerComments, exchanges,
			orders, messages, notifies, fanliOrders, equipments;
	// Changyan comment service: topic per source id, comments per topic.
	private final Map<String, Long> cyTopics = new HashMap<>();
	private final Map<Long, List<JsonObject>> cyComments = new HashMap<>();
	private final Map<String, JsonObject> cyTokens = new HashMap<>();
	private long seq = 1000;

	Api(String base) {
		this.base = base;
		try (InputStream in = Api.class.getResourceAsStream("/stubserver/seed.json")) {
			if (in == null) {
				throw new IllegalStateException("stubserver/seed.json is not on the class path");
			}
			String text = new String(StubServer.readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
			seed = new com.google.gson.Gson().fromJson(text, JsonObject.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		users = list("users");
		articles = list("articles");
		threads = list("threads");
		replies = list("replies");
		questions = list("questions");
		answers = list("answers");
		answerComments = new ArrayList<>();
		exchanges = list("exchanges");
		orders = new ArrayList<>();
		messages = list("messages");
		notifies = list("notifies");
		fanliOrders = list("fanliOrders");
		equipments = list("equipments");
		// more than one page (20) of recommended rebate goods, so the rebate tab pages
		for (int i = 5; i <= 24; i++) {
			seed.getAsJsonArray("rebateGoods").add(obj("num_iid", 5550000 + i, "cid", 311, "title", "训练足球 " + i + "号",
					"pict_url", base + "/img/g1.png", "user_type", 0, "zk_final_price", "59.00", "volume", 1, "tk_total_sales", 1,
					"coupon_price", "59.00", "coupon_amount", "0", "commission_fee", "1.00", "url", base + "/html/item/" + (5550000 + i) + ".html"));
		}
		// and more than one page of store goods in the 球衣 (21) tab
		for (int i = 1; i <= 20; i++) {
			seed.getAsJsonArray("storeGoods").add(obj("id", 510 + i, "bid", 2, "cid", 21, "mid", 3, "title", "球衣 " + i + "号",
					"thumb", base + "/img/sg2.png", "price", "199", "oriprice", "299", "url", base + "/html/store/g" + (510 + i) + ".html"));
		}
		register();
	}

	Object handle(Req r) throws Exception {
		H h = routes.get(r.path);
		if (h != null) {
			synchronized (this) {
				return h.on(r);
			}
		}
		String p = r.path.toLowerCase(Locale.ROOT);
		if (p.startsWith("upload/") && uploads.containsKey(r.path)) {
			return new Raw("image/png", uploads.get(r.path));
		}
		if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")) {
			return Raw.png(r.path);
		}
		if (p.endsWith(".html") || p.endsWith(".htm")) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("html/(article|question|answer)/(\\d+)\\.html").matcher(r.path);
			if (m.matches()) {
				synchronized (this) {
					return Raw.text("text/html", itemPage(m.group(1), Integer.parseInt(m.group(2))));
				}
			}
			// Any other page is only a placeholder that shows the requested path and parameters,
			// not the content a real site serves at that address.
			return Raw.text("text/html", "<html><head><meta charset=\"utf-8\"></head><body><h3>" + r.path
					+ "</h3><p>" + r.params + "</p></body></html>");
		}
		if (p.startsWith("media/") && p.contains(".")) {
			// a seeded video's files: <vid>.ass its subtitle cues, <vid>_<stream>.m3u8 its playlist, <vid>_<stream>.mp4/.ts the segment
			String name = r.path.substring(6, r.path.lastIndexOf('.'));
			JsonObject v = video(name.contains("_") ? name.substring(0, name.indexOf('_')) : name);
			if (v != null && p.endsWith(".ass") && !name.contains("_")) {
				StringBuilder ass = new StringBuilder("[Script Info]\nScriptType: v4.00+\n\n[V4+ Styles]\n"
						+ "Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour\n"
						+ "Style: Default,sans,20,&H00FFFFFF,&H000000FF,&H00000000,&H80000000\n\n[Events]\n"
						+ "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n");
				for (JsonElement c : v.getAsJsonArray("subtitle")) {
					ass.append("Dialogue: 0,").append(gs(c.getAsJsonObject(), "start")).append(',').append(gs(c.getAsJsonObject(), "end"))
							.append(",Default,,0,0,0,,").append(gs(c.getAsJsonObject(), "text")).append('\n');
				}
				return Raw.text("text/plain", ass.toString());
			}
			for (JsonElement e : v == null ? new JsonArray() : v.getAsJsonArray("streams")) {
				JsonObject st = e.getAsJsonObject();
				if (name.equals(gs(v, "vid") + "_" + gs(st, "stream_type"))) {
					// The playlist names a single .ts segment that spans the whole duration. Every
					// other suffix answers zero-filled bytes of the seeded size, whereas a real
					// video CDN serves encoded media.
					return p.endsWith(".m3u8") ? Raw.text("application/vnd.apple.mpegurl", "#EXTM3U\n#EXTINF:" + gi(v, "seconds")
							+ ",\n" + base + "/media/" + name + ".ts\n#EXT-X-ENDLIST\n") : new Raw("video/mp4", new byte[gi(st, "size")]);
				}
			}
			for (JsonObject sp : list("splash")) {
				// a seeded splash item's video, of its seeded size
				if (gs(sp, "video").equals(base + "/" + r.path)) {
					// The splash video is likewise only zero-filled bytes of its seeded size, not
					// playable media.
					return new Raw("video/mp4", new byte[gi(sp, "video_size")]);
				}
			}
		}
		throw new Fail(404, "no such endpoint: " + r.rawPath);
	}

	// ------------------------------------------------------------------ helpers

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		if (seed.has(key)) {
			for (JsonElement e : seed.getAsJsonArray(key)) {
				l.add(e.getAsJsonObject());
			}
		}
		return l;
	}

	private void on(String path, H h) {
		routes.put(path, h);
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], el(kv[i + 1]));
		}
		return o;
	}

	static JsonElement el(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		} else if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof List) {
			JsonArray a = new JsonArray();
			for (Object x : (List<?>) v) {
				a.add(el(x));
			}
			return a;
		}
		return new JsonPrimitive(v.toString());
	}

	static int gi(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		if (e == null || !e.isJsonPrimitive()) {
			return 0;
		}
		try {
			return (int) e.getAsDouble();
		} catch (NumberFormatException x) {
			return 0;
		}
	}

	static String gs(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static <T> List<T> filter(List<T> all, Predicate<T> p) {
		List<T> l = new ArrayList<>();
		for (T t : all) {
			if (p.test(t)) {
				l.add(t);
			}
		}
		return l;
	}

	private static JsonObject find(List<JsonObject> l, String key, int id) {
		for (JsonObject o : l) {
			if (gi(o, key) == id) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject need(JsonObject o, String what) {
		if (o == null) {
			throw new Fail(1004, what + "不存在");
		}
		return o;
	}

	private static void check(boolean ok, int code, String message) {
		if (!ok) {
			throw new Fail(code, message);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private long next() {
		return ++seq;
	}

	/** The page the request asks for: pageNumber (or page) from 1, pageSize (default 10). */
	static JsonObject page(List<? extends JsonElement> all, Req r) {
		int size = Math.max(1, r.i("pageSize", 10));
		int p = Math.max(1, r.i("pageNumber", r.i("page", 1)));
		int from = Math.min(all.size(), (p - 1) * size);
		JsonArray items = new JsonArray();
		for (JsonElement e : all.subList(from, Math.min(all.size(), from + size))) {
			items.add(e);
		}
		return obj("currentPage", p, "currentpage", p, "totalSize", all.size(), "totalsize", all.size(), "pageSize", size,
				"items", items);
	}

	static JsonArray arr(List<? extends JsonElement> l) {
		JsonArray a = new JsonArray();
		for (JsonElement e : l) {
			a.add(e);
		}
		return a;
	}

	/** The image links of stored content: its <img src> tags and the forum's [img]..[/img] codes. */
	static JsonArray imgs(String html) {
		JsonArray a = new JsonArray();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<img[^>]*?src=[\"']([^\"']+)|\\[img\\]([^\\[]+)\\[/img\\]")
				.matcher(html);
		while (m.find()) {
			a.add(m.group(1) != null ? m.group(1) : m.group(2).trim());
		}
		return a;
	}

	/** The text of stored content as list rows show it: without tags, its entities decoded. */
	static String text(String html) {
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&").trim();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String htmlPage(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	// ------------------------------------------------------------------ accounts

	private JsonObject meOrNull(Req r) {
		String t = r.p("_t");
		return t == null ? null : tokens.get(t);
	}

	/** The logged-in user of the request's _t token; else code 2001 (token expired). */
	private JsonObject me(Req r) {
		JsonObject u = meOrNull(r);
		if (u == null) {
			throw new Fail(TOKEN_EXPIRED, "登录已失效，请重新登录");
		}
		return u;
	}

	private JsonObject user(int id) {
		return find(users, "id", id);
	}

	private JsonObject userByName(String name) {
		for (JsonObject u : users) {
			if (gs(u, "username").equals(name)) {
				return u;
			}
		}
		return null;
	}

	/** The user as the app reads it (cmsuid/id/uid, username, avatar, ez ...), without the password. */
	private static JsonObject pub(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("password");
		o.addProperty("name", gs(u, "username"));
		o.addProperty("ez", gi(u, "ezb"));
		o.addProperty("credit", gi(u, "credits"));
		return o;
	}

	private static JsonObject brief(JsonObject u) {
		return obj("id", gi(u, "id"), "uid", gi(u, "id"), "name", gs(u, "username"), "username", gs(u, "username"),
				"nickname", gs(u, "username"), "avatar", gs(u, "avatar"));
	}

	private JsonObject session(JsonObject u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return obj("token", token, "user", pub(u));
	}

	private void checkCode(String mobile, String code) {
		check(!empty(mobile) && code != null && code.equals(smsCodes.get(mobile)), 1005, "验证码错误");
		smsCodes.remove(mobile);
	}

	private JsonObject newUser(String username, String password, String email, String mobile) {
		check(!empty(username), 1002, "请输入用户名");
		check(userByName(username) == null, 1003, "用户名已存在");
		int id = users.size() == 0 ? 1 : gi(users.get(users.size() - 1), "id") + 1;
		JsonObject u = obj("id", id, "cmsuid", id, "uid", id, "username", username, "nickname", username,
				"password", password == null ? "" : password, "avatar", base + "/img/avatar" + id + ".png", "email",
				email == null ? "" : email, "mobile", mobile == null ? "" : mobile, "gender", 0, "birthday", "",
				"regdate", String.valueOf(now()), "group", "新手上路", "groupname", "新手上路", "ezb", 0, "integral", 0, "credits", 0,
				"prestige", 0, "tineng", 0, "location", "", "regtime", now(), "alipay", "", "realname", "", "count", obj("threads", 0));
		users.add(u);
		return u;
	}

	private boolean toggle(int uid, String kind, Object id, boolean on) {
		Set<String> s = favs.computeIfAbsent(uid + ":" + kind, k -> new LinkedHashSet<>());
		if (on) {
			s.add(String.valueOf(id));
		} else {
			s.remove(String.valueOf(id));
		}
		return on;
	}

	private boolean isFav(JsonObject u, String kind, Object id) {
		return u != null && favs.getOrDefault(gi(u, "id") + ":" + kind, Collections.emptySet()).contains(String.valueOf(id));
	}

	private List<String> favIds(JsonObject u, String kind) {
		List<String> l = new ArrayList<>(favs.getOrDefault(gi(u, "id") + ":" + kind, Collections.emptySet()));
		Collections.reverse(l);
		return l;
	}

	private void register() {
		on("app/login.php", r -> {
			JsonObject u = userByName(r.p("username", ""));
			check(u != null && gs(u, "password").equals(r.p("password")), 1001, "用户名或密码错误");
			return session(u);
		});
		on("app/sms.php", r -> {
			String mobile = r.p("mobile", "");
			check(mobile.matches("1\\d{10}"), 1006, "手机号码格式不正确");
			if (r.i("type", 0) == 1) {
				check(!filter(users, u -> gs(u, "mobile").equals(mobile)).isEmpty(), 1004, "该手机号未注册");
			}
			// No text message is sent: every number gets the seed's one fixed sms code. A real SMS
			// verification service sends the code to the phone.
			smsCodes.put(mobile, gs(seed, "sms"));
			return new JsonObject();
		});
		on("app/register.php", r -> {
			checkCode(r.p("mobile"), r.p("code"));
			return session(newUser(r.p("username"), r.p("password"), r.p("email"), r.p("mobile")));
		});
		on("app/findpwd.php", r -> {
			JsonObject u = need(userByName(r.p("username", "")), "用户");
			check(gs(u, "mobile").equals(r.p("mobile")), 1006, "手机号码与账号不符");
			checkCode(r.p("mobile"), r.p("code"));
			check(!empty(r.p("password")) && r.p("password").equals(r.p("confirmpwd")), 1007, "两次密码不一致");
			u.addProperty("password", r.p("password"));
			return new JsonObject();
		});
		on("app/quicklogin.php", r -> {
			Integer uid = binds.get(r.p("platfromid") + ":" + r.p("openid"));
			check(uid != null, 1020, "该账号尚未绑定");
			return session(user(uid));
		});
		on("app/quickregister.php", r -> {
			checkCode(r.p("mobile"), r.p("code"));
			JsonObject u = newUser(r.p("username"), "", r.p("email"), r.p("mobile"));
			binds.put(r.p("platfromid") + ":" + r.p("openid"), gi(u, "id"));
			return session(u);
		});
		on("app/quickbind.php", r -> {
			JsonObject u = userByName(r.p("username", ""));
			check(u != null && gs(u, "password").equals(r.p("password")), 1001, "用户名或密码错误");
			binds.put(r.p("platfromid") + ":" + r.p("openid"), gi(u, "id"));
			return session(u);
		});
		on("user/resetpwd.php", r -> {
			JsonObject u = me(r);
			check(gs(u, "password").equals(r.p("oldpwd")), 1001, "原密码错误");
			check(!empty(r.p("password")) && r.p("password").equals(r.p("confirmpwd")), 1007, "两次密码不一致");
			u.addProperty("password", r.p("password"));
			return new JsonObject();
		});
		on("user/personal.php", r -> pub(me(r)));
		// file uploader service (TLog log files): keeps the file, served back under upload/<bizType>/<name>
		on("uploader/upload", r -> {
			check(!r.files.isEmpty() && !empty(r.p("file")), 1008, "no file");
			String path = "upload/" + r.p("bizType", "file") + "/" + r.p("file");
			uploads.put(path, r.files.values().iterator().next());
			return obj("url", base + "/" + path);
		});
		on("user/avatar.php", r -> {
			JsonObject u = me(r);
			check(!r.files.isEmpty(), 1008, "请选择头像");
			String path = "upload/avatar" + gi(u, "id") + "_" + next() + ".png";
			uploads.put(path, r.files.values().iterator().next());
			u.addProperty("avatar", base + "/" + path);
			return obj("avatar", base + "/" + path);
		});
		on("user/user.php", r -> {
			JsonObject u = need(userByName(r.p("username", "")), "用户");
			JsonObject o = pub(u);
			o.remove("mobile");
			o.remove("email");
			int n = filter(threads, t -> gi(t, "authorid") == gi(u, "id")).size();
			o.add("count", obj("threads", n));
			o.addProperty("threads", n);
			o.addProperty("genderStr", gi(u, "gender") == 1 ? "男" : gi(u, "gender") == 2 ? "女" : "保密");
			return o;
		});
		on("account/profile.php", r -> {
			JsonObject u = me(r);
			if ("POST".equals(r.method)) {
				check(!empty(r.p("alipay")) && !empty(r.p("realname")), 1009, "请填写支付宝账号和姓名");
				checkCode(r.p("mobile"), r.p("code"));
				u.addProperty("alipay", r.p("alipay"));
				u.addProperty("realname", r.p("realname"));
				return new JsonObject();
			}
			return obj("alipay", gs(u, "alipay"), "realname", gs(u, "realname"), "mobile", gs(u, "mobile"));
		});
		on("account/third.php", r -> {
			JsonObject u = me(r);
			String key = "third:" + r.p("logintype");
			if ("POST".equals(r.method)) {
				check(!empty(r.p("userid")), 1010, "授权信息不完整");
				toggle(gi(u, "id"), key, r.p("userid") + "|" + r.p("username"), true);
				return obj("logintype", r.p("logintype"), "username", r.p("username", ""), "userid", r.p("userid"));
			}
			// the wallet goes on to (re)bind the shopping account after any answer that is not an error
			return obj("bind", favIds(u, key).isEmpty() ? 0 : 1);
		});
		registerContent();
		registerForum();
		registerUser();
		registerExchange();
		registerShop();
		registerQa();
		registerCyan();
		registerPlayer();
	}

	// ------------------------------------------------------------------ start, articles, rebate goods

	private JsonObject art(JsonObject a, JsonObject me) {
		JsonObject o = a.deepCopy();
		int id = gi(a, "id");
		// the detail screen appends its options (&smallpic=1, &night=1) to this address
		String url = base + "/html/article/" + id + ".html?id=" + id;
		o.addProperty("cid", gi(a, "catid"));
		o.addProperty("url", url);
		o.addProperty("link", url);
		o.addProperty("shareurl", url);
		o.addProperty("share_url", url);
		o.addProperty("sourceurl", url);
		o.addProperty("topicsourceid", "article_" + id);
		o.addProperty("thumb", a.has("thumbs") && a.getAsJsonArray("thumbs").size() > 0
				? a.getAsJsonArray("thumbs").get(0).getAsString() : "");
		o.addProperty("favorite", isFav(me, "article", id) ? 1 : 0);
		o.addProperty("commentcount", cyCount("article_" + id) + gi(a, "commentcount"));
		return o;
	}

	/** An article's page: title, text, and its pictures, each a link the detail screen opens in the image preview. */
	private static String articlePage(JsonObject a) {
		StringBuilder sb = new StringBuilder(a.has("content") ? gs(a, "content") : "<p>" + esc(gs(a, "description")) + "</p>");
		List<JsonElement> pics = new ArrayList<>();
		if (a.has("images")) {
			a.getAsJsonArray("images").forEach(x -> pics.add(x.getAsJsonObject().get("original")));
		} else if (a.has("thumbs")) {
			a.getAsJsonArray("thumbs").forEach(pics::add);
		}
		for (JsonElement src : pics) {
			String data = obj("catid", gi(a, "catid"), "id", gi(a, "id"), "src", src).toString();
			try {
				sb.append("<p><a href=\"enjoyz-api:action=openGallery&amp;data=").append(java.net.URLEncoder.encode(data, "UTF-8"))
						.append("\"><img src=\"").append(esc(src.getAsString())).append("\"></a></p>");
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return htmlPage(gs(a, "title"), sb.toString());
	}

	/** The page of a stored article, question or answer (html/{kind}/{id}.html). */
	private String itemPage(String kind, int id) {
		if ("article".equals(kind)) {
			return articlePage(need(find(articles, "id", id), "文章"));
		}
		if ("question".equals(kind)) {
			JsonObject q = need(find(questions, "question_id", id), "问题");
			return htmlPage(gs(q, "question_content"), gs(q, "question_detail"));
		}
		JsonObject a = need(find(answers, "answer_id", id), "回答");
		return htmlPage(gs(find(questions, "question_id", gi(a, "question_id")), "question_content"), gs(a, "answer_content"));
	}

	private List<JsonObject> arts(Req r, Predicate<JsonObject> p) {
		JsonObject me = meOrNull(r);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : articles) {
			if (p.test(a)) {
				l.add(art(a, me));
			}
		}
		return l;
	}

	private static boolean inCid(JsonObject a, int cid) {
		if (cid <= 0) {
			return true;
		}
		for (JsonElement e : a.getAsJsonArray("cids")) {
			if (e.getAsInt() == cid) {
				return true;
			}
		}
		return false;
	}

	private Object articleList(Req r, String cidKey) {
		int cid = r.i(cidKey, -1);
		return page(arts(r, a -> inCid(a, cid)), r);
	}

	private static int modelOf(JsonObject a) {
		switch (gi(a, "action")) {
			case 2: return 11;
			case 7: return 29;
			case 5: return 24;
			default: return 1;
		}
	}

	private void registerContent() {
		on("config/checkconfig.php", r -> obj("adv", obj("indexpopup", seed.get("indexpopup"), "indexfloat", seed.get("indexfloat"))));
		// the update's package, which the update answer names
		on(gs(seed.getAsJsonObject("update"), "path").substring(base.length() + 1),
				r -> new Raw("application/vnd.android.package-archive", new byte[gi(seed.getAsJsonObject("update"), "size")]));
		on("app/update.php", r -> {
			JsonObject latest = seed.getAsJsonObject("update").deepCopy();
			latest.addProperty("update", r.i("versioncode", 0) < gi(latest, "versioncode"));
			return latest;
		});
		on("adv/start.php", r -> {
			r.i("size", 0);
			return obj("items", seed.get("splash"));
		});
		on("adv/getSlider.php", r -> {
			int id = r.i("id", 29);
			return obj("items", arr(filter(list("banners"), b -> gi(b, "sid") == id)));
		});
		on("adv/menu.php", r -> obj("items", seed.get("entries")));
		on("list/indexflow.php", r -> page(arts(r, a -> true), r));
		on("list/article.php", r -> articleList(r, "cid"));
		on("list/coupon.php", r -> articleList(r, "cid"));
		on("list/hangqing.php", r -> articleList(r, "cid"));
		on("list/gallery.php", r -> page(arts(r, a -> gi(a, "action") == 7), r));
		on("list/video.php", r -> page(arts(r, a -> gi(a, "action") == 2 && inCid(a, r.i("cid", -1))), r));
		on("list/category.php", r -> arr(list("videoCategories")));
		on("list/position.php", r -> articleList(r, "id"));
		on("groupon/position.php", r -> articleList(r, "id"));
		on("groupon/list.php", r -> page(arts(r, a -> inCid(a, r.i("id", -1)) && inCid(a, r.i("cid", -1))), r));
		on("list/options.php", r -> seed.get("grouponFilters"));
		on("cms/articlelist.php", r -> articleList(r, "cid"));
		on("cms/hangqing.php", r -> page(arts(r, a -> gi(a, "action") == 5), r));
		on("cms/yuanchuang.php", r -> page(arts(r, a -> inCid(a, 76)), r));
		on("cms/collocation.php", r -> page(arts(r, a -> inCid(a, 113)), r));
		on("cms/qiuyi.php", r -> page(arts(r, a -> inCid(a, 113)), r));
		on("search/index.php", r -> {
			String q = r.p("q", "");
			int cid = r.i("cid", -1);
			int tid = r.i("typeid", -1);
			return page(arts(r, a -> gs(a, "title").contains(q) && inCid(a, cid) && (tid <= 0 || inCid(a, tid) || cid > 0)), r);
		});
		H detail = r -> art(need(find(articles, "id", r.i("id", 0)), "文章"), meOrNull(r));
		on("news/json_article_detail.php", detail);
		on("news/detail.php", detail);
		on("groupon/detail.php", detail);
		on("news/video.php", r -> Raw.text("text/html", articlePage(need(find(articles, "id", r.i("id", 0)), "文章"))));
		on("news/video_new.php", routes.get("news/video.php"));
		on("picture/article.php", r -> {
			JsonObject a = need(find(articles, "id", r.i("id", 0)), "文章");
			JsonArray pics = new JsonArray();
			if (a.has("images")) {
				for (JsonElement t : a.getAsJsonArray("images")) {
					pics.add(t.getAsJsonObject().get("original"));
				}
			} else {
				pics = a.getAsJsonArray("thumbs");
			}
			return obj("pics", pics);
		});
		H favArticle = r -> {
			JsonObject u = me(r);
			JsonObject a = need(find(articles, "id", r.i("id", 0)), "文章");
			return obj("favorite", toggle(gi(u, "id"), "article", gi(a, "id"), r.i("operation", 1) == 1) ? 1 : 0);
		};
		on("cms/favorite.php", favArticle);
		on("news/share.php", r -> {
			JsonObject u = meOrNull(r);
			if (u == null) {
				return obj("count", 0, "money", 0, "ezb", 0);
			}
			int uid = gi(u, "id");
			int left = shareLeft.getOrDefault(uid, 5);
			int ezb = left > 0 ? 2 : 0;
			if (left > 0) {
				shareLeft.put(uid, --left);
				u.addProperty("ezb", gi(u, "ezb") + ezb);
			}
			return obj("count", left, "money", ezb, "ezb", gi(u, "ezb"), "ez", gi(u, "ezb"));
		});
		// rebate goods (api.rebate.example, api.shop.example, console hosts)
		on("api/fanli/category", r -> {
			int id = r.i("id", 0);
			List<JsonObject> cats = list("rebateCategories");
			if (id > 0 && id != gi(seed, "rebateRoot")) {
				JsonObject c = find(cats, "id", id);
				cats = new ArrayList<>();
				if (c != null) {
					for (JsonElement e : c.getAsJsonArray("childlist")) {
						cats.add(e.getAsJsonObject());
					}
				}
			}
			return obj("items", arr(cats));
		});
		H rebateList = r -> {
			int cid = r.i("id", -1);
			String kw = r.p("keyword", r.p("q", ""));
			boolean tmall = r.i("tmall", 0) == 1;
			// a category holds the goods of its sub categories: goods of 111 are in 11 and 1
			List<JsonObject> l = filter(list("rebateGoods"), g -> (cid <= 0 || cid == gi(seed, "rebateRoot")
					|| gs(g, "cid").startsWith(String.valueOf(cid))) && gs(g, "title").contains(kw) && (!tmall || gi(g, "user_type") == 1));
			String sort = r.p("sort", "");
			if (sort.contains("price")) {
				l.sort((a, b) -> Double.compare(Double.parseDouble(gs(a, "zk_final_price")), Double.parseDouble(gs(b, "zk_final_price"))));
				if (sort.contains("des")) {
					Collections.reverse(l);
				}
			} else if (sort.contains("sales")) {
				l.sort((a, b) -> gi(b, "volume") - gi(a, "volume"));
			}
			JsonObject p = page(l, r);
			p.addProperty("total", l.size());
			return p;
		};
		on("api/fanli/lists", rebateList);
		on("api/fanli/lists/recommend", rebateList);
		on("api/fanli/search", rebateList);
		on("api/fanli/detail", r -> {
			long numiid = (long) Double.parseDouble(r.p("numiid", "0"));
			JsonObject g = null;
			for (JsonObject x : list("rebateGoods")) {
				if (x.get("num_iid").getAsLong() == numiid) {
					g = x;
				}
			}
			need(g, "商品");
			return obj("url", gs(g, "url"), "share_url", gs(g, "url"), "coupon_click_url", gs(g, "url") + "?coupon=1",
					"title", gs(g, "title"), "num_iid", numiid, "pict_url", gs(g, "pict_url"));
		});
		on("dealer/recommend.php", r -> obj("items", arr(filter(list("shops"), s -> true))));
		on("dealer/list.php", r -> {
			int mall = r.i("mall", -1);
			JsonObject me = meOrNull(r);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject s : list("shops")) {
				if (mall <= 0 || gi(s, "mall") == mall) {
					JsonObject o = s.deepCopy();
					o.addProperty("favorite", isFav(me, "dealer", gs(s, "id")) ? 1 : 0);
					l.add(o);
				}
			}
			return page(l, r);
		});
		on("favorite/fav.php", r -> {
			JsonObject u = me(r);
			String type = r.p("type", "dealer");
			toggle(gi(u, "id"), type, r.p("id"), r.i("remove", 0) == 0);
			return new JsonObject();
		});
		// rebate wallet and orders (console hosts)
		on("api/account/fanli/wallet", r -> obj("money", wallet(me(r)), "drawable", wallet(me(r))));
		on("api/account/fanli/cashout", r -> {
			JsonObject u = me(r);
			double yuan = r.i("money", 0) / 100.0;
			check(yuan > 0, 1012, "请输入提现金额");
			check(!empty(gs(u, "alipay")), 1013, "请先绑定支付宝账号");
			check(yuan <= wallet(u), 1014, "余额不足");
			seed.getAsJsonObject("wallet").addProperty(String.valueOf(gi(u, "id")), wallet(u) - yuan);
			return obj("money", wallet(u));
		});
		on("api/account/fanli/order", r -> {
			JsonObject u = me(r);
			int status = r.i("status", -1);
			List<JsonObject> l = filter(fanliOrders, o -> gi(o, "uid") == gi(u, "id") && (status <= 0 || gi(o, "status_code") == status));
			JsonObject p = page(l, r);
			int size = Math.max(1, r.i("pageSize", 10));
			p.add("page", obj("totlal", l.size(), "pages", (l.size() + size - 1) / size, "current_page", r.i("page", 1)));
			return p;
		});
	}

	private double wallet(JsonObject u) {
		JsonElement e = seed.getAsJsonObject("wallet").get(String.valueOf(gi(u, "id")));
		return e == null ? 0 : e.getAsDouble();
	}

	// ------------------------------------------------------------------ forum

	private JsonObject forum(int fid) {
		for (JsonObject g : list("forums")) {
			for (JsonElement e : g.getAsJsonArray("forum")) {
				if (gi(e.getAsJsonObject(), "id") == fid) {
					return e.getAsJsonObject();
				}
			}
		}
		return find(list("cityForums"), "id", fid);
	}

	private JsonObject thread(JsonObject t, JsonObject me) {
		JsonObject o = t.deepCopy();
		int tid = gi(t, "tid");
		JsonObject f = forum(gi(t, "fid"));
		JsonObject author = user(gi(t, "authorid"));
		List<JsonObject> rs = filter(replies, x -> gi(x, "tid") == tid);
		JsonObject last = rs.isEmpty() ? null : rs.get(rs.size() - 1);
		JsonArray thumbs = t.getAsJsonArray("thumbs");
		o.addProperty("id", tid);
		o.addProperty("forumname", gs(f, "name"));
		o.addProperty("forumid", gi(t, "fid"));
		o.addProperty("name", gs(f, "name"));
		o.add("forum", obj("id", gi(t, "fid"), "forumid", gi(t, "fid"), "name", gs(f, "name")));
		o.add("author", author == null ? obj("id", 0, "name", "") : brief(author));
		o.add("lastreplyuser", obj("name", last == null ? "" : gs(user(gi(last, "authorid")), "username")));
		o.addProperty("lastreplytime", last == null ? gs(t, "publishtime") : gs(last, "dateline"));
		o.addProperty("replycount", rs.size());
		o.addProperty("hasimage", thumbs.size() > 0);
		o.addProperty("thumb", thumbs.size() > 0 ? thumbs.get(0).getAsString() : "");
		o.addProperty("photo", gs(o, "thumb"));
		o.add("thumbnails", obj("count", thumbs.size(), "pics", thumbs));
		o.addProperty("category", gs(find(list("threadTypes"), "id", gi(t, "typeid")), "name"));
		o.addProperty("favorite", isFav(me, "thread", tid) ? 1 : 0);
		o.addProperty("url", base + "/html/thread/" + tid + ".html");
		o.addProperty("pagecount", 1 + rs.size() / 20);
		return o;
	}

	private List<JsonObject> threadsOf(Req r, Predicate<JsonObject> p) {
		JsonObject me = meOrNull(r);
		List<JsonObject> l = new ArrayList<>();
		for (int i = threads.size() - 1; i >= 0; i--) {
			if (p.test(threads.get(i))) {
				l.add(thread(threads.get(i), me));
			}
		}
		return l;
	}

	private JsonObject forumDetail(Req r) {
		int fid = r.i("fid", r.i("id", 0));
		JsonObject f = need(forum(fid), "版块");
		JsonObject o = f.deepCopy();
		o.addProperty("fid", fid);
		o.addProperty("title", gs(f, "name"));
		o.addProperty("threads", filter(threads, t -> gi(t, "fid") == fid).size());
		o.addProperty("favorite", isFav(meOrNull(r), "forum", fid) ? 1 : 0);
		o.add("types", arr(list("threadTypes")));
		return o;
	}

	private void registerForum() {
		on("forum/forum_list.php", r -> arr(list("forums")));
		on("forum/forum_sub.php", r -> {
			JsonObject g = find(list("forums"), "id", r.i("fid", 0));
			return g == null ? new JsonArray() : g.get("forum");
		});
		on("forum/forum_city.php", r -> arr(list("cityForums")));
		on("forum/forum_detail.php", this::forumDetail);
		on("forum/thread_category.php", r -> arr(list("threadTypes")));
		on("forum/trade_params.php", r -> seed.get("tradeParams"));
		on("forum/circle.php", r -> seed.get("circles"));
		on("forum/circle_join.php", r -> {
			JsonObject u = me(r);
			JsonObject c = null;
			for (JsonElement g : seed.getAsJsonArray("circles")) {
				for (JsonElement e : g.getAsJsonObject().getAsJsonArray("list")) {
					c = gi(e.getAsJsonObject(), "id") == r.i("id", 0) ? e.getAsJsonObject() : c;
				}
			}
			need(c, "圈子");
			boolean join = r.i("operation", 1) == 1;
			if (join != isFav(u, "circle", gi(c, "id"))) {
				toggle(gi(u, "id"), "circle", gi(c, "id"), join);
				c.addProperty("membernum", gi(c, "membernum") + (join ? 1 : -1));
			}
			return obj("membernum", gi(c, "membernum"));
		});
		on("forum/jingxuan_category.php", r -> seed.get("jingxuanCategories"));
		on("forum/jingxuan.php", r -> {
			int cid = r.i("cid", 0);
			return page(threadsOf(r, t -> t.get("isrecommended").getAsBoolean() && (cid <= 0 || gi(t, "cid") == cid)), r);
		});
		on("forum/jinghua.php", r -> page(threadsOf(r, t -> gi(t, "digest") == 1), r));
		H list = r -> {
			int fid = r.i("fid", 0);
			int filter = r.i("filter", r.i("type", 0));
			// the category, trade (cid, brand, type, size, fineness) filters the app sends; -1 is 全部
			List<String> keys = filter(Arrays.asList("typeid", "cid", "bid", "sid", "type", "sstype", "stype", "size", "fs"),
					k -> r.p(k) != null && !"-1".equals(r.p(k)));
			List<JsonObject> l = threadsOf(r, t -> gi(t, "fid") == fid && keys.stream().allMatch(k -> gs(t, k).equals(r.p(k)))
					&& (filter != 2 || gi(t, "digest") == 1));
			if (filter == 0) {
				l.sort((a, b) -> gs(b, "lastreplytime").compareTo(gs(a, "lastreplytime")));
			} else if (filter == 1) {
				l.sort((a, b) -> gi(b, "publishtime") - gi(a, "publishtime"));
			}
			return page(l, r);
		};
		on("forum/thread_list.php", list);
		on("forum/thread_detail.php", r -> thread(need(find(threads, "tid", r.i("tid", r.i("id", 0))), "帖子"), meOrNull(r)));
		on("forum/thread_view.php", r -> Raw.text("text/html", threadPage(r.i("tid", r.i("id", 0)), r.i("page", 1))));
		on("forum/thread_favorite_oper.php", r -> {
			JsonObject u = me(r);
			int tid = gi(need(find(threads, "tid", r.i("tid", r.i("id", 0))), "帖子"), "tid");
			return obj("favorite", toggle(gi(u, "id"), "thread", tid, r.i("operation", 1) == 1) ? 1 : 0);
		});
		on("forum/forum_favorite_oper.php", r -> {
			JsonObject u = me(r);
			int fid = r.i("fid", r.i("id", 0));
			need(forum(fid), "版块");
			return obj("favorite", toggle(gi(u, "id"), "forum", fid, r.i("operation", 1) == 1) ? 1 : 0);
		});
		on("forum/sign.php", r -> {
			JsonObject u = me(r);
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
			check(!today.equals(checkins.get(gi(u, "id"))), 3001, "今天已经签到过了");
			checkins.put(gi(u, "id"), today);
			u.addProperty("ezb", gi(u, "ezb") + 5);
			return obj("credit", gi(u, "ezb"), "ez", gi(u, "ezb"), "add", 5);
		});
		on("forum/report.php", r -> {
			me(r);
			need(find(threads, "tid", r.i("tid", 0)), "帖子");
			check(r.i("reasonid", 0) >= 1 && r.i("reasonid", 0) <= 5, 1015, "请选择举报原因");
			return new JsonObject();
		});
		on("forum/upload_pic.php", r -> {
			me(r);
			JsonArray out = new JsonArray();
			for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
				String path = "upload/" + next() + ".png";
				uploads.put(path, e.getValue());
				out.add(obj("url", base + "/" + path));
			}
			check(out.size() > 0, 1008, "没有图片");
			return out;
		});
		on("forum/thread_post.php", r -> {
			JsonObject u = me(r);
			int fid = r.i("fid", r.i("forumid", 0));
			need(forum(fid), "版块");
			check(!empty(r.p("title")) && !empty(r.p("message", r.p("content"))), 1016, "标题和内容不能为空");
			int tid = (int) next();
			threads.add(obj("tid", tid, "fid", fid, "typeid", r.i("typeid", 0), "title", r.p("title"), "content",
					r.p("message", r.p("content")), "authorid", gi(u, "id"), "publishtime", String.valueOf(now()), "closed", 0,
					"viewcount", 0, "isrecommended", false, "digest", 0, "cid", 0, "thumbs", imgs(r.p("message", r.p("content")))));
			return obj("tid", tid);
		});
		on("forum/thread_reply.php", r -> {
			JsonObject u = me(r);
			JsonObject t = need(find(threads, "tid", r.i("tid", r.i("threadid", 0))), "帖子");
			check(gi(t, "closed") == 0, 1017, "话题已关闭");
			check(!empty(r.p("message", r.p("content"))), 1016, "内容不能为空");
			int pid = (int) next();
			replies.add(obj("pid", pid, "tid", gi(t, "tid"), "ptid", r.i("ptid", 0), "authorid", gi(u, "id"),
					"content", r.p("message", r.p("content")), "dateline", String.valueOf(now())));
			return obj("pid", pid);
		});
		on("picture/thread.php", r -> {
			JsonObject t = need(find(threads, "tid", r.i("tid", 0)), "帖子");
			return obj("pics", t.get("thumbs"));
		});
	}

	private String threadPage(int tid, int page) {
		JsonObject t = need(find(threads, "tid", tid), "帖子");
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>").append(gs(t, "title"))
				.append("</h3>").append(gs(t, "content"));
		for (JsonObject x : filter(replies, x -> gi(x, "tid") == tid)) {
			sb.append("<div class=\"reply\">").append(gs(user(gi(x, "authorid")), "username")).append(": ")
					.append(gs(x, "content")).append("</div>");
		}
		return sb.append("<p>page ").append(page).append("</p></body></html>").toString();
	}

	// ------------------------------------------------------------------ user centre

	private void registerUser() {
		on("user/thread_my.php", r -> {
			JsonObject u = me(r);
			return page(threadsOf(r, t -> gi(t, "authorid") == gi(u, "id")), r);
		});
		on("user/thread_reply.php", r -> {
			JsonObject u = me(r);
			JsonObject me = meOrNull(r);
			List<JsonObject> l = new ArrayList<>();
			for (int i = replies.size() - 1; i >= 0; i--) {
				JsonObject x = replies.get(i);
				if (gi(x, "authorid") == gi(u, "id")) {
					JsonObject t = thread(find(threads, "tid", gi(x, "tid")), me);
					l.add(obj("thread", t, "forum", t.get("forum"), "content", gs(x, "content"), "dateline", gs(x, "dateline")));
				}
			}
			return page(l, r).get("items");
		});
		on("user/user_thread.php", r -> {
			JsonObject u = r.p("uid") != null ? user(r.i("uid", 0)) : userByName(r.p("username", ""));
			need(u, "用户");
			return page(threadsOf(r, t -> gi(t, "authorid") == gi(u, "id")), r);
		});
		on("user/forum_favorite.php", r -> {
			JsonObject u = me(r);
			List<JsonObject> l = new ArrayList<>();
			for (String id : favIds(u, "forum")) {
				JsonObject f = forum(Integer.parseInt(id));
				l.add(obj("id", gi(f, "id"), "title", gs(f, "name"), "name", gs(f, "name"), "posts", gi(f, "posts"),
						"thumb", gs(f, "thumb"), "threads", gi(f, "threads")));
			}
			return page(l, r);
		});
		on("user/thread_favorite.php", r -> {
			JsonObject u = me(r);
			List<JsonObject> l = new ArrayList<>();
			for (String id : favIds(u, "thread")) {
				l.add(thread(find(threads, "tid", Integer.parseInt(id)), u));
			}
			return page(l, r);
		});
		on("user/article_favorite.php", r -> {
			JsonObject u = me(r);
			int type = r.i("type", r.i("modelid", 0));
			List<JsonObject> l = new ArrayList<>();
			for (String id : favIds(u, "article")) {
				JsonObject a = find(articles, "id", Integer.parseInt(id));
				if (type <= 0 || modelOf(a) == type) {
					l.add(art(a, u));
				}
			}
			return page(l, r);
		});
		on("user/favorite.php", r -> {
			JsonObject u = me(r);
			String type = r.p("type", "answer");
			List<JsonObject> l = new ArrayList<>();
			for (String id : favIds(u, type)) {
				if ("dealer".equals(type)) {
					for (JsonObject s : list("shops")) {
						if (gs(s, "id").equals(id)) {
							JsonObject o = s.deepCopy();
							o.addProperty("favorite", 1);
							l.add(o);
						}
					}
				} else {
					JsonObject a = find(answers, "answer_id", Integer.parseInt(id));
					JsonObject q = find(questions, "question_id", gi(a, "question_id"));
					l.add(obj("question_id", gi(q, "question_id"), "answer_id", gi(a, "answer_id"), "title",
							gs(q, "question_content"), "answer_content", text(gs(a, "answer_content")), "addtime",
							gi(a, "add_time"), "user_info", info(user(gi(a, "uid")), gi(a, "anonymous") == 1)));
				}
			}
			return page(l, r).get("items");
		});
		on("user/message.php", r -> {
			JsonObject u = me(r);
			int uid = gi(u, "id");
			Map<Integer, JsonObject> last = new java.util.LinkedHashMap<>();
			for (JsonObject m : messages) {
				int other = gi(m, "fromuid") == uid ? gi(m, "touid") : gi(m, "touid") == uid ? gi(m, "fromuid") : 0;
				if (other != 0) {
					last.remove(other);
					last.put(other, m);
				}
			}
			List<JsonObject> l = new ArrayList<>();
			for (Map.Entry<Integer, JsonObject> e : last.entrySet()) {
				JsonObject o = brief(need(user(e.getKey()), "用户"));
				o.addProperty("ptitle", gs(o, "username"));
				o.addProperty("message", gs(e.getValue(), "message"));
				o.addProperty("publishtime", gi(e.getValue(), "publishtime"));
				o.addProperty("read", gi(e.getValue(), "touid") == uid ? gi(e.getValue(), "read") : 1);
				l.add(0, o);
			}
			return page(l, r);
		});
		on("user/message_list.php", r -> {
			JsonObject u = me(r);
			int uid = gi(u, "id");
			int other = r.i("uid", 0);
			List<JsonObject> l = new ArrayList<>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				JsonObject m = messages.get(i);
				if (gi(m, "fromuid") == uid && gi(m, "touid") == other || gi(m, "fromuid") == other && gi(m, "touid") == uid) {
					if (gi(m, "touid") == uid) {
						m.addProperty("read", 1);
					}
					l.add(msg(m));
				}
			}
			JsonObject p = page(l, r);
			List<JsonElement> items = new ArrayList<>();
			p.getAsJsonArray("items").forEach(items::add);
			Collections.reverse(items);
			p.add("list", arr(items));
			p.add("items", arr(items));
			return p;
		});
		on("user/message_send.php", r -> {
			JsonObject u = me(r);
			need(user(r.i("uid", 0)), "用户");
			check(!empty(r.p("content")), 1016, "内容不能为空");
			JsonObject m = obj("id", next(), "fromuid", gi(u, "id"), "touid", r.i("uid", 0), "message", r.p("content"),
					"publishtime", now(), "read", 0);
			messages.add(m);
			return msg(m);
		});
		on("user/notify.php", r -> {
			JsonObject u = me(r);
			List<JsonObject> l = filter(notifies, n -> gi(n, "touid") == gi(u, "id"));
			Collections.reverse(l);
			return page(l, r);
		});
		on("user/question.php", r -> {
			JsonObject u = me(r);
			int uid = gi(u, "id");
			String type = r.p("type", "question");
			List<JsonObject> l = new ArrayList<>();
			if ("answer".equals(type)) {
				for (JsonObject a : answers) {
					if (gi(a, "uid") == uid) {
						JsonObject o = answerRow(a, u);
						o.add("question", question(find(questions, "question_id", gi(a, "question_id")), u));
						l.add(0, o);
					}
				}
			} else if ("invited".equals(type)) {
				for (JsonObject q : questions) {
					for (JsonElement inv : q.has("invites") ? q.getAsJsonArray("invites") : new JsonArray()) {
						JsonObject i = inv.getAsJsonObject();
						if (gi(i, "recipients_uid") == uid) {
							l.add(0, obj("sender_info", info(user(gi(i, "sender_uid")), false), "question_info",
									question(q, u)));
						}
					}
				}
			} else {
				for (JsonObject q : questions) {
					if (gi(q, "published_uid") == uid) {
						l.add(0, question(q, u));
					}
				}
			}
			return page(l, r);
		});
		on("search/user.php", r -> {
			String q = r.p("q", "");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject u : users) {
				if (gs(u, "username").contains(q)) {
					l.add(brief(u));
				}
			}
			JsonObject p = page(l, r);
			p.add("data", p.get("items"));
			return p;
		});
	}

	private JsonObject msg(JsonObject m) {
		JsonObject from = user(gi(m, "fromuid"));
		JsonObject o = m.deepCopy();
		o.addProperty("uid", gi(m, "fromuid"));
		o.addProperty("username", gs(from, "username"));
		o.addProperty("avatar", gs(from, "avatar"));
		return o;
	}

	// ------------------------------------------------------------------ points exchange

	private JsonObject exchange(JsonObject x, JsonObject me) {
		JsonObject o = x.deepCopy();
		o.addProperty("favorite", isFav(me, "exchange", gi(x, "id")) ? 1 : 0);
		o.addProperty("detailurl", base + "/html/exchange/" + gi(x, "id") + ".html");
		o.addProperty("url", gs(o, "detailurl"));
		return o;
	}

	private void registerExchange() {
		on("jifen/category.php", r -> arr(list("exchangeCategories")));
		on("jifen/list.php", r -> {
			int cid = r.i("cid", -1);
			JsonObject me = meOrNull(r);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : exchanges) {
				if (cid <= 0 || gi(x, "cid") == cid) {
					l.add(exchange(x, me));
				}
			}
			return page(l, r);
		});
		on("jifen/detail.php", r -> exchange(need(find(exchanges, "id", r.i("id", 0)), "商品"), meOrNull(r)));
		on("jifen/favorite_oper.php", r -> {
			JsonObject u = me(r);
			int id = gi(need(find(exchanges, "id", r.i("id", 0)), "商品"), "id");
			return obj("favorite", toggle(gi(u, "id"), "exchange", id, r.i("operation", 1) == 1) ? 1 : 0);
		});
		on("jifen/favorite.php", r -> {
			JsonObject u = me(r);
			List<JsonObject> l = new ArrayList<>();
			for (String id : favIds(u, "exchange")) {
				l.add(exchange(find(exchanges, "id", Integer.parseInt(id)), u));
			}
			return page(l, r);
		});
		on("jifen/address.php", r -> {
			JsonObject a = addresses.get(gi(me(r), "id"));
			return a == null ? new JsonObject() : a;
		});
		on("jifen/address_oper.php", r -> {
			JsonObject u = me(r);
			for (String k : new String[]{"name", "phone", "province", "city", "address"}) {
				check(!empty(r.p(k)), 1016, "请填写完整的收货地址");
			}
			JsonObject a = obj("name", r.p("name"), "phone", r.p("phone"), "postcode", r.p("postcode", ""), "qq", r.p("qq", ""),
					"province", r.p("province"), "city", r.p("city"), "district", r.p("districe", ""), "community", r.p("community", ""), "address", r.p("address"));
			addresses.put(gi(u, "id"), a);
			return a;
		});
		on("jifen/order.php", r -> {
			JsonObject u = me(r);
			JsonObject x = need(find(exchanges, "id", r.i("id", 0)), "商品");
			JsonObject addr = addresses.get(gi(u, "id"));
			check(addr != null, 1018, "请先填写收货地址");
			int num = r.i("num", 1);
			check(num >= 1, 1019, "数量不正确");
			check(gi(x, "endtime") >= now() && gi(x, "starttime") <= now(), 1021, "兑换已结束");
			int sid = r.i("sid", -1);
			JsonObject size = null;
			String color = "";
			for (JsonElement c : x.getAsJsonArray("colors")) {
				for (JsonElement s : c.getAsJsonObject().getAsJsonArray("spec_list")) {
					if (gi(s.getAsJsonObject(), "sid") == sid) {
						size = s.getAsJsonObject();
						color = gs(c.getAsJsonObject(), "spec");
					}
				}
			}
			check(sid < 0 || size != null, 1022, "请选择规格");
			check(num <= (size != null ? gi(size, "stock") : gi(x, "count")) && gi(x, "count") >= num, 1023, "库存不足");
			int cost = num * gi(x, "price");
			check(gi(u, "ezb") >= cost, 1024, "EZ币不足");
			u.addProperty("ezb", gi(u, "ezb") - cost);
			x.addProperty("count", gi(x, "count") - num);
			x.addProperty("salecount", gi(x, "salecount") + num);
			if (size != null) {
				size.addProperty("stock", gi(size, "stock") - num);
			}
			JsonObject o = addr.deepCopy();
			o.addProperty("id", gi(x, "id"));
			o.addProperty("orderid", "EZ" + next());
			o.addProperty("uid", gi(u, "id"));
			o.addProperty("title", gs(x, "name"));
			o.addProperty("mobile", gs(addr, "phone"));
			o.addProperty("address", gs(addr, "province") + gs(addr, "city") + gs(addr, "district")
					+ (gs(addr, "community").equals(gs(addr, "district")) ? "" : gs(addr, "community")) + gs(addr, "address"));
			o.addProperty("thumb", gs(x, "thumb"));
			o.addProperty("price", gi(x, "price"));
			o.addProperty("oriprice", gs(x, "oriprice"));
			o.addProperty("num", num);
			o.addProperty("color", color);
			o.addProperty("size", size == null ? "" : gs(size, "value"));
			o.addProperty("remark", r.p("remark", ""));
			o.addProperty("status", 2);
			o.addProperty("ordertime", now());
			orders.add(o);
			return obj("ezcoin", gi(u, "ezb"), "orderid", gs(o, "orderid"));
		});
		on("jifen/my_order.php", r -> {
			JsonObject u = me(r);
			List<JsonObject> l = filter(orders, o -> gi(o, "uid") == gi(u, "id"));
			Collections.reverse(l);
			return page(l, r);
		});
	}

	// ------------------------------------------------------------------ store and equipment

	private void registerShop() {
		on("store/tabs.php", r -> arr(list("storeTabs")));
		on("store/index.php", r -> obj("items", seed.get("storeIndex")));
		on("store/brand.php", r -> arr(list("storeBrands")));
		on("store/category.php", r -> arr(list("storeCategories")));
		H goods = r -> {
			int id = r.i("id", r.i("mid", -1));
			int cid = r.i("cid", -1);
			int bid = r.i("bid", -1);
			String q = r.p("q", r.p("keyword", ""));
			// a category (cid) selects by category; else id is the model (mid) of a store module
			return page(filter(list("storeGoods"), g -> (cid > 0 ? gi(g, "cid") == cid || gi(g, "cid") / 10 == cid
					: id <= 0 || gi(g, "mid") == id) && (bid <= 0 || gi(g, "bid") == bid) && gs(g, "title").contains(q)), r);
		};
		on("store/list.php", goods);
		on("store/ctglist.php", goods);
		on("store/search.php", goods);
		on("equ/brand.php", r -> arr(list("equBrands")));
		on("equ/series.php", r -> arr(filter(list("equSeries"), s -> gi(s, "brandsid") == r.i("brandsid", 0)
				&& (r.i("type", 0) <= 0 || gi(s, "type") == r.i("type", 0)))));
		H equList = r -> page(filter(equipments, e -> (r.i("seriesid", 0) <= 0 || gi(e, "seriesid") == r.i("seriesid", 0))
				&& (r.i("brandsid", 0) <= 0 || gi(e, "brandsid") == r.i("brandsid", 0))
				&& (r.i("type", 0) <= 0 || gi(e, "type") == r.i("type", 0))
				&& (r.i("priceid", 0) <= 0 || gi(e, "priceid") == r.i("priceid", 0))), r);
		on("equ/serieslist.php", equList);
		on("equ/series_equipmentlist.php", equList);
		on("equ/series_search.php", equList);
		on("equ/series_search_count.php", r -> obj("count", ((JsonObject) equList.on(r)).get("totalsize")));
		on("equ/equipment.php", r -> need(find(equipments, "id", r.i("id", 0)), "装备"));
		// the articles on an equipment, of the kind each path asks for
		String[][] equKinds = {{"equ/article.php", "资讯"}, {"equ/video.php", "视频"}, {"equ/yuanchuang.php", "评测"}, {"equ/hangqing.php", "行情"}};
		for (String[] k : equKinds) {
			on(k[0], r -> page(arts(r, a -> a.has("equipments") && a.getAsJsonArray("equipments").contains(new JsonPrimitive(r.i("id", 0)))
					&& k[1].equals(gs(a, "category"))), r));
		}
		on("equ/equipment_oper.php", r -> {
			JsonObject u = me(r);
			JsonObject e = need(find(equipments, "id", r.i("id", 0)), "装备");
			String[] keys = {"", "likecount", "havecount", "wantcount"}; // 1 like, 2 have, 3 want
			int type = r.i("type", 1);
			check(type >= 1 && type <= 3, 1015, "操作不正确");
			check(!isFav(u, "equ" + type, gi(e, "id")), 1025, "已经操作过了");
			toggle(gi(u, "id"), "equ" + type, gi(e, "id"), true);
			e.addProperty(keys[type], gi(e, keys[type]) + 1);
			return new JsonPrimitive(String.valueOf(gi(e, keys[type])));
		});
	}

	// ------------------------------------------------------------------ questions and answers

	private JsonObject question(JsonObject q, JsonObject me) {
		JsonObject o = q.deepCopy();
		int qid = gi(q, "question_id");
		JsonObject author = user(gi(q, "published_uid"));
		o.add("user_info", info(author, gi(q, "anonymous") == 1));
		// list rows show the detail as text and its first picture
		o.add("thumbs", imgs(gs(q, "question_detail")));
		o.addProperty("question_detail", text(gs(q, "question_detail")));
		o.addProperty("answer_count", filter(answers, a -> gi(a, "question_id") == qid).size());
		o.addProperty("url", base + "/html/question/" + qid + ".html");
		o.addProperty("share_url", gs(o, "url"));
		o.addProperty("title", gs(q, "question_content"));
		JsonObject mine = me == null ? null : filter(answers, a -> gi(a, "question_id") == qid && gi(a, "uid") == gi(me, "id"))
				.stream().findFirst().orElse(null);
		o.add("operate_status", obj("has_answer", mine == null ? 0 : gi(mine, "answer_id"),
				"favorite", isFav(me, "question", qid) ? 1 : 0));
		return o;
	}

	private static JsonObject info(JsonObject u, boolean anonymous) {
		return anonymous || u == null ? obj("uid", 0, "username", "匿名用户", "avatar", "")
				: obj("uid", gi(u, "id"), "username", gs(u, "username"), "avatar", gs(u, "avatar"));
	}

	private JsonObject answer(JsonObject a, JsonObject me) {
		JsonObject o = a.deepCopy();
		int aid = gi(a, "answer_id");
		JsonObject author = user(gi(a, "uid"));
		o.add("user_info", info(author, gi(a, "anonymous") == 1));
		o.addProperty("question_content", gs(find(questions, "question_id", gi(a, "question_id")), "question_content"));
		o.addProperty("url", base + "/html/answer/" + aid + ".html");
		o.addProperty("comment_count", filter(answerComments, c -> gi(c, "answer_id") == aid).size());
		o.add("operate_status", obj("vote", me == null ? 0 : votes.getOrDefault(gi(me, "id") + ":" + aid, 0),
				"favorite", isFav(me, "answer", aid) ? 1 : 0, "thanks", isFav(me, "thanks", aid) ? 1 : 0,
				"uninterested", isFav(me, "uninterested", aid) ? 1 : 0));
		return o;
	}

	/** An answer as list rows show it: its text, and its pictures as thumbs. */
	private JsonObject answerRow(JsonObject a, JsonObject me) {
		JsonObject o = answer(a, me);
		JsonArray thumbs = new JsonArray();
		imgs(gs(a, "answer_content")).forEach(src -> thumbs.add(obj("src", src)));
		o.add("thumbs", thumbs);
		o.addProperty("answer_content", text(gs(a, "answer_content")));
		return o;
	}

	private void registerQa() {
		on("question/category.php", r -> arr(list("questionCategories")));
		on("question/topic.php", r -> {
			String q = r.p("q", "");
			JsonObject p = page(filter(list("topics"), t -> gs(t, "topic_title").contains(q)), r);
			p.add("data", p.get("items"));
			return p;
		});
		on("question/question_list.php", r -> {
			JsonObject me = meOrNull(r);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject q : questions) {
				JsonObject o = question(q, me);
				if (r.i("unanswer", 0) != 1 || gi(o, "answer_count") == 0) {
					l.add(o);
				}
			}
			if ("hot".equals(r.p("sort"))) {
				l.sort((a, b) -> gi(b, "hot") + gi(b, "answer_count") - gi(a, "hot") - gi(a, "answer_count"));
			} else {
				l.sort((a, b) -> gi(b, "add_time") - gi(a, "add_time"));
			}
			return page(l, r);
		});
		on("question/question.php", r -> {
			if ("POST".equals(r.method) || "publish".equals(r.p("type"))) {
				JsonObject u = me(r);
				check(r.p("question_content", "").trim().length() >= 2, 1016, "问题标题至少2个字");
				need(find(list("questionCategories"), "id", r.i("category_id", 0)), "分类");
				int qid = (int) next();
				JsonArray topics = new JsonArray();
				for (String t : r.all("topics")) {
					topics.add(t);
				}
				questions.add(obj("question_id", qid, "id", qid, "category_id", r.i("category_id", 0), "question_content",
						r.p("question_content"), "question_detail", r.p("question_detail", ""), "published_uid", gi(u, "id"),
						"anonymous", r.i("anonymous", 0), "add_time", now(), "answer_count", 0, "view_count", 0,
						"focus_count", 0, "hot", 0, "topics", topics));
				return obj("question_id", qid, "scheme", "question/" + qid);
			}
			JsonObject q = need(find(questions, "question_id", r.i("question_id", 0)), "问题");
			q.addProperty("view_count", gi(q, "view_count") + 1);
			return question(q, meOrNull(r));
		});
		H answerList = r -> {
			int qid = r.i("question_id", 0);
			int since = r.i("since_id", 0);
			int max = r.i("max_id", 0);
			JsonObject me = meOrNull(r);
			List<JsonObject> all = new ArrayList<>();
			for (int i = answers.size() - 1; i >= 0; i--) {
				if (gi(answers.get(i), "question_id") == qid) {
					all.add(answerRow(answers.get(i), me));
				}
			}
			// time-desc order; since_id starts at that answer (the answer pager opens at it), max_id returns the newer ones before it.
			List<JsonObject> l = all;
			for (int i = 0; i < all.size(); i++) {
				int aid = gi(all.get(i), "answer_id");
				if (since > 0 && aid == since) {
					l = all.subList(i, all.size());
				} else if (max > 0 && aid == max) {
					l = all.subList(0, i);
				}
			}
			int size = Math.max(1, r.i("pageSize", 10));
			List<JsonObject> out = max > 0 ? l.subList(Math.max(0, l.size() - size), l.size()) : l.subList(0, Math.min(size, l.size()));
			return obj("totalsize", all.size(), "totalSize", all.size(), "currentPage", 1, "items", arr(out));
		};
		on("question/answer_list.php", answerList);
		on("question/answer.php", r -> {
			if ("POST".equals(r.method)) {
				JsonObject u = me(r);
				JsonObject q = need(find(questions, "question_id", r.i("question_id", 0)), "问题");
				check(!empty(r.p("answer_content")), 1016, "回答不能为空");
				if ("modify".equals(r.p("type"))) {
					JsonObject a = need(find(answers, "answer_id", r.i("answer_id", 0)), "回答");
					check(gi(a, "uid") == gi(u, "id"), 1026, "只能修改自己的回答");
					a.addProperty("answer_content", r.p("answer_content"));
					a.addProperty("anonymous", r.i("anonymous", 0));
					return obj("answer_id", gi(a, "answer_id"));
				}
				check(filter(answers, a -> gi(a, "question_id") == gi(q, "question_id") && gi(a, "uid") == gi(u, "id")).isEmpty(),
						1027, "你已经回答过这个问题");
				int aid = (int) next();
				answers.add(obj("answer_id", aid, "id", aid, "question_id", gi(q, "question_id"), "uid", gi(u, "id"),
						"answer_content", r.p("answer_content"), "add_time", now(), "agree_count", 0, "against_count", 0,
						"comment_count", 0, "thanks_count", 0, "uninterested_count", 0, "anonymous", r.i("anonymous", 0)));
				return obj("answer_id", aid);
			}
			return answer(need(find(answers, "answer_id", r.i("answer_id", 0)), "回答"), meOrNull(r));
		});
		on("question/answer_vote.php", r -> {
			JsonObject u = me(r);
			JsonObject a = need(find(answers, "answer_id", r.i("answer_id", 0)), "回答");
			check(gi(a, "uid") != gi(u, "id"), 1028, "不能给自己的回答投票");
			String key = gi(u, "id") + ":" + gi(a, "answer_id");
			int old = votes.getOrDefault(key, 0);
			int v = Integer.signum(r.i("value", 1));
			v = v == old ? 0 : v;
			votes.put(key, v);
			a.addProperty("agree_count", gi(a, "agree_count") - (old > 0 ? 1 : 0) + (v > 0 ? 1 : 0));
			a.addProperty("against_count", gi(a, "against_count") - (old < 0 ? 1 : 0) + (v < 0 ? 1 : 0));
			return obj("vote", v, "agree_count", gi(a, "agree_count"));
		});
		on("question/answer_rate.php", r -> {
			JsonObject u = me(r);
			JsonObject a = need(find(answers, "answer_id", r.i("answer_id", 0)), "回答");
			String type = "uninterested".equals(r.p("type")) ? "uninterested" : "thanks";
			boolean on = !isFav(u, type, gi(a, "answer_id"));
			toggle(gi(u, "id"), type, gi(a, "answer_id"), on);
			a.addProperty(type + "_count", gi(a, type + "_count") + (on ? 1 : -1));
			return obj(type, on ? 1 : 0);
		});
		on("question/favorite.php", r -> {
			JsonObject u = me(r);
			String type = r.p("type", "answer");
			int id = r.i("id", 0);
			need("question".equals(type) ? find(questions, "question_id", id) : find(answers, "answer_id", id), "内容");
			return obj("favorite", toggle(gi(u, "id"), type, id, !isFav(u, type, id)) ? 1 : 0);
		});
		on("question/comment.php", r -> {
			int aid = r.i("answer_id", 0);
			need(find(answers, "answer_id", aid), "回答");
			if ("POST".equals(r.method) || "publish".equals(r.p("type"))) {
				JsonObject u = me(r);
				check(!empty(r.p("message")), 1016, "评论不能为空");
				JsonObject c = obj("id", next(), "comment_id", seq, "answer_id", aid, "uid", gi(u, "id"), "user_info", info(u, false),
						"message", r.p("message"), "content", r.p("message"), "add_time", now());
				answerComments.add(c);
				return c;
			}
			List<JsonObject> l = filter(answerComments, c -> gi(c, "answer_id") == aid);
			Collections.reverse(l);
			return page(l, r);
		});
		on("question/invite.php", r -> {
			JsonObject u = me(r);
			JsonObject q = need(find(questions, "question_id", r.i("question_id", 0)), "问题");
			need(user(r.i("recipients_uid", 0)), "用户");
			check(r.i("recipients_uid", 0) != gi(u, "id"), 1029, "不能邀请自己");
			if (!q.has("invites")) {
				q.add("invites", new JsonArray());
			}
			q.getAsJsonArray("invites").add(obj("sender_uid", gi(u, "id"), "recipients_uid", r.i("recipients_uid", 0)));
			return new JsonObject();
		});
		on("question/upload.php", routes.get("forum/upload_pic.php"));
	}

	// ------------------------------------------------------------------ Changyan comments (protocol in CyanSdk)

	private int cyCount(String sourceId) {
		Long t = cyTopics.get(sourceId);
		return t == null ? 0 : cyComments.getOrDefault(t, Collections.emptyList()).size();
	}

	private long cyTopic(String sourceId) {
		return cyTopics.computeIfAbsent(sourceId, s -> next());
	}

	private static Raw cyErr(int status, int code, String msg) {
		return Raw.json(status, obj("error_code", code, "error_msg", msg));
	}

	private interface CyH {
		Object on(Req r, JsonObject account);
	}

	/** A Changyan call: a bare JSON answer; calls that need the comment token answer 401 without a known one. */
	private void cyan(String path, boolean token, CyH h) {
		on(path, r -> {
			JsonObject account = cyTokens.get(r.p("access_token", ""));
			if (token && account == null) {
				return cyErr(401, 10001, "未登录");
			}
			Object out = h.on(r, account);
			return out instanceof Raw ? out : Raw.json(200, (JsonElement) out);
		});
	}

	private List<JsonObject> cyList(long topic) {
		return cyComments.computeIfAbsent(topic, t -> new ArrayList<>());
	}

	private JsonObject cyPage(List<JsonObject> all, Req r) {
		List<JsonObject> l = new ArrayList<>(all);
		Collections.reverse(l);
		int size = Math.max(1, r.i("page_size", 30));
		int from = Math.min(l.size(), (Math.max(1, r.i("page", 1)) - 1) * size);
		JsonArray out = new JsonArray();
		for (JsonObject c : l.subList(from, Math.min(l.size(), from + size))) {
			JsonObject o = c.deepCopy();
			o.remove("topic_id");
			out.add(o);
		}
		return obj("comments", out);
	}

	private void registerCyan() {
		cyan("cyan/account/login", false, (r, a) -> {
			if (empty(r.p("isv_refer_id"))) {
				return cyErr(400, 10002, "账号信息不完整");
			}
			String token = "cy" + UUID.randomUUID().toString().replace("-", "");
			cyTokens.put(token, obj("isv_refer_id", r.p("isv_refer_id"), "nickname", r.p("nickname", ""), "img_url",
					r.p("img_url", "")));
			return obj("access_token", token);
		});
		cyan("cyan/account/logout", true, (r, a) -> {
			cyTokens.remove(r.p("access_token"));
			return new JsonObject();
		});
		cyan("cyan/topic/load", false, (r, a) -> obj("topic_id", cyTopic(r.p("source_id", ""))));
		cyan("cyan/topic/count", false, (r, a) -> {
			long id = (long) Double.parseDouble(r.p("topic_id", "0"));
			if (id == 0) {
				Long t = cyTopics.get(r.p("source_id", ""));
				id = t == null ? 0 : t;
			}
			return obj("count", cyComments.getOrDefault(id, Collections.emptyList()).size());
		});
		cyan("cyan/topic/comments", false, (r, a) -> cyPage(cyList((long) Double.parseDouble(r.p("topic_id", "0"))), r));
		cyan("cyan/comment/submit", true, (r, a) -> {
			long topic = (long) Double.parseDouble(r.p("topic_id", "0"));
			if (!cyTopics.containsValue(topic)) {
				return cyErr(404, 10003, "话题不存在");
			}
			if (empty(r.p("content"))) {
				return cyErr(400, 10004, "评论内容不能为空");
			}
			long reply = (long) Double.parseDouble(r.p("reply_id", "0"));
			JsonArray chain = new JsonArray();
			if (reply != 0) {
				JsonObject parent = null;
				for (JsonObject c : cyList(topic)) {
					if (c.get("comment_id").getAsLong() == reply) {
						parent = c;
					}
				}
				if (parent == null) {
					return cyErr(404, 10005, "回复的评论不存在");
				}
				chain = parent.getAsJsonArray("comments").deepCopy();
				JsonObject p = parent.deepCopy();
				p.remove("comments");
				p.remove("topic_id");
				chain.add(p);
			}
			long id = next();
			cyList(topic).add(obj("comment_id", id, "topic_id", topic, "content", r.p("content"), "create_time",
					System.currentTimeMillis(), "passport", a.deepCopy(), "comments", chain));
			return obj("id", id);
		});
		cyan("cyan/user/replies", true, (r, a) -> {
			List<JsonObject> l = new ArrayList<>();
			for (List<JsonObject> cs : cyComments.values()) {
				for (JsonObject c : cs) {
					JsonArray chain = c.getAsJsonArray("comments");
					if (chain.size() > 0 && gs(chain.get(chain.size() - 1).getAsJsonObject().getAsJsonObject("passport"),
							"isv_refer_id").equals(gs(a, "isv_refer_id"))) {
						l.add(c);
					}
				}
			}
			l.sort((x, y) -> Long.compare(x.get("create_time").getAsLong(), y.get("create_time").getAsLong()));
			return cyPage(l, r);
		});
	}

	// ------------------------------------------------------------------ player video info (UPS)

	/** The seeded video of a vid (duration, streams per quality, subtitle cues), or null. */
	private JsonObject video(String vid) {
		for (JsonObject v : list("videos")) {
			if (gs(v, "vid").equals(vid)) {
				return v;
			}
		}
		return null;
	}

	private void registerPlayer() {
		// the player's custom info of a video (download rights): the seed videos are neither banned nor locked
		on("players/custom.json", r -> {
			String vid = r.p("video_id", r.p("vid", ""));
			for (JsonObject x : articles) {
				if (x.has("videolink") && gs(x.getAsJsonObject("videolink"), "link_code").equals(vid)) {
					return Raw.text("application/json", obj("ban", 0, "passless", 1).toString());
				}
			}
			throw new Fail(404, "视频不存在");
		});
		// the ad service: the seeded ads of the asked position (7 pre-roll, 10 pause), in their seed order
		on("adv", r -> Raw.text("application/json",
				obj("VAL", arr(filter(list("ads"), x -> r.p("position", "").equals(gs(x, "position"))))).toString()));
		on("ups/get.json", r -> {
			String vid = r.p("vid", r.p("raw_vid", ""));
			JsonObject a = null;
			for (JsonObject x : articles) {
				if (x.has("videolink") && gs(x.getAsJsonObject("videolink"), "link_code").equals(vid)) {
					a = x;
				}
			}
			JsonObject v = video(vid);
			if (a == null || v == null) {
				return Raw.text("application/json", obj("e", obj("code", -2002, "desc", "视频不存在"), "data",
						obj("error", obj("code", -2002, "note", "视频不存在"))).toString());
			}
			// each quality the video has, one segment each; the player picks the one nearest the quality it asks for
			int ms = gi(v, "seconds") * 1000;
			List<JsonObject> streams = new ArrayList<>();
			for (JsonElement e : v.getAsJsonArray("streams")) {
				JsonObject st = e.getAsJsonObject();
				String name = base + "/media/" + vid + "_" + gs(st, "stream_type");
				JsonObject seg = obj("fileid", vid + streams.size(), "cdn_url", name + ".mp4", "cdn_backup", new JsonArray(),
						"size", gi(st, "size"), "total_milliseconds_video", ms, "total_milliseconds_audio", ms);
				streams.add(obj("stream_type", gs(st, "stream_type"), "audio_lang", "default", "width", gi(st, "width"),
						"height", gi(st, "height"), "size", gi(st, "size"), "m3u8_url", name + ".m3u8", "milliseconds_video", ms,
						"milliseconds_audio", ms, "media_type", "standard", "drm_type", "default", "logo", "none",
						"segs", arr(Collections.singletonList(seg))));
			}
			JsonObject data = obj("video", obj("id", gi(a, "id"), "encodeid", vid, "title", gs(a, "title"), "seconds", gi(v, "seconds"),
							"type", new JsonArray(), "logo", gs(a.getAsJsonObject("video"), "thumb")),
					"stream", arr(streams),
					"show", obj("encodeid", vid, "title", gs(a, "title"), "show_thumburl", gs(a.getAsJsonObject("video"), "thumb")),
					"controller", obj("stream_mode", 0, "is_phone_stream", 1), "fee", obj("paid_type", new JsonArray()),
					"user", obj("vip", false),
					"ups", obj("psid", "ps" + vid), "subtitle",
					arr(Collections.singletonList(obj("subtitle_lang", "chs", "url", base + "/media/" + vid + ".ass"))));
			return Raw.text("application/json", obj("e", obj("code", 0, "desc", ""), "cost", 0.01, "data", data).toString());
		});
	}
}
