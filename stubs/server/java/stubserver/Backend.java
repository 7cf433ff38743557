/*
 * Stand-in for the app's backend service logic, written for this project: the in-memory state
 * seeded from stubs/server/seed.json and every API endpoint the app calls. Callers must hold this
 * object's lock (BackendServer does). It keeps counters, relations, orders and uploads in memory
 * only; nothing is persisted and no external service is contacted.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Seeded state plus the endpoints; {@link #call} answers one API request. */
final class Backend {
    /** A refused request: becomes {"result":0,"reason":message} (plus extra keys). */
    static final class Refused extends RuntimeException {
        final JSONObject extra;

        Refused(String reason) {
            this(reason, null);
        }

        Refused(String reason, JSONObject extra) {
            super(reason);
            this.extra = extra;
        }
    }

    /** One file part of a multipart body. */
    static final class Upload {
        final String field, fileName;
        final byte[] data;

        Upload(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** One request: its params, uploads and, once the token is checked, the caller's uid. */
    static final class Req {
        final Map<String, String> params;
        final List<Upload> uploads;
        String uid;

        Req(Map<String, String> params, List<Upload> uploads) {
            this.params = params;
            this.uploads = uploads;
        }

        /** The trimmed param, or null when absent or blank. */
        String p(String k) {
            String v = params.get(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (RuntimeException e) {
                return def;
            }
        }

        Upload upload(String field) {
            for (Upload u : uploads) if (u.field.equals(field)) return u;
            return null;
        }
    }

    private static final Set<String> NO_TOKEN = new LinkedHashSet<>(Arrays.asList(
            "adv/loadAdv", "app/loadVersion", "sms/askVerCode", "user/login"));
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final String base;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> pages = new ConcurrentHashMap<>();
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> signIns = new HashMap<>();
    final Map<String, String> notes = new HashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** "a>b" pairs: a follows b; a marks b private. "uid:id" pairs: bought groups, praises. */
    final Set<String> follows, privates, purchases, newPraises, cmtPraises;
    final List<JSONObject> channels, tags, groups, news, comments, collections, histories, lives, records,
            liveCmts, activityTypes, regions, organs, activities, activityOrders, adverts;
    JSONObject version;
    private final Random random = new Random();
    private int uploadSeq;

    Backend(String seedText, String base) {
        this.base = base;
        JSONObject s = JSON.parseObject(seedText.replace("{base}", base), Feature.OrderedField);
        for (JSONObject u : list(s, "users")) {
            String token = (String) u.remove("token");
            if (token != null) tokens.put(token, u.getString("uid"));
            users.put(u.getString("uid"), u);
        }
        follows = pairs(s, "follows", ">");
        privates = pairs(s, "privates", ">");
        purchases = pairs(s, "purchases", ":");
        newPraises = pairs(s, "newPraises", ":");
        cmtPraises = pairs(s, "cmtPraises", ":");
        for (JSONObject n : list(s, "notes")) notes.put(n.getString("uid") + ":" + n.getString("newId"), n.getString("note"));
        channels = list(s, "channels");
        tags = list(s, "tags");
        groups = newestFirst(list(s, "groups"));
        news = newestFirst(list(s, "news"));
        comments = newestFirst(list(s, "comments"));
        collections = newestFirst(list(s, "collections"));
        histories = newestFirst(list(s, "histories"));
        lives = list(s, "lives");
        records = newestFirst(list(s, "records"));
        liveCmts = newestFirst(list(s, "liveComments"));
        activityTypes = list(s, "activityTypes");
        regions = list(s, "regions");
        organs = list(s, "organs");
        activities = list(s, "activities");
        activityOrders = newestFirst(list(s, "activityOrders"));
        adverts = list(s, "adverts");
        version = s.getJSONObject("version");
        JSONObject p = s.getJSONObject("pages");
        for (String k : p.keySet()) pages.put(k, p.getString(k));
        JSONObject f = s.getJSONObject("files");
        for (String k : f.keySet()) {
            String v = f.getString(k);
            if (v.startsWith("gen:")) {
                byte[] b = new byte[Integer.parseInt(v.substring(4))];
                for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + i / 256 + 7);
                files.put(k, b);
            } else {
                files.put(k, Base64.getDecoder().decode(v));
            }
        }
    }

    private static List<JSONObject> list(JSONObject s, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = s.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static Set<String> pairs(JSONObject s, String key, String sep) {
        Set<String> set = new LinkedHashSet<>();
        JSONArray a = s.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) set.add(a.getJSONArray(i).getString(0) + sep + a.getJSONArray(i).getString(1));
        return set;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> l) {
        l.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("id")).reversed());
        return l;
    }

    private static int nextId(List<JSONObject> l) {
        int max = 0;
        for (JSONObject o : l) max = Math.max(max, o.getIntValue("id"));
        return max + 1;
    }

    private static JSONObject byId(List<JSONObject> l, int id) {
        for (JSONObject o : l) if (o.getIntValue("id") == id) return o;
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("result", 1);
        return o;
    }

    static JSONObject ok(String key, Object value) {
        JSONObject o = ok();
        o.put(key, value);
        return o;
    }

    static JSONObject fail(String reason) {
        JSONObject o = new JSONObject(true);
        o.put("result", 0);
        o.put("reason", reason);
        return o;
    }

    private static void need(boolean cond, String reason) {
        if (!cond) throw new Refused(reason);
    }

    private static <T> List<T> page(List<T> all, Req r, boolean fromOne) {
        int count = Math.max(1, r.i("count", 10));
        int page = r.i("page", fromOne ? 1 : 0) - (fromOne ? 1 : 0);
        int from = Math.max(0, page) * count;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    private static boolean contains(String hay, String key) {
        return key == null || (hay != null && hay.contains(key));
    }

    /** Stores an upload and answers its URL on this server. */
    private String store(Upload u) {
        String ext = ".jpg";
        int dot = u.fileName.lastIndexOf('.');
        if (dot >= 0 && u.fileName.length() - dot <= 5 && u.fileName.substring(dot + 1).matches("[A-Za-z0-9]+")) {
            ext = u.fileName.substring(dot).toLowerCase();
        }
        String name = "up" + (++uploadSeq) + ext;
        files.put(name, u.data);
        return base + "/files/" + name;
    }

    // ---- rendering ----

    /** A User as the viewer sees it: counts plus attented/privated flags for the viewer. */
    JSONObject user(String uid, String viewer) {
        JSONObject u = users.get(uid);
        if (u == null) return null;
        JSONObject o = new JSONObject(true);
        o.putAll(u);
        o.remove("phone");
        o.put("attents", follows.stream().filter(x -> x.startsWith(uid + ">")).count());
        o.put("fans", follows.stream().filter(x -> x.endsWith(">" + uid)).count());
        o.put("privates", privates.stream().filter(x -> x.startsWith(uid + ">")).count());
        o.put("attented", follows.contains(viewer + ">" + uid) ? 1 : 0);
        o.put("privated", privates.contains(viewer + ">" + uid) ? 1 : 0);
        o.put("sign", LocalDate.now().toString().equals(signIns.get(uid)) ? 1 : 0);
        return o;
    }

    private boolean visible(JSONObject n, String viewer) {
        String author = n.getString("author");
        switch (n.getIntValue("open")) {
            case 0: return true;
            case 1: return author.equals(viewer) || follows.contains(viewer + ">" + author);
            case 2: return author.equals(viewer) || privates.contains(author + ">" + viewer);
            default: return author.equals(viewer);
        }
    }

    private boolean groupLocked(JSONObject g, String viewer) {
        return g != null && g.getDoubleValue("price") > 0 && !g.getString("author").equals(viewer)
                && !purchases.contains(viewer + ":" + g.getIntValue("id"));
    }

    /** A paid group's article the viewer has neither written nor bought. */
    private boolean locked(JSONObject n, String viewer) {
        return !n.getString("author").equals(viewer) && groupLocked(byId(groups, n.getIntValue("groupId")), viewer);
    }

    private int channelOf(JSONObject n) {
        if (n.getIntValue("channelId") > 0) return n.getIntValue("channelId");
        JSONObject g = byId(groups, n.getIntValue("groupId"));
        return g == null ? 0 : g.getIntValue("channelId");
    }

    private JSONObject forwardInfo(int newId) {
        JSONObject s = byId(news, newId);
        JSONObject o = new JSONObject(true);
        o.put("newId", String.valueOf(newId));
        o.put("title", s == null ? "原文已删除" : s.getString("title"));
        String thumbs = s == null ? "" : s.getString("thumbs");
        o.put("img", thumbs == null || thumbs.isEmpty() ? "" : thumbs.split(",")[0]);
        o.put("content", s == null || s.getIntValue("type") <= 1 ? "" : s.getString("content"));
        return o;
    }

    private long commentCount(int newId) {
        return comments.stream().filter(c -> c.getIntValue("newId") == newId).count();
    }

    /** A NewDigestBean; a locked article has its content withheld and needPay 1. */
    JSONObject digest(JSONObject n, String viewer) {
        int id = n.getIntValue("id");
        boolean locked = locked(n, viewer);
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(id));
        o.put("type", n.getIntValue("type"));
        o.put("title", n.getString("title"));
        o.put("content", locked ? "" : n.getString("content"));
        o.put("thumbs", n.getString("thumbs") == null ? "" : n.getString("thumbs"));
        o.put("createDate", n.getString("createDate"));
        o.put("cmts", commentCount(id));
        o.put("praises", newPraises.stream().filter(x -> x.endsWith(":" + id)).count());
        o.put("forwards", news.stream().filter(x -> x.getIntValue("sourceNewId") == id).count());
        o.put("hits", n.getIntValue("hits"));
        int src = n.getIntValue("sourceNewId");
        o.put("sourceType", src > 0 ? 1 : 0);
        if (src > 0) o.put("sourceNewSummary", forwardInfo(src));
        o.put("author", user(n.getString("author"), viewer));
        o.put("open", n.getIntValue("open"));
        o.put("top", n.getIntValue("top"));
        o.put("needPay", locked ? 1 : 0);
        return o;
    }

    private List<JSONObject> digests(List<JSONObject> l, String viewer) {
        return l.stream().map(n -> digest(n, viewer)).collect(Collectors.toList());
    }

    /** A NewGroup; needPay 1 while the viewer has not bought a paid group. */
    JSONObject group(JSONObject g, String viewer) {
        JSONObject o = new JSONObject(true);
        int id = g.getIntValue("id");
        o.put("id", id);
        o.put("name", g.getString("name"));
        o.put("face", g.getString("face"));
        o.put("introduce", g.getString("introduce") == null ? "" : g.getString("introduce"));
        o.put("author", user(g.getString("author"), viewer));
        o.put("hits", g.getIntValue("hits"));
        o.put("newCount", news.stream().filter(n -> n.getIntValue("groupId") == id).count());
        o.put("needPay", groupLocked(g, viewer) ? 1 : 0);
        o.put("price", g.get("price"));
        return o;
    }

    private List<JSONObject> groupList(List<JSONObject> l, String viewer) {
        return l.stream().map(g -> group(g, viewer)).collect(Collectors.toList());
    }

    private JSONObject comment(JSONObject c, String viewer) {
        JSONObject o = new JSONObject(true);
        String id = c.getString("id");
        o.put("id", id);
        o.put("sender", user(c.getString("sender"), viewer));
        o.put("content", c.getString("content"));
        o.put("sendDate", c.getString("sendDate"));
        o.put("praise", cmtPraises.stream().filter(x -> x.endsWith(":" + id)).count());
        o.put("praised", cmtPraises.contains(viewer + ":" + id) ? 1 : 0);
        o.put("response", 0);
        return o;
    }

    /** A LiveBean; the push URL only for its anchor. */
    private JSONObject live(JSONObject l, String viewer) {
        JSONObject o = new JSONObject(true);
        o.putAll(l);
        o.put("anchor", user(l.getString("anchor"), viewer));
        if (!l.getString("anchor").equals(viewer)) o.remove("pushUrl");
        return o;
    }

    private List<JSONObject> userList(List<String> uids, String viewer) {
        return uids.stream().map(u -> user(u, viewer)).filter(u -> u != null).collect(Collectors.toList());
    }

    /** A collection or history row: {id, date, newDigest}, skipping deleted news. */
    private List<JSONObject> newRows(List<JSONObject> rows, String uid, String dateKey, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject n = byId(news, row.getIntValue("newId"));
            if (!row.getString("uid").equals(uid) || n == null) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", row.getIntValue("id"));
            o.put(dateKey, row.getString(dateKey));
            o.put("newDigest", digest(n, uid));
            out.add(o);
        }
        return page(out, r, false);
    }

    private JSONObject newsOf(Req r) {
        JSONObject n = byId(news, r.i("newId", -1));
        need(n != null, "内容不存在或已删除");
        return n;
    }

    private JSONObject liveOf(int id) {
        JSONObject l = byId(lives, id);
        need(l != null, "直播间不存在");
        return l;
    }

    /** The caller's live room, made on demand with a push URL. */
    private JSONObject myRoom(String uid) {
        for (JSONObject l : lives) if (l.getString("anchor").equals(uid)) return l;
        JSONObject u = users.get(uid);
        JSONObject l = new JSONObject(true);
        int id = nextId(lives);
        l.put("id", id);
        l.put("title", u.getString("nickname") + "的直播间");
        l.put("thumb", u.getString("faceUrl"));
        l.put("anchor", uid);
        l.put("onlineCount", 0);
        l.put("praiseCount", 0);
        l.put("pushing", 0);
        l.put("pushUrl", "rtmp://127.0.0.1:1935/live/room" + id);
        JSONObject def = new JSONObject(true);
        def.put("def", "标清");
        def.put("url", base + "/files/video1.mp4");
        l.put("urls", new JSONArray(new ArrayList<>(Arrays.asList(def))));
        lives.add(l);
        return l;
    }

    /** True when region id (or one of its ancestors) has the given id or name. */
    private boolean inRegion(int regionId, String loc) {
        for (JSONObject g = byId(regions, regionId); g != null; g = byId(regions, g.getIntValue("pid"))) {
            if (loc.equals(g.getString("id")) || loc.equals(g.getString("name"))) return true;
        }
        return false;
    }

    private String shareUrl(String kind, String id) {
        return base + "/html/share.html?" + kind + "=" + id;
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** For the test hook: an entity rendered as the API would, or null. */
    Object entity(String kind, String id) {
        switch (kind) {
            case "user": return user(id, null);
            case "news": {
                JSONObject n = byId(news, Integer.parseInt(id));
                return n == null ? null : digest(n, n.getString("author"));
            }
            case "group": {
                JSONObject g = byId(groups, Integer.parseInt(id));
                return g == null ? null : group(g, null);
            }
            case "live": {
                JSONObject l = byId(lives, Integer.parseInt(id));
                return l == null ? null : live(l, l.getString("anchor"));
            }
            case "order": return orders.get(id);
            case "note": return notes.get(id);
            default: return null;
        }
    }

    // ---- endpoints ----

    /** Answers one API call; null for an unknown path. Throws Refused for a refusal. */
    JSONObject call(String path, Req r) {
        if (!NO_TOKEN.contains(path)) {
            r.uid = r.p("token") == null ? null : tokens.get(r.p("token"));
            need(r.uid != null, path.equals("user/autoLogin") ? "登录已过期，请重新登录" : "请先登录");
        }
        String me = r.uid;
        switch (path) {
            // ---- login and start ----
            case "adv/loadAdv": {
                for (JSONObject a : adverts) {
                    if (a.getIntValue("type") == r.i("type", -1) && a.getIntValue("location") == r.i("location", -1)) return ok("data", a);
                }
                throw new Refused("暂无广告");
            }
            case "sms/askVerCode": {
                String phone = r.p("phone");
                need(phone != null && phone.matches("1\\d{10}"), "请输入正确的手机号码");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                // The verification code is only printed to the server console and kept in
                // smsCodes, where user/login compares it and then removes it; no text message is
                // sent.
                System.out.println("SMS code for " + phone + ": " + code);
                return ok();
            }
            case "user/login": {
                String phone = r.p("phone"), code = r.p("code");
                need(phone != null && phone.matches("1\\d{10}"), "请输入正确的手机号码");
                need(code != null && code.equals(smsCodes.get(phone)), "验证码错误");
                smsCodes.remove(phone);
                String uid = null;
                for (JSONObject u : users.values()) if (phone.equals(u.getString("phone"))) uid = u.getString("uid");
                if (uid == null) {
                    int max = 10000;
                    for (String k : users.keySet()) max = Math.max(max, Integer.parseInt(k));
                    uid = String.valueOf(max + 1);
                    JSONObject u = new JSONObject(true);
                    u.put("uid", uid);
                    u.put("phone", phone);
                    u.put("nickname", "用户" + phone.substring(7));
                    u.put("faceUrl", base + "/files/gray.png");
                    u.put("signature", "");
                    users.put(uid, u);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, uid);
                JSONObject u = user(uid, uid);
                u.put("token", token);
                return ok("user", u);
            }
            case "user/autoLogin": {
                JSONObject u = user(me, me);
                u.put("token", r.p("token"));
                return ok("user", u);
            }
            case "app/loadVersion":
                return ok("version", version);

            // ---- feed ----
            case "news/getNewDigests": {
                String channel = r.p("channelId"), group = r.p("groupId"), uid = r.p("uid"), type = r.p("type"), tag = r.p("tag");
                List<JSONObject> l = filter(news, n -> visible(n, me)
                        && (channel == null || String.valueOf(channelOf(n)).equals(channel))
                        && (group == null || group.equals(n.getString("groupId")))
                        && (uid == null || uid.equals(n.getString("author")))
                        && (tag == null || (n.getJSONArray("tags") != null && n.getJSONArray("tags").contains(r.i("tag", -1))))
                        && (type == null || type.equals("-1")
                            || (type.equals("0") ? follows.contains(me + ">" + n.getString("author")) : type.equals(n.getString("category")))));
                return ok("digests", digests(page(l, r, false), me));
            }
            case "news/listTags":
                return ok("data", tags);
            case "newgroup/getRecommendGroups": {
                String channel = r.p("channelId");
                return ok("groups", groupList(filter(groups, g -> g.getBooleanValue("recommend")
                        && (channel == null || channel.equals(g.getString("channelId")))), me));
            }
            case "news/getRecommendNewDigests":
                return ok("digests", digests(filter(news, n -> n.getBooleanValue("recommend") && visible(n, me)), me));
            case "channel/listChannels":
                return ok("channels", channels);

            // ---- detail ----
            case "news/getNewDetail": {
                JSONObject n = newsOf(r);
                need(visible(n, me), "无权查看该内容");
                need(!locked(n, me), "付费内容，请先购买专栏");
                int id = n.getIntValue("id");
                n.put("hits", n.getIntValue("hits") + 1);
                histories.removeIf(h -> h.getString("uid").equals(me) && h.getIntValue("newId") == id);
                JSONObject h = new JSONObject(true);
                h.put("id", nextId(histories));
                h.put("uid", me);
                h.put("newId", id);
                h.put("viewDate", now());
                histories.add(0, h);
                JSONObject d = digest(n, me);
                JSONObject o = new JSONObject(true);
                o.put("id", id);
                for (String k : new String[]{"type", "title", "content", "createDate", "thumbs", "hits", "cmts", "praises", "author", "sourceType", "sourceNewSummary"}) {
                    if (d.containsKey(k)) o.put(k, d.get(k));
                }
                o.put("praised", newPraises.contains(me + ":" + id) ? 1 : 0);
                o.put("collected", collections.stream().anyMatch(c -> c.getString("uid").equals(me) && c.getIntValue("newId") == id) ? 1 : 0);
                JSONObject g = byId(groups, n.getIntValue("groupId"));
                if (g != null) o.put("newGroup", group(g, me));
                JSONObject c = byId(channels, channelOf(n));
                if (c != null) o.put("channel", c);
                return ok("newDetail", o);
            }
            case "cmt/listCmtsOfNew": {
                int id = r.i("newId", -1);
                List<JSONObject> l = page(filter(comments, c -> c.getIntValue("newId") == id), r, false);
                return ok("cmts", l.stream().map(c -> comment(c, me)).collect(Collectors.toList()));
            }
            case "cmt/commentNew": {
                JSONObject n = newsOf(r);
                need(r.p("content") != null, "评论内容不能为空");
                JSONObject c = new JSONObject(true);
                c.put("id", nextId(comments));
                c.put("newId", n.getIntValue("id"));
                c.put("sender", me);
                c.put("content", r.p("content"));
                c.put("sendDate", now());
                comments.add(0, c);
                return ok("cmt", comment(c, me));
            }
            case "cmt/praiseNew": {
                JSONObject n = newsOf(r);
                need(newPraises.add(me + ":" + n.getIntValue("id")), "您已经赞过了");
                return ok();
            }
            case "cmt/praiseComment": {
                need(byId(comments, r.i("commentId", -1)) != null, "评论不存在");
                need(cmtPraises.add(me + ":" + r.i("commentId", -1)), "您已经赞过了");
                return ok();
            }
            case "note/getNoteOfNew": {
                JSONObject n = newsOf(r);
                JSONObject note = new JSONObject(true);
                note.put("note", notes.get(me + ":" + n.getIntValue("id")));
                return ok("note", note);
            }
            case "note/createNote": {
                JSONObject n = newsOf(r);
                notes.put(me + ":" + n.getIntValue("id"), r.params.getOrDefault("content", ""));
                JSONObject note = new JSONObject(true);
                note.put("note", notes.get(me + ":" + n.getIntValue("id")));
                return ok("note", note);
            }
            case "collection/collectionNew": {
                int id = newsOf(r).getIntValue("id");
                need(collections.stream().noneMatch(c -> c.getString("uid").equals(me) && c.getIntValue("newId") == id), "已经收藏过了");
                JSONObject c = new JSONObject(true);
                c.put("id", nextId(collections));
                c.put("uid", me);
                c.put("newId", id);
                c.put("collectDate", now());
                collections.add(0, c);
                return ok();
            }
            case "collection/cancelCollect": {
                int id = r.i("newId", -1);
                need(collections.removeIf(c -> c.getString("uid").equals(me) && c.getIntValue("newId") == id), "尚未收藏");
                return ok();
            }
            case "collection/loadCollections":
                return ok("collections", newRows(collections, me, "collectDate", r));
            case "history/listHistorys":
                return ok("historys", newRows(histories, me, "viewDate", r));
            case "share/shareNew":
                return ok("shareUrl", shareUrl("newId", newsOf(r).getString("id")));
            case "share/shareLive":
                return ok("shareUrl", shareUrl("liveId", liveOf(r.i("liveId", -1)).getString("id")));
            case "share/shareLiveRecord": {
                need(byId(records, r.i("recordId", -1)) != null, "回放不存在");
                return ok("shareUrl", shareUrl("recordId", r.p("recordId")));
            }
            case "share/shareActivity": {
                need(byId(activities, r.i("activityId", -1)) != null, "活动不存在");
                return ok("shareUrl", shareUrl("activityId", r.p("activityId")));
            }
            case "share/invitation":
                return ok("shareUrl", base + "/html/invite.html?uid=" + me);

            // ---- publish and timeline ----
            case "news/createPicturesNew": {
                List<String> urls = new ArrayList<>();
                for (Upload u : r.uploads) if (u.field.equals("picture")) urls.add(store(u));
                int src = r.i("sourceNewId", 0), type = r.i("type", 2), open = r.i("open", 0);
                need(r.p("title") != null || r.p("content") != null || !urls.isEmpty() || src > 0, "内容不能为空");
                need(src <= 0 || byId(news, src) != null, "原文不存在或已删除");
                need(open >= 0 && open <= 3, "可见范围不正确");
                JSONObject n = new JSONObject(true);
                n.put("id", nextId(news));
                n.put("type", type);
                n.put("title", r.params.getOrDefault("title", ""));
                n.put("content", r.params.getOrDefault("content", ""));
                n.put("thumbs", String.join(",", urls));
                n.put("createDate", now());
                n.put("author", me);
                n.put("groupId", r.i("groupId", 0));
                n.put("category", type == 4 ? 3 : 2);
                n.put("open", open);
                n.put("sourceNewId", Math.max(0, src));
                n.put("hits", 0);
                news.add(0, n);
                return ok();
            }
            case "news/getNewSimpleInfo": {
                JSONObject n = newsOf(r);
                return ok("data", forwardInfo(n.getIntValue("id")));
            }
            case "news/deleteNew": {
                JSONObject n = newsOf(r);
                need(n.getString("author").equals(me), "只能删除自己发布的内容");
                int id = n.getIntValue("id");
                news.remove(n);
                comments.removeIf(c -> c.getIntValue("newId") == id);
                return ok();
            }
            case "news/getUserNewDigests": {
                String uid = r.p("uid") == null ? me : r.p("uid"), type = r.p("type");
                return ok("digests", digests(page(filter(news, n -> uid.equals(n.getString("author")) && visible(n, me)
                        && (type == null || type.equals(n.getString("type")))), r, false), me));
            }

            // ---- users ----
            case "user/getUserInfo": {
                JSONObject u = user(String.valueOf(r.p("uid")), me);
                need(u != null, "用户不存在");
                return ok("user", u);
            }
            case "user/getUserCenterInfo":
                return ok("user", user(me, me));
            case "user/signIn": {
                String today = LocalDate.now().toString();
                if (today.equals(signIns.get(me))) {
                    JSONObject extra = new JSONObject();
                    extra.put("msg", "今天已经签到过了");
                    throw new Refused("今天已经签到过了", extra);
                }
                signIns.put(me, today);
                JSONObject u = users.get(me);
                u.put("scores", u.getIntValue("scores") + 5);
                return ok("msg", "签到成功，积分+5");
            }
            case "user/modifyNickname": {
                need(r.p("nickname") != null, "昵称不能为空");
                users.get(me).put("nickname", r.p("nickname"));
                return ok();
            }
            case "user/modifyFace": {
                Upload u = r.upload("image");
                need(u != null, "请选择头像图片");
                String url = store(u);
                users.get(me).put("faceUrl", url);
                return ok("faceUrl", url);
            }
            case "usership/attentUser": {
                String uid = String.valueOf(r.p("uid"));
                need(users.containsKey(uid), "用户不存在");
                need(!uid.equals(me), "不能关注自己");
                need(follows.add(me + ">" + uid), "已经关注过了");
                return ok();
            }
            case "usership/cancelAttentUser":
                need(follows.remove(me + ">" + r.p("uid")), "尚未关注该用户");
                return ok();
            case "usership/privateUser": {
                String uid = String.valueOf(r.p("uid"));
                need(users.containsKey(uid), "用户不存在");
                need(!uid.equals(me), "不能设置自己");
                need(privates.add(me + ">" + uid), "已经设为私密了");
                return ok();
            }
            case "usership/cancelPrivateUser":
                need(privates.remove(me + ">" + r.p("uid")), "尚未设为私密");
                return ok();
            case "usership/listAttents":
            case "usership/listFans":
            case "usership/listPrivates": {
                boolean fans = path.endsWith("Fans");
                Set<String> set = path.endsWith("Privates") ? privates : follows;
                List<String> uids = new ArrayList<>();
                for (String x : set) {
                    String[] ab = x.split(">");
                    if (fans ? ab[1].equals(me) : ab[0].equals(me)) uids.add(fans ? ab[0] : ab[1]);
                }
                return ok("users", userList(page(uids, r, false), me));
            }
            case "user/listLecturers":
            case "search/searchLecturers":
            case "search/searchUsers": {
                boolean lecturers = !path.endsWith("searchUsers");
                String key = r.p("key");
                List<String> uids = new ArrayList<>();
                for (JSONObject u : users.values()) {
                    if ((!lecturers || u.getIntValue("liveRole") == 1) && contains(u.getString("nickname"), key)) uids.add(u.getString("uid"));
                }
                return ok("users", userList(page(uids, r, false), me));
            }

            // ---- groups ----
            case "newgroup/listGroups":
            case "search/searchGroups": {
                String channel = r.p("channelId"), uid = r.p("uid"), key = r.p(path.startsWith("search") ? "key" : "keyword");
                return ok("groups", groupList(page(filter(groups, g -> (channel == null || channel.equals(g.getString("channelId")))
                        && (uid == null || uid.equals(g.getString("author")))
                        && (key == null || contains(g.getString("name"), key) || contains(g.getString("introduce"), key))), r, false), me));
            }
            case "search/searchNews": {
                String key = r.p("key");
                return ok("digests", digests(page(filter(news, n -> visible(n, me)
                        && (contains(n.getString("title"), key) || (n.getIntValue("type") > 1 && contains(n.getString("content"), key)))), r, false), me));
            }
            case "newgroup/getGroupDetail": {
                JSONObject g = byId(groups, r.i("groupId", -1));
                need(g != null, "专栏不存在");
                g.put("hits", g.getIntValue("hits") + 1);
                return ok("group", group(g, me));
            }
            case "news/getNewDigestsOfGroup": {
                int gid = r.i("groupId", -1);
                need(byId(groups, gid) != null, "专栏不存在");
                return ok("digests", digests(page(filter(news, n -> n.getIntValue("groupId") == gid && visible(n, me)), r, false), me));
            }
            case "trade/createGroupOrder": {
                JSONObject g = byId(groups, r.i("groupId", -1));
                need(g != null, "专栏不存在");
                need(g.getDoubleValue("price") > 0, "该专栏免费，无需购买");
                need(groupLocked(g, me), "您已拥有该专栏");
                String payType = String.valueOf(r.p("payType"));
                need(payType.equals("weixin") || payType.equals("alipay"), "不支持的支付方式");
                String tradeNo = "JD" + System.currentTimeMillis() + (orders.size() + 1);
                JSONObject stored = new JSONObject(true);
                stored.put("out_trade_no", tradeNo);
                stored.put("uid", me);
                stored.put("groupId", g.getIntValue("id"));
                stored.put("payType", payType);
                stored.put("price", g.get("price"));
                stored.put("paid", false);
                // The order is stored with paid false, and nothing in this class ever sets it to
                // true or adds the group to purchases, so buying never unlocks the group for the
                // viewer.
                orders.put(tradeNo, stored);
                JSONObject o = new JSONObject(true);
                o.put("out_trade_no", tradeNo);
                // The WeChat Pay fields are made up locally: fixed app and partner ids, and a
                // prepayId, nonce and sign taken from MD5 hashes of the trade number. They are not
                // issued or signed by WeChat Pay.
                if (payType.equals("weixin")) {
                    String nonce = md5(tradeNo + random.nextLong()).substring(0, 16);
                    o.put("appId", "stub-wx-app");
                    o.put("partnerId", "stub-partner");
                    o.put("prepayId", "wx" + md5(tradeNo).substring(0, 20));
                    o.put("packageValue", "Sign=WXPay");
                    o.put("nonceStr", nonce);
                    o.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                    o.put("sign", md5(tradeNo + nonce).toUpperCase());
                } else {
                    // The Alipay order string is signed with a plain MD5 of its own text, not with
                    // the RSA key signature that Alipay uses.
                    String biz = "app_id=stub-alipay-app&out_trade_no=" + tradeNo + "&subject=" + g.getString("name") + "&total_amount=" + g.get("price");
                    o.put("alipayOrderString", biz + "&sign=" + md5(biz));
                }
                return ok("order", o);
            }
            case "newgroup/createGroup": {
                need(r.p("name") != null, "专栏名称不能为空");
                Upload face = r.upload("faceFile");
                JSONObject g = new JSONObject(true);
                g.put("id", nextId(groups));
                g.put("name", r.p("name"));
                g.put("face", face == null ? base + "/files/gray.png" : store(face));
                g.put("introduce", r.params.getOrDefault("introduce", ""));
                g.put("author", me);
                g.put("channelId", r.i("channelId", 0));
                g.put("price", 0);
                g.put("hits", 0);
                groups.add(0, g);
                return ok();
            }

            // ---- live ----
            case "live/listLives": {
                JSONObject data = new JSONObject(true);
                data.put("list", page(lives, r, false).stream().map(l -> live(l, me)).collect(Collectors.toList()));
                return ok("data", data);
            }
            case "live/playLive": {
                JSONObject l = liveOf(r.i("liveId", -1));
                if (!l.getString("anchor").equals(me)) l.put("onlineCount", l.getIntValue("onlineCount") + 1);
                return ok("data", live(l, me));
            }
            case "live/listRecord": {
                int liveId = r.i("liveId", -1);
                JSONObject l = byId(lives, liveId);
                boolean anchor = l != null && l.getString("anchor").equals(me);
                JSONObject data = new JSONObject(true);
                // Hidden (0) and removed (-1) recordings are listed to the anchor only.
                data.put("list", page(filter(records, x -> x.getIntValue("liveId") == liveId
                        && (anchor || x.getIntValue("status") == 1)), r, false));
                return ok("data", data);
            }
            case "livecmt/listCmts": {
                int liveId = r.i("liveId", 0), recordId = r.i("recordId", 0);
                // A recording's comments go by its id alone: the app sends liveId "0" with it.
                List<JSONObject> l = page(filter(liveCmts, c -> recordId != 0 ? c.getIntValue("recordId") == recordId
                        : c.getIntValue("liveId") == liveId && c.getIntValue("recordId") == 0), r, false);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : l) {
                    JSONObject o = new JSONObject(true);
                    o.put("sender", user(c.getString("sender"), me));
                    o.put("content", c.getString("content"));
                    out.add(o);
                }
                return ok("data", out);
            }
            case "livecmt/comment": {
                int liveId = r.i("liveId", 0), recordId = r.i("recordId", 0);
                need(byId(lives, liveId) != null || byId(records, recordId) != null, "直播间不存在");
                need(r.p("content") != null, "评论内容不能为空");
                JSONObject c = new JSONObject(true);
                c.put("id", nextId(liveCmts));
                c.put("liveId", liveId);
                c.put("recordId", recordId);
                c.put("sender", me);
                c.put("content", r.p("content"));
                c.put("sendDate", now());
                liveCmts.add(0, c);
                JSONObject o = new JSONObject(true);
                o.put("sender", user(me, me));
                o.put("content", c.getString("content"));
                return ok("data", o);
            }
            case "livecmt/praise": {
                JSONObject rec = byId(records, r.i("recordId", 0));
                JSONObject l = byId(lives, r.i("liveId", 0));
                if (l == null && rec != null) l = byId(lives, rec.getIntValue("liveId"));
                need(l != null, "直播间不存在");
                l.put("praiseCount", l.getIntValue("praiseCount") + Math.max(0, r.i("praiseCount", 0)));
                return ok();
            }
            case "live/loadMyLive":
                return ok("data", Arrays.asList(live(myRoom(me), me)));
            case "live/createLive": {
                need(r.p("title") != null, "请输入直播间名称");
                JSONObject l = myRoom(me);
                l.put("title", r.p("title"));
                Upload face = r.upload("face");
                if (face != null) l.put("thumb", store(face));
                l.put("pushing", 1);
                return ok("data", live(l, me));
            }

            // ---- activities ----
            case "activity/listActivity": {
                int organ = r.i("organId", 0), type = r.i("type", 0);
                String loc = r.p("location"), key = r.p("key");
                return ok("data", page(filter(activities, a -> (organ == 0 || a.getIntValue("organId") == organ)
                        && (type == 0 || a.getIntValue("type") == type)
                        && (loc == null || inRegion(a.getIntValue("location"), loc))
                        && (key == null || contains(a.getString("title"), key) || contains(a.getString("address"), key))), r, true));
            }
            case "activity/listAllType":
                return ok("data", activityTypes);
            case "activity/listRegion": {
                int pid = r.i("pid", 0);
                return ok("data", filter(regions, g -> g.getIntValue("pid") == pid));
            }
            case "activity/listMyActivitys": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject order : page(filter(activityOrders, o -> o.getString("uid").equals(me)), r, true)) {
                    JSONObject a = byId(activities, order.getIntValue("activityId"));
                    JSONObject organ = a == null ? null : byId(organs, a.getIntValue("organId"));
                    JSONObject o = new JSONObject(true);
                    o.put("id", order.getIntValue("id"));
                    o.put("activityId", order.getIntValue("activityId"));
                    if (a != null) for (String k : new String[]{"cover", "title", "address", "price", "url"}) o.put(k, a.get(k));
                    o.put("status", order.getString("status"));
                    o.put("organName", organ == null ? "" : organ.getString("name"));
                    o.put("signDate", order.getString("signDate"));
                    out.add(o);
                }
                return ok("data", out);
            }
            case "activity/listOrgan": {
                String loc = r.p("location"), key = r.p("key");
                return ok("data", page(filter(organs, o -> (loc == null || inRegion(o.getIntValue("location"), loc))
                        && (key == null || contains(o.getString("name"), key) || contains(o.getString("address"), key))), r, false));
            }
            case "activity/loadOrganInfo": {
                JSONObject o = byId(organs, r.i("organId", -1));
                need(o != null, "机构不存在");
                return ok("data", o);
            }

            // ---- scan ----
            case "qrcode/scanQrCode": {
                String data = r.p("data");
                need(data != null, "无法识别的二维码");
                JSONObject o = ok();
                if (data.startsWith("http://") || data.startsWith("https://")) o.put("type", "url");
                else if (data.replaceFirst("^tel:", "").matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
                    o.put("type", "tel");
                    data = data.replaceFirst("^tel:", "");
                } else if (users.containsKey(data)) o.put("type", "userCard");
                else throw new Refused("无法识别的二维码");
                o.put("data", data);
                return o;
            }
            default:
                return null;
        }
    }
}
