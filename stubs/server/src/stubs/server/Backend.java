/*
 * Answers the app's jz.* router calls from in-memory tables. The constructor parses the data file
 * and expands {cdn}/{web}/{video} placeholders and "@-3d" style times against startTime. It loads
 * each named table, gives each loaded record a startIndex cursor from the shared seq counter, and
 * registers one lambda per method name. handle maps the session parameter to a member through
 * sessions: an unknown token fails with code 21 unless the method is in PUBLIC. It then runs the
 * method's lambda, which reads and changes the shared lists, the marks map and member records, and
 * returns a JSON-shaped map or list or throws Fail with a code. The views add counts taken from
 * marks, so a figure such as praiseNum is the data file's base plus the marks made since start.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's backend (see StubServer): the data, kept in memory and loaded
 * from the data file, and the jz.* methods the app sends to /router. Every reply is computed from
 * that data and from what earlier calls stored. Fields whose name starts with "_" are kept by the
 * server only and never sent.
 */
final class Backend {

	/** A ROP style error: code (21 = invalid session) and message. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One call: its parameters (query, form and multipart fields together) and the caller. */
	static final class Req {
		final String method;
		final Map<String, String> p;
		Map<String, Object> user;

		Req(String method, Map<String, String> p) {
			this.method = method;
			this.p = p;
		}

		/** The first of the named parameters that is present and not empty or "null". */
		String s(String... names) {
			for (String n : names) {
				String v = p.get(n);
				if (v != null && !v.isEmpty() && !"null".equals(v)) {
					return v;
				}
			}
			return "";
		}

		long l(long def, String... names) {
			String v = s(names);
			try {
				return v.isEmpty() ? def : (long) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(double def, String... names) {
			String v = s(names);
			try {
				return v.isEmpty() ? def : Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The logged-in caller; error 20 when the call carries no session. */
		Map<String, Object> me() {
			if (user == null) {
				throw new Fail(20, "请先登录");
			}
			return user;
		}

		long uid() {
			return user == null ? 0 : num(user.get("id"));
		}
	}

	interface Method {
		Object call(Req r);
	}

	/** Methods that a stale session must not block. */
	static final Set<String> PUBLIC = Set.of("jz.common.mobile.captcha", "jz.common.user.login",
			"jz.common.open.login", "jz.common.user.register", "jz.common.password.reset");

	final Map<String, Method> methods = new LinkedHashMap<>();
	final Map<String, Object> conf;
	final long startTime = System.currentTimeMillis();
	private final Random random = new Random();
	private long seq = 1000;
	private long ids = 100000;

	final List<Map<String, Object>> stars, fanGroups, members, supports, supportUsers, banners, ads, dynamics,
			articles, topics, pictures, comments, barrages, weather;
	final List<Map<String, Object>> messages = new ArrayList<>(), diaries = new ArrayList<>(),
			orders = new ArrayList<>(), replies = new ArrayList<>(), feedbacks = new ArrayList<>(), reports = new ArrayList<>(),
			events = new ArrayList<>(), collects = new ArrayList<>();
	/** Relations a user made (focus, like, collect, praise, sign, subscribe...), key to value. */
	final Map<String, Object> marks = new HashMap<>();
	final Map<String, Long> sessions = new HashMap<>();
	final Map<String, String> captchas = new HashMap<>();
	/** Upload keys handed out with a token, and the files stored under them. */
	final Map<String, String> uploadKeys = new java.util.concurrent.ConcurrentHashMap<>();
	final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

	Backend(Path dataFile) throws java.io.IOException {
		conf = map(resolve(Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)), null));
		stars = table("stars");
		fanGroups = table("fanGroups");
		members = table("members");
		supports = table("supports");
		supportUsers = table("supportUsers");
		banners = table("banners");
		ads = table("ads");
		dynamics = table("dynamics");
		articles = table("articles");
		topics = table("imageTopics");
		pictures = table("pictures");
		comments = table("comments");
		barrages = table("barrages");
		weather = table("weather");
		for (Map<String, Object> c : comments) {
			c.put("id", ++ids);
		}
		for (Map<String, Object> u : supportUsers) {
			u.put("id", ++ids);
		}
		for (Map<String, Object> s : stars) {
			stamp(list(s.get("imagesList")));
		}
		registerMethods();
	}

	// ---------------------------------------------------------------- data helpers

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return o == null ? new ArrayList<>() : (List<Object>) o;
	}

	static long num(Object o) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		if (o instanceof String && !((String) o).isEmpty()) {
			try {
				return (long) Double.parseDouble((String) o);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	static Map<String, Object> ok(String prompt) {
		return obj("isSuccess", true, "prompt", prompt, "message", prompt);
	}

	static Map<String, Object> no(String prompt) {
		return obj("isSuccess", false, "prompt", prompt, "message", prompt);
	}

	/** Replaces {cdn}/{web}/{video} and "@-3d" style times in the loaded data. */
	private Object resolve(Object v, Map<String, Object> root) {
		if (v instanceof Map) {
			Map<String, Object> m = map(v);
			Map<String, Object> r = root == null ? m : root;
			for (Map.Entry<String, Object> e : m.entrySet()) {
				e.setValue(resolve(e.getValue(), r));
			}
			return m;
		}
		if (v instanceof List) {
			List<Object> l = list(v);
			for (int k = 0; k < l.size(); k++) {
				l.set(k, resolve(l.get(k), root));
			}
			return l;
		}
		if (v instanceof String && root != null) {
			String s = (String) v;
			if (s.matches("@[+-]\\d+[dhm]")) {
				long n = Long.parseLong(s.substring(1, s.length() - 1).replace("+", ""));
				char unit = s.charAt(s.length() - 1);
				return startTime + n * (unit == 'd' ? 86400000L : unit == 'h' ? 3600000L : 60000L);
			}
			for (String k : new String[] {"cdn", "web", "video"}) {
				s = s.replace("{" + k + "}", str(root.get(k)));
			}
			return s;
		}
		return v;
	}

	private List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = new ArrayList<>();
		for (Object o : list(conf.get(name))) {
			t.add(map(o));
		}
		stamp(t);
		return t;
	}

	/** Gives records the paging cursor "startIndex": the file lists newest first. */
	private void stamp(List<?> t) {
		for (int k = t.size() - 1; k >= 0; k--) {
			map(t.get(k)).put("startIndex", ++seq);
		}
	}

	/** A new record, newest of its table. */
	private Map<String, Object> add(List<Map<String, Object>> t, Map<String, Object> rec) {
		if (!rec.containsKey("id")) {
			rec.put("id", ++ids);
		}
		rec.put("startIndex", ++seq);
		t.add(0, rec);
		return rec;
	}

	static Map<String, Object> find(List<Map<String, Object>> t, String key, long id) {
		for (Map<String, Object> m : t) {
			if (num(m.get(key)) == id) {
				return m;
			}
		}
		return null;
	}

	static Map<String, Object> need(List<Map<String, Object>> t, String key, long id, String what) {
		Map<String, Object> m = find(t, key, id);
		if (m == null) {
			throw new Fail(33, what + "不存在");
		}
		return m;
	}

	static List<Map<String, Object>> where(List<Map<String, Object>> t, Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> m : t) {
			if (p.test(m)) {
				r.add(m);
			}
		}
		return r;
	}

	/** A copy without the server-only "_" fields. */
	static Map<String, Object> view(Map<String, Object> m) {
		Map<String, Object> v = new LinkedHashMap<>();
		if (m != null) {
			for (Map.Entry<String, Object> e : m.entrySet()) {
				if (!e.getKey().startsWith("_")) {
					v.put(e.getKey(), e.getValue());
				}
			}
		}
		return v;
	}

	/** Newest first by startIndex. */
	static List<Map<String, Object>> newest(List<Map<String, Object>> t) {
		List<Map<String, Object>> r = new ArrayList<>(t);
		r.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("startIndex"))).reversed());
		return r;
	}

	/**
	 * One page of a list: after the cursor startIndex (items with a smaller startIndex) when one is
	 * given, else page pageNo (from 1) of pageSize (10) items.
	 */
	static List<Map<String, Object>> page(List<Map<String, Object>> all, Req r) {
		int size = (int) Math.max(1, r.l(10, "pageSize"));
		long cursor = r.l(0, "startIndex", "offset");
		List<Map<String, Object>> src = all;
		int from = 0;
		if (cursor > 0) {
			src = where(all, m -> num(m.get("startIndex")) < cursor);
		} else {
			from = (int) Math.max(0, (r.l(1, "pageNo", "pageIndex", "page") - 1) * size);
		}
		return new ArrayList<>(src.subList(Math.min(from, src.size()), Math.min(from + size, src.size())));
	}

	static boolean hasNext(List<Map<String, Object>> all, List<Map<String, Object>> page) {
		return !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1;
	}

	private boolean marked(String key) {
		return marks.containsKey(key);
	}

	private long count(String prefix, String suffix) {
		long n = 0;
		for (String k : marks.keySet()) {
			if (k.startsWith(prefix) && k.endsWith(suffix)) {
				n++;
			}
		}
		return n;
	}

	/** Sets or clears a user's mark; true when that changed something. */
	private boolean toggle(String key, boolean on) {
		if (on) {
			return marks.put(key, System.currentTimeMillis()) == null;
		}
		return marks.remove(key) != null;
	}

	private String url(String name) {
		return str(map(conf.get("urls")).get(name));
	}

	static String day(long time) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
	}

	// ---------------------------------------------------------------- sessions and dispatch

	/** Answers one call: a JSON object or array, or a Fail. */
	synchronized Object handle(String method, Map<String, String> params) {
		Req r = new Req(method, params);
		String session = r.s("session");
		if (!session.isEmpty()) {
			Long id = sessions.get(session);
			if (id == null) {
				if (!PUBLIC.contains(method)) {
					throw new Fail(21, "会话已失效，请重新登录");
				}
			} else {
				r.user = find(members, "id", id);
			}
		}
		Method m = methods.get(method);
		if (method.isEmpty()) {
			throw new Fail(26, "缺少方法名");
		}
		if (m == null) {
			throw new Fail(27, "不存在的方法名: " + method);
		}
		return m.call(r);
	}

	private Map<String, Object> byMobile(String mobile) {
		for (Map<String, Object> m : members) {
			if (!mobile.isEmpty() && mobile.equals(str(m.get("mobile")))) {
				return m;
			}
		}
		return null;
	}

	private Map<String, Object> login(Map<String, Object> u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, num(u.get("id")));
		u.put("_lastLogin", System.currentTimeMillis());
		return obj("sessionId", token, "freshToken", UUID.randomUUID().toString().replace("-", ""),
				"expiresIn", "2592000");
	}

	private void checkCaptcha(Req r, String type) {
		String mobile = r.s("mobile");
		String code = captchas.get(mobile + "/" + type);
		if (code == null || !code.equals(r.s("captcha"))) {
			throw new Fail(9, "验证码错误");
		}
		captchas.remove(mobile + "/" + type);
	}

	private Map<String, Object> message(long memberId, int modelId, int code, String title, String content,
			long bussinessId, String data) {
		return add(messages, obj("code", String.valueOf(code), "modelId", modelId, "memberId", memberId,
				"bussinessId", bussinessId, "isRead", 0, "state", 1, "createTime", System.currentTimeMillis(),
				"codeId", code, "type", modelId, "title", title, "content", content, "linkUrl", "",
				"picUrl", "", "data", data == null ? "{}" : data));
	}

	// ---------------------------------------------------------------- views

	Map<String, Object> userView(Map<String, Object> u, Req r) {
		Map<String, Object> v = view(u);
		long id = num(u.get("id"));
		v.put("uid", id);
		v.put("headUrl", u.get("portrait"));
		v.put("starIdSet", str(u.get("starId")));
		Map<String, Object> star = find(stars, "starId", num(u.get("starId")));
		v.put("starPortrait", star == null ? "" : star.get("portrait"));
		v.put("focusStatus", marked("subscribe:" + r.uid() + ":" + id) ? 1 : 0);
		v.put("totalIndex", num(u.get("integralNum")));
		return v;
	}

	Map<String, Object> starView(Map<String, Object> s, Req r) {
		Map<String, Object> v = view(s);
		long id = num(s.get("starId"));
		boolean mine = r.user != null && num(r.user.get("starId")) == id;
		v.put("isSelected", mine);
		v.put("isFocus", mine || !where(fanGroups, f -> num(f.get("starId")) == id
				&& marked("fans:" + r.uid() + ":" + f.get("id"))).isEmpty());
		v.remove("startIndex");
		return v;
	}

	Map<String, Object> fanView(Map<String, Object> f, Req r) {
		Map<String, Object> v = view(f);
		long follows = count("fans:", ":" + f.get("id"));
		v.put("focusCount", num(f.get("focusCount")) + follows);
		v.put("focusViewCount", num(f.get("focusViewCount")) + follows);
		v.put("isFocus", marked("fans:" + r.uid() + ":" + f.get("id")));
		return v;
	}

	private String memberName(long id) {
		Map<String, Object> u = find(members, "id", id);
		return u == null ? "" : str(u.get("nickName"));
	}

	private String memberPortrait(long id) {
		Map<String, Object> u = find(members, "id", id);
		return u == null ? "" : str(u.get("portrait"));
	}

	private List<Map<String, Object>> paidUsers(long supportId) {
		return where(supportUsers, u -> num(u.get("reinforceId")) == supportId && num(u.get("payStatus")) == 1);
	}

	Map<String, Object> supportView(Map<String, Object> s, Req r, boolean detail) {
		Map<String, Object> v = view(s);
		v.remove("results");
		v.remove("votes");
		long id = num(s.get("id"));
		long now = System.currentTimeMillis();
		List<Map<String, Object>> paid = paidUsers(id);
		long current = num(s.get("currentCount"));
		Set<Long> people = new LinkedHashSet<>();
		for (Map<String, Object> u : paid) {
			current += num(u.get("payAmount")) + num(u.get("contributionValue"));
			people.add(num(u.get("memberId")));
		}
		v.put("currentCount", current);
		v.put("status", now < num(s.get("beginTime")) ? 0 : now < num(s.get("endTime")) ? 1 : 2);
		boolean joined = r.user != null && people.contains(r.uid());
		boolean today = r.user != null && !where(paid, u -> num(u.get("memberId")) == r.uid()
				&& day(num(u.get("createTime"))).equals(day(now))).isEmpty();
		v.put("isParticipant", !joined ? 0 : num(s.get("participantType")) == 0 && !today ? 0 : 1);
		// memberType 1: the support was started by the fan group that memberId names
		Map<String, Object> club = num(s.get("memberType")) == 1 ? find(fanGroups, "id", num(s.get("memberId"))) : null;
		v.put("memberNickName", club != null ? str(club.get("fansClubName")) : memberName(num(s.get("memberId"))));
		v.put("memberPortrait", club != null ? str(club.get("logo")) : memberPortrait(num(s.get("memberId"))));
		if (detail) {
			v.put("createTime", s.get("beginTime"));
			v.put("updateTime", now);
			v.put("recommendedTime", s.get("beginTime"));
			v.put("payStatus", joined ? 1 : 0);
			v.put("hasResult", list(s.get("results")).isEmpty() ? 0 : 1);
			v.put("participantCount", people.size());
			v.put("curTime", now);
		}
		return v;
	}

	Map<String, Object> supportUserView(Map<String, Object> u) {
		Map<String, Object> v = view(u);
		v.put("nickName", memberName(num(u.get("memberId"))));
		v.put("portrait", memberPortrait(num(u.get("memberId"))));
		for (String k : new String[] {"selectId", "payOrderId", "payAmount", "contributionValue"}) {
			v.putIfAbsent(k, 0);
		}
		v.putIfAbsent("payContent", "");
		// the option a vote chose, by its words
		Map<String, Object> s = find(supports, "id", num(u.get("reinforceId")));
		for (Object o : list(s == null ? null : s.get("votes"))) {
			if (num(map(o).get("id")) == num(u.get("selectId"))) {
				v.put("selectName", map(o).get("context"));
			}
		}
		return v;
	}

	/** A dynamic as an item of the old star feeds, which read it in "object". */
	Map<String, Object> feedItem(Map<String, Object> d, Req r) {
		Map<String, Object> v = dynamicView(d, r);
		return obj("dynamicId", d.get("id"), "dynamicType", d.get("dynamicType"), "startIndex", d.get("startIndex"),
				"starId", d.get("starId"), "starName", v.get("starName"), "portrait", v.get("starPortrait"), "object", v);
	}

	Map<String, Object> dynamicView(Map<String, Object> d, Req r) {
		Map<String, Object> v = view(d);
		long id = num(d.get("id"));
		Map<String, Object> star = find(stars, "starId", num(d.get("starId")));
		Map<String, Object> praised = find(stars, "starId", num(d.get("praiseStarId")));
		Map<String, Object> club = find(fanGroups, "id", num(d.get("fansClubId")));
		v.put("starName", star == null ? str(d.get("starName")) : star.get("starName"));
		v.put("starPortrait", star == null ? str(d.get("starPortrait")) : star.get("portrait"));
		v.put("praiseStarName", praised == null ? "" : praised.get("starName"));
		v.put("fansClubName", club == null ? "" : club.get("fansClubName"));
		v.put("fansClubPortrait", club == null ? "" : club.get("logo"));
		v.put("commentNum", num(d.get("commentNum"))
				+ where(comments, c -> num(c.get("bussinessId")) == id).size());
		v.put("praiseNum", num(d.get("praiseNum")) + count("praise:", ":" + id));
		v.put("shareUrl", str(conf.get("web")) + "/dyn/" + id + ".html");
		v.put("isPraised", marked("praise:" + r.uid() + ":" + id));
		return v;
	}

	Map<String, Object> pictureView(Map<String, Object> p, Req r) {
		Map<String, Object> v = view(p);
		long id = num(p.get("id"));
		Map<String, Object> star = find(stars, "starId", num(p.get("starId")));
		v.put("starName", star == null ? "" : star.get("starName"));
		v.put("starPortrait", star == null ? "" : star.get("portrait"));
		v.put("nickName", memberName(num(p.get("memberId"))));
		v.put("portrait", memberPortrait(num(p.get("memberId"))));
		v.put("likeCount", num(p.get("likeCount")) + count("like:", ":" + id) + count("pk:", ":" + id));
		v.put("collectCount", count("collect:", ":" + id));
		v.put("collect", marked("collect:" + r.uid() + ":" + id));
		return v;
	}

	Map<String, Object> topicView(Map<String, Object> t, Req r) {
		Map<String, Object> v = view(t);
		long id = num(t.get("id"));
		long n = count("topic:", ":" + id);
		v.put("collectCount", n);
		v.put("collectCountAdd", n);
		v.put("collect", marked("topic:" + r.uid() + ":" + id));
		v.put("isStatus", 1);
		v.put("isDelete", 0);
		return v;
	}

	Map<String, Object> commentView(Map<String, Object> c, Req r) {
		Map<String, Object> v = view(c);
		long id = num(c.get("id"));
		long user = num(c.get("userId"));
		v.put("commentId", id);
		v.put("nickName", memberName(user));
		v.put("portrait", memberPortrait(user));
		v.put("content", c.get("commentContent"));
		v.put("praiseCount", num(c.get("praiseCount")) + count("cpraise:", ":" + id));
		v.put("hasPraised", marked("cpraise:" + r.uid() + ":" + id) ? 1 : 0);
		v.put("replyCount", where(replies, x -> num(x.get("_parent")) == id).size());
		v.put("isSelfDelete", user == r.uid() ? 1 : 0);
		return v;
	}

	// ---------------------------------------------------------------- the methods

	private void on(String name, Method m) {
		methods.put(name, m);
	}

	private void on(String[] names, Method m) {
		for (String n : names) {
			methods.put(n, m);
		}
	}

	private static Map<String, Object> listReply(String key, List<Map<String, Object>> items, Object... more) {
		Map<String, Object> m = obj(more);
		m.put(key, items);
		return m;
	}

	private interface View {
		Map<String, Object> of(Map<String, Object> m, Req r);
	}

	private static List<Map<String, Object>> views(List<Map<String, Object>> items, Req r, View v) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : items) {
			out.add(v.of(m, r));
		}
		return out;
	}

	private void registerMethods() {
		registerAccount();
		registerIntegral();
		registerMessages();
		registerStarsAndFans();
		registerSupports();
		registerPictures();
		registerNotes();
		registerComments();
		registerMisc();
		registerDiscover();
		registerStations();
		registerWelfare();
		registerStarFanApi();
		registerLegacyLists();
		registerInformation();
		registerStarFanTop();
		registerStarPosts();
		registerOldStarScreens();
	}

	/**
	 * The old star screens (StarLogic, StarFanApi): the months that have a fans ranking and one
	 * month's ranking of a star (HistoryRankActivity), a fan post's detail with its hot and paged
	 * replies (the replies jz.star.fan.posts.reply stores), and a question with its answers.
	 */
	private void registerStarPosts() {
		List<Map<String, Object>> monthRanks = table("fanMonthRanks");
		List<Map<String, Object>> questions = table("questions");
		List<Map<String, Object>> answers = table("questionAnswers");
		on("jz.star.fan.load.month.list", r -> {
			// newest month first, each month once
			Map<Long, Map<String, Object>> months = new java.util.TreeMap<>(Comparator.reverseOrder());
			for (Map<String, Object> f : monthRanks) {
				months.put(num(f.get("year")) * 100 + num(f.get("month")), obj("year", f.get("year"), "month", f.get("month")));
			}
			return listReply("list", new ArrayList<>(months.values()));
		});
		on("jz.star.fan.month.top20", r -> {
			long id = r.l(0, "starId");
			// no year and month: the latest month the star was ranked
			long latest = where(monthRanks, f -> num(f.get("starId")) == id).stream()
					.mapToLong(f -> num(f.get("year")) * 100 + num(f.get("month"))).max().orElse(0);
			long year = r.l(0, "year") == 0 ? latest / 100 : r.l(0, "year");
			long month = r.l(0, "month") == 0 ? latest % 100 : r.l(0, "month");
			List<Map<String, Object>> all = where(monthRanks, f -> num(f.get("starId")) == id
					&& num(f.get("year")) == year && num(f.get("month")) == month);
			all.sort(Comparator.comparingLong((Map<String, Object> f) -> -num(f.get("totalIndex"))));
			List<Map<String, Object>> top = all.subList(0, (int) Math.min(all.size(), Math.max(0, r.l(20, "pageSize"))));
			return listReply("fanMonthIndexRandBoList", views(top, r, (f, q) -> obj("starId", id,
					"userId", f.get("memberId"), "year", year, "month", month, "totalIndex", f.get("totalIndex"),
					"fanNickName", memberName(num(f.get("memberId"))), "fanPortrait", memberPortrait(num(f.get("memberId"))),
					"isAward", 0)), "curDate", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		});
		on("jz.star.fan.posts.detail", r -> {
			Map<String, Object> d = need(dynamics, "id", r.l(0, "postsId"), "帖子");
			Map<String, Object> v = dynamicView(d, r);
			long author = num(d.get("memberId"));
			v.put("fanId", d.get("fansClubId"));
			v.put("userId", author);
			v.put("fanNickName", memberName(author));
			v.put("fanPortrait", memberPortrait(author));
			v.put("detailContent", d.get("content"));
			return obj("fanPosts", v);
		});
		// The replies of a post, oldest (first floor) first.
		java.util.function.Function<Req, List<Map<String, Object>>> repliesOf = r -> {
			long post = r.l(0, "postsId");
			List<Map<String, Object>> all = newest(where(comments, c -> num(c.get("modelId")) == 1004
					&& num(c.get("bussinessId")) == post));
			java.util.Collections.reverse(all);
			List<Map<String, Object>> out = new ArrayList<>();
			for (int k = 0; k < all.size(); k++) {
				Map<String, Object> c = all.get(k);
				long user = num(c.get("userId"));
				out.add(obj("id", c.get("id"), "postsId", post, "replyUserId", user, "content", c.get("commentContent"),
						"praiseNum", c.get("praiseCount"), "fanNickName", memberName(user), "fanPortrait", memberPortrait(user),
						"createTime", c.get("commentDate"), "startIndex", c.get("startIndex"), "floor", k + 1));
			}
			return out;
		};
		on("jz.star.fan.posts.hot.reply.list", r -> {
			List<Map<String, Object>> hot = where(repliesOf.apply(r), c -> num(c.get("praiseNum")) > 0);
			hot.sort(Comparator.comparingLong((Map<String, Object> c) -> -num(c.get("praiseNum"))));
			return listReply("replyList", new ArrayList<>(hot.subList(0, Math.min(3, hot.size()))));
		});
		on("jz.star.fan.posts.reply.list", r -> {
			List<Map<String, Object>> all = repliesOf.apply(r);
			int size = (int) Math.max(1, r.l(10, "pageSize"));
			int from = (int) Math.max(0, (r.l(1, "pageNo") - 1) * size);
			return listReply("replyList", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
		});
		on("jz.star.question.detail", r -> {
			Map<String, Object> q = need(questions, "id", r.l(0, "questionId"), "问题");
			Map<String, Object> v = view(q);
			// answered once anyone has answered it
			v.put("answerStatus", where(answers, a -> num(a.get("questionId")) == num(q.get("id"))).isEmpty() ? 0 : 1);
			return v;
		});
		on("jz.star.question.answer", r -> {
			long id = num(need(questions, "id", r.l(0, "questionId"), "问题").get("id"));
			if (!r.s("answer").isEmpty()) {
				add(answers, obj("questionId", id, "memberId", r.me().get("id"), "answer", r.s("answer"),
						"isCorrect", 0, "integral", 0, "createTime", System.currentTimeMillis()));
			}
			// newest first; startIndex is the number of answers the caller already holds
			List<Map<String, Object>> all = newest(where(answers, a -> num(a.get("questionId")) == id));
			int size = (int) Math.max(1, r.l(10, "pageSize"));
			int from = (int) Math.max(0, r.l(0, "startIndex"));
			return listReply("list", views(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())), r,
					(a, q) -> {
						Map<String, Object> v = view(a);
						v.put("fanId", a.get("memberId"));
						v.put("nickName", memberName(num(a.get("memberId"))));
						v.put("portrait", memberPortrait(num(a.get("memberId"))));
						return v;
					}));
		});
	}

	/**
	 * The old star fan ranking (StarFanTopFragment): the first topN fans of a star this month,
	 * most pull value (totalIndex) first, named from members.
	 */
	private void registerStarFanTop() {
		List<Map<String, Object>> ranks = table("starFanRanks");
		on("jz.star.index.fan.topN", r -> {
			long id = num(need(stars, "starId", r.l(0, "starId"), "明星").get("starId"));
			List<Map<String, Object>> all = where(ranks, f -> num(f.get("starId")) == id);
			all.sort(Comparator.comparingLong((Map<String, Object> f) -> -num(f.get("totalIndex"))));
			List<Map<String, Object>> top = all.subList(0, (int) Math.min(all.size(), Math.max(0, r.l(10, "topN"))));
			Calendar now = Calendar.getInstance();
			return listReply("fanMonthIndexRandBoList", views(top, r, (f, q) -> obj("starId", id,
					"userId", f.get("memberId"), "year", now.get(Calendar.YEAR), "month", now.get(Calendar.MONTH) + 1,
					"totalIndex", f.get("totalIndex"), "fanNickName", memberName(num(f.get("memberId"))),
					"fanPortrait", memberPortrait(num(f.get("memberId"))), "isAward", 0)),
					"curDate", new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
		});
		// A fan's own place in that ranking: 0 while the fan has no pull value for the star.
		on("jz.star.fan.userinfo.index", r -> {
			long id = num(need(stars, "starId", r.l(0, "starId"), "明星").get("starId"));
			Map<String, Object> u = need(members, "id", r.l(0, "userId"), "用户");
			List<Map<String, Object>> ranked = talents(s -> s == id);
			Map<String, Object> v = obj("portrait", u.get("portrait"), "monthTotalScore", 0, "rand", 0);
			for (int k = 0; k < ranked.size(); k++) {
				if (num(ranked.get(k).get("id")) == num(u.get("id"))) {
					v.put("monthTotalScore", ranked.get(k).get("totalIndex"));
					v.put("rand", k + 1);
				}
			}
			return v;
		});
	}

	/**
	 * Requests of the old information service (InformationServiceImpl): the channels of a
	 * recreation (type 0) or video (type 1) tab bar, and one article's (or video's) detail.
	 */
	private void registerInformation() {
		List<Map<String, Object>> categories = table("categories");
		on("jz.yaya.category.list", r -> {
			long type = r.l(0, "type");
			return obj("channels", views(where(categories, c -> num(c.get("type")) == type), r,
					(c, q) -> obj("id", c.get("id"), "name", c.get("name"))));
		});
		on("jz.yaya.information.detail", r -> {
			Map<String, Object> a = find(articles, "id", r.l(0, "informationId"));
			if (a == null) {
				a = need(videos, "id", r.l(0, "informationId"), "资讯");
			}
			Map<String, Object> v = view(a);
			v.putIfAbsent("source", a.get("author"));
			v.put("titleImage", a.get("imgUrl"));
			v.put("htmlUrl", a.get("url"));
			v.put("commentStatus", 1);
			v.put("praiseStatus", 1);
			return obj("detail", v);
		});
		registerOldHome(categories);
	}

	/**
	 * Lists of the old comment and user services (CommentService, UserServiceClient): the comments
	 * of a business, and the dynamics the caller collected, newest collected first.
	 */
	private void registerLegacyLists() {
		on("jz.yaya.comment.comment.list", r -> listReply("list",
				views(page(newest(onBusiness(r, c -> true)), r), r, this::commentView)));
		on("jz.mine.user.collect.list", r -> {
			String prefix = "fav:" + num(r.me().get("id")) + ":" + r.s("collectType") + ":";
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map.Entry<String, Object> e : marks.entrySet()) {
				Map<String, Object> d = e.getKey().startsWith(prefix)
						? find(dynamics, "id", num(e.getKey().substring(prefix.length()))) : null;
				if (d != null) {
					Map<String, Object> v = dynamicView(d, r);
					// the cursor of this list is the collect time
					v.put("startIndex", num(e.getValue()));
					all.add(v);
				}
			}
			all.sort(Comparator.comparingLong((Map<String, Object> v) -> num(v.get("startIndex")))
					.thenComparingLong(v -> num(v.get("id"))).reversed());
			List<Map<String, Object>> page = page(all, r);
			return obj("hasNextPage", hasNext(all, page) ? 1 : 0, "dynamicsList", page);
		});
	}

	/**
	 * Requests of the old star and fan service (StarFanApi): a station's join applications, and
	 * the circle tags (plates) with the first page of rings of the first plate.
	 */
	private void registerStarFanApi() {
		List<Map<String, Object>> applies = stationApplies = table("stationApplies");
		List<Map<String, Object>> plates = table("ringPlates");
		rings = table("rings");
		on("jz.star.station.member.apply.list", r -> {
			r.me();
			long id = r.l(0, "stationId");
			// a refused application leaves the list, as the list screen drops its row
			List<Map<String, Object>> all = newest(where(applies, a -> num(a.get("stationId")) == id && num(a.get("auditStatus")) != 2));
			long cursor = r.l(0, "startIndex");
			List<Map<String, Object>> page;
			if (r.l(1, "type") == 1 && cursor > 0) {
				// a pull-down: the ones newer than the first shown
				page = where(all, a -> num(a.get("startIndex")) > cursor);
			} else {
				page = page(all, r);
			}
			return listReply("list", views(page, r, (a, q) -> {
				Map<String, Object> v = view(a);
				v.put("nickName", memberName(num(a.get("memberId"))));
				v.put("portrait", memberPortrait(num(a.get("memberId"))));
				return v;
			}));
		});
		on("jz.star.tag.list", r -> {
			List<Map<String, Object>> sorted = new ArrayList<>(plates);
			sorted.sort(Comparator.comparingLong((Map<String, Object> p) -> num(p.get("iorder"))));
			List<Map<String, Object>> plateViews = new ArrayList<>();
			for (Map<String, Object> p : sorted) {
				Map<String, Object> v = view(p);
				v.put("ringCount", where(rings, g -> num(g.get("plateId")) == num(p.get("id"))).size());
				plateViews.add(v);
			}
			long first = sorted.isEmpty() ? 0 : num(sorted.get(0).get("id"));
			List<Map<String, Object>> all = where(rings, g -> num(g.get("plateId")) == first);
			List<Map<String, Object>> page = page(all, r);
			int pages = (all.size() + 9) / 10;
			Map<String, Object> ringPage = listReply("list", views(page, r, (g, q) -> view(g)), "pageNo", 1,
					"pageSize", 10, "totalCount", all.size(), "totalPage", pages, "pageCount", pages,
					"firstPage", true, "lastPage", pages <= 1, "prePage", 1, "nextPage", pages > 1 ? 2 : 1);
			return obj("bbsPlateList", plateViews, "bbsRingPage", ringPage);
		});
	}

	/**
	 * The old welfare (public benefit) screens: the index with its lucky number and top loving
	 * fans, the activities of a tab, one activity's detail, loving fans, dynamics and honor list.
	 */
	private void registerWelfare() {
		List<Map<String, Object>> welfares = table("welfares");
		List<Map<String, Object>> loves = table("welfareLoves");
		List<Map<String, Object>> rewards = table("welfareRewards");
		List<Map<String, Object>> welfareDynamics = table("welfareDynamics");
		// Loving fans of an activity (0: of all), most love first.
		java.util.function.LongFunction<List<Map<String, Object>>> lovesOf = id -> {
			List<Map<String, Object>> r = where(loves, l -> id == 0 || num(l.get("publicId")) == id);
			r.sort(Comparator.comparingLong((Map<String, Object> l) -> -num(l.get("loveIndex"))));
			return r;
		};
		View loveView = (l, r) -> {
			Map<String, Object> v = view(l);
			v.put("userImg", memberPortrait(num(l.get("fanId"))));
			v.put("nickName", memberName(num(l.get("fanId"))));
			return v;
		};
		on("jz.star.public.index", r -> {
			List<Map<String, Object>> top = lovesOf.apply(0);
			return listReply("list", views(top.subList(0, Math.min(10, top.size())), r, loveView),
					"welfareNum", num(conf.get("welfareNum")));
		});
		on("jz.star.public.index.list", r -> {
			long type = r.l(0, "type");
			// status, asked by the welfare benefits tabs: 0 under way, 1 not started, 2 ended
			long status = r.l(-1, "status");
			long now = System.currentTimeMillis();
			List<Map<String, Object>> all = newest(where(welfares, w -> (type == 0 || num(w.get("type")) == type) && (status < 0
					|| status == (now < num(w.get("publicBeginTime")) ? 1 : now < num(w.get("publicEndTime")) ? 0 : 2))));
			long cursor = r.l(0, "startIndex");
			List<Map<String, Object>> page;
			if (r.l(1, "operFlag") == 1 && cursor > 0) {
				// a refresh: the ones newer than the first shown
				page = where(all, w -> num(w.get("startIndex")) > cursor);
			} else {
				page = page(all, r);
			}
			return listReply("list", views(page, r, (w, q) -> {
				// also read as the interact page that the benefits list opens
				Map<String, Object> v = view(w);
				v.put("title", w.get("publicTitle"));
				v.put("smallImageUrl", w.get("interactImageUrl"));
				v.put("interactUrl", w.get("shareUrl"));
				v.put("interactStartTime", w.get("publicBeginTime"));
				v.put("interactEndTime", w.get("publicEndTime"));
				return v;
			}));
		});
		on("jz.star.public.index.detail", r -> {
			Map<String, Object> v = view(need(welfares, "id", r.l(0, "publicId"), "公益活动"));
			v.put("relay", marked("welfare-share:" + r.uid() + ":" + v.get("id")) ? 1 : 0);
			return v;
		});
		on("jz.star.public.index.user", r -> {
			List<Map<String, Object>> all = lovesOf.apply(num(need(welfares, "id", r.l(0, "publicId"), "公益活动").get("id")));
			return listReply("list", views(all.subList(0, Math.min(10, all.size())), r, loveView), "total", all.size());
		});
		on("jz.star.public.dynamic", r -> {
			long id = r.l(0, "publicId");
			List<Map<String, Object>> all = newest(where(welfareDynamics, d -> num(d.get("publicId")) == id));
			return listReply("list", views(page(all, r), r, (d, q) -> view(d)));
		});
		on(new String[] {"jz.star.public.love.top", "jz.star.public.love.top10"}, r -> {
			long id = num(need(welfares, "id", r.l(0, "publicId"), "公益活动").get("id"));
			List<Map<String, Object>> all = lovesOf.apply(id);
			boolean top10 = r.method.endsWith("top10");
			List<Map<String, Object>> honors = views(top10 ? all.subList(0, Math.min(10, all.size())) : all, r, loveView);
			Map<String, Object> reply = listReply("honorList", honors);
			for (int k = 0; k < all.size(); k++) {
				if (num(all.get(k).get("fanId")) == r.uid() && r.uid() != 0) {
					Map<String, Object> me = loveView.of(all.get(k), r);
					me.put("sorts", k + 1);
					reply.put("loveUser", me);
				}
			}
			if (!top10) {
				reply.put("rewardList", views(where(rewards, w -> num(w.get("publicId")) == id), r, (w, q) -> view(w)));
			}
			return reply;
		});
	}

	/**
	 * The old station screens (a star's fan stations): the list, a station's page with its members,
	 * the caller's role and its posts, and a manager's changes (open to join without review, remove a
	 * member, answer an application, a new logo). The applications are listed in registerStarFanApi.
	 */
	private void registerStations() {
		List<Map<String, Object>> stations = table("stations");
		List<Map<String, Object>> stationMembers = table("stationMembers");
		List<Map<String, Object>> stationPosts = table("stationPosts");
		View stationView = (st, r) -> {
			Map<String, Object> v = view(st);
			long id = num(st.get("id"));
			v.put("memberCount", where(stationMembers, m -> num(m.get("stationId")) == id).size());
			v.put("postsCount", where(stationPosts, p -> num(p.get("stationId")) == id).size());
			v.put("createStationDayCount", (System.currentTimeMillis() - num(st.get("createTime"))) / 86400000L);
			return v;
		};
		on("jz.star.station.list", r -> {
			long star = r.l(0, "starId");
			List<Map<String, Object>> all = newest(where(stations, st -> num(st.get("starId")) == star));
			return listReply("list", views(page(all, r), r, stationView),
					"applyStationUrl", str(conf.get("web")) + "/station/apply.html?starId=" + star);
		});
		on("jz.star.station.detail", r -> {
			Map<String, Object> st = need(stations, "id", r.l(0, "stationId"), "星站");
			long id = num(st.get("id"));
			Map<String, Object> mine = null;
			for (Map<String, Object> m : stationMembers) {
				if (num(m.get("stationId")) == id && num(m.get("memberId")) == r.uid() && r.uid() != 0) {
					mine = m;
				}
			}
			// 1 manager, 0 member, -1 not in the station
			int role = mine == null ? -1 : num(mine.get("isAdmin")) == 1 ? 1 : 0;
			return obj("detail", stationView.of(st, r), "shareUrl", str(conf.get("web")) + "/station/" + id + ".html",
					"role", role);
		});
		on("jz.star.station.member.list", r -> {
			long id = num(need(stations, "id", r.l(0, "stationId"), "星站").get("id"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> m : where(stationMembers, m -> num(m.get("stationId")) == id)) {
				Map<String, Object> v = view(m);
				v.put("nickName", memberName(num(m.get("memberId"))));
				v.put("portrait", memberPortrait(num(m.get("memberId"))));
				list.add(v);
			}
			// managers first
			list.sort(Comparator.comparingLong((Map<String, Object> m) -> -num(m.get("isAdmin"))));
			long latest = 0;
			for (Object a : list(conf.get("stationApplies"))) {
				if (num(map(a).get("stationId")) == id) {
					latest = Math.max(latest, num(map(a).get("applyTime")));
				}
			}
			return listReply("list", list, "recentMemberApplyTime", latest);
		});
		on("jz.star.station.posts.list", r -> {
			long id = num(need(stations, "id", r.l(0, "stationId"), "星站").get("id"));
			List<Map<String, Object>> all = newest(where(stationPosts, p -> num(p.get("stationId")) == id));
			return listReply("list", views(page(all, r), r, (p, q) -> {
				Map<String, Object> v = view(p);
				v.put("fanNickName", memberName(num(p.get("fanId"))));
				v.put("portrait", memberPortrait(num(p.get("fanId"))));
				return v;
			}));
		});
		on("jz.star.station.member.apply.setting", r -> {
			r.me();
			Map<String, Object> st = need(stations, "id", r.l(0, "stationId"), "星站");
			st.put("isOpen", r.l(0, "isOpen") == 1 ? 1 : 0);
			return ok(r.l(0, "isOpen") == 1 ? "已开启免审核加入" : "已关闭免审核加入");
		});
		on("jz.star.station.member.remove", r -> {
			r.me();
			long id = r.l(0, "stationId");
			long member = r.l(0, "memberId");
			List<Map<String, Object>> found = where(stationMembers,
					m -> num(m.get("stationId")) == id && num(m.get("memberId")) == member);
			if (found.isEmpty()) {
				throw new Fail(33, "该成员不在星站中");
			}
			stationMembers.removeAll(found);
			return ok("已移除");
		});
		// Founding a station: the applicant becomes its manager; the reason is kept with it.
		on("jz.star.station.apply", r -> {
			Map<String, Object> u = r.me();
			if (r.s("stationName").isEmpty()) {
				throw new Fail(32, "请输入星站名称");
			}
			Map<String, Object> star = need(stars, "starId", r.l(0, "starId"), "明星");
			Map<String, Object> ring = starRing(num(star.get("starId")));
			Map<String, Object> st = add(stations, obj("stationName", r.s("stationName"), "stationDesc", r.s("stationDesc"),
					"logo", r.s("logo"), "ringId", ring == null ? 0 : ring.get("id"), "starId", star.get("starId"),
					"starName", star.get("starName"), "adminMemberId", u.get("id"), "adminNickname", u.get("nickName"),
					"isEnable", 1, "isOpen", 0, "createTime", System.currentTimeMillis(), "replyCount", 0,
					"postsViewCount", 0, "_applyDesc", r.s("applyDesc")));
			add(stationMembers, obj("stationId", st.get("id"), "memberId", u.get("id"), "isAdmin", 1,
					"createTime", System.currentTimeMillis()));
			return ok("星站创建成功");
		});
		// Joining: a station open to all takes the member at once, another one gets an application.
		on("jz.star.station.apply.join", r -> {
			Map<String, Object> u = r.me();
			Map<String, Object> st = need(stations, "id", r.l(0, "stationId"), "星站");
			long id = num(st.get("id"));
			if (!where(stationMembers, m -> num(m.get("stationId")) == id && num(m.get("memberId")) == r.uid()).isEmpty()) {
				return no("你已经是星站成员了");
			}
			if (num(st.get("isOpen")) == 1) {
				add(stationMembers, obj("stationId", id, "memberId", u.get("id"), "isAdmin", 0,
						"createTime", System.currentTimeMillis()));
				return ok("已加入" + st.get("stationName"));
			}
			if (r.s("applyDesc").isEmpty()) {
				throw new Fail(32, "请填写申请理由");
			}
			add(stationApplies, obj("stationId", id, "memberId", u.get("id"), "applyDesc", r.s("applyDesc"),
					"applyTime", System.currentTimeMillis(), "auditStatus", 0));
			return ok("申请已提交，请等待站长审核");
		});
		// The founder's answer to a pending application (operator 1 accepts, 2 refuses; applyId is the
		// applicant's member id, as the apply list sends it): an accepted applicant joins the station.
		on("jz.star.station.member.apply.reply", r -> {
			r.me();
			Map<String, Object> st = need(stations, "id", r.l(0, "stationId"), "星站");
			long id = num(st.get("id"));
			long member = r.l(0, "applyId");
			if (num(st.get("adminMemberId")) != r.uid()) {
				throw new Fail(32, "只有站长可以审核");
			}
			List<Map<String, Object>> found = where(stationApplies, a -> num(a.get("stationId")) == id
					&& num(a.get("memberId")) == member && num(a.get("auditStatus")) == 0);
			if (found.isEmpty()) {
				throw new Fail(33, "申请不存在");
			}
			boolean accept = r.l(0, "operator") == 1;
			found.forEach(a -> a.put("auditStatus", accept ? 1 : 2));
			if (accept && where(stationMembers, m -> num(m.get("stationId")) == id && num(m.get("memberId")) == member).isEmpty()) {
				add(stationMembers, obj("stationId", id, "memberId", member, "isAdmin", 0, "createTime", System.currentTimeMillis()));
			}
			return ok("操作成功");
		});
		on("jz.star.station.modify", r -> {
			r.me();
			Map<String, Object> st = need(stations, "id", r.l(0, "stationId"), "星站");
			if (num(st.get("adminMemberId")) != r.uid()) {
				return no("只有站长可以修改");
			}
			for (String k : new String[] {"stationName", "stationDesc"}) {
				if (!r.s(k).isEmpty()) {
					st.put(k, r.s(k));
				}
			}
			return ok("修改成功");
		});
		on("jz.star.station.modify.logo", r -> {
			r.me();
			Map<String, Object> st = need(stations, "id", r.l(0, "stationId"), "星站");
			if (num(st.get("adminMemberId")) != r.uid()) {
				throw new Fail(32, "只有站长可以修改");
			}
			st.put("logo", r.s("logo"));
			return ok("修改成功");
		});
	}

	/** The old discover screens: following a star from its official page. */
	private void registerDiscover() {
		on("jz.star.fan.focus", r -> {
			r.me();
			Map<String, Object> s = find(stars, "starId", r.l(0, "starId"));
			if (s == null) {
				return no("明星不存在");
			}
			boolean follow = r.l(1, "type") != 2;
			boolean changed = toggle("starfocus:" + r.uid() + ":" + s.get("starId"), follow);
			return changed ? ok(follow ? "关注成功" : "已取消关注") : no(follow ? "已经关注过了" : "尚未关注");
		});
	}

	private void registerAccount() {
		on("jz.common.mobile.captcha", r -> {
			String mobile = r.s("mobile");
			if (!mobile.matches("1\\d{10}")) {
				throw new Fail(33, "请输入正确的手机号");
			}
			String type = r.s("type").isEmpty() ? "2" : r.s("type");
			boolean known = byMobile(mobile) != null;
			if ("2".equals(type) && known) {
				throw new Fail(9, "该手机号已注册");
			}
			if ("3".equals(type) && !known) {
				throw new Fail(9, "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			captchas.put(mobile + "/" + type, code);
			// The code is only written to StubServer.log, where the tester reads it; no SMS goes
			// out.
			StubServer.log("SMS to " + mobile + " (type " + type + "): captcha " + code);
			return ok("验证码已发送");
		});
		on("jz.common.user.register", r -> {
			String mobile = r.s("mobile");
			if (byMobile(mobile) != null) {
				throw new Fail(9, "该手机号已注册");
			}
			if (r.s("password").isEmpty()) {
				throw new Fail(32, "请输入密码");
			}
			checkCaptcha(r, "2");
			long id = ++ids;
			Map<String, Object> u = add(members, obj("id", id, "guid", "g" + id, "mobile", mobile,
					"_password", r.s("password"), "nickName", "丫丫" + mobile.substring(mobile.length() - 4),
					"portrait", str(conf.get("cdn")) + "/member/default_120x120.png", "sex", 0, "age", 0,
					"signature", "", "userName", mobile, "userType", 0, "starSign", 0, "starId", 0,
					"starName", "", "integralNum", 0, "loginType", 0, "recommend", r.s("recommend"),
					"mobileValidity", 1, "state", 1, "birthday", "", "provinceCode", "", "provinceName", "",
					"cityCode", "", "cityName", "", "createTime", System.currentTimeMillis()));
			message(num(u.get("id")), 102, 1001, "欢迎加入丫丫应援", "注册成功，快去关注你喜欢的明星吧！", 0, null).put("linkUrl", url("aboutUrl"));
			return ok("注册成功");
		});
		on("jz.common.user.login", r -> {
			Map<String, Object> u = byMobile(r.s("mobile"));
			if (u == null || r.s("mobile").isEmpty()) {
				throw new Fail(9, "该手机号未注册");
			}
			if (!str(u.get("_password")).equals(r.s("password"))) {
				throw new Fail(9, "密码错误");
			}
			u.put("loginType", 0);
			return login(u);
		});
		on("jz.common.open.login", r -> {
			String key = r.s("type") + ":" + r.s("unionid", "openId");
			if (key.endsWith(":")) {
				throw new Fail(32, "缺少openId");
			}
			Map<String, Object> u = null;
			for (Map<String, Object> m : members) {
				if (key.equals(m.get("_openKey"))) {
					u = m;
				}
			}
			if (u == null) {
				long id = ++ids;
				u = add(members, obj("id", id, "guid", "g" + id, "mobile", "", "_openKey", key,
						"nickName", r.s("nickName").isEmpty() ? "丫丫用户" + id : r.s("nickName"),
						"portrait", r.s("portrait"), "sex", 0, "age", 0, "signature", "", "userType", 0,
						"starSign", 0, "starId", 0, "starName", "", "integralNum", 0, "mobileValidity", 0,
						"state", 1, "loginType", r.l(1, "type"), "createTime", System.currentTimeMillis()));
				message(id, 102, 1001, "欢迎加入丫丫应援", "登录成功，快去关注你喜欢的明星吧！", 0, null).put("linkUrl", url("aboutUrl"));
			}
			return login(u);
		});
		on("jz.common.member.detail", r -> {
			long id = r.l(0, "userId");
			if (id > 0 && id != r.uid()) {
				return userView(need(members, "id", id, "用户"), r);
			}
			return userView(r.me(), r);
		});
		on("jz.common.member.update", r -> {
			Map<String, Object> u = r.me();
			for (String k : new String[] {"nickName", "portrait", "signature", "birthday", "provinceCode",
					"provinceName", "cityCode", "cityName"}) {
				if (r.p.containsKey(k) && !r.s(k).isEmpty()) {
					u.put(k, r.s(k));
				}
			}
			for (String k : new String[] {"sex", "age", "starSign"}) {
				if (!r.s(k).isEmpty()) {
					u.put(k, r.l(0, k));
				}
			}
			if (!r.s("provinceName").isEmpty()) {
				// the app shows the region, then the city when it differs
				u.put("region", r.s("provinceName"));
			}
			return userView(u, r);
		});
		on("jz.yaya.member.headimage", r -> {
			if (r.s("portrait").isEmpty()) {
				throw new Fail(32, "缺少头像地址");
			}
			r.me().put("portrait", r.s("portrait"));
			return ok("头像已更新");
		});
		on("jz.common.password.reset", r -> {
			Map<String, Object> u = byMobile(r.s("mobile"));
			if (u == null || r.s("mobile").isEmpty()) {
				throw new Fail(9, "该手机号未注册");
			}
			checkCaptcha(r, "3");
			u.put("_password", r.s("password"));
			return ok("密码已重置");
		});
		on("jz.common.password.update", r -> {
			Map<String, Object> u = r.me();
			if (!str(u.get("_password")).equals(r.s("oldPassword"))) {
				throw new Fail(9, "原密码错误");
			}
			u.put("_password", r.s("newPassword"));
			return ok("密码已修改");
		});
		on(new String[] {"jz.common.userfeedback.report", "jz.common.feedback.report"}, r -> {
			if (r.s("content").isEmpty()) {
				throw new Fail(32, "请输入反馈内容");
			}
			Map<String, Object> f = add(feedbacks, new LinkedHashMap<>(r.p));
			f.put("memberId", r.uid());
			return ok("感谢您的反馈");
		});
	}

	/** Days signed in a row up to and including the given day. */
	private int streak(long uid, long time) {
		int n = 0;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		while (marked("sign:" + uid + ":" + day(c.getTimeInMillis()))) {
			n++;
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return n;
	}

	private long signScore(int streakBefore) {
		List<Object> s = list(conf.get("signScores"));
		return s.isEmpty() ? 5 : num(s.get(Math.min(streakBefore, s.size() - 1)));
	}

	/** Signs the caller in for today; the score added, or -1 when already signed. */
	private long signToday(Map<String, Object> u) {
		long now = System.currentTimeMillis();
		long uid = num(u.get("id"));
		if (marked("sign:" + uid + ":" + day(now))) {
			return -1;
		}
		long score = signScore(streak(uid, now - 86400000L));
		marks.put("sign:" + uid + ":" + day(now), score);
		u.put("integralNum", num(u.get("integralNum")) + score);
		return score;
	}

	private void registerIntegral() {
		on("jz.reinforce.integral.sign.detail", r -> {
			long uid = num(r.me().get("id"));
			long now = System.currentTimeMillis();
			int before = streak(uid, now - 86400000L);
			boolean today = marked("sign:" + uid + ":" + day(now));
			List<Map<String, Object>> days = new ArrayList<>();
			for (int k = -1; k <= 3; k++) {
				long t = now + k * 86400000L;
				Object signed = marks.get("sign:" + uid + ":" + day(t));
				long score = signed != null ? num(signed) : signScore(k < 0 ? 0 : before + k);
				days.add(obj("date", t, "score", score, "isSign", signed != null, "day", day(t)));
			}
			return listReply("list", days, "isTodaySignAlready", today, "todaySignAlready", today,
					"continuityDay", today ? before + 1 : before);
		});
		on("jz.reinforce.integral.receive", r -> {
			long score = signToday(r.me());
			return score < 0 ? no("今天已经签到过了") : obj("isSuccess", true, "prompt", "签到成功 +" + score,
					"score", score, "integralNum", r.me().get("integralNum"));
		});
		on("jz.yaya.integral.receive", r -> {
			long score = signToday(r.me());
			if (score < 0) {
				throw new Fail(9, "今天已经签到过了");
			}
			int days = streak(r.uid(), System.currentTimeMillis());
			List<Object> s = list(conf.get("signScores"));
			return obj("score", score, "continuityDay", days, "extraScore", 0, "lastDay", days,
					"minDay", 1, "maxDay", s.size());
		});
		on("jz.reinforce.integral.receive.pathch", r -> {
			Map<String, Object> u = r.me();
			long t = r.l(System.currentTimeMillis() - 86400000L, "date", "diaryDate", "time");
			String key = "sign:" + r.uid() + ":" + day(t);
			if (marked(key) || t > System.currentTimeMillis()) {
				return no("这一天不能补签");
			}
			long score = signScore(0);
			marks.put(key, score);
			u.put("integralNum", num(u.get("integralNum")) + score);
			return obj("isSuccess", true, "prompt", "补签成功", "watchedScore", score, "score", score);
		});
		on("jz.reinforce.score.integralIndex", r -> {
			Map<String, Object> u = r.me();
			long now = System.currentTimeMillis();
			boolean today = marked("sign:" + r.uid() + ":" + day(now));
			int days = streak(r.uid(), today ? now : now - 86400000L);
			return obj("integralNum", num(u.get("integralNum")), "integralIndexUrl", url("integralIndexUrl"),
					"continuityDay", days, "detailUrl", url("detailUrl"), "isView", today,
					"isContinuity", streak(r.uid(), now - 86400000L) > 0, "lastDay", days);
		});
		on("jz.reinforce.integral.openMassageAdd", r -> {
			Map<String, Object> u = r.me();
			if (!toggle("openmsg:" + r.uid(), true)) {
				return no("已领取过开启推送的积分");
			}
			long score = num(conf.get("openMessageScore"));
			u.put("integralNum", num(u.get("integralNum")) + score);
			return ok("开启推送 +" + score);
		});
		on("jz.reinforce.score.user.detail", r -> {
			Map<String, Object> u = r.me();
			long uid = r.uid();
			return obj("userId", uid, "portrait", u.get("portrait"), "nickName", u.get("nickName"),
					"integralNum", num(u.get("integralNum")), "isAdd", marked("openmsg:" + uid),
					"isRegisterScore", true, "isFansScore", count("fans:" + uid + ":", "") > 0,
					"isDetailScore", !str(u.get("birthday")).isEmpty() && !str(u.get("cityName")).isEmpty());
		});
		on("jz.mine.user.mine.love.level", r -> obj("loveIndex", num(r.me().get("integralNum")) / 10 + count("fans:" + r.uid() + ":", "")));
		on("jz.star.index.sign", r -> {
			Map<String, Object> s = need(stars, "starId", r.l(0, "starId"), "明星");
			if (!toggle("starsign:" + r.uid() + ":" + s.get("starId") + ":" + day(System.currentTimeMillis()), true)) {
				return no("今天已经为TA签到过了");
			}
			s.put("signNum", num(s.get("signNum")) + 1);
			s.put("charmValue", num(s.get("charmValue")) + 10);
			return obj("isSuccess", true, "message", "签到成功", "signNum", s.get("signNum"), "charmValue", s.get("charmValue"));
		});
	}

	private List<Map<String, Object>> myMessages(Req r, Predicate<Map<String, Object>> p) {
		long uid = num(r.me().get("id"));
		return where(messages, m -> num(m.get("memberId")) == uid && num(m.get("state")) == 1 && p.test(m));
	}

	private void registerMessages() {
		on(new String[] {"jz.planet.mine.message.allcount", "jz.mine.newmessage.allcount"},
				r -> obj("allCount", myMessages(r, m -> num(m.get("isRead")) == 0).size()));
		on("jz.planet.mine.message.count", r -> {
			List<Map<String, Object>> kinds = new ArrayList<>();
			int[] types = {101, 102};
			String[] titles = {"圈内姐妹", "应援团站内信"};
			for (int k = 0; k < types.length; k++) {
				int type = types[k];
				List<Map<String, Object>> mine = myMessages(r, m -> num(m.get("modelId")) == type);
				kinds.add(obj("unReadCount", where(mine, m -> num(m.get("isRead")) == 0).size(), "type", type,
						"title", titles[k], "picUrl", str(conf.get("cdn")) + "/msg/" + type + "_80x80.png",
						"latestMsg", mine.isEmpty() ? null : view(newest(mine).get(0))));
			}
			return listReply("list", kinds);
		});
		on("jz.planet.mine.message.list", r -> {
			long kind = r.l(0, "dataType");
			// 103: the replies to my comments, filed under the circle sisters with code 1003
			List<Map<String, Object>> all = newest(myMessages(r, m -> kind == 0 || num(m.get("modelId")) == kind
					|| kind == 103 && num(m.get("code")) == 1003));
			Map<String, String> p = new HashMap<>(r.p);
			if ("1".equals(r.s("type"))) {
				p.remove("startIndex");
			}
			return listReply("list", views(page(all, new Req(r.method, p)), r, (m, q) -> view(m)));
		});
		on(new String[] {"jz.planet.mine.message.read", "jz.mine.newmessage.read"}, r -> {
			Map<String, Object> m = find(myMessages(r, x -> true), "id", r.l(0, "id", "messageId"));
			if (m == null) {
				return no("消息不存在");
			}
			// reading the latest message of a kind reads the ones before it
			for (Map<String, Object> o : myMessages(r, x -> num(x.get("modelId")) == num(m.get("modelId"))
					&& num(x.get("startIndex")) <= num(m.get("startIndex")))) {
				o.put("isRead", 1);
			}
			return ok("");
		});
		on("jz.mine.newmessage.readall", r -> {
			for (Map<String, Object> m : myMessages(r, x -> true)) {
				m.put("isRead", 1);
			}
			return ok("");
		});
		on("jz.mine.newmessage.delete", r -> {
			Map<String, Object> m = find(myMessages(r, x -> true), "id", r.l(0, "messageId", "id"));
			if (m != null) {
				m.put("state", 0);
			}
			return m == null ? no("消息不存在") : ok("已删除");
		});
		on("jz.planet.mine.message.push.tags", r -> {
			if (r.user == null) {
				return obj("tags", "visitor");
			}
			List<String> tags = new ArrayList<>();
			for (Map<String, Object> f : fanGroups) {
				if (marked("fans:" + r.uid() + ":" + f.get("id"))) {
					tags.add("f" + f.get("id"));
				}
			}
			if (num(r.user.get("starId")) > 0) {
				tags.add("s" + r.user.get("starId"));
			}
			return obj("tags", String.join(",", tags));
		});
		on("jz.mine.newfans.count", r -> obj("fansCount", count("subscribe:", ":" + num(r.me().get("id")))));
	}

	private void registerStarsAndFans() {
		on("jz.reinforce.star.info", r -> obj("starPlanetBo", starView(need(stars, "starId", r.l(0, "starId"), "明星"), r)));
		on("jz.reinforce.star.list", r -> listReply("list", views(page(stars, r), r, this::starView)));
		on("jz.reinforce.star.list.search", r -> {
			String word = r.s("keyword");
			return listReply("list", views(page(where(stars, s -> str(s.get("starName")).contains(word)), r), r, this::starView));
		});
		on("jz.reinforce.user.lovebeans.info", r -> {
			Map<String, Object> s = find(stars, "starId", num(r.me().get("starId")));
			return obj("userLoveBeansBo", s == null ? null : starView(s, r));
		});
		on("jz.reinforce.user.lovebeans.set", r -> {
			Map<String, Object> u = r.me();
			if (r.l(1, "type") == 2) {
				u.put("starId", 0);
				u.put("starName", "");
				return ok("已取消");
			}
			Map<String, Object> s = find(stars, "starId", r.l(0, "starId"));
			if (s == null) {
				return no("明星不存在");
			}
			u.put("starId", s.get("starId"));
			u.put("starName", s.get("starName"));
			return ok("设置成功");
		});
		on("jz.reinforce.reinforce.star.list", r -> {
			String id = r.s("starId");
			return listReply("list", views(page(newest(where(supports, s -> List.of(str(s.get("starIds")).split(",")).contains(id))), r),
					r, (s, q) -> supportView(s, q, false)));
		});
		on("jz.reinforce.fans.star.list", r -> {
			long id = r.l(0, "starId");
			return listReply("list", views(page(where(fanGroups, f -> num(f.get("starId")) == id), r), r, this::fanView));
		});
		on("jz.reinforce.recommend.fans.list", r -> listReply("list",
				views(where(fanGroups, f -> Boolean.TRUE.equals(f.get("recommend"))), r, this::fanView)));
		on("jz.reinforce.fans.list", r -> {
			List<Map<String, Object>> all = views(fanGroups, r, this::fanView);
			all.sort(Comparator.comparingLong((Map<String, Object> f) -> num(f.get("focusCount"))).reversed());
			return listReply("list", page(all, r));
		});
		on("jz.reinforce.fans.user.list", r -> {
			long uid = num(r.me().get("id"));
			return listReply("list", views(page(where(fanGroups, f -> marked("fans:" + uid + ":" + f.get("id"))), r), r, this::fanView));
		});
		on("jz.reinforce.fans.search.list", r -> {
			String word = r.s("keyword");
			return listReply("list", views(page(where(fanGroups, f -> str(f.get("fansClubName")).contains(word)), r), r, this::fanView));
		});
		on("jz.reinforce.fans.info", r -> {
			Map<String, Object> f = find(fanGroups, "id", r.l(0, "fansClubId", "id"));
			return obj("fansClubBo", f == null ? null : fanView(f, r));
		});
		on("jz.reinforce.fans.focus", r -> {
			r.me();
			Map<String, Object> f = find(fanGroups, "id", r.l(0, "fansClubId"));
			if (f == null) {
				return no("粉丝团不存在");
			}
			boolean follow = r.l(1, "type") != 2;
			boolean changed = toggle("fans:" + r.uid() + ":" + f.get("id"), follow);
			return changed ? ok(follow ? "关注成功" : "已取消关注") : no(follow ? "已经关注过了" : "尚未关注");
		});
		// Dynamics of a fan group (fansClubId), of a star (starId), or all of them.
		Method dynamicList = r -> {
			long club = r.l(0, "fansClubId");
			long star = r.l(0, "starId");
			List<Map<String, Object>> all = newest(where(dynamics, d -> (club == 0 || num(d.get("fansClubId")) == club)
					&& (star == 0 || num(d.get("starId")) == star)));
			List<Map<String, Object>> page = page(all, r);
			return listReply("dynamicsList", views(page, r, this::dynamicView), "hasNextPage", hasNext(all, page));
		};
		on("jz.reinforce.social.dynamic.list", dynamicList);
		// A star's dynamics: read as weibos ("dynamicsList", last, so the support app's reader keeps
		// them) and as the old star page's feed ("list").
		on("jz.reinforce.social.dynamic.list.star", r -> {
			@SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) dynamicList.call(r);
			List<Map<String, Object>> all = newest(where(dynamics, d -> num(d.get("starId")) == r.l(0, "starId")));
			Map<String, Object> feed = obj("list", views(page(all, r), r, this::feedItem));
			feed.putAll(m);
			return feed;
		});
		on("jz.star.social.praise.dynamic.list", r -> {
			long star = r.l(0, "starId");
			List<Map<String, Object>> all = newest(where(dynamics, d -> num(d.get("praiseStarId")) == star));
			List<Map<String, Object>> page = page(all, r);
			return listReply("dynamicsList", views(page, r, this::dynamicView), "hasNextPage", hasNext(all, page));
		});
		on("jz.reinforce.social.dynamic.details", r -> dynamicView(need(dynamics, "id", r.l(0, "id"), "动态"), r));
		// A picture sent to an interact page (SelectImageActivity), kept for review with the user's words.
		List<Map<String, Object>> interactImages = new ArrayList<>();
		on("jz.yaya.interact.uploadimg.send", r -> {
			Map<String, Object> u = r.me();
			if (r.l(0, "interactId") <= 0 || r.s("images").isEmpty()) {
				throw new Fail(32, "请选择互动和图片");
			}
			add(interactImages, obj("interactId", r.l(0, "interactId"), "memberId", u.get("id"), "content", r.s("content"),
					"images", r.s("images"), "auditStatus", 0, "createTime", System.currentTimeMillis()));
			return ok("提交成功");
		});
		// The interact recommended for a star (0: any star), the running one that started last, with the
		// star's newest running support; its operateNum counts the pictures sent to it.
		on("jz.yaya.interact.recommend", r -> {
			long star = r.l(0, "starId");
			long now = System.currentTimeMillis();
			List<Map<String, Object>> running = where(table("interacts"), i -> (star == 0 || num(i.get("starId")) == star)
					&& num(i.get("interactStartTime")) <= now && now < num(i.get("interactEndTime")));
			running.sort(Comparator.comparingLong((Map<String, Object> i) -> num(i.get("interactStartTime"))).reversed());
			List<Map<String, Object>> support = newest(where(supports, x -> (star == 0 || str(x.get("starIds")).equals(str(star)))
					&& num(supportView(x, r, false).get("status")) == 1));
			Map<String, Object> bo = running.isEmpty() ? obj() : view(running.get(0));
			if (!running.isEmpty()) {
				bo.put("operateNum", where(interactImages, p -> num(p.get("interactId")) == num(bo.get("id"))).size());
			}
			return obj("interactRecommendBo", obj("interactBo", bo,
					"reinforceListBo", support.isEmpty() ? obj() : supportView(support.get(0), r, false)));
		});
		on("jz.mine.user.dynamic.published", r -> {
			Map<String, Object> u = r.me();
			List<Object> imgs = new ArrayList<>();
			for (String s : r.s("image").split(";")) {
				if (!s.isEmpty()) {
					imgs.add(s);
				}
			}
			add(dynamics, obj("moudleId", 1004, "content", r.s("content"), "type", 1, "dynamicType", 1,
					"starId", u.get("starId"), "fansClubId", 0, "memberId", u.get("id"),
					"publishTime", System.currentTimeMillis(), "commentNum", 0, "praiseNum", 0, "imgUrls", imgs));
			return ok("发布成功");
		});
		on(new String[] {"jz.mine.user.star.dynamic.delete", "jz.star.fan.posts.delete", "jz.mine.user.game.delete"}, r -> {
			long id = r.l(0, "id", "postsId");
			Map<String, Object> d = find(dynamics, "id", id);
			if (d == null || num(d.get("memberId")) != num(r.me().get("id"))) {
				return no("只能删除自己发布的内容");
			}
			dynamics.remove(d);
			return ok("已删除");
		});
		on("jz.star.fan.posts.sendV30", r -> {
			Map<String, Object> u = r.me();
			if (r.s("content").isEmpty() && r.s("title").isEmpty()) {
				throw new Fail(32, "内容不能为空");
			}
			Map<String, Object> d = add(dynamics, obj("moudleId", 1004, "title", r.s("title"), "content", r.s("content"),
					"type", 1, "dynamicType", 1, "starId", u.get("starId"), "fansClubId", 0, "ringId", r.l(0, "ringId"), "hotId", r.l(0, "hotId"),
					"memberId", u.get("id"), "publishTime", System.currentTimeMillis(), "commentNum", 0,
					"praiseNum", 0, "imgUrls", new ArrayList<>()));
			return obj("isSuccess", true, "message", "发布成功", "postsId", d.get("id"),
					"curDate", System.currentTimeMillis());
		});
		on("jz.star.fan.posts.reply", r -> {
			Map<String, Object> u = r.me();
			Map<String, Object> d = need(dynamics, "id", r.l(0, "postsId"), "帖子");
			Map<String, Object> c = add(comments, obj("modelId", 1004, "bussinessId", d.get("id"), "userId", u.get("id"),
					"commentContent", r.s("content"), "praiseCount", 0, "commentDate", System.currentTimeMillis()));
			return obj("isSuccess", true, "message", "回复成功", "replyId", c.get("id"));
		});
		on(new String[] {"jz.star.fan.posts.top", "jz.star.fan.posts.cream", "jz.star.ring.header.fan.add.cream",
				"jz.star.ring.header.reward.to.first.position", "jz.star.showmap.dynamic.top",
				"jz.star.showmap.dynamic.addsmart"}, r -> {
			r.me();
			Map<String, Object> d = find(dynamics, "id", r.l(0, "postsId", "fanDynamicId", "id"));
			if (d == null) {
				return no("内容不存在");
			}
			String flag = r.method.substring(r.method.lastIndexOf('.') + 1);
			d.put("_" + flag, !"2".equals(r.s("actionType")));
			return obj("isSuccess", true, "message", "操作成功", "funDynamicId", d.get("id"));
		});
		on(new String[] {"jz.sns.praise.add", "jz.sns.praise.add.extend"}, r -> {
			r.me();
			long id = r.l(0, "bussinessId");
			return toggle("praise:" + r.uid() + ":" + id, true) ? ok("点赞成功") : no("已经赞过了");
		});
		on("jz.star.fan.pull.ring.report", r -> {
			long star = r.l(0, "starId");
			long n = num(marks.merge("pull:" + star, 1L, (a, b) -> num(a) + num(b)));
			if (r.user != null) {
				// the user's games of today and pulls in all (jz.star.fan.to.pull.ring)
				marks.merge("pulls:" + r.uid() + ":" + day(System.currentTimeMillis()), 1L, (a, b) -> num(a) + num(b));
				marks.merge("pulled:" + r.uid(), r.l(0, "pullIndex"), (a, b) -> num(a) + num(b));
			}
			return obj("pullCount", n, "message", "已为TA拉票 " + n + " 次");
		});
	}

	private void registerSupports() {
		on(new String[] {"jz.reinforce.reinforce.list", "jz.yaya.reinforce.list"},
				r -> listReply("list", views(page(newest(supports), r), r, (s, q) -> supportView(s, q, false))));
		on("jz.reinforce.user.reinforce.list", r -> {
			long uid = num(r.me().get("id"));
			return listReply("list", views(page(newest(where(supports, s -> !where(paidUsers(num(s.get("id"))),
					u -> num(u.get("memberId")) == uid).isEmpty())), r), r, (s, q) -> supportView(s, q, false)));
		});
		on("jz.reinforce.reinforce.info", r -> {
			Map<String, Object> s = need(supports, "id", r.l(0, "reinforceId"), "应援");
			long id = num(s.get("id"));
			List<Map<String, Object>> users = newest(paidUsers(id));
			List<Map<String, Object>> votes = new ArrayList<>();
			for (Object o : list(s.get("votes"))) {
				Map<String, Object> v = view(map(o));
				long vid = num(v.get("id"));
				v.put("reinforceId", id);
				v.put("voteCount", where(users, u -> num(u.get("selectId")) == vid).size());
				votes.add(v);
			}
			// the ranking: by what each one gave, most first
			List<Map<String, Object>> ranked = new ArrayList<>(users);
			ranked.sort(Comparator.comparingLong((Map<String, Object> u) -> num(u.get("payAmount")) + num(u.get("contributionValue"))).reversed());
			Map<String, Object> reply = obj("reinforce", supportView(s, r, true),
					"reinforceUserIndex", views(ranked.subList(0, Math.min(5, ranked.size())), r, (u, q) -> supportUserView(u)),
					"reinforceUsers", views(users.subList(0, Math.min(10, users.size())), r, (u, q) -> supportUserView(u)),
					"reinforceVotes", votes, "reinforceShareUrl", url("supportShare") + id,
					"reinforceShareTitle", s.get("title"));
			if (r.user != null) {
				reply.put("integralCount", num(r.user.get("integralNum")));
			}
			return reply;
		});
		on("jz.reinforce.reinforce.info.userlist", r -> {
			long id = num(need(supports, "id", r.l(0, "reinforceId"), "应援").get("id"));
			return listReply("list", views(page(newest(paidUsers(id)), r), r, (u, q) -> supportUserView(u)));
		});
		on("jz.reinforce.reinforce.pay.ranklist", r -> listReply("list", rank(r.l(0, "reinforceId"))));
		on("jz.reinforce.reinforce.user.payamount", r -> {
			long uid = num(r.me().get("id"));
			List<Map<String, Object>> rank = rank(r.l(0, "reinforceId"));
			for (int k = 0; k < rank.size(); k++) {
				if (num(rank.get(k).get("memberId")) == uid) {
					return obj("userRanking", k + 1, "payAmount", rank.get(k).get("payAmount"));
				}
			}
			return obj("userRanking", 0, "payAmount", 0);
		});
		on("jz.reinforce.reinforce.pay.result", r -> {
			Map<String, Object> s = need(supports, "id", r.l(0, "reinforceId"), "应援");
			List<Map<String, Object>> res = new ArrayList<>();
			for (Object o : list(s.get("results"))) {
				res.add(view(map(o)));
			}
			return listReply("list", res);
		});
		on("jz.reinforce.reinforce.sensitiveword", r -> {
			String text = r.s("payContent");
			for (Object w : list(conf.get("sensitiveWords"))) {
				if (text.contains(str(w))) {
					return no("留言包含敏感词：" + w);
				}
			}
			return ok("");
		});
		on("jz.reinforce.reinforce.pay", r -> {
			Map<String, Object> u = r.me();
			Map<String, Object> s = find(supports, "id", r.l(0, "reinforceId"));
			if (s == null) {
				return no("应援不存在");
			}
			if (num(supportView(s, r, false).get("status")) != 1) {
				return no("应援不在进行中");
			}
			double amount = r.d(0, "payAmount");
			if (amount < num(s.get("minValue")) || amount > num(s.get("maxValue"))) {
				return no("金额需在" + s.get("minValue") + "到" + s.get("maxValue") + "元之间");
			}
			String way = r.s("payWayCode").isEmpty() ? "ALIPAY" : r.s("payWayCode");
			Map<String, Object> order = newOrder(u, num(s.get("id")), amount, way, r.s("payContent"));
			return obj("isSuccess", true, "prompt", "", "orderNo", order.get("orderNo"),
					"payBody", Json.write(payBody(order, str(s.get("title")))));
		});
		on("jz.reinforce.reinforce.pay.notice", r -> {
			Map<String, Object> o = null;
			for (Map<String, Object> m : orders) {
				if (str(m.get("orderNo")).equals(r.s("orderNo"))) {
					o = m;
				}
			}
			if (o == null) {
				return no("订单不存在");
			}
			if (!"true".equalsIgnoreCase(r.s("isSuccess"))) {
				return ok("订单未支付");
			}
			if (num(o.get("payStatus")) != 1) {
				o.put("payStatus", 1);
				long reinforce = num(o.get("reinforceId"));
				if (reinforce > 0) {
					add(supportUsers, obj("memberId", o.get("memberId"), "reinforceId", reinforce,
							"payOrderId", o.get("id"), "payAmount", o.get("payAmount"), "payStatus", 1,
							"payContent", o.get("payContent"), "createTime", System.currentTimeMillis()));
					Map<String, Object> s = find(supports, "id", reinforce);
					message(num(o.get("memberId")), 102, 1002, "应援成功",
							"你为「" + (s == null ? "" : s.get("title")) + "」应援了" + o.get("payAmount") + "元", reinforce,
							Json.write(obj("reinforceType", s == null ? "0" : str(s.get("type")), "visitUrl", "",
									"dynamicId", "0"))).put("picUrl", s == null ? "" : s.get("listImageUrl"));
				}
			}
			return ok("支付成功");
		});
		on("jz.reinforce.reinforce.user", r -> {
			Map<String, Object> u = r.me();
			Map<String, Object> s = need(supports, "id", r.l(0, "reinforceId"), "应援");
			Map<String, Object> v = supportView(s, r, false);
			if (num(v.get("status")) != 1) {
				throw new Fail(9, "应援不在进行中");
			}
			if (num(v.get("isParticipant")) == 1) {
				throw new Fail(9, num(s.get("participantType")) == 0 ? "今天已经参与过了" : "已经参与过了");
			}
			long value = Math.max(1, r.l(1, "contributionValue"));
			// only the praise kind (type 1) is paid in points; a vote or a like costs none
			if (num(s.get("type")) == 1) {
				if (num(u.get("integralNum")) < value) {
					throw new Fail(9, "积分不足");
				}
				u.put("integralNum", num(u.get("integralNum")) - value);
			}
			add(supportUsers, obj("memberId", u.get("id"), "reinforceId", s.get("id"), "selectId", r.l(0, "selectId"),
					"contributionValue", value, "payStatus", 1, "createTime", System.currentTimeMillis()));
			return ok("助力成功");
		});
		on("jz.reinforce.reinforce.user.integral", r -> obj("integralCount", num(r.me().get("integralNum"))));
		// 打call: the call links of the user's star, with the days the user watched it (diaries) and today's
		on("jz.reinforce.user.lovebeans.call", r -> {
			Map<String, Object> u = r.me();
			Map<String, Object> call = find(table("starCalls"), "starId", num(u.get("starId")));
			List<Map<String, Object>> watched = where(diaries, d -> num(d.get("memberId")) == r.uid()
					&& str(d.get("starId")).equals(str(u.get("starId"))));
			return obj("starCall", call == null ? null : view(call), "userTotalWatched", watched.size(),
					"todaySign", !where(watched, d -> day(num(d.get("diaryDate"))).equals(day(System.currentTimeMillis()))).isEmpty());
		});
		on(new String[] {"jz.pay.ali.getOrderNo", "jz.pay.wx.getOrderNo"}, r -> {
			Map<String, Object> o = newOrder(r.me(), 0, r.d(0, "payAmount", "amount"),
					r.method.contains(".wx.") ? "WEIXIN" : "ALIPAY", "");
			return obj("orderNo", o.get("orderNo"), "map", obj("order", o.get("orderNo")));
		});
	}

	private Map<String, Object> newOrder(Map<String, Object> u, long reinforceId, double amount, String way, String content) {
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++ids);
		return add(orders, obj("orderNo", no, "memberId", u.get("id"), "reinforceId", reinforceId,
				"payAmount", amount, "payWayCode", way, "payContent", content, "payStatus", 0,
				"createTime", System.currentTimeMillis()));
	}

	/** What the pay SDK is given: opaque prepay data naming the order (the server's own format). */
	private Map<String, Object> payBody(Map<String, Object> o, String title) {
		Map<String, Object> b = obj("payWayCode", o.get("payWayCode"), "orderAmount", o.get("payAmount"),
				"productName", title);
		String no = str(o.get("orderNo"));
		if ("WEIXIN".equals(o.get("payWayCode"))) {
			// appid and partnerid are fixed strings, and sign is just the hex of the order
			// number's String.hashCode. WeChat Pay requires a signature computed over these fields
			// with the merchant key, so it would not accept this prepay data.
			b.put("prePay", obj("appid", "stub-wx-app", "partnerid", "stub-partner", "prepayid", "wx" + no,
					"noncestr", UUID.randomUUID().toString().replace("-", ""),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
					"sign", Integer.toHexString(no.hashCode())));
		} else {
			// Only out_trade_no, subject and total_fee are given, with no partner, seller or
			// signature fields, all of which Alipay's mobile payment requires in the order string.
			b.put("aliPrePay", "out_trade_no=\"" + no + "\"&subject=\"" + title + "\"&total_fee=\"" + o.get("payAmount") + "\"");
		}
		return b;
	}

	/** Paying members of a support, by total paid, highest first. */
	private List<Map<String, Object>> rank(long supportId) {
		Map<Long, Double> sums = new LinkedHashMap<>();
		for (Map<String, Object> u : paidUsers(supportId)) {
			Object amount = u.get("payAmount");
			if (amount instanceof Number && ((Number) amount).doubleValue() > 0) {
				sums.merge(num(u.get("memberId")), ((Number) amount).doubleValue(), Double::sum);
			}
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map.Entry<Long, Double> e : sums.entrySet()) {
			out.add(obj("memberId", e.getKey(), "nickName", memberName(e.getKey()), "portrait",
					memberPortrait(e.getKey()), "payAmount", e.getValue()));
		}
		out.sort(Comparator.comparingDouble((Map<String, Object> m) -> (Double) m.get("payAmount")).reversed());
		return out;
	}

	private void registerPictures() {
		on("jz.reinforce.photo.list", r -> {
			long topic = r.l(0, "topicId", "albumId", "imageTopicId", "id");
			List<Map<String, Object>> all = views(newest(where(pictures, p -> topic == 0 || num(p.get("topicId")) == topic)), r, this::pictureView);
			if ("2".equals(r.s("sortType"))) {
				all.sort(Comparator.comparingLong((Map<String, Object> p) -> num(p.get("likeCount"))).reversed());
			}
			Map<String, Object> t = find(topics, "id", topic);
			String today = day(System.currentTimeMillis());
			long uid = r.uid();
			return listReply("list", page(all, r), "uploadCount", where(pictures, p -> uid > 0 && num(p.get("memberId")) == uid
					&& day(num(p.get("createTime"))).equals(today)).size(), "dayMaxUploadPhotos", conf.get("dayMaxUploadPhotos"),
					"imageTopic", t == null ? null : topicView(t, r));
		});
		on("jz.reinforce.photo.list.user.upload", r -> {
			long uid = num(r.me().get("id"));
			return listReply("list", views(page(newest(where(pictures, p -> num(p.get("memberId")) == uid)), r), r, this::pictureView));
		});
		on(new String[] {"jz.reinforce.photo.list.user.like", "jz.reinforce.photo.list.user.collect"}, r -> {
			String kind = r.method.endsWith("like") ? "like:" : "collect:";
			long uid = num(r.me().get("id"));
			return listReply("list", views(page(newest(where(pictures, p -> marked(kind + uid + ":" + p.get("id")))), r), r, this::pictureView));
		});
		on("jz.reinforce.photo.user.count", r -> {
			long uid = num(r.me().get("id"));
			return obj("photoUserCount", obj("uploadCount", where(pictures, p -> num(p.get("memberId")) == uid).size(),
					"likeCount", count("like:" + uid + ":", ""), "collectCount", count("collect:" + uid + ":", "")));
		});
		on(new String[] {"jz.reinforce.photo.user.like", "jz.reinforce.photo.user.collect"}, r -> {
			r.me();
			String kind = r.method.endsWith("like") ? "like:" : "collect:";
			long topic = r.l(0, "imageTopicId");
			if (topic != 0 && kind.equals("collect:")) {
				// an album is collected by its topic id
				if (find(topics, "id", topic) == null) {
					return no("图集不存在");
				}
				boolean on = !"2".equals(r.s("type"));
				return toggle("topic:" + r.uid() + ":" + topic, on) ? ok("操作成功") : no(on ? "已经操作过了" : "尚未操作");
			}
			long id = r.l(0, "photoId", "pictureId", "id");
			if (find(pictures, "id", id) == null) {
				return no("图片不存在");
			}
			boolean on = !"2".equals(r.s("type")) && !"0".equals(r.s("like", "collect", "status")) && !"false".equals(r.s("like", "collect", "status"));
			return toggle(kind + r.uid() + ":" + id, on) ? ok("操作成功") : no(on ? "已经操作过了" : "尚未操作");
		});
		on("jz.reinforce.photo.check.md5", r -> {
			String md5 = r.s("md5");
			return where(pictures, p -> md5.equals(p.get("md5"))).isEmpty()
					? ok("") : no("这张图片已经上传过了");
		});
		on("jz.reinforce.photo.upload", r -> {
			Map<String, Object> u = r.me();
			String today = day(System.currentTimeMillis());
			long uid = r.uid();
			if (where(pictures, p -> num(p.get("memberId")) == uid && day(num(p.get("createTime"))).equals(today)).size()
					>= num(conf.get("dayMaxUploadPhotos"))) {
				return no("今天上传的图片已达上限");
			}
			if (r.s("url").isEmpty()) {
				throw new Fail(32, "缺少图片地址");
			}
			Map<String, Object> topic = find(topics, "id", r.l(0, "imageTopicId", "topicId", "albumId"));
			add(pictures, obj("topicId", r.l(0, "imageTopicId", "topicId", "albumId"),
					"starId", topic == null ? r.l(num(u.get("starId")), "starId") : num(topic.get("idolId")),
					"memberId", uid, "url", r.s("url"), "width", r.l(0, "width"), "length", r.l(0, "height", "length"),
					"likeCount", 0, "isAudit", 0, "md5", r.s("md5"), "createTime", System.currentTimeMillis()));
			return ok("上传成功，等待审核");
		});
		on("jz.reinforce.photo.info", r -> {
			Map<String, Object> p = need(pictures, "id", r.l(0, "photoId", "pictureId", "id"), "图片");
			Map<String, Object> v = pictureView(p, r);
			long id = num(p.get("id"));
			v.put("isLike", marked("like:" + r.uid() + ":" + id) ? 1 : 0);
			v.put("isCollect", marked("collect:" + r.uid() + ":" + id) ? 1 : 0);
			v.put("isShowPk", where(pictures, x -> num(x.get("topicId")) == num(p.get("topicId"))).size() > 1 ? 1 : 0);
			Map<String, Object> t = find(topics, "id", num(p.get("topicId")));
			return obj("photoInfo", v, "title", t == null ? "" : t.get("topicName"),
					"guideWord", t == null ? "" : t.get("topicDesc"), "shareUrl", url("photoShare") + id);
		});
		on("jz.reinforce.photo.list.pk", r -> {
			long topic = r.l(0, "topicId", "albumId", "id");
			long star = r.l(0, "starId");
			List<Map<String, Object>> all = views(where(pictures, p -> (topic == 0 || num(p.get("topicId")) == topic)
					&& (star == 0 || num(p.get("starId")) == star)), r, this::pictureView);
			all.sort(Comparator.comparingLong((Map<String, Object> p) -> num(p.get("likeCount"))).reversed());
			return listReply("list", page(all, r));
		});
		on("jz.reinforce.photo.pk.vote", r -> {
			r.me();
			long id = r.l(0, "photoId");
			if (find(pictures, "id", id) == null) {
				return no("图片不存在");
			}
			// a PK vote counts as a like of the picture, once per user
			return toggle("pk:" + r.uid() + ":" + id, true) ? ok("投票成功") : no("已经投过了");
		});
		on("jz.reinforce.star.photo.list", r -> {
			long star = r.l(0, "starId", "idolId");
			return listReply("list", views(page(newest(where(pictures, p -> star == 0 || num(p.get("starId")) == star)), r), r, this::pictureView),
					"imageTopics", views(where(topics, t -> star == 0 || num(t.get("idolId")) == star), r, this::topicView));
		});
		on("jz.reinforce.image.topic.user.collect", r -> {
			long uid = num(r.me().get("id"));
			return listReply("list", views(where(topics, t -> marked("topic:" + uid + ":" + t.get("id"))), r, this::topicView));
		});
		on("jz.reinforce.week.recommend.barrage.list", r -> {
			long week = r.l(0, "weekRecommendId", "id");
			List<Map<String, Object>> all = newest(where(barrages, b -> week == 0 || num(b.get("weekRecommendId")) == week));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> b : page(all, r)) {
				Map<String, Object> v = view(b);
				v.put("nickName", memberName(num(b.get("memberId"))));
				v.put("portrait", memberPortrait(num(b.get("memberId"))));
				out.add(v);
			}
			return listReply("list", out, "isShowBarrage", true, "barrageCount", all.size());
		});
		on("jz.common.upload.token.public", r -> {
			String ext = r.s("extname").replace(".", "");
			List<Map<String, Object>> tokens = new ArrayList<>();
			for (int k = 0; k < Math.max(1, Math.min(9, r.l(1, "count", "num"))); k++) {
				String key = "u/" + (r.s("type").isEmpty() ? "0" : r.s("type")) + "/" + UUID.randomUUID().toString().replace("-", "")
						+ (ext.isEmpty() ? "" : "." + ext);
				String policy = Base64.getUrlEncoder().encodeToString(Json.write(obj("scope", "yaya-stub:" + key,
						"deadline", System.currentTimeMillis() / 1000 + 3600)).getBytes(StandardCharsets.UTF_8));
				String token = "stubak:" + Base64.getUrlEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8)) + ":" + policy;
				uploadKeys.put(key, token);
				tokens.add(obj("token", token, "key", key));
			}
			return listReply("list", tokens, "url", str(conf.get("cdn")) + "/");
		});
	}

	private Map<String, Object> myDiary(long uid, String date) {
		for (Map<String, Object> d : diaries) {
			if (num(d.get("memberId")) == uid && day(num(d.get("diaryDate"))).equals(date)) {
				return d;
			}
		}
		return null;
	}

	/** The day named by diaryDate/date: epoch ms, "yyyyMMdd" or "yyyy-MM-dd"; today when absent. */
	private static long dateParam(Req r) {
		String v = r.s("diaryDate", "date", "dateString");
		String digits = v.replaceAll("[-./]", "");
		if (digits.matches("\\d{8}")) {
			try {
				return new SimpleDateFormat("yyyyMMdd").parse(digits).getTime();
			} catch (java.text.ParseException e) {
				throw new Fail(33, "日期格式错误");
			}
		}
		return r.l(System.currentTimeMillis(), "diaryDate", "date", "dateString");
	}

	private void registerNotes() {
		on("jz.reinforce.diary.query", r -> {
			Map<String, Object> d = myDiary(num(r.me().get("id")), day(dateParam(r)));
			return d == null ? obj() : view(d);
		});
		on("jz.reinforce.diary.record", r -> {
			Map<String, Object> u = r.me();
			long t = dateParam(r);
			if (r.s("diaryContent", "image").isEmpty()) {
				return no("日记内容不能为空");
			}
			Map<String, Object> d = myDiary(r.uid(), day(t));
			if (d == null) {
				d = add(diaries, obj("memberId", u.get("id"), "diaryDate", t));
			}
			for (String k : new String[] {"starId", "diaryWeek", "diaryTime", "year", "month", "diaryWeather",
					"diaryContent", "typeSet", "type", "image"}) {
				if (r.p.containsKey(k)) {
					d.put(k, r.p.get(k));
				}
			}
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(t);
			d.putIfAbsent("year", c.get(Calendar.YEAR));
			d.putIfAbsent("month", c.get(Calendar.MONTH) + 1);
			d.put("day", c.get(Calendar.DAY_OF_MONTH));
			return ok("保存成功");
		});
		on("jz.reinforce.diary.total", r -> {
			long uid = num(r.me().get("id"));
			String star = r.s("starId");
			return obj("total", where(diaries, d -> num(d.get("memberId")) == uid
					&& (star.isEmpty() || star.equals(str(d.get("starId"))))).size());
		});
		on("jz.reinforce.diary.user.detail", r -> {
			long uid = num(r.me().get("id"));
			// a diaryDate (the first day of a month) asks for that month alone
			String only = r.s("diaryDate");
			// a starId asks for the diaries of that star alone
			String star = r.s("starId");
			Map<String, Map<String, Object>> months = new LinkedHashMap<>();
			// the newest month first, whatever order the diaries were written in
			List<Map<String, Object>> mine = new ArrayList<>(where(diaries, d -> num(d.get("memberId")) == uid
					&& (star.isEmpty() || star.equals(str(d.get("starId"))))));
			mine.sort(Comparator.comparingLong((Map<String, Object> d) -> num(d.get("diaryDate"))).reversed());
			for (Map<String, Object> d : mine) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(num(d.get("diaryDate")));
				String key = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
				if (!only.isEmpty() && !only.startsWith(String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1))) {
					continue;
				}
				Map<String, Object> m = months.computeIfAbsent(key, k -> obj("year", c.get(Calendar.YEAR),
						"month", c.get(Calendar.MONTH) + 1, "times", 0L, "score", 0L, "days", new ArrayList<>(),
						"dayNotes", new ArrayList<>(), "startIndex", d.get("startIndex")));
				Object signed = marks.get("sign:" + uid + ":" + day(num(d.get("diaryDate"))));
				Map<String, Object> dayEntry = obj("day", c.get(Calendar.DAY_OF_MONTH), "score", num(signed));
				m.put("times", num(m.get("times")) + 1);
				m.put("score", num(m.get("score")) + num(signed));
				list(m.get("days")).add(dayEntry);
				list(m.get("dayNotes")).add(dayEntry);
			}
			return listReply("list", page(new ArrayList<>(months.values()), r));
		});
		on("jz.reinforce.diary.weather", r -> {
			String city = r.s("cityShortName", "city", "cityName", "currentCity");
			if (city.isEmpty()) {
				city = "北京";
			}
			Map<String, Object> w = weather.isEmpty() ? obj() : view(weather.get(Math.floorMod((city + day(System.currentTimeMillis())).hashCode(), weather.size())));
			w.remove("startIndex");
			w.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			w.put("currentCity", city);
			return obj("weatherBo", w);
		});
		on("jz.reinforce.diary.delete", r -> {
			Map<String, Object> d = need(diaries, "id", r.l(0, "id"), "日记");
			if (num(d.get("memberId")) != num(r.me().get("id"))) {
				throw new Fail(9, "只能删除自己的日记");
			}
			diaries.remove(d);
			return ok("已删除");
		});
		on("jz.reinforce.diary.list", r -> {
			long uid = num(r.me().get("id"));
			List<Map<String, Object>> mine = where(diaries, d -> num(d.get("memberId")) == uid);
			mine.sort(Comparator.comparingLong((Map<String, Object> d) -> num(d.get("diaryDate"))).reversed());
			return listReply("list", views(page(mine, r), r, (d, q) -> view(d)));
		});
		on("jz.reinforce.diary.remind.query", r -> {
			Map<String, Object> u = r.me();
			return obj("remind", Boolean.TRUE.equals(u.get("_remind")), "remindTime", str(u.get("_remindTime")));
		});
		on("jz.reinforce.diary.remind.set", r -> {
			Map<String, Object> u = r.me();
			u.put("_remind", "true".equals(r.s("remind")) || "1".equals(r.s("remind")));
			u.put("_remindTime", r.s("remindTime"));
			return ok("设置成功");
		});
		// A star's watch score: its sign-ins plus every diary written for it; a member's score for a
		// star is the days they wrote a diary for it.
		on("jz.reinforce.diary.watch.top", r -> {
			List<Map<String, Object>> ranked = new ArrayList<>();
			for (Map<String, Object> s : stars) {
				long id = num(s.get("starId"));
				ranked.add(obj("starId", id, "realName", s.get("starName"), "portrait", s.get("portrait"),
						"score", num(s.get("signNum")) + where(diaries, d -> num(d.get("starId")) == id).size()));
			}
			ranked.sort(Comparator.comparingLong((Map<String, Object> m) -> num(m.get("score"))).reversed());
			Map<String, Object> reply = listReply("list", ranked, "watchedRuleUrl", url("watchRule"),
					"bannerImageUrl", str(conf.get("cdn")) + "/watch/banner_1080x360.png");
			long mine = r.user == null ? 0 : num(r.user.get("starId"));
			for (int k = 0; k < ranked.size(); k++) {
				if (num(ranked.get(k).get("starId")) == mine) {
					Map<String, Object> love = new LinkedHashMap<>(ranked.get(k));
					love.put("rank", k + 1);
					reply.put("lovebean", love);
				}
			}
			return reply;
		});
		on("jz.reinforce.diary.watch.record", r -> {
			long uid = num(r.me().get("id"));
			long starId = r.l(num(r.user.get("starId")), "starId");
			Map<String, Object> star = need(stars, "starId", starId, "明星");
			Set<String> days = new java.util.TreeSet<>();
			for (Map<String, Object> d : where(diaries, d -> num(d.get("memberId")) == uid && num(d.get("starId")) == starId)) {
				days.add(day(num(d.get("diaryDate"))));
			}
			// the days in a row up to today
			int inRow = 0;
			Calendar c = Calendar.getInstance();
			while (days.contains(day(c.getTimeInMillis()))) {
				inRow++;
				c.add(Calendar.DAY_OF_MONTH, -1);
			}
			return obj("success", true, "starId", starId, "starName", star.get("starName"), "starPortrait", star.get("portrait"),
					"score", days.size(), "lastDay", inRow, "watchedRuleUrl", url("watchRule"),
					"shareTitle", "我在丫丫守护xxx", "shareContent", "一起来守护xxx吧",
					"shareUrl", str(conf.get("web")) + "/watch/share.html?uid=" + uid, "shareImage", star.get("portrait"));
		});
	}

	private Map<String, Object> comment(Req r) {
		return need(comments, "id", r.l(0, "commentId"), "评论");
	}

	private void registerComments() {
		Method send = r -> {
			Map<String, Object> u = r.me();
			String text = r.s("commentContent", "content");
			if (text.isEmpty()) {
				throw new Fail(32, "评论内容不能为空");
			}
			Map<String, Object> c = add(comments, obj("modelId", r.l(0, "modelId"), "categoryId", r.l(0, "categoryId"),
					"bussinessId", r.l(0, "bussinessId"), "bussinessAuthor", r.l(0, "bussinessAuthor"), "userId", u.get("id"),
					"commentContent", text, "bak", r.s("bak"), "praiseCount", 0, "commentDate", System.currentTimeMillis(),
					"userType", u.get("userType"), "contentType", 0));
			return obj("isSuccess", true, "prompt", "评论成功", "message", "评论成功", "id", c.get("id"),
					"commentId", c.get("id"), "comment", commentView(c, r));
		};
		on(new String[] {"jz.yaya.comment.comment", "jz.comment.send"}, send);
		Predicate<Map<String, Object>> none = c -> true;
		on("jz.comment.list", r -> views(page(newest(onBusiness(r, none)), r), r, this::commentView));
		on("jz.comment.hotlist", r -> {
			List<Map<String, Object>> all = views(onBusiness(r, none), r, this::commentView);
			all.removeIf(c -> num(c.get("praiseCount")) == 0);
			all.sort(Comparator.comparingLong((Map<String, Object> c) -> num(c.get("praiseCount"))).reversed());
			return all.subList(0, Math.min(3, all.size()));
		});
		on("jz.comment.mylist", r -> {
			long uid = num(r.me().get("id"));
			return views(newest(onBusiness(r, c -> num(c.get("userId")) == uid)), r, this::commentView);
		});
		on(new String[] {"jz.mine.comment.list", "jz.mine.comment.listV2"}, r -> {
			long uid = r.l(r.user == null ? 0 : num(r.me().get("id")), "userId");
			if (uid == 0) {
				r.me();
			}
			// type 2: replies others made to my comments; otherwise my own comments.
			List<Map<String, Object>> all = "2".equals(r.s("type"))
					? where(replies, c -> num(c.get("toUserId")) == uid)
					: where(comments, c -> num(c.get("userId")) == uid);
			return views(page(newest(all), r), r, this::commentView);
		});
		on("jz.mine.comment.delete", r -> {
			Map<String, Object> c = comment(r);
			if (num(c.get("userId")) != num(r.me().get("id"))) {
				throw new Fail(9, "只能删除自己的评论");
			}
			comments.remove(c);
			return ok("已删除");
		});
		on("jz.comment.praise", r -> {
			r.me();
			Map<String, Object> c = comment(r);
			if (!toggle("cpraise:" + r.uid() + ":" + c.get("id"), true)) {
				return no("已经赞过了");
			}
			if (num(c.get("userId")) != r.uid()) {
				message(num(c.get("userId")), 101, 1004, "姐妹赞了你", r.me().get("nickName") + " 赞了你的评论",
						num(c.get("bussinessId")), Json.write(obj("reinforceType", "0", "visitUrl", "",
								"dynamicId", str(c.get("bussinessId"))))).put("picUrl", r.me().get("portrait"));
			}
			return ok("点赞成功");
		});
		on("jz.comment.reply.send", r -> {
			Map<String, Object> u = r.me();
			Map<String, Object> c = comment(r);
			if (r.s("content").isEmpty()) {
				throw new Fail(32, "回复内容不能为空");
			}
			long to = r.l(num(c.get("userId")), "toUserId");
			Map<String, Object> reply = add(replies, obj("modelId", c.get("modelId"), "bussinessId", c.get("bussinessId"),
					"userId", u.get("id"), "commentContent", r.s("content"), "replyContent", r.s("content"),
					"toUserId", to, "toNickName", r.s("toNickName").isEmpty() ? memberName(to) : r.s("toNickName"),
					"_parent", c.get("id"), "praiseCount", 0, "commentDate", System.currentTimeMillis(),
					"replyDate", System.currentTimeMillis()));
			reply.put("replyId", reply.get("id"));
			if (to != r.uid()) {
				Map<String, Object> post = find(dynamics, "id", num(c.get("bussinessId")));
				message(to, 101, 1003, "姐妹回复", u.get("nickName") + " 回复了你：" + r.s("content"),
						num(c.get("bussinessId")), Json.write(obj("reinforceType", "0", "visitUrl", post == null ? "" : str(post.get("originalUrl")),
								"dynamicId", str(c.get("bussinessId"))))).put("picUrl", post == null || ((List<?>) post.get("imgUrls")).isEmpty()
						? "" : str(((List<?>) post.get("imgUrls")).get(0)).replace("{type}", "bmiddle"));
			}
			return obj("isSuccess", true, "prompt", "回复成功", "message", "回复成功", "id", reply.get("id"),
					"replyId", reply.get("id"), "commentId", c.get("id"));
		});
		on("jz.comment.reply.praise", r -> {
			r.me();
			if (find(replies, "id", r.l(0, "replyId")) == null) {
				return no("回复不存在");
			}
			return toggle("cpraise:" + r.uid() + ":" + r.l(0, "replyId"), true) ? ok("点赞成功") : no("已经赞过了");
		});
		on("jz.comment.reply.list", r -> {
			Map<String, Object> c = comment(r);
			List<Map<String, Object>> mine = where(replies, x -> num(x.get("_parent")) == num(c.get("id")));
			return obj("comment", commentView(c, r), "list", views(page(newest(mine), r), r, this::commentView));
		});
		on("jz.yaya.comment.comment.commentCount", r -> obj("commentCount", onBusiness(r, none).size()));
	}

	private List<Map<String, Object>> onBusiness(Req r, Predicate<Map<String, Object>> p) {
		long model = r.l(0, "modelId");
		long biz = r.l(0, "bussinessId");
		return where(comments, c -> (model == 0 || num(c.get("modelId")) == model) && num(c.get("bussinessId")) == biz && p.test(c));
	}

	private void registerMisc() {
		// A download ad's package is served at its androidUrl: a small archive naming the package.
		for (Map<String, Object> a : ads) {
			String apk = str(a.get("androidUrl"));
			if (apk.startsWith(str(conf.get("web")) + "/")) {
				java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
				try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
					zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
					zip.write(("<manifest package=\"" + a.get("apkpackage") + "\"/>").getBytes(StandardCharsets.UTF_8));
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
				files.put(apk.substring(str(conf.get("web")).length() + 1), bytes.toByteArray());
			}
		}
		on("jz.ad.mobile.util", r -> {
			long position = r.l(1, "position");
			long now = System.currentTimeMillis();
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> a : where(ads, a -> num(a.get("position")) == position && num(a.get("expTime")) > now)) {
				Map<String, Object> v = view(a);
				String track = "http://api.service.example/track/ad/" + a.get("id") + "/";
				v.put("noticeUrl", track + "notice");
				v.put("clickUrl", track + "click");
				v.put("startUrl", track + "start");
				v.put("endUrl", track + "end");
				v.put("dt", now);
				v.put("size", 0);
				for (String k : new String[] {"breviary", "videoUrl", "androidUrl", "returnUrl", "apkpackage"}) {
					v.putIfAbsent(k, "");
				}
				out.add(v);
			}
			return obj("sys", view(map(conf.get("adSystem"))), "ad", out);
		});
		on("jz.reinforce.banner.list", r -> {
			long now = System.currentTimeMillis();
			List<Map<String, Object>> out = views(where(banners, b -> num(b.get("status")) == 1 && num(b.get("endTime")) > now),
					r, (b, q) -> view(b));
			out.sort(Comparator.comparingLong((Map<String, Object> b) -> num(b.get("orderId"))));
			return listReply("list", out);
		});
		on(new String[] {"jz.star.report", "jz.yaya.information.report", "jz.yaya.share.report", "jz.yaya.push.info",
				"jz.yaya.information.browse", "jz.yaya.information.dot",
				"jz.star.showmap.dynamic.report"}, r -> {
			Map<String, Object> rec = add(reports, new LinkedHashMap<>(r.p));
			rec.put("_method", r.method);
			rec.put("memberId", r.uid());
			if (r.method.equals("jz.yaya.share.report")) {
				Map<String, Object> s = find(supports, "id", r.l(0, "bussinessId"));
				if (s != null) {
					s.put("shareCount", num(s.get("shareCount")) + 1);
				}
			}
			return ok("提交成功");
		});
		on("jz.yaya.information.browse.integral", r -> {
			if (r.user == null || !toggle("browse:" + r.uid() + ":" + r.s("informationId") + ":" + day(System.currentTimeMillis()), true)) {
				return no("");
			}
			r.user.put("integralNum", num(r.user.get("integralNum")) + 1);
			return ok("阅读 +1");
		});
		on("jz.mine.user.collect.add", r -> {
			long uid = num(r.me().get("id"));
			for (String id : r.s("collectIds").split(",")) {
				if (!id.isEmpty()) {
					toggle("fav:" + uid + ":" + r.s("collectType") + ":" + id.trim(), true);
				}
			}
			return ok("收藏成功");
		});
		on("jz.mine.user.collect.remove", r -> toggle("fav:" + num(r.me().get("id")) + ":" + r.s("collectType") + ":" + r.s("collectId"), false)
				? ok("已取消收藏") : no("尚未收藏"));
		on("jz.mine.user.collect.ids", r -> {
			long uid = num(r.me().get("id"));
			Map<String, List<Object>> byType = new LinkedHashMap<>();
			for (String k : marks.keySet()) {
				if (k.startsWith("fav:" + uid + ":")) {
					String[] parts = k.split(":");
					byType.computeIfAbsent(parts[2], t -> new ArrayList<>()).add(num(parts[3]));
				}
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map.Entry<String, List<Object>> e : byType.entrySet()) {
				out.add(obj("memberId", uid, "collectType", num(e.getKey()), "collectIds", e.getValue()));
			}
			return obj("idList", out);
		});
		on("jz.yaya.user.subscribe", r -> {
			r.me();
			String key = "subscribe:" + r.uid() + ":" + r.s("thirdPartyUserId", "bussinessId");
			toggle(key, true);
			return obj("isSuccess", true, "id", r.s("thirdPartyUserId", "bussinessId"));
		});
		on("jz.yaya.user.subscribe.cancel", r -> toggle("subscribe:" + num(r.me().get("id")) + ":" + r.s("thirdPartyUserId"), false)
				? ok("已取消订阅") : no("尚未订阅"));
		on("jz.yaya.information.user.whetherSubscribe", r -> obj("isSuccess",
				r.user != null && marked("subscribe:" + r.uid() + ":" + r.s("thirdPartyUserId")), "id", r.s("thirdPartyUserId")));
		on("jz.yaya.h5.praise.mywin2", r -> obj("pageUrl", url("praiseMyWin") + "?uid=" + num(r.me().get("id"))));
		on("jz.yaya.h5.interact.mylist", r -> obj("pageUrl", url("interactMyList") + "?uid=" + num(r.me().get("id"))));
		on("jz.yaya.about.url", r -> obj("url", url("aboutUrl")));
		on("jz.router.api.server", r -> obj("defaults", obj("host", "gateway.service.example", "port", 80), "apis",
				new ArrayList<>()));
	}

	/** A UMS analytics post (any method name under the UMS address): kept, answered with flag 1. */
	synchronized Map<String, Object> ums(String method, Map<String, String> params) {
		Map<String, Object> e = add(events, new LinkedHashMap<>(params));
		e.put("_method", method);
		return obj("flag", 1, "msg", "ok");
	}

	/** A member as the old talent lists read it (User): how much they did for a star or ring. */
	private Map<String, Object> talentView(long memberId, long index) {
		Map<String, Object> u = find(members, "id", memberId);
		return obj("id", memberId, "nickName", u == null ? "" : u.get("nickName"), "portrait", u == null ? "" : u.get("portrait"),
				"starName", u == null ? "" : u.get("starName"), "totalIndex", index);
	}

	/** Members ranked by their fan index (starFanRanks) for the stars given (null: all), most first. */
	private List<Map<String, Object>> talents(Predicate<Long> star) {
		Map<Long, Long> index = new LinkedHashMap<>();
		for (Object o : list(conf.get("starFanRanks"))) {
			Map<String, Object> f = map(o);
			if (star == null || star.test(num(f.get("starId")))) {
				index.merge(num(f.get("memberId")), num(f.get("totalIndex")), Long::sum);
			}
		}
		List<Map<String, Object>> out = new ArrayList<>();
		index.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed())
				.forEach(e -> out.add(talentView(e.getKey(), e.getValue())));
		return out;
	}

	/**
	 * The old community, discover, game and goods screens: ring talents and the fan leader
	 * application, followed and hot rings, the rings of a plate, hot discussions with their posts,
	 * the post search, the discover modules, an official star's page, star games with their posts,
	 * and a gift market's goods.
	 */
	private void registerOldCommunity(java.util.function.Function<Map<String, Object>, List<Map<String, Object>>> postsOf) {
		List<Map<String, Object>> discussions = table("hotDiscussions");
		List<Map<String, Object>> games = table("starGames");
		List<Map<String, Object>> goods = table("goods");
		List<Map<String, Object>> markets = table("markets");
		List<Map<String, Object>> modules = table("discoverModules");
		Calendar now = Calendar.getInstance();
		gamePosts.addAll(table("gamePosts"));
		List<Map<String, Object>> rankRewards = table("fanRankRewards");
		// the rewards of a star's fans ranking, with the caller's place in it
		on("jz.star.index.fan.gift.list", r -> {
			long star = num(need(stars, "starId", r.l(0, "starId"), "明星").get("starId"));
			List<Map<String, Object>> ranked = talents(i -> i == star);
			Map<String, Object> v = obj("fandId", r.uid(), "nickName", r.user == null ? "" : r.user.get("nickName"),
					"portrait", r.user == null ? "" : r.user.get("portrait"), "totalIndex", 0, "rand", 0,
					"fanPraiseList", views(where(rankRewards, w -> num(w.get("starId")) == star), r, (w, q) -> view(w)),
					"fanGrowUpMethodUrl", str(conf.get("web")) + "/star/" + star + "/grow.html");
			for (int k = 0; k < ranked.size(); k++) {
				if (num(ranked.get(k).get("id")) == r.uid() && r.uid() != 0) {
					v.put("totalIndex", ranked.get(k).get("totalIndex"));
					v.put("rand", k + 1);
				}
			}
			return v;
		});
		on("jz.star.ring.talent.list", r -> {
			Map<String, Object> g = need(rings, "id", r.l(0, "ringId"), "圈子");
			long star = num(g.get("starId"));
			List<Map<String, Object>> all = Boolean.TRUE.equals(g.get("isStar")) ? talents(s -> s == star) : new ArrayList<>();
			return listReply("membersList", all, "year", now.get(Calendar.YEAR), "month", now.get(Calendar.MONTH) + 1,
					"prompt", "本月在" + g.get("ringName") + "最活跃的粉丝");
		});
		on("jz.star.talent.commend", r -> listReply("membersList", talents(null), "year", now.get(Calendar.YEAR),
				"month", now.get(Calendar.MONTH) + 1, "prompt", "本月给力推荐"));
		on("jz.star.ring.header.apply", r -> {
			r.me();
			Map<String, Object> g = need(rings, "id", r.l(0, "ringId"), "圈子");
			if (!toggle("ringheader:" + r.uid() + ":" + g.get("id"), true)) {
				return obj("isSuccess", false, "message", "你已经申请过" + g.get("ringName") + "的团长了", "url", "");
			}
			return obj("isSuccess", true, "message", "申请已提交", "url",
					str(conf.get("web")) + "/ring/" + g.get("id") + "/header.html");
		});
		View ringView = (g, r) -> {
			Map<String, Object> v = view(g);
			v.put("isStar", Boolean.TRUE.equals(g.get("isStar")) ? 1 : 0);
			v.put("hotIndex", num(g.get("postsCount")) + num(g.get("focusCount")));
			return v;
		};
		// a user follows the rings of the stars they follow
		on("jz.star.ring.focus.list", r -> {
			// a visitor follows none
			long uid = r.uid();
			return listReply("myFoucsList", views(where(rings, g -> Boolean.TRUE.equals(g.get("isStar"))
					&& marked("starfocus:" + uid + ":" + g.get("starId"))), r, ringView));
		});
		java.util.function.Supplier<List<Map<String, Object>>> hotRings = () -> {
			List<Map<String, Object>> all = new ArrayList<>(rings);
			all.sort(Comparator.comparingLong((Map<String, Object> g) -> -num(g.get("postsCount")) - num(g.get("focusCount"))));
			return all;
		};
		on("jz.star.hot.ring.list", r -> listReply("bbsRingHotList", views(hotRings.get(), r, ringView)));
		on("jz.star.tag.ring.list", r -> {
			Map<String, Object> first = need(rings, "id", r.l(0, "firstRingId"), "圈子");
			List<Map<String, Object>> all = where(rings, g -> num(g.get("plateId")) == num(first.get("plateId")));
			Map<String, Object> p = starPage(views(all, r, ringView), r);
			p.put("lastPage", Boolean.TRUE.equals(p.get("lastPage")));
			return p;
		});
		// the posts of a hot discussion: those sent to it and those of its ring holding its keyword
		java.util.function.Function<Map<String, Object>, List<Map<String, Object>>> discussPosts = h -> newest(where(dynamics,
				d -> num(d.get("moudleId")) == 1004 && (num(d.get("hotId")) == num(h.get("id"))
						|| num(d.get("hotId")) == 0 && str(d.get("content")).contains(str(h.get("keyword")))
						&& postsOf.apply(need(rings, "id", num(h.get("ringId")), "圈子")).contains(d))));
		View discussView = (h, r) -> {
			Map<String, Object> v = view(h);
			List<Map<String, Object>> posts = discussPosts.apply(h);
			v.put("postsCount", posts.size());
			v.put("isEnable", 1);
			return v;
		};
		on("jz.star.hot.ring.discuss", r -> obj("bbsRingHotList", views(hotRings.get().subList(0, Math.min(4, rings.size())), r, ringView),
				"bbsHotList", views(discussions, r, discussView), "bbsHotShareUrl", str(conf.get("web")) + "/hot/index.html"));
		on("jz.star.hot.discuss.list", r -> {
			// pages from 0
			int size = (int) Math.max(1, r.l(10, "pageSize"));
			int from = (int) Math.min(discussions.size(), r.l(0, "pageNo") * size);
			return listReply("bbsHotList", views(discussions.subList(from, Math.min(from + size, discussions.size())), r, discussView));
		});
		on("jz.star.hot.discuss.posts", r -> {
			Map<String, Object> h = need(discussions, "id", r.l(0, "hotId"), "热议");
			List<Map<String, Object>> all = discussPosts.apply(h);
			return obj("bbsHot", discussView.of(h, r), "hotPostList", views(page(all, r), r, this::postView),
					"topHotPostList", new ArrayList<>());
		});
		on("jz.star.fan.posts.search", r -> {
			String word = r.s("keyword");
			if (word.isEmpty()) {
				throw new Fail(32, "请输入搜索内容");
			}
			List<Map<String, Object>> all = newest(where(dynamics, d -> num(d.get("moudleId")) == 1004
					&& (str(d.get("content")).contains(word) || str(d.get("title")).contains(word))));
			long before = r.l(0, "publishTime");
			if (before > 0) {
				all = where(all, d -> num(d.get("publishTime")) < before);
			}
			return listReply("list", views(all.subList(0, (int) Math.min(all.size(), r.l(10, "pageSize"))), r, this::postView));
		});
		on("jz.yaya.interact.discover.index", r -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> m : modules) {
				Map<String, Object> v = view(m);
				String code = str(m.get("moduleCode"));
				List<Map<String, Object>> items = code.equals("public") ? views(where(list(conf.get("welfares")).stream().map(Backend::map)
								.collect(java.util.stream.Collectors.toList()), w -> num(w.get("publicStatus")) == 2), r, (w, q) -> view(w))
						: code.equals("market") ? views(markets, r, (k, q) -> view(k)) : new ArrayList<>();
				v.put("list", items);
				out.add(v);
			}
			return listReply("list", out, "indexStyle", 1, "indexOption", 1);
		});
		on("jz.star.interact.detail", r -> obj("star", oldStarView(need(stars, "starId", r.l(0, "starId"), "明星"), r)));
		on("jz.star.interact.dynamic.list", r -> {
			long star = num(need(stars, "starId", r.l(0, "starId"), "明星").get("starId"));
			return listReply("list", views(page(newest(where(dynamics, d -> num(d.get("starId")) == star && !d.containsKey("ringId"))), r),
					r, this::dynamicView));
		});
		on("jz.star.dynamic.detail", r -> obj("detail", dynamicView(need(dynamics, "id", r.l(0, "dynamicId"), "动态"), r)));
		on("jz.star.dynamic.praise", r -> {
			r.me();
			long id = num(need(dynamics, "id", r.l(0, "dynamicId"), "动态").get("id"));
			return toggle("praise:" + r.uid() + ":" + id, true) ? ok("点赞成功") : no("已经赞过了");
		});
		View gameView = (g, r) -> {
			Map<String, Object> v = view(g);
			v.remove("starIds");
			v.put("postNum", num(g.get("postNum")) + where(gamePosts, n -> num(n.get("gameId")) == num(g.get("id"))).size());
			v.put("starList", views(where(stars, s -> list(g.get("starIds")).stream().anyMatch(i -> num(i) == num(s.get("starId")))),
					r, this::oldStarView));
			return v;
		};
		on("jz.star.game.list", r -> listReply("list", views(page(games, r), r, gameView)));
		on("jz.star.game.search", r -> {
			String word = r.s("keyword");
			return listReply("list", views(page(where(games, g -> str(g.get("gameName")).contains(word)), r), r, gameView));
		});
		on("jz.star.game.detail", r -> obj("game", gameView.of(need(games, "id", r.l(0, "gameId"), "游戏"), r)));
		on("jz.star.game.posts.list", r -> {
			long id = num(need(games, "id", r.l(0, "gameId"), "游戏").get("id"));
			List<Map<String, Object>> all = newest(where(gamePosts, n -> num(n.get("gameId")) == id));
			return listReply("list", views(page(all, r), r, (n, q) -> {
				Map<String, Object> v = view(n);
				v.put("userId", n.get("memberId"));
				v.put("nickName", memberName(num(n.get("memberId"))));
				v.put("userImg", memberPortrait(num(n.get("memberId"))));
				v.put("dynamicType", 1);
				return v;
			}));
		});
		on("jz.star.market.goods.list", r -> {
			// market 0, which the home channel "mall" sends, is the default market: the first one
			Map<String, Object> m = r.l(0, "marketId") == 0 && !markets.isEmpty() ? markets.get(0) : need(markets, "id", r.l(0, "marketId"), "商城");
			return listReply("list", views(where(goods, g -> num(g.get("marketId")) == num(m.get("id"))), r, (g, q) -> {
				Map<String, Object> v = view(g);
				Map<String, Object> star = find(stars, "starId", num(g.get("starId")));
				v.put("starName", star == null ? "" : star.get("starName"));
				v.put("realName", star == null ? "" : star.get("starName"));
				v.put("portrait", star == null ? "" : star.get("portrait"));
				return v;
			}), "tip", m.get("tips"));
		});
	}

	/** The posts sent to a star game (jz.star.fan.dynamic.send without a star name). */
	private final List<Map<String, Object>> gamePosts = new ArrayList<>();

	Collection<String> methodNames() {
		return methods.keySet();
	}

	/** The old version's videos: an article's detail shows one too. */
	private List<Map<String, Object>> videos;

	/**
	 * The old version's home (InformationServiceImpl): the feed, the article and video lists of a
	 * channel, a video's page (detail, related, "you may like", the famous people and their votes),
	 * a self-media account's page, and the newest live.
	 */
	private void registerOldHome(List<Map<String, Object>> categories) {
		videos = table("videos");
		List<Map<String, Object>> medias = table("medias");
		List<Map<String, Object>> famous = table("famous");
		List<Map<String, Object>> liveAds = table("liveAds");
		List<Map<String, Object>> lives = table("lives");
		// An article or video as a row of the lists (ContentBean; Video reads the same keys).
		java.util.function.BiFunction<Map<String, Object>, Req, Map<String, Object>> row = (m, r) -> {
			Map<String, Object> v = view(m);
			long id = num(m.get("id"));
			boolean video = videos.contains(m);
			Map<String, Object> media = find(medias, "thirdPartyUserId", num(m.get("thirdPartyUserId")));
			v.putIfAbsent("source", m.get("author"));
			v.put("titleImage", video ? m.get("videoImage") : m.get("imgUrl"));
			v.put("htmlUrl", m.get("url"));
			v.put("titleLayout", video ? 1 : 0);
			v.put("contentType", video ? 2 : 1);
			v.put("commentCount", where(comments, c -> num(c.get("bussinessId")) == id).size());
			v.put("praiseCount", num(m.get("praiseCount")) + count("praise:", ":" + id));
			v.put("commentStatus", 1);
			v.put("praiseStatus", 1);
			if (media != null) {
				v.put("sourcePlatform", 1);
				v.put("thirdPartyMediaName", media.get("thirdPartyMediaName"));
				v.put("mediaPortrait", media.get("mediaPortrait"));
				v.put("subscribeId", marked("subscribe:" + r.uid() + ":" + media.get("thirdPartyUserId")) ? num(media.get("thirdPartyUserId")) : 0);
			}
			return v;
		};
		java.util.function.Function<List<Map<String, Object>>, List<Map<String, Object>>> byTime = t -> {
			List<Map<String, Object>> all = new ArrayList<>(t);
			all.sort(Comparator.comparingLong((Map<String, Object> m) -> -num(m.get("publishTime"))));
			return all;
		};
		// Newer than the cursor (a refresh), older than it (more), or the newest page.
		interface Pick {
			List<Map<String, Object>> of(List<Map<String, Object>> all, String key, long cursor, boolean newer, int size);
		}
		Pick pick = (all, key, cursor, newer, size) -> {
			List<Map<String, Object>> p = cursor <= 0 ? all : where(all, m -> newer ? num(m.get(key)) > cursor : num(m.get(key)) < cursor);
			return new ArrayList<>(p.subList(0, Math.min(size, p.size())));
		};
		on("jz.yaya.information.index", r -> {
			List<Map<String, Object>> all = new ArrayList<>(articles);
			all.addAll(videos);
			all = byTime.apply(all);
			long cursor = r.l(0, "cursorTime");
			List<Map<String, Object>> page = cursor > 0 ? pick.of(all, "publishTime", cursor, r.l(1, "mode") == 1, (int) r.l(10, "pageSize"))
					: page(all, r);
			List<Map<String, Object>> ads = new ArrayList<>(liveAds);
			ads.sort(Comparator.comparingLong((Map<String, Object> a) -> -num(a.get("updateTime"))));
			return obj("informationList", views(page, r, row::apply), "cursorTime", all.isEmpty() ? 0 : all.get(0).get("publishTime"),
					"liveAds", views(ads, r, (a, q) -> view(a)));
		});
		on("jz.yaya.information.list", r -> {
			Map<String, Object> c = need(categories, "id", r.l(0, "categoryId"), "频道");
			List<Map<String, Object>> all = newest(where(num(c.get("type")) == 1 ? videos : articles,
					m -> Boolean.TRUE.equals(c.get("all")) || num(m.get("categoryId")) == num(c.get("id"))));
			boolean first = r.l(0, "firstLoad") == 1;
			List<Map<String, Object>> page = pick.of(all, "startIndex", first ? 0 : r.l(0, "startIndex"), r.l(1, "loadMode") == 1,
					(int) r.l(10, "pageSize"));
			return listReply("list", views(page, r, row::apply));
		});
		on("jz.yaya.information.video.play", r -> {
			Map<String, Object> v = need(videos, "id", r.l(0, "informationId"), "视频");
			// the page shows the plays before this one, which it counts itself
			Map<String, Object> detail = row.apply(v, r);
			v.put("browseCount", num(v.get("browseCount")) + 1);
			detail.put("viewFamous", where(famous, f -> num(f.get("videoId")) == num(v.get("id"))).isEmpty() ? 0 : 1);
			return obj("video", detail, "shareUrl", str(conf.get("web")) + "/video/" + v.get("id") + ".html",
					"videoRelatedList", views(related(videos, v, 0, 10), r, row::apply),
					"videoGuessList", views(guess(videos, v, str(v.get("relatedword")), 0, 10), r, row::apply));
		});
		on("jz.yaya.information.detail.related", r -> {
			long id = r.l(0, "informationId");
			Map<String, Object> v = find(videos, "id", id);
			if (v == null) {
				Map<String, Object> a = need(articles, "id", id, "资讯");
				return obj("relatedList", views(where(articles, m -> m != a && num(m.get("starId")) == num(a.get("starId"))), r, row::apply),
						"commentCount", row.apply(a, r).get("commentCount"), "shareUrl", a.get("url"));
			}
			return obj("videoRelatedList", views(related(videos, v, r.l(0, "lastId"), (int) r.l(10, "pageSize")), r, row::apply),
					"commentCount", row.apply(v, r).get("commentCount"), "shareUrl", str(conf.get("web")) + "/video/" + v.get("id") + ".html");
		});
		on("jz.yaya.information.video.guess", r -> {
			Map<String, Object> v = need(videos, "id", r.l(0, "informationId"), "视频");
			return obj("videoGuessList", views(guess(videos, v, r.s("relatedword"), r.l(0, "lastId"), (int) r.l(10, "pageSize")), r, row::apply));
		});
		on("jz.yaya.information.video.famous.list", r -> {
			long video = r.l(0, "informationId");
			return listReply("list", views(where(famous, f -> num(f.get("videoId")) == video), r, (f, q) -> {
				Map<String, Object> v = view(f);
				v.put("voteState", marked("famous:" + q.uid() + ":" + f.get("famousId")) ? 1 : 0);
				return v;
			}));
		});
		on("jz.yaya.information.video.famous.vote", r -> {
			Map<String, Object> f = need(famous, "famousId", r.l(0, "famousId"), "选手");
			if (!toggle("famous:" + num(r.me().get("id")) + ":" + f.get("famousId"), true)) {
				throw new Fail(34, "已经投过票了");
			}
			return obj("data", obj("rewardId", 0, "rewardUrl", ""));
		});
		on("jz.yaya.information.video.famous.page", r -> {
			Map<String, Object> f = need(famous, "famousId", r.l(0, "famousId"), "选手");
			return obj("pageUrl", f.get("pageUrl"), "totalCommentCount",
					where(comments, c -> num(c.get("bussinessId")) == num(f.get("famousId"))).size());
		});
		on("jz.yaya.information.wemadia.index.v2", r -> {
			Map<String, Object> m = need(medias, "thirdPartyUserId", r.l(0, "thirdPartyUserId"), "媒体号");
			return obj("media", view(m), "shareUrl", str(conf.get("web")) + "/media/" + m.get("thirdPartyUserId") + ".html",
					"subscribeId", marked("subscribe:" + r.uid() + ":" + m.get("thirdPartyUserId")) ? num(m.get("thirdPartyUserId")) : 0);
		});
		on("jz.yaya.information.wemadia.list", r -> {
			long media = r.l(0, "thirdPartyUserId");
			List<Map<String, Object>> all = new ArrayList<>(articles);
			all.addAll(videos);
			all = byTime.apply(where(all, m -> num(m.get("thirdPartyUserId")) == media));
			return listReply("list", views(pick.of(all, "publishTime", r.l(0, "timeId"), r.l(1, "pageType") == 1, (int) r.l(10, "pageSize")),
					r, row::apply));
		});
		// The search: the articles (type 0) or videos (type 1) whose title holds the keyword, and the
		// words searched most (the hot words).
		Map<String, Long> searched = new LinkedHashMap<>();
		on("jz.yaya.information.search", r -> {
			String word = r.s("keyword");
			searched.merge(word, 1L, Long::sum);
			List<Map<String, Object>> all = byTime.apply(where(r.l(0, "type") == 1 ? videos : articles, m -> str(m.get("title")).contains(word)));
			int size = (int) Math.max(1, r.l(10, "pageSize"));
			long pageNo = r.l(1, "pageNo");
			return obj("page", obj("totalCount", all.size(), "pageSize", size, "pageNo", pageNo, "totalPage", (all.size() + size - 1) / size,
					"list", views(page(all, r), r, row::apply)));
		});
		on("jz.yaya.information.soword", r -> {
			List<Map<String, Object>> hot = new ArrayList<>();
			searched.forEach((word, n) -> hot.add(obj("id", hot.size() + 1, "name", word, "searchCount", n)));
			hot.sort(Comparator.comparingLong((Map<String, Object> h) -> -num(h.get("searchCount"))));
			return listReply("list", hot);
		});
		// The we-media people to subscribe to, with the caller's subscription (1: subscribed).
		on("jz.yaya.wemadia.recommend.list", r -> listReply("list", views(medias.subList(0, (int) Math.min(medias.size(),
				r.l(10, "pageSize"))), r, (m, q) -> obj("id", m.get("thirdPartyUserId"), "mediaUserId", m.get("thirdPartyUserId"),
				"mediaName", m.get("thirdPartyMediaName"), "mediaPortrait", m.get("mediaPortrait"), "mediaDesc", m.get("mediaDesc"),
				"subscribeId", marked("subscribe:" + q.uid() + ":" + m.get("thirdPartyUserId")) ? 1 : 0))));
		// The newest live on air; 0 when there is none.
		on("jz.live.recent.id", r -> obj("id", lives.isEmpty() ? 0 : newest(lives).get(0).get("id")));
	}

	/** The other videos, those of the same channel first, after the video lastId of that order. */
	private static List<Map<String, Object>> related(List<Map<String, Object>> videos, Map<String, Object> v, long lastId, int size) {
		List<Map<String, Object>> all = newest(where(videos, m -> m != v));
		all.sort(Comparator.comparingInt((Map<String, Object> m) -> num(m.get("categoryId")) == num(v.get("categoryId")) ? 0 : 1));
		return after(all, lastId, size);
	}

	/** The other videos whose related word is the one asked for, after the video lastId. */
	private static List<Map<String, Object>> guess(List<Map<String, Object>> videos, Map<String, Object> v, String word, long lastId, int size) {
		return after(newest(where(videos, m -> m != v && !word.isEmpty() && word.equals(str(m.get("relatedword"))))), lastId, size);
	}

	private static List<Map<String, Object>> after(List<Map<String, Object>> all, long lastId, int size) {
		int from = lastId == 0 ? 0 : all.indexOf(find(all, "id", lastId)) + 1;
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	// ---------------------------------------------------------------- the old star screens

	/** The rings (circles) and a station's join applications, filled in registerStarFanApi. */
	private List<Map<String, Object>> rings, stationApplies;

	/** The ring of a star (isStar), or null. */
	private Map<String, Object> starRing(long starId) {
		for (Map<String, Object> g : rings) {
			if (Boolean.TRUE.equals(g.get("isStar")) && num(g.get("starId")) == starId && starId != 0) {
				return g;
			}
		}
		return null;
	}

	/** A star as the old screens read it (com.caltetia Star): id is the star id, isFocus 0 or 1. */
	Map<String, Object> oldStarView(Map<String, Object> s, Req r) {
		long id = num(s.get("starId"));
		long fans = count("starfocus:", ":" + id);
		for (Map<String, Object> f : where(fanGroups, f -> num(f.get("starId")) == id)) {
			fans += num(f.get("focusCount"));
		}
		Map<String, Object> ring = starRing(id);
		return obj("id", id, "starId", id, "starName", s.get("starName"), "realName", s.get("starName"),
				"portrait", s.get("portrait"), "isFocus", marked("starfocus:" + r.uid() + ":" + id) ? 1 : 0,
				"fanNum", fans, "totalFocus", fans, "monthCharisma", s.get("charmValue"), "totalCharisma", s.get("charmValue"),
				"ringId", ring == null ? 0 : ring.get("id"), "hasStarRing", ring != null,
				// the dynamics its official page lists (jz.star.interact.dynamic.list)
				"starDynamicCount", where(dynamics, d -> num(d.get("starId")) == id && !d.containsKey("ringId")).size(),
				"shareUrl", str(conf.get("web")) + "/star/" + id + ".html");
	}

	/** A fan post (a dynamic of module 1004) with its author and ring. */
	Map<String, Object> postView(Map<String, Object> d, Req r) {
		Map<String, Object> v = dynamicView(d, r);
		long author = num(d.get("memberId"));
		Map<String, Object> ring = find(rings, "id", num(d.get("ringId")));
		if (ring == null) {
			ring = starRing(num(d.get("starId")));
		}
		v.put("fanId", author);
		v.put("userId", author);
		// a post of a fan group speaks with the group's name
		v.put("fanNickName", author == 0 ? v.get("fansClubName") : memberName(author));
		v.put("fanPortrait", author == 0 ? v.get("fansClubPortrait") : memberPortrait(author));
		v.put("ringId", ring == null ? 0 : ring.get("id"));
		v.put("ringName", ring == null ? "" : ring.get("ringName"));
		v.put("isTop", Boolean.TRUE.equals(d.get("_top")) ? 1 : 0);
		v.put("isCream", Boolean.TRUE.equals(d.get("_cream")) ? 1 : 0);
		v.put("commentNum", where(comments, c -> num(c.get("modelId")) == 1004 && num(c.get("bussinessId")) == num(d.get("id"))).size());
		return v;
	}

	/** A page of a list as the old hall screens read it: the paging fields beside the list. */
	private static Map<String, Object> starPage(List<Map<String, Object>> all, Req r) {
		int size = (int) Math.max(1, r.l(10, "pageSize"));
		long no = Math.max(1, r.l(1, "pageNo"));
		int pages = Math.max(1, (all.size() + size - 1) / size);
		int from = (int) Math.min(all.size(), (no - 1) * size);
		return obj("totalCount", all.size(), "pageSize", size, "pageNo", no, "pageCount", pages, "totalPage", pages,
				"firstPage", no == 1, "lastPage", no >= pages, "nextPage", Math.min(no + 1, pages), "prePage", Math.max(1, no - 1),
				"list", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
	}

	/**
	 * The old star screens: the star hall (tags, hot stars, stars of a tag, the stars a user
	 * focuses, recommended stars, the charm ranking), a ring or star's fan posts, the confession
	 * campaigns (show maps) with the notes sent to them, a star's schedule, the old star tab's
	 * feed and the daily fans game.
	 */
	private void registerOldStarScreens() {
		List<Map<String, Object>> hallTags = table("hallTags");
		List<Map<String, Object>> confessions = table("confessions");
		List<Map<String, Object>> notes = table("confessNotes");
		List<Map<String, Object>> strokes = table("starRouters");
		List<Map<String, Object>> skins = table("ringSkins");
		// most charm first
		java.util.function.Supplier<List<Map<String, Object>>> hot = () -> {
			List<Map<String, Object>> all = new ArrayList<>(stars);
			all.sort(Comparator.comparingLong((Map<String, Object> s) -> -num(s.get("charmValue"))));
			return all;
		};
		on("jz.star.hall.all", r -> obj("typeList", views(hallTags, r, (t, q) -> {
			Map<String, Object> v = view(t);
			v.remove("starIds");
			v.remove("startIndex");
			return v;
		}), "starList", views(hot.get(), r, this::oldStarView)));
		// The hot stars, or those whose name holds keyword (the search), each with its place in
		// the list as startIndex: a page goes on after the place given.
		on("jz.star.hall.hot", r -> {
			String word = r.s("keyword");
			List<Map<String, Object>> all = views(where(hot.get(), s -> str(s.get("starName")).contains(word)), r, this::oldStarView);
			for (int k = 0; k < all.size(); k++) {
				all.get(k).put("startIndex", k + 1);
				all.get(k).put("iorder", k + 1);
			}
			int from = (int) Math.min(all.size(), r.l(0, "startIndex"));
			return obj("starList", all.subList(from, Math.min(all.size(), from + (int) r.l(all.size(), "pageSize"))));
		});
		on("jz.star.hall.type", r -> {
			Map<String, Object> tag = need(hallTags, "type", r.l(0, "tagId"), "分类");
			List<Map<String, Object>> all = where(hot.get(), s -> list(tag.get("starIds")).stream().anyMatch(i -> num(i) == num(s.get("starId"))));
			return obj("starPage", starPage(views(all, r, this::oldStarView), r));
		});
		on("jz.star.fan.foucsList", r -> {
			long uid = num(r.me().get("id"));
			List<Map<String, Object>> all = where(hot.get(), s -> marked("starfocus:" + uid + ":" + s.get("starId")));
			return obj("focusStarPage", starPage(views(all, r, this::oldStarView), r));
		});
		on("jz.star.channel.recommendStar", r -> obj("starList",
				views(where(hot.get(), s -> !marked("starfocus:" + r.uid() + ":" + s.get("starId"))), r, this::oldStarView)));
		// The charm ranking's rule page, written from the rule text of the data and served at its address.
		Map<String, Object> charmRule = map(conf.get("charmRule"));
		files.put(str(charmRule.get("url")).substring(str(conf.get("web")).length() + 1), ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<title>" + charmRule.get("title") + "</title></head><body><p>" + charmRule.get("rule") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		on("jz.star.charm.month.list2", r -> {
			List<Map<String, Object>> all = hot.get();
			Map<String, Object> first = all.isEmpty() ? obj() : all.get(0);
			Calendar last = Calendar.getInstance();
			last.add(Calendar.MONTH, -1);
			return obj("starList", views(all.subList(0, Math.min(20, all.size())), r, this::oldStarView),
					"month", last.get(Calendar.MONTH) + 1, "starId", first.get("starId"), "realName", first.get("starName"),
					"portrait", first.get("portrait"), "starInstruction", charmRule.get("url"),
					"shareUrl", str(conf.get("web")) + "/charm/" + last.get(Calendar.YEAR) + (last.get(Calendar.MONTH) + 1) + ".html");
		});
		// A ring by ringId, else the ring of starId.
		java.util.function.Function<Req, Map<String, Object>> ringOf = r -> {
			Map<String, Object> g = find(rings, "id", r.l(0, "ringId"));
			if (g == null) {
				g = starRing(r.l(0, "starId"));
			}
			if (g == null) {
				throw new Fail(33, "圈子不存在");
			}
			return g;
		};
		// The posts of a ring, newest first: those sent to it, and for a star's ring those of its star.
		java.util.function.Function<Map<String, Object>, List<Map<String, Object>>> postsOf = g -> newest(where(dynamics,
				d -> num(d.get("moudleId")) == 1004 && (d.containsKey("ringId") ? num(d.get("ringId")) == num(g.get("id"))
						: Boolean.TRUE.equals(g.get("isStar")) && num(d.get("starId")) == num(g.get("starId")))));
		on("jz.star.detail.index", r -> {
			Map<String, Object> g = ringOf.apply(r);
			Map<String, Object> v = view(g);
			v.put("isStar", Boolean.TRUE.equals(g.get("isStar")) ? 1 : 0);
			v.put("postsCount", num(g.get("postsCount")) + where(dynamics, d -> num(d.get("ringId")) == num(g.get("id"))).size());
			return obj("ringInfo", v);
		});
		// The skin a ring's detail names (skinCode).
		on("jz.star.ring.skin", r -> {
			for (Map<String, Object> k : skins) {
				if (r.s("skinCode").equals(str(k.get("skinCode")))) {
					return view(k);
				}
			}
			throw new Fail(33, "皮肤不存在");
		});
		// orderType 1: newest reply first, 2: newest post first, 3: cream posts only; pages by pageNo.
		on("jz.star.fan.posts.star.list", r -> {
			List<Map<String, Object>> all = postsOf.apply(ringOf.apply(r));
			long order = r.l(2, "orderType");
			if (order == 1) {
				java.util.function.ToLongFunction<Map<String, Object>> last = d -> where(comments, c -> num(c.get("modelId")) == 1004
						&& num(c.get("bussinessId")) == num(d.get("id"))).stream().mapToLong(c -> num(c.get("startIndex")))
						.max().orElse(num(d.get("startIndex")));
				all.sort(Comparator.comparingLong(last).reversed());
			}
			List<Map<String, Object>> top = where(all, d -> Boolean.TRUE.equals(d.get("_top")));
			List<Map<String, Object>> rest = where(all, d -> !Boolean.TRUE.equals(d.get("_top"))
					&& (order != 3 || Boolean.TRUE.equals(d.get("_cream"))));
			int size = (int) Math.max(1, r.l(10, "pageSize"));
			long no = Math.max(1, r.l(1, "pageNo"));
			int from = (int) Math.min(rest.size(), (no - 1) * size);
			List<Map<String, Object>> page = views(rest.subList(from, Math.min(from + size, rest.size())), r, this::postView);
			return obj("topList", no == 1 ? views(top, r, this::postView) : new ArrayList<>(),
					"creamList", where(page, v -> num(v.get("isCream")) == 1),
					"normalList", where(page, v -> num(v.get("isCream")) == 0), "list", page,
					"hasNextPage", from + size < rest.size() ? 1 : 2);
		});
		on("jz.star.fan.posts.recommend.list", r -> {
			if (r.l(0, "ringId", "starId") == 0) {
				// the community's recommended posts: those of every ring, newest first
				List<Map<String, Object>> every = newest(where(dynamics, d -> num(d.get("moudleId")) == 1004));
				return listReply("list", views(page(every, r), r, this::postView));
			}
			List<Map<String, Object>> all = views(postsOf.apply(ringOf.apply(r)), r, this::postView);
			List<Map<String, Object>> hotPosts = new ArrayList<>(all);
			hotPosts.sort(Comparator.comparingLong((Map<String, Object> v) -> -num(v.get("commentNum")) * 100 - num(v.get("praiseNum"))));
			return obj("topList", hotPosts.subList(0, Math.min(3, hotPosts.size())), "list", all);
		});
		View confessView = (c, r) -> {
			Map<String, Object> v = view(c);
			v.remove("awards");
			v.put("commentNum", where(notes, n -> num(n.get("interactId")) == num(c.get("id"))).size());
			v.put("shareUrl", str(conf.get("web")) + "/confess/" + c.get("id") + ".html");
			return v;
		};
		on("jz.star.showmap.index.list", r -> {
			long star = r.l(0, "starId");
			List<Map<String, Object>> all = newest(where(confessions, c -> star == 0 || num(c.get("starId")) == star));
			return listReply("list", views(all.subList(0, Math.min(3, all.size())), r, confessView));
		});
		on("jz.star.showmap.index", r -> {
			Map<String, Object> c = need(confessions, "id", r.l(0, "interactId"), "活动");
			return obj("confessDetail", confessView.of(c, r), "awards", views(list(c.get("awards")).stream().map(Backend::map)
					.collect(java.util.stream.Collectors.toList()), r, (a, q) -> {
						Map<String, Object> v = view(a);
						v.put("interactId", c.get("id"));
						v.put("nickName", memberName(num(a.get("fanId"))));
						v.put("portrait", memberPortrait(num(a.get("fanId"))));
						return v;
					}), "shareUrl", str(conf.get("web")) + "/confess/" + c.get("id") + ".html", "isFanheader", false,
					"writeHidden", System.currentTimeMillis() > num(c.get("endTime")) ? 1 : 0);
		});
		View noteView = (n, r) -> {
			Map<String, Object> v = view(n);
			long author = num(n.get("memberId"));
			v.put("userId", author);
			v.put("fanId", author);
			v.put("nickName", memberName(author));
			v.put("userImg", memberPortrait(author));
			v.put("dynamicType", 1);
			v.put("praiseNum", num(n.get("praiseNum")) + count("praise:", ":" + n.get("id")));
			return v;
		};
		on("jz.star.showmap.list", r -> {
			long id = num(need(confessions, "id", r.l(0, "interactId"), "活动").get("id"));
			List<Map<String, Object>> all = newest(where(notes, n -> num(n.get("interactId")) == id));
			return obj("topList", new ArrayList<>(), "list", views(page(all, r), r, noteView));
		});
		// A note to a confession campaign (interactId), a star topic or a game post (starId).
		on("jz.star.fan.dynamic.send", r -> {
			Map<String, Object> u = r.me();
			if (r.s("content").isEmpty()) {
				throw new Fail(32, "请输入内容");
			}
			long interact = r.l(0, "interactId");
			if (interact != 0) {
				need(confessions, "id", interact, "活动");
			}
			if (interact == 0 && r.s("starName").isEmpty()) {
				// a post to a star game: the app sends the game as starId
				add(gamePosts, obj("gameId", r.l(0, "starId"), "memberId", u.get("id"), "content", r.s("content"),
						"images", r.s("images"), "publishTime", System.currentTimeMillis(), "praiseNum", 0, "commentNum", 0));
				return obj("isSuccess", true, "message", "发布成功");
			}
			Map<String, Object> n = add(notes, obj("interactId", interact, "starId", r.l(0, "starId"), "memberId", u.get("id"),
					"content", r.s("content"), "images", r.s("images"), "isAnonymous", r.l(0, "isAnonymous"),
					"publishTime", System.currentTimeMillis(), "praiseNum", 0, "commentNum", 0));
			return obj("isSuccess", true, "message", "发布成功", "id", n.get("id"));
		});
		on("jz.star.index.router", r -> {
			long star = r.l(0, "starId");
			List<Map<String, Object>> all = newest(where(strokes, s -> num(s.get("starId")) == star));
			long cursor = r.l(0, "startIndex");
			List<Map<String, Object>> page = r.l(2, "type") == 1 && cursor > 0
					? where(all, s -> num(s.get("startIndex")) > cursor) : page(all, r);
			return obj("starRouters", views(page, r, (s, q) -> view(s)), "hasMore", hasNext(all, page));
		});
		java.util.function.BiFunction<Req, Boolean, List<Map<String, Object>>> feedOf = (r, mine) -> newest(where(dynamics,
				d -> !mine || marked("starfocus:" + r.uid() + ":" + d.get("starId"))));
		// The old star tab: dynamics of the stars the user focuses (type 1, when there are any),
		// else of all stars.
		on("jz.star.index.dynamicv28.list", r -> {
			boolean mine = r.l(2, "type") == 1 && stars.stream().anyMatch(s -> marked("starfocus:" + r.uid() + ":" + s.get("starId")));
			List<Map<String, Object>> all = feedOf.apply(r, mine);
			// after a pull-down's count (jz.star.channel.fresh), the cursor it was asked with pages the newer ones
			long fresh = num(marks.remove("fresh:" + r.uid() + ":" + r.l(0, "startIndex")));
			List<Map<String, Object>> page = fresh > 0 ? where(all, d -> num(d.get("startIndex")) > fresh) : page(all, r);
			// each item carries its dynamic in "object", as the tab's merged feed reads it
			return listReply("list", views(page, r, this::feedItem), "dynameicMore", hasNext(all, page));
		});
		// How many dynamics of the tab's feed are newer than the top one shown (startIndex).
		on("jz.star.channel.fresh", r -> {
			long top = r.l(0, "startIndex");
			boolean mine = stars.stream().anyMatch(s -> marked("starfocus:" + r.uid() + ":" + s.get("starId")));
			int n = where(feedOf.apply(r, mine), d -> num(d.get("startIndex")) > top).size();
			if (n > 0 && top > 0) {
				marks.put("fresh:" + r.uid() + ":" + top, top);
			}
			return obj("freshCount", n);
		});
		registerOldCommunity(postsOf);
		on("jz.star.fan.pull.ring.rule", r -> view(map(conf.get("fansGameRule"))));
		on("jz.star.fan.to.pull.ring", r -> {
			Map<String, Object> u = r.me();
			long played = num(marks.get("pulls:" + r.uid() + ":" + day(System.currentTimeMillis())));
			return obj("fanId", u.get("id"), "nickName", u.get("nickName"), "portrait", u.get("portrait"),
					"integral", u.get("integralNum"), "pullIndex", num(marks.get("pulled:" + r.uid())), "pullTimes", played,
					"availablePullCount", Math.max(0, num(map(conf.get("fansGameRule")).get("times")) - played),
					"adList", new ArrayList<>());
		});
	}
}
