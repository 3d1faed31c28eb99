/*
 * Stands in for the app's backend server (its content and member server, which can't be had here):
 * a small working replacement on the JDK's com.sun.net.httpserver that answers every path the app
 * calls, with its content seeded from seed.json beside this file.
 *
 * Usage: Backend.start() starts it once per JVM and returns it; later calls, from any test class
 * or Robolectric sandbox, return the running one. It listens on 127.0.0.1 at the port of the
 * system property backend.port (default 18080, which res/raw/config.xml's accessLink names).
 * Other settings: backend.seckey (default "YOUR_SECKEY", as Constants.SECKEY), backend.seed
 * (default stubs/host/backend/seed.json), backend.config (default src/main/res/raw/config.xml,
 * read for the site id); relative paths are from the working directory (the project root under
 * Maven). Tests may read what it kept (feedback(), comments(), favourites(), head(userId), pv(type)),
 * publish a push message (push) and reset() it to the seed; link() gives its base URL. The seed has
 * member 13800138000 / 123456.
 *
 * Wire: GET <path>.do?param=<URL-encoded Base64 of a JSON object>; the object's keyvalue must be
 * md5hex(siteId + seckey), else 403. Answers are JSON. /pic/... serves small solid PNGs (uploaded
 * head pictures as stored); /news|product|trade|company/view/<id> and other paths a small page.
 * Members, favourites, comments, feedback and head pictures are kept in memory for the JVM's life,
 * in plain JDK types held in System properties so that every class loader shares them.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

@SuppressWarnings("unchecked")
public final class Backend {
	private static final String KEY = "backend.state";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int PAGE = 20;
	/** Favourite types 1-4 and comment types 1-3 name these tables. */
	private static final String[] FAV = { "", "stores", "supplies", "news", "wanted" };
	private static final String[] CMT = { "", "supplies", "news", "wanted" };

	private final Map<String, Object> st;

	private Backend(Map<String, Object> st) {
		this.st = st;
	}

	/** Starts the server if this JVM has none yet, and returns it. */
	public static Backend start() {
		synchronized (KEY) { // a string literal: the same object in every class loader
			Map<String, Object> st = (Map<String, Object>) System.getProperties().get(KEY);
			if (st == null) {
				st = load();
				serve(st);
				System.getProperties().put(KEY, st);
			}
			return new Backend(st);
		}
	}

	/** The base URL, as config.xml's accessLink. */
	public String link() {
		return (String) st.get("link");
	}

	/** Drops every member, favourite, comment, feedback and picture added since the start. */
	public void reset() {
		synchronized (st) {
			fresh(st);
		}
	}

	/** Feedback kept: user_id, content, created. */
	public List<Map<String, Object>> feedback() {
		return copy("feedback");
	}

	/** Comments kept, seeded ones too: id, type, info_id, user_id, username, title, content, created. */
	public List<Map<String, Object>> comments() {
		return copy("comments");
	}

	/** Favourites kept: favoriteid, user_id, type, info_id, title. */
	public List<Map<String, Object>> favourites() {
		return copy("favs");
	}

	/** The head picture last uploaded for a member, or null. */
	public byte[] head(int userId) {
		synchronized (st) {
			return ((Map<Long, byte[]>) st.get("heads")).get((long) userId);
		}
	}

	/** Publishes a new push message (the next version) with this content and url (a path here). */
	public void push(String content, String url) {
		synchronized (st) {
			st.put("seed.push", obj("ver", n((Map<String, Object>) st.get("seed.push"), "ver") + 1, "content", content, "url", url));
		}
	}

	/** Page views reported of this type (1: ad clicks). */
	public long pv(int type) {
		synchronized (st) {
			Long c = ((Map<Long, Long>) st.get("pv")).get((long) type);
			return c == null ? 0 : c;
		}
	}

	private List<Map<String, Object>> copy(String k) {
		synchronized (st) {
			return new ArrayList<Map<String, Object>>(rows(k));
		}
	}

	// ---- start ----

	private static Map<String, Object> load() {
		try {
			Map<String, Object> seed = (Map<String, Object>) Json.parse(read("backend.seed", "stubs/host/backend/seed.json"));
			Map<String, Object> st = new HashMap<String, Object>();
			for (Map.Entry<String, Object> e : seed.entrySet()) {
				Object v = e.getValue();
				if (v instanceof Map && ((Map<String, Object>) v).containsKey("cols")) {
					List<Object> cols = (List<Object>) ((Map<String, Object>) v).get("cols");
					List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
					for (Object r : (List<Object>) ((Map<String, Object>) v).get("rows")) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						for (int i = 0; i < cols.size(); i++) m.put((String) cols.get(i), ((List<Object>) r).get(i));
						rows.add(m);
					}
					v = rows;
				}
				st.put("seed." + e.getKey(), v);
			}
			Matcher m = Pattern.compile("name=\"siteId\"[^>]*>\\s*(\\d+)").matcher(read("backend.config", "src/main/res/raw/config.xml"));
			if (!m.find()) throw new IllegalStateException("no siteId in config.xml");
			st.put("key", md5(m.group(1) + System.getProperty("backend.seckey", "YOUR_SECKEY")));
			int port = Integer.parseInt(System.getProperty("backend.port", "18080"));
			st.put("port", port);
			st.put("link", "http://127.0.0.1:" + port);
			st.put("seq", new long[] { 1000 });
			fresh(st);
			return st;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void fresh(Map<String, Object> st) {
		for (String k : new String[] { "members", "comments" }) {
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : (List<Map<String, Object>>) st.get("seed." + k)) l.add(new LinkedHashMap<String, Object>(r));
			st.put(k, l);
		}
		for (String k : new String[] { "favs", "favDels", "feedback" }) st.put(k, new ArrayList<Map<String, Object>>());
		st.put("heads", new HashMap<Long, byte[]>());
		st.put("pv", new HashMap<Long, Long>());
		// favourite lists answer this version; it only grows, as the client keeps one for all members
		st.put("favVer", ++((long[]) st.get("seq"))[0]);
		// the content lists' version: it grows whenever the counts that they hold change (and back to the seed's here)
		st.put("listVer", ++((long[]) st.get("seq"))[0]);
	}

	private static String read(String prop, String def) throws IOException {
		return new String(Files.readAllBytes(new File(System.getProperty(prop, def)).toPath()), UTF8);
	}

	private static void serve(final Map<String, Object> st) {
		try {
			final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", (Integer) st.get("port")), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange x) throws IOException {
					new Backend(st).handle(x);
				}
			});
			ThreadFactory daemons = new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}
			};
			server.setExecutor(Executors.newFixedThreadPool(4, daemons));
			// started from a daemon thread, so the server's own thread is a daemon too
			Thread t = daemons.newThread(new Runnable() {
				public void run() {
					server.start();
				}
			});
			t.start();
			t.join();
		} catch (IOException e) {
			throw new IllegalStateException("backend: cannot listen on port " + st.get("port"), e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		int code = 200;
		byte[] out;
		try {
			if (path.startsWith("/pic/")) {
				type = "image/png";
				out = picture(path);
			} else if (path.endsWith(".do")) {
				Map<String, Object> req = param(x.getRequestURI().getRawQuery());
				Object rsp;
				if (req == null) {
					code = 400;
					rsp = ret(0);
				} else if (!s(req, "keyvalue").equalsIgnoreCase((String) st.get("key"))) {
					code = 403;
					rsp = ret(-1);
				} else {
					synchronized (st) {
						rsp = api(path.substring(0, path.length() - 3), req, x);
					}
					if (rsp == null) {
						code = 404;
						rsp = ret(0);
					}
				}
				out = Json.write(rsp).getBytes(UTF8);
			} else if (path.endsWith(".apk")) {
				type = "application/vnd.android.package-archive";
				out = "stand-in package".getBytes(UTF8);
			} else {
				type = "text/html; charset=utf-8";
				out = page(path).getBytes(UTF8);
			}
		} catch (Exception e) {
			code = 500;
			out = Json.write(ret(0)).getBytes(UTF8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	private static Map<String, Object> param(String query) throws IOException {
		if (query == null) return null;
		for (String kv : query.split("&")) {
			if (!kv.startsWith("param=")) continue;
			try {
				Object o = Json.parse(new String(Base64.getMimeDecoder().decode(URLDecoder.decode(kv.substring(6), "UTF-8")), UTF8));
				return o instanceof Map ? (Map<String, Object>) o : null;
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return null;
	}

	/** Answers one interface (its path without ".do"), or null for a path it doesn't know. */
	private Object api(String path, Map<String, Object> req, HttpExchange x) throws IOException {
		long ver = n(st, "seed.ver"), listVer = n(st, "listVer");
		long cat = n(req, "cats_id");
		// "load more" sends ver -1 and the last item's updatetime; a first page ignores updatetime
		long after = n(req, "ver") == -1 ? n(req, "updatetime") : 0;
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		if (path.equals("/recommend")) { // home: recommended news and stores, info categories
			r.put("ver_news", listVer);
			r.put("ver_shops", ver);
			r.put("ver_cats", ver);
			r.put("news", items("news", page(select("news", 0, true), "updatetime", 0)));
			r.put("shops", items("stores", page(select("stores", 0, true), "updatetime", 0)));
			r.put("cats", cats("infoCats"));
			for (String k : new String[] { "news_dels", "shops_dels", "cats_dels" }) r.put(k, new ArrayList<Object>());
		} else if (path.equals("/ad/advertising")) {
			r.put("ver", ver);
			for (String pos : new String[] { "top", "foot" }) {
				List<Object> ads = new ArrayList<Object>(), ids = new ArrayList<Object>();
				for (Map<String, Object> a : rows("seed.ads")) {
					if (!pos.equals(a.get("pos"))) continue;
					Map<String, Object> m = new LinkedHashMap<String, Object>(a);
					m.remove("pos");
					m.put("img", link() + "/pic/" + pos + "/" + a.get("id") + ".png");
					m.put("url", abs(s(a, "url")));
					ads.add(m);
					ids.add(id(n(a, "id")));
				}
				r.put(pos + "s", ads);
				r.put("published" + pos, ids); // the client deletes these ids before it inserts the list
			}
		} else if (path.equals("/apns")) {
			Map<String, Object> app = (Map<String, Object>) st.get("seed.app");
			r.put("isSuccess", 1);
			r.put("info", "ok");
			r.put("autopromotion", obj("promote_ver", app.get("promote_ver"), "url", abs(s(app, "url")), "remark", app.get("remark")));
			r.put("grade", obj("grade_ver", app.get("grade_ver"), "url", abs(s(app, "grade_url"))));
		} else if (path.equals("/push")) {
			Map<String, Object> push = (Map<String, Object>) st.get("seed.push");
			boolean news = n(req, "ver") < n(push, "ver"); // a client that has this message gets no content
			r.put("ver", push.get("ver"));
			r.put("content", news ? push.get("content") : "");
			r.put("url", news ? abs(s(push, "url")) : "");
		} else if (path.equals("/pvcount")) {
			Map<Long, Long> pv = (Map<Long, Long>) st.get("pv");
			Long c = pv.get(n(req, "type"));
			pv.put(n(req, "type"), c == null ? 1 : c + 1);
			r.put("ret", 1);
		} else if (path.equals("/more/about")) {
			Map<String, Object> b = new LinkedHashMap<String, Object>((Map<String, Object>) st.get("seed.about"));
			b.put("url", abs(s(b, "url")));
			b.put("logo", abs(s(b, "logo")));
			r.put("body", b);
		} else if (path.equals("/more/feedbacks")) {
			if (s(req, "content").trim().isEmpty()) return ret(0);
			rows("feedback").add(obj("user_id", n(req, "user_id"), "content", s(req, "content"), "created", now()));
			r.put("ret", 1);
		} else if (path.startsWith("/member/")) {
			return member(path.substring(8), req, x);
		} else if (path.equals("/comment/list")) {
			List<Map<String, Object>> l = comments(n(req, "type"), n(req, "info_id"));
			long top = 0;
			for (Map<String, Object> c : l) top = Math.max(top, n(c, "id"));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : page(l, "id", n(req, "comment_id"))) {
				out.add(obj("id", c.get("id"), "username", c.get("username"), "title", c.get("title"), "content", c.get("content"), "created", c.get("created")));
			}
			r.put("ver", top); // grows with every new comment on the item
			r.put("comments", out);
			r.put("dels", new ArrayList<Object>());
		} else if (path.equals("/comment/pro")) {
			long type = n(req, "type"), id = n(req, "info_id");
			Map<String, Object> m = find("members", n(req, "user_id"));
			String text = s(req, "content").trim();
			if (type < 1 || type > 3 || find("seed." + CMT[(int) type], id) == null) return ret(3);
			if (m == null || text.isEmpty() || text.length() > 140) return ret(0);
			rows("comments").add(obj("id", next(), "type", type, "info_id", id, "user_id", m.get("id"), "username", m.get("name"), "title", s(req, "title"), "content", text, "created", now()));
			r.put("ret", 1);
			r.put("num", comments(type, id).size());
			st.put("listVer", next());
		} else if (path.equals("/shop/company")) {
			Map<String, Object> s = find("seed.stores", n(req, "company_id"));
			r.put("body", s == null ? new LinkedHashMap<String, Object>() : item("stores", s));
		} else if (path.equals("/search")) {
			String table = n(req, "type") == 1 ? "stores" : "supplies";
			String[] words = s(req, "keywords").trim().split("\\s+");
			List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows("seed." + table)) {
				Map<String, Object> it = item(table, row);
				String text = s(it, "title") + s(it, "desc") + s(it, "addr") + s(it, "companyname");
				boolean all = true;
				for (String w : words) all &= text.contains(w);
				if (all) hits.add(it);
			}
			r.put("counts", hits.size());
			r.put("infos", page(hits, "id", n(req, "info_id")));
		} else if (path.equals("/ccats") || path.equals("/pcats") || path.equals("/tcats")) {
			r.put("ver", ver);
			r.put("cats", cats(path.equals("/ccats") ? "storeCats" : path.equals("/pcats") ? "supplyCats" : "wantedCats"));
			r.put("dels", new ArrayList<Object>());
		} else if (path.equals("/shop/myproducts") || path.equals("/shop/mytrades")) {
			// one store's own lists: the owner's member id (user_id) or the store's id (company_id)
			String table = path.endsWith("products") ? "supplies" : "wanted";
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows("seed." + table)) {
				Map<String, Object> s = find("seed.stores", n(row, "companyid"));
				if (s != null && (n(s, "uid") == n(req, "user_id") || n(s, "id") == n(req, "company_id"))) l.add(row);
			}
			r.put("ver", listVer);
			r.put("infos", items(table, page(l, "updatetime", n(req, "updatetime"))));
		} else {
			String table = LISTS.get(path);
			if (table == null) return null;
			boolean recommended = path.startsWith("/recom");
			r.put("ver", listVer);
			r.put("infos", items(table, page(select(table, cat, recommended), "updatetime", after)));
			r.put("dels", new ArrayList<Object>());
		}
		return r;
	}

	/** The list interfaces: path to table. */
	private static final Map<String, String> LISTS = new HashMap<String, String>();
	static {
		String[] l = { "/news", "news", "/companies", "stores", "/products", "supplies", "/recomPro", "supplies", "/trades", "wanted", "/recomTrades", "wanted" };
		for (int i = 0; i < l.length; i += 2) LISTS.put(l[i], l[i + 1]);
	}

	private Object member(String op, Map<String, Object> req, HttpExchange x) throws IOException {
		long uid = n(req, "user_id");
		if (op.equals("login")) {
			String name = s(req, "login_name");
			for (Map<String, Object> m : rows("members")) {
				if (!name.isEmpty() && name.equals(m.get("name")) && s(m, "weibo_id").isEmpty()) {
					return s(req, "login_pwd").equals(m.get("pwd")) ? obj("ret", 1, "member", memberJson(m)) : ret(0);
				}
			}
			return ret(0);
		}
		if (op.equals("register")) {
			boolean weibo = n(req, "is_weibo") == 1;
			String name = s(req, "reg_name"), wid = s(req, "weibo_id"), wtype = s(req, "weibo_type");
			if (weibo ? wid.isEmpty() : name.isEmpty() || s(req, "reg_pwd").isEmpty()) return ret(0);
			for (Map<String, Object> m : rows("members")) {
				if (weibo ? wid.equals(m.get("weibo_id")) && wtype.equals(m.get("weibo_type")) : name.equals(m.get("name")) && s(m, "weibo_id").isEmpty()) {
					// already registered: a weibo account signs in again, a phone number is refused
					return weibo ? obj("ret", 2, "member", memberJson(m)) : ret(2);
				}
			}
			// a weibo account gets a generated password, which the app shows once
			Map<String, Object> m = obj("id", next(), "name", name, "pwd", weibo ? String.valueOf(100000 + new java.util.Random().nextInt(900000)) : s(req, "reg_pwd"), "level", 2L);
			if (weibo) {
				m.put("weibo_id", wid);
				m.put("weibo_type", wtype);
			}
			rows("members").add(m);
			return obj("ret", 1, "member", memberJson(m));
		}
		if (op.equals("updateinfo")) { // the head picture, POSTed raw or as multipart/form-data
			InputStream in = x.getRequestBody();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int k; (k = in.read(buf)) > 0;) b.write(buf, 0, k);
			byte[] img = filePart(b.toByteArray(), x.getRequestHeaders().getFirst("Content-Type"));
			if (find("members", uid) == null || img.length == 0) return ret(0);
			((Map<Long, byte[]>) st.get("heads")).put(uid, img);
			return ret(1);
		}
		if (op.equals("favorites") || op.equals("delfavorite")) {
			// adding sends info_type and title, deleting sends type
			long type = req.containsKey("info_type") ? n(req, "info_type") : n(req, "type"), id = n(req, "info_id");
			if (find("members", uid) == null || type < 1 || type > 4 || find("seed." + FAV[(int) type], id) == null) return ret(0);
			Map<String, Object> f = fav(uid, type, id);
			long ret;
			if (op.equals("favorites")) {
				ret = f != null ? 2 : 1; // 2: already a favourite
				if (f == null) rows("favs").add(obj("favoriteid", next(), "user_id", uid, "type", type, "info_id", id, "title", s(req, "title")));
			} else {
				ret = f != null ? 1 : 0;
				if (f != null) {
					rows("favs").remove(f);
					rows("favDels").add(obj("user_id", uid, "type", type, "info_id", id));
				}
			}
			if (ret == 1) {
				st.put("favVer", next());
				st.put("listVer", next());
			}
			int num = 0;
			for (Map<String, Object> g : rows("favs")) if (n(g, "type") == type && n(g, "info_id") == id) num++;
			return obj("ret", ret, "num", num);
		}
		if (op.equals("favoritelist")) {
			long type = n(req, "type");
			if (type < 1 || type > 4) return ret(0);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : rows("favs")) {
				if (n(f, "user_id") != uid || n(f, "type") != type) continue;
				Map<String, Object> it = item(FAV[(int) type], find("seed." + FAV[(int) type], n(f, "info_id")));
				it.put("favoriteid", f.get("favoriteid"));
				l.add(it);
			}
			List<Object> dels = new ArrayList<Object>();
			for (Map<String, Object> d : rows("favDels")) {
				if (n(d, "user_id") == uid && n(d, "type") == type && fav(uid, type, n(d, "info_id")) == null) dels.add(id(n(d, "info_id")));
			}
			return obj("ver", st.get("favVer"), "infos", page(l, "favoriteid", n(req, "favorite_id")), "dels", dels);
		}
		return null;
	}

	private Map<String, Object> memberJson(Map<String, Object> m) {
		return obj("id", m.get("id"), "name", m.get("name"), "pwd", m.get("pwd"), "img", link() + "/pic/head/" + m.get("id") + ".png", "level", m.get("level"));
	}

	private Map<String, Object> fav(long uid, long type, long id) {
		for (Map<String, Object> f : rows("favs")) {
			if (n(f, "user_id") == uid && n(f, "type") == type && n(f, "info_id") == id) return f;
		}
		return null;
	}

	// ---- content ----

	/** Rows of a content table in one category (0: all), or only the recommended ones. */
	private List<Map<String, Object>> select(String table, long cat, boolean recommended) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows("seed." + table)) {
			if ((cat == 0 || n(r, "catid") == cat) && (!recommended || n(r, "recommend") == 1)) l.add(r);
		}
		return l;
	}

	/** Newest first by key; with a cursor > 0 only the rows below it; at most one page. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> l, final String key, long cursor) {
		List<Map<String, Object>> s = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : l) if (cursor <= 0 || n(r, key) < cursor) s.add(r);
		Collections.sort(s, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(n(b, key), n(a, key));
			}
		});
		return s.size() > PAGE ? s.subList(0, PAGE) : s;
	}

	private List<Object> items(String table, List<Map<String, Object>> l) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> r : l) out.add(item(table, r));
		return out;
	}

	/** One row as the app reads it: seed columns plus pictures, counts and the company. */
	private Map<String, Object> item(String table, Map<String, Object> row) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(row);
		long id = n(row, "id");
		String kind = table.equals("supplies") ? "supply" : table.equals("stores") ? "store" : table;
		if (table.equals("stores")) {
			m.put("pic", n(row, "pic") > 0 ? link() + "/pic/store/" + id + ".png" : "");
			return m;
		}
		List<Object> pics = new ArrayList<Object>();
		for (int k = 1; k <= n(row, "pics"); k++) {
			String p = link() + "/pic/" + kind + "/" + id + "_" + k;
			pics.add(obj("pic1", p + "_1.png", "pic2", p + "_2.png"));
		}
		m.put("pics", pics);
		m.put("comment", comments(table.equals("supplies") ? 1 : table.equals("news") ? 2 : 3, id).size());
		if (table.equals("news")) return m;
		Map<String, Object> s = find("seed.stores", n(row, "companyid"));
		m.put("companyname", s == null ? "" : s.get("title"));
		m.put("pic", pics.isEmpty() ? "" : link() + "/pic/" + kind + "/" + id + ".png");
		if (table.equals("supplies")) {
			m.put("tel", s == null ? "" : s.get("tel"));
			m.put("url", link() + "/product/view/" + id);
			int num = 0;
			for (Map<String, Object> f : rows("favs")) if (n(f, "type") == 2 && n(f, "info_id") == id) num++;
			m.put("favorite", num);
		}
		return m;
	}

	private List<Object> cats(String table) {
		return new ArrayList<Object>(rows("seed." + table));
	}

	private List<Map<String, Object>> comments(long type, long id) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : rows("comments")) if (n(c, "type") == type && n(c, "info_id") == id) l.add(c);
		return l;
	}

	private static final String[] VIEWS = { "news", "news", "product", "supplies", "trade", "wanted", "company", "stores" };

	/** A small page for the links the app opens: an item's view page, about, or any other path. */
	private String page(String path) {
		String title = path, text = "";
		String[] p = path.split("/");
		for (int i = 0; p.length == 4 && p[2].equals("view") && i < VIEWS.length; i += 2) {
			Map<String, Object> r = p[1].equals(VIEWS[i]) && p[3].matches("\\d+") ? find("seed." + VIEWS[i + 1], Long.parseLong(p[3])) : null;
			if (r != null) {
				title = s(r, "title");
				text = s(r, "desc");
			}
		}
		if (path.equals("/about")) {
			title = s((Map<String, Object>) st.get("seed.about"), "companyname");
			text = s((Map<String, Object>) st.get("seed.about"), "content");
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3><p>" + esc(text) + "</p></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;");
	}

	// ---- pictures ----

	/** /pic/<kind>/<name>.png: a stored head picture, else a solid PNG whose colour comes from the path. */
	private byte[] picture(String path) throws IOException {
		String[] p = path.split("/");
		if (p.length == 4 && p[2].equals("head") && p[3].matches("\\d+\\.png")) {
			byte[] img = head(Integer.parseInt(p[3].replace(".png", "")));
			if (img != null) return img;
		}
		String kind = p.length > 2 ? p[2] : "";
		int w = 160, h = 120;
		if (kind.equals("top")) { w = 480; h = 160; }
		else if (kind.equals("foot")) { w = 480; h = 64; }
		else if (kind.equals("head") || kind.equals("logo")) { w = 96; h = 96; }
		else if (path.endsWith("_1.png")) { w = 320; h = 240; }
		int c = path.hashCode();
		return png(w, h, 0x404040 + (c & 0x7f7f7f));
	}

	private static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] raw = new byte[(w * 3 + 1) * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int o = y * (w * 3 + 1) + 1 + x * 3;
				raw[o] = (byte) (rgb >> 16);
				raw[o + 1] = (byte) (rgb >> 8);
				raw[o + 2] = (byte) rgb;
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw);
		d.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(UTF8);
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	/** The file in a multipart/form-data body (the part with a filename, else the first), or the body itself. */
	private static byte[] filePart(byte[] body, String contentType) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) return body;
		byte[] delim = ("--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes(UTF8);
		byte[] first = null;
		for (int at = indexOf(body, delim, 0); at >= 0;) {
			int head = at + delim.length + 2, data = indexOf(body, "\r\n\r\n".getBytes(UTF8), head);
			int next = indexOf(body, delim, head);
			if (data < 0 || next < 0) break;
			byte[] part = Arrays.copyOfRange(body, data + 4, Math.max(data + 4, next - 2));
			if (new String(body, head, data - head, UTF8).contains("filename=")) return part;
			if (first == null) first = part;
			at = next;
		}
		return first == null ? new byte[0] : first;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- helpers ----

	private List<Map<String, Object>> rows(String k) {
		return (List<Map<String, Object>>) st.get(k);
	}

	private Map<String, Object> find(String table, long id) {
		for (Map<String, Object> r : rows(table)) if (n(r, "id") == id) return r;
		return null;
	}

	private long next() {
		return ++((long[]) st.get("seq"))[0];
	}

	private String abs(String url) {
		return url.startsWith("/") ? link() + url : url;
	}

	private static long now() {
		return Instant.now().getEpochSecond(); // not System.currentTimeMillis(), which Robolectric fakes
	}

	private static Map<String, Object> ret(long code) {
		return obj("ret", code);
	}

	private static Map<String, Object> id(long id) {
		return obj("id", id);
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static long n(Map<String, Object> m, String k) {
		Object v = m.get(k);
		if (v instanceof Number) return ((Number) v).longValue();
		try {
			return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String s(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
