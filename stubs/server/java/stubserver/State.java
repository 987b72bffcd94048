// Stand-in for the app's backend, written from the app's calls: the in-memory model and its seed data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the stand-in knows. All access happens under the server's lock on this object.
 * Entities are plain mutable classes; reply shapes are built in {@link Views}.
 */
public final class State {
    public static final class User {
        public String id, phone, password = "", nickname, img = "", sex = "1", birthday = "", introduce = "",
                position = "", pageImg = "", wxId, token, industry = "", status = "0";
        public int authLevel, credit = 100;
        public BigDecimal balance = BigDecimal.ZERO;
        public long created = System.currentTimeMillis(), lastLogin;
        /** Identity verification applications by C_AUTH_TYPE ("0","1","2"): submitted params + C_STATE. */
        public final Map<String, Map<String, String>> auth = new HashMap<>();
        public final List<String> homeChannels = new ArrayList<>(), storyChannels = new ArrayList<>();
        public final Set<String> bought = new LinkedHashSet<>();
    }

    public static final class Moment {
        public String id, uid, content = "", aid = "", topic = "", place = "", lat = "", lng = "", fwdId = "",
                contentType = "";
        public final List<String> pics = new ArrayList<>();
        public final Map<String, Long> likes = new LinkedHashMap<>();
        public long time = System.currentTimeMillis();
        public int watch, forwards, top, gid;
        public boolean deleted;
    }

    public static final class Comment {
        /** kind "m" = on a moment, "a" = on an article. */
        public String id, kind, target, uid, content = "", replyUid = "", replyId = "", picId = "";
        public long time = System.currentTimeMillis();
        public final Set<String> likes = new LinkedHashSet<>();
        public boolean deleted;
    }

    public static final class Article {
        public String id, uid, title = "", content = "", intro = "", cover = "", channel = "", storyChannel = "",
                label = "", source = "", reward = "0", audio = "";
        public final List<String> images = new ArrayList<>();
        public int type = 1, watch, hot, shares;
        public boolean free = true, column, deleted;
        public BigDecimal price = BigDecimal.ZERO, rewardMoney = BigDecimal.ZERO;
        public long time = System.currentTimeMillis();
        public final Map<String, Long> likes = new LinkedHashMap<>();
    }

    public static final class Order {
        /** kind: "recharge", "article" (purchase), "reward" (H5 article reward). */
        public String id, kind, uid, articleId = "", thirdTradeNo = "";
        public int seq, thirdType, state; // state 0 pending, 1 cancelled/expired, 2 done
        public BigDecimal total = BigDecimal.ZERO, balanceAmt = BigDecimal.ZERO, thirdAmt = BigDecimal.ZERO,
                fyb = BigDecimal.ZERO;
        public long created = System.currentTimeMillis(), finished;
        public boolean removed;
    }

    public static final class Trade {
        public int id, type, changeWay; // type 1 recharge, 2 spending
        public String uid, orderId, articleId = "", title = "";
        public BigDecimal amount, before, after;
        public long time = System.currentTimeMillis();
    }

    public static final class Message {
        /** module "1" moments, "2" articles; type "1" praise, "2" reply, "3" comment. */
        public String id, toUid, fromUid, module, type, pid, cid = "", content = "";
        public long time = System.currentTimeMillis();
        public boolean read;
    }

    public static final class Fav {
        public String id, uid, type, pid; // type "0" moment, "1" article
        public long time = System.currentTimeMillis();
    }

    public static final class History {
        public int id;
        public String uid, aid;
        public long time = System.currentTimeMillis();
    }

    public static final class Topic {
        public String id, name, introduce = "", img = "";
        public int recommend, allowJoin = 1, watch;
        public long time = System.currentTimeMillis();
        public final Set<String> watchers = new LinkedHashSet<>();
    }

    // ---- live data ----
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>(); // token -> user id
    public final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code
    public final Map<String, Map<String, Long>> following = new HashMap<>(); // uid -> followee -> time
    public final Map<String, Map<String, String[]>> notSee = new HashMap<>(); // uid -> nuid -> {C_STATE, C_REVERSE_STATE}
    public final Map<String, Moment> moments = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final Map<String, Article> articles = new LinkedHashMap<>();
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Trade> trades = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Fav> favs = new ArrayList<>();
    public final List<History> history = new ArrayList<>();
    public final Map<String, String> uploads = new HashMap<>(); // file_id -> served path (/files/..)
    public final Map<String, Map<String, String>> wechat = new HashMap<>(); // weChat_id -> posted WeChat fields
    public final Map<String, String> wxTokens = new HashMap<>(); // access_token -> openid
    public final Map<String, Set<String>> readNotices = new HashMap<>(); // uid -> notice indexes read
    public final List<Map<String, String>> devices = new ArrayList<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Map<String, String>> complaints = new ArrayList<>();

    // ---- seed-only data (read-only lists of maps from data.json) ----
    public JsonObject seed;
    private int counter = 1000;

    public String nextId() {
        return String.valueOf(++counter);
    }

    public int nextInt() {
        return ++counter;
    }

    static State load() {
        try (InputStream in = State.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/data.json not on the class path");
            State s = new State();
            s.seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            s.applySeed();
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seed times are written as of seed "seedNow"; they are shifted so that moment is the server's start. */
    private long shift;

    private long seedTime(JsonObject o) {
        return Api.parseTime(str(o, "time")) + shift;
    }

    private void applySeed() {
        shift = System.currentTimeMillis() - Api.parseTime(str(seed, "seedNow"));
        for (String key : new String[]{"flash", "notifications"}) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("time", Api.time(seedTime(o)));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.phone = str(o, "phone");
            u.password = str(o, "password");
            u.nickname = str(o, "nickname");
            u.img = str(o, "img");
            u.sex = str(o, "sex", "1");
            u.introduce = str(o, "introduce");
            u.position = str(o, "position");
            u.authLevel = num(o, "authLevel");
            u.balance = new BigDecimal(str(o, "balance", "0"));
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray a = e.getAsJsonArray();
            follow(a.get(0).getAsString(), a.get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = topic(str(o, "name"));
            t.introduce = str(o, "introduce");
            t.img = str(o, "img");
            t.recommend = num(o, "recommend");
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject o = e.getAsJsonObject();
            Article a = new Article();
            a.id = str(o, "id");
            a.uid = str(o, "uid");
            a.title = str(o, "title");
            a.intro = str(o, "intro");
            a.content = str(o, "content");
            a.cover = str(o, "cover");
            if (!a.cover.isEmpty()) a.images.add(a.cover);
            a.channel = str(o, "channel");
            a.storyChannel = str(o, "storyChannel");
            a.audio = str(o, "audio");
            a.label = str(o, "label");
            a.source = str(o, "source");
            a.type = num(o, "type", 1);
            a.hot = num(o, "hot");
            a.watch = num(o, "watch");
            a.column = o.has("column") && o.get("column").getAsBoolean();
            a.price = new BigDecimal(str(o, "price", "0"));
            a.free = a.price.signum() == 0;
            a.time = seedTime(o);
            articles.put(a.id, a);
        }
        for (JsonElement e : seed.getAsJsonArray("moments")) {
            JsonObject o = e.getAsJsonObject();
            Moment m = new Moment();
            m.id = str(o, "id");
            m.uid = str(o, "uid");
            m.content = str(o, "content");
            m.topic = str(o, "topic");
            m.aid = str(o, "aid");
            m.place = str(o, "place");
            m.gid = num(o, "gid");
            m.time = seedTime(o);
            if (o.has("pics")) for (JsonElement p : o.getAsJsonArray("pics")) m.pics.add(p.getAsString());
            if (o.has("likes")) for (JsonElement p : o.getAsJsonArray("likes")) m.likes.put(p.getAsString(), m.time);
            if (!m.topic.isEmpty()) topic(m.topic);
            moments.put(m.id, m);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = str(o, "id");
            c.kind = str(o, "kind", "m");
            c.target = str(o, "target");
            c.uid = str(o, "uid");
            c.content = str(o, "content");
            c.time = seedTime(o);
            comments.put(c.id, c);
        }
    }

    static String str(JsonObject o, String k) {
        return str(o, k, "");
    }

    static String str(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        return num(o, k, 0);
    }

    static int num(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    /** Seed array as plain Java lists/maps (for Gson output). */
    public List<Object> seedList(String key) {
        JsonArray a = seed.getAsJsonArray(key);
        List<Object> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(toJava(e));
        return out;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> seedObj(String key) {
        return (Map<String, Object>) toJava(seed.get(key));
    }

    static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(toJava(x));
            return l;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), toJava(x.getValue()));
            return m;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            BigDecimal d = p.getAsBigDecimal();
            return d.scale() <= 0 || d.stripTrailingZeros().scale() <= 0 ? (Object) d.longValue() : d;
        }
        return p.getAsString();
    }

    // ---- users, tokens ----

    public User userByPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User newUser(String phone, String nickname) {
        User u = new User();
        u.id = "u" + nextId();
        u.phone = phone;
        u.nickname = nickname == null || nickname.isEmpty()
                ? "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone) : nickname;
        users.put(u.id, u);
        return u;
    }

    /** Returns the user's session token, issuing one when there is none (logout clears it). */
    public String login(User u) {
        if (u.token == null) {
            u.token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(u.token, u.id);
        }
        u.lastLogin = System.currentTimeMillis();
        return u.token;
    }

    public void logout(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = null;
    }

    /** Checks and consumes an SMS code; failure "100" 验证码错误. */
    public void checkSms(String phone, String code) {
        String want = smsCodes.get(phone);
        if (want == null || !want.equals(code)) throw new StubServer.ApiError("100", "验证码错误");
        smsCodes.remove(phone);
    }

    public Map<String, Object> snapshot(User u) {
        return Api.m("id", u.id, "phone", u.phone, "nickname", u.nickname, "password", u.password, "img", u.img,
                "sex", u.sex, "introduce", u.introduce, "balance", u.balance, "token", u.token, "wxId", u.wxId,
                "authLevel", u.authLevel, "follows", followCount(u.id), "fans", fansCount(u.id),
                "bought", new ArrayList<>(u.bought), "homeChannels", new ArrayList<>(u.homeChannels),
                "storyChannels", new ArrayList<>(u.storyChannels));
    }

    // ---- relations ----

    public boolean follows(String a, String b) {
        Map<String, Long> f = following.get(a);
        return f != null && f.containsKey(b);
    }

    public void follow(String a, String b) {
        following.computeIfAbsent(a, k -> new LinkedHashMap<>()).put(b, System.currentTimeMillis());
    }

    public void unfollow(String a, String b) {
        Map<String, Long> f = following.get(a);
        if (f != null) f.remove(b);
    }

    public int followCount(String uid) {
        Map<String, Long> f = following.get(uid);
        return f == null ? 0 : f.size();
    }

    public List<String> fans(String uid) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> e : following.entrySet()) if (e.getValue().containsKey(uid)) out.add(e.getKey());
        return out;
    }

    public int fansCount(String uid) {
        return fans(uid).size();
    }

    /** True when viewer should not see author's posts (viewer hid author, or author hid theirs from viewer). */
    public boolean hidden(String viewer, String author) {
        if (viewer == null) return false;
        String[] mine = notSee.getOrDefault(viewer, Map.of()).get(author);
        String[] theirs = notSee.getOrDefault(author, Map.of()).get(viewer);
        return (mine != null && "1".equals(mine[0])) || (theirs != null && "1".equals(theirs[1]));
    }

    // ---- content helpers ----

    public Topic topic(String name) {
        for (Topic t : topics.values()) if (t.name.equals(name)) return t;
        Topic t = new Topic();
        t.id = "t" + nextId();
        t.name = name;
        topics.put(t.id, t);
        return t;
    }

    public int momentCount(String uid) {
        int n = 0;
        for (Moment m : moments.values()) if (!m.deleted && m.uid.equals(uid)) n++;
        return n;
    }

    public int articleCount(String uid) {
        int n = 0;
        for (Article a : articles.values()) if (!a.deleted && uid.equals(a.uid)) n++;
        return n;
    }

    public List<Comment> commentsOn(String kind, String target) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (!c.deleted && c.kind.equals(kind) && c.target.equals(target)) out.add(c);
        return out;
    }

    public Fav fav(String uid, String type, String pid) {
        for (Fav f : favs) if (f.uid.equals(uid) && f.type.equals(type) && f.pid.equals(pid)) return f;
        return null;
    }

    /** Records a message for toUid unless it is the actor's own content. */
    public void notify(String toUid, String fromUid, String module, String type, String pid, String cid, String content) {
        if (toUid == null || toUid.equals(fromUid)) return;
        Message m = new Message();
        m.id = "g" + nextId();
        m.toUid = toUid;
        m.fromUid = fromUid;
        m.module = module;
        m.type = type;
        m.pid = pid;
        m.cid = cid == null ? "" : cid;
        m.content = content == null ? "" : content;
        messages.add(m);
    }

    // ---- payments ----

    public Order newOrder(String kind, User u) {
        Order o = new Order();
        o.seq = nextInt();
        o.id = "ORD" + System.currentTimeMillis() + o.seq;
        o.kind = kind;
        o.uid = u.id;
        orders.put(o.id, o);
        return o;
    }

    public Trade trade(User u, int type, int changeWay, BigDecimal delta, Order o, Article a) {
        Trade t = new Trade();
        t.id = nextInt();
        t.uid = u.id;
        t.type = type;
        t.changeWay = changeWay;
        t.before = u.balance;
        u.balance = u.balance.add(delta);
        t.after = u.balance;
        t.amount = delta.abs();
        t.orderId = o == null ? "" : o.id;
        if (a != null) {
            t.articleId = a.id;
            t.title = a.title;
        }
        trades.add(t);
        return t;
    }

    /** Applies a paid order: recharge tops up the balance, purchase unlocks the article, reward adds money. */
    public void completeOrder(Order o) {
        if (o.state == 2) return;
        User u = users.get(o.uid);
        Article a = articles.get(o.articleId);
        switch (o.kind) {
            case "recharge":
                trade(u, 1, o.thirdType, o.fyb, o, null);
                break;
            case "article":
                if (o.balanceAmt.signum() > 0) trade(u, 2, 4, o.balanceAmt.negate(), o, a);
                u.bought.add(o.articleId);
                break;
            case "reward":
                if (a != null) a.rewardMoney = a.rewardMoney.add(o.total);
                break;
            default:
                break;
        }
        o.state = 2;
        o.finished = System.currentTimeMillis();
        o.thirdTradeNo = o.thirdAmt.signum() > 0 ? "T" + o.id : "";
    }
}
