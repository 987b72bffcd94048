// Stand-in for the app's backend, written from the app's calls: follows, blocks, moments, topics,
// comments, messages, reports and feedback.
package stubserver;

import stubserver.State.Article;
import stubserver.State.Comment;
import stubserver.State.Message;
import stubserver.State.Moment;
import stubserver.State.Topic;
import stubserver.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Api.err;
import static stubserver.Api.m;
import static stubserver.Api.ok;

/** Sections 4.4-4.6, 4.10, 4.11. */
final class SocialApi {
    private SocialApi() {
    }

    private static final Pattern TOPIC = Pattern.compile("#([^#\\s]{1,30})#");

    static void register(StubServer s) {
        relations(s);
        moments(s);
        comments(s);
        messages(s);
        reports(s);
    }

    /** A row of my own follow or fan list, whose C_FOLLOW_STATE is "1" mutual or "0" one way. */
    private static Map<String, Object> myListRow(Req r, User u, User me) {
        Map<String, Object> row = Views.relationRow(r, u, me);
        row.put("C_FOLLOW_STATE", r.st.follows(me.id, u.id) && r.st.follows(u.id, me.id) ? "1" : "0");
        return row;
    }

    // ---- 4.4 follow relations, users, block list ----
    private static void relations(StubServer s) {
        s.on("/appRelation/save", r -> {
            User me = r.me();
            User other = r.st.users.get(r.need("C_FOLLOWEE_ID"));
            if (other == null) throw err("用户不存在");
            if (other == me) throw err("不能关注自己");
            r.st.follow(me.id, other.id);
            return ok(null, "关注成功");
        });
        s.on("/appRelation/delete", r -> {
            r.st.unfollow(r.me().id, r.need("C_FOLLOWEE_ID"));
            return ok(null, "已取消关注");
        });
        s.on("/appRelation/fanslistPage", r -> {
            User me = r.me();
            return ok(Api.page(r, users(r.st, r.st.fans(me.id)), "list", 10, u -> myListRow(r, u, me)));
        });
        s.on("/appRelation/followslistPage", r -> {
            User me = r.me();
            List<String> ids = new ArrayList<>(r.st.following.getOrDefault(me.id, Map.of()).keySet());
            return ok(Api.page(r, users(r.st, ids), "list", 10, u -> myListRow(r, u, me)));
        });
        s.on("/szfyOfficialWebsite/followslistPage", r -> {
            User u = AccountApi.userParam(r);
            List<String> ids = new ArrayList<>(r.st.following.getOrDefault(u.id, Map.of()).keySet());
            return ok(Api.page(r, users(r.st, ids), "list", 10, x -> Views.relationRow(r, x, r.viewer())));
        });
        s.on("/szfyOfficialWebsite/fanslistPage", r -> {
            User u = AccountApi.userParam(r);
            return ok(Api.page(r, users(r.st, r.st.fans(u.id)), "list", 10, x -> Views.relationRow(r, x, r.viewer())));
        });
        s.on("/appUser/app/getRecommendUserList", r -> {
            User me = r.viewer();
            List<User> list = new ArrayList<>();
            for (User u : r.st.users.values()) {
                if (me == null || (u != me && !r.st.follows(me.id, u.id))) list.add(u);
            }
            list.sort(Comparator.comparingInt((User u) -> -r.st.fansCount(u.id)));
            return ok(Api.page(r, list, "list", 50, u -> Views.recommendUser(r, u, me)));
        });
        s.on("/appUser/app/getHotUserList", r -> {
            String kw = r.s("keyword", r.s("keywords"));
            List<User> list = new ArrayList<>();
            for (User u : r.st.users.values()) {
                if (Api.contains(u.nickname, kw) || Api.contains(u.introduce, kw)) list.add(u);
            }
            list.sort(Comparator.comparingInt((User u) -> -r.st.fansCount(u.id)));
            return ok(Api.page(r, list, "list", 10, u -> Views.recommendUser(r, u, r.viewer())));
        });
        s.on("/appUser/app/atUser", r -> {
            List<User> list = new ArrayList<>();
            for (User u : r.st.users.values()) if (Api.contains(u.nickname, r.s("C_NICKNAME"))) list.add(u);
            return ok(Api.page(r, list, "list", 20, u -> m("USER_ID", u.id, "C_NICKNAME", u.nickname, "C_IMG", r.abs(u.img))));
        });
        s.on("/appUserNotSee/list", r -> {
            User me = r.me();
            List<Map.Entry<String, String[]>> rows = new ArrayList<>(r.st.notSee.getOrDefault(me.id, Map.of()).entrySet());
            return ok(Api.page(r, rows, "list", 10, e -> {
                User u = r.st.users.get(e.getKey());
                return m("USERNOTSEE_ID", me.id + "_" + e.getKey(), "C_UID", me.id, "C_NUID", e.getKey(),
                        "C_NICKNAME", u == null ? "" : u.nickname, "C_IMG", u == null ? "" : r.abs(u.img),
                        "C_AUTH_LEVEL", u == null ? "0" : String.valueOf(u.authLevel), "C_POSITION", u == null ? "" : u.position,
                        "C_STATE", e.getValue()[0], "C_REVERSE_STATE", e.getValue()[1]);
            }));
        });
        s.on("/appUserNotSee/queryInfo", r -> {
            User me = r.me();
            String nuid = r.need("C_NUID");
            String[] v = r.st.notSee.getOrDefault(me.id, Map.of()).getOrDefault(nuid, new String[]{"0", "0"});
            return ok(m("pd", m("USERNOTSEE_ID", me.id + "_" + nuid, "C_UID", me.id, "C_NUID", nuid,
                    "C_STATE", v[0], "C_REVERSE_STATE", v[1])));
        });
        s.on("/appUserNotSee/save", r -> {
            User me = r.me();
            String nuid = r.need("C_NUID");
            if (!r.st.users.containsKey(nuid)) throw err("用户不存在");
            Map<String, String[]> mine = r.st.notSee.computeIfAbsent(me.id, k -> new java.util.LinkedHashMap<>());
            String[] old = mine.getOrDefault(nuid, new String[]{"0", "0"});
            String st = r.s("C_STATE", old[0]), rev = r.s("C_REVERSE_STATE", old[1]);
            if ("0".equals(st) && "0".equals(rev)) mine.remove(nuid);
            else mine.put(nuid, new String[]{st, rev});
            return ok(null, "设置成功");
        });
        s.on("/appUserNotSee/delete", r -> {
            r.st.notSee.getOrDefault(r.me().id, new HashMap<>()).remove(r.need("C_NUID"));
            return ok(null, "已移除");
        });
    }

    static List<User> users(State st, List<String> ids) {
        List<User> out = new ArrayList<>();
        for (String id : ids) if (st.users.containsKey(id)) out.add(st.users.get(id));
        return out;
    }

    // ---- 4.5 moments and topics ----
    private static void moments(StubServer s) {
        s.on("/appMoments/getMoments", r -> {
            User me = r.viewer();
            String gid = r.s("C_GID");
            if ("relation".equals(gid) && me == null) r.me();
            List<Moment> list = visibleMoments(r, mo -> {
                if ("relation".equals(gid)) return r.st.follows(me.id, mo.uid) || mo.uid.equals(me.id);
                if (gid.isEmpty() || "recommend".equals(gid)) return true;
                return gid.equals(String.valueOf(mo.gid));
            });
            if ("recommend".equals(gid)) list.sort(Comparator.comparingInt((Moment mo) -> -score(r.st, mo)));
            return ok(Api.page(r, list, "list", 10, mo -> Views.forum(r, mo, me)));
        });
        s.on("/appTopic/getTopicMomentsList", r -> {
            User me = r.viewer();
            String name = r.need("C_TOPIC");
            Topic t = findTopic(r.st, name);
            if (t == null) throw err("话题不存在");
            List<Moment> list = visibleMoments(r, mo -> mo.topic.equals(name) || mo.content.contains("#" + name + "#"));
            if ("1".equals(r.s("SORTFIELD"))) list.sort(Comparator.comparingInt((Moment mo) -> -score(r.st, mo)));
            Map<String, Object> data = Api.page(r, list, "list", 10, mo -> Views.forum(r, mo, me));
            data.put("topic", Views.topicDetail(r, t));
            return ok(data);
        });
        s.on("/appMoments/save", r -> {
            User me = r.me();
            String content = r.s("C_CONTENT");
            String picIds = r.s("C_MOMPIC_ID");
            if (content.isEmpty() && picIds.isEmpty() && !r.has("C_AID")) throw err("内容不能为空");
            Moment mo = new Moment();
            mo.id = "m" + r.st.nextId();
            mo.uid = me.id;
            mo.content = content;
            mo.aid = r.s("C_AID");
            mo.lat = r.s("C_LATITUDE");
            mo.lng = r.s("C_LONGITUDE");
            mo.place = r.s("C_PLACE_NAME");
            mo.contentType = r.s("contentType");
            for (String id : picIds.split(",")) {
                String p = r.st.uploads.get(id.trim());
                if (p != null) mo.pics.add(p);
            }
            Matcher mt = TOPIC.matcher(content);
            if (mt.find()) {
                mo.topic = mt.group(1);
                r.st.topic(mo.topic).watchers.add(me.id);
            }
            r.st.moments.put(mo.id, mo);
            Article a = r.st.articles.get(mo.aid);
            if (a != null) a.shares++;
            return ok(m("MOMENTS_ID", mo.id), "发布成功");
        });
        s.on("/appMomentsPicture/save", r -> ok(AccountApi.upload(r)));
        s.on("/appMoments/delete", r -> {
            User me = r.me();
            Moment mo = moment(r);
            if (!mo.uid.equals(me.id)) throw err("只能删除自己的动态");
            mo.deleted = true;
            return ok(null, "删除成功");
        });
        s.on("/appMoments/app/forward", r -> {
            User me = r.me();
            Moment orig = moment(r);
            Moment mo = forward(r.st, me, orig, r.s("C_CONTENT"));
            if ("1".equals(r.s("isComment"))) addComment(r, me, "m", orig.id, r.s("C_CONTENT"), "", "", "");
            return ok(m("MOMENTS_ID", mo.id), "转发成功");
        });
        s.on("/appMomentsAssess/appAndWeb/like", r -> {
            User me = r.me();
            Moment mo = moment(r);
            if (mo.likes.putIfAbsent(me.id, System.currentTimeMillis()) == null) {
                r.st.notify(mo.uid, me.id, "1", "1", mo.id, "", "赞了你的动态");
            }
            return ok(m("N_ZAN_NUM", mo.likes.size()), "点赞成功");
        });
        s.on("/appMomentsAssess/appAndWeb/cancelLike", r -> {
            User me = r.me();
            Moment mo = moment(r);
            mo.likes.remove(me.id);
            r.st.messages.removeIf(x -> "1".equals(x.type) && x.pid.equals(mo.id) && x.fromUid.equals(me.id));
            return ok(m("N_ZAN_NUM", mo.likes.size()), "已取消点赞");
        });
        s.on("/appMomentsAssess/listAll", r -> {
            Moment mo = moment(r);
            return ok(Api.page(r, users(r.st, new ArrayList<>(mo.likes.keySet())), "list", 1000,
                    u -> Views.relationRow(r, u, r.viewer())));
        });
        s.on("/appTopic/getTopicList", r -> {
            String kw = r.s("keywords", r.s("keyword"));
            List<Topic> list = new ArrayList<>();
            boolean exact = false;
            for (Topic t : r.st.topics.values()) {
                if (Api.contains(t.name, kw)) list.add(t);
                if (t.name.equals(kw)) exact = true;
            }
            list.sort(Comparator.comparingInt((Topic t) -> -t.recommend).thenComparingInt(t -> -Views.momentsOfTopic(r.st, t.name)));
            Map<String, Object> data = Api.page(r, list, "list", 10, t -> Views.topic(r, t));
            data.put("C_IS_EXIST", exact || kw.isEmpty() ? "1" : "0");
            return ok(data);
        });
        s.on("/appTopic/queryTopicWatchList", r -> {
            Topic t = findTopic(r.st, r.need("C_TOPIC"));
            if (t == null) throw err("话题不存在");
            Set<String> ids = new java.util.LinkedHashSet<>(t.watchers);
            for (Moment mo : r.st.moments.values()) if (!mo.deleted && mo.topic.equals(t.name)) ids.add(mo.uid);
            return ok(Api.page(r, users(r.st, new ArrayList<>(ids)), "list", 10, u -> Views.relationRow(r, u, r.viewer())));
        });
    }

    interface MomentFilter {
        boolean test(Moment m);
    }

    /** Not deleted, not newer than refreshTime, not hidden by blocks, matching f; newest first. */
    static List<Moment> visibleMoments(Req r, MomentFilter f) {
        User me = r.viewer();
        long rt = r.refreshTime();
        List<Moment> list = new ArrayList<>();
        for (Moment mo : r.st.moments.values()) {
            if (mo.deleted || mo.time > rt || (me != null && r.st.hidden(me.id, mo.uid)) || !f.test(mo)) continue;
            list.add(mo);
        }
        list.sort(Comparator.comparingInt((Moment mo) -> -mo.top).thenComparingLong(mo -> -mo.time));
        return list;
    }

    private static int score(State st, Moment mo) {
        return mo.likes.size() * 2 + st.commentsOn("m", mo.id).size() * 3 + mo.forwards * 3 + mo.watch;
    }

    static Topic findTopic(State st, String name) {
        for (Topic t : st.topics.values()) if (t.name.equals(name) || t.id.equals(name)) return t;
        return null;
    }

    static Moment moment(Req r) {
        Moment mo = r.st.moments.get(r.need("MOMENTS_ID"));
        if (mo == null || mo.deleted) throw err("动态不存在或已删除");
        return mo;
    }

    static Moment forward(State st, User me, Moment orig, String content) {
        Moment mo = new Moment();
        mo.id = "m" + st.nextId();
        mo.uid = me.id;
        mo.content = content.isEmpty() ? "转发动态" : content;
        mo.fwdId = orig.id;
        st.moments.put(mo.id, mo);
        orig.forwards++;
        st.notify(orig.uid, me.id, "1", "3", orig.id, "", "转发了你的动态：" + mo.content);
        return mo;
    }

    /** A post sharing the article, as /appMoments/save makes one with C_AID. */
    static void forwardArticle(State st, User me, Article a, String content) {
        Moment mo = new Moment();
        mo.id = "m" + st.nextId();
        mo.uid = me.id;
        mo.content = content;
        mo.aid = a.id;
        st.moments.put(mo.id, mo);
        a.shares++;
    }

    // ---- 4.6 comments ----
    private static void comments(StubServer s) {
        s.on("/appMomentsComment/save", r -> {
            User me = r.me();
            Moment mo = moment(r);
            Comment c = addComment(r, me, "m", mo.id, r.need("C_CONTENT"), r.s("C_REPLY_UID"), r.s("C_REPLY_ID"),
                    r.s("C_COMMENT_IMG"));
            if ("1".equals(r.s("ISFORWARD"))) forward(r.st, me, mo, c.content);
            return ok(Views.comment(r, c), "评论成功");
        });
        s.on("/appMomentsCommentPicture/save", r -> ok(AccountApi.upload(r)));
        s.on("/appMomentsCommentPicture/delete", r -> {
            r.me();
            r.st.uploads.remove(r.s("pictureId"));
            return ok(null, "删除成功");
        });
        s.on("/appComment/webApp/save", r -> {
            User me = r.me();
            Article a = ContentApi.article(r, r.need("C_AID"));
            Comment c = addComment(r, me, "a", a.id, r.need("C_CONTENT"), r.s("C_REPLY_UID"), r.s("C_REPLY_ID"),
                    r.s("C_COMMENT_IMG"));
            if ("1".equals(r.s("ISFORWARD"))) forwardArticle(r.st, me, a, c.content);
            return ok(m("COMMENT_ID", c.id), "评论成功");
        });
        s.on("/appComment/listAllAssess", r -> {
            Comment c = r.st.comments.get(r.need("COMMENT_ID"));
            if (c == null) throw err("评论不存在");
            return ok(Api.page(r, users(r.st, new ArrayList<>(c.likes)), "list", 1000, u -> Views.relationRow(r, u, r.viewer())));
        });
        s.on("/appUserMessage/addComment", r -> {
            User me = r.me();
            String kind = "2".equals(r.s("momentsOrArticle")) ? "a" : "m";
            String target = r.need("C_PID");
            if ("m".equals(kind) && (r.st.moments.get(target) == null || r.st.moments.get(target).deleted)) throw err("动态不存在或已删除");
            if ("a".equals(kind)) ContentApi.article(r, target);
            Comment c = addComment(r, me, kind, target, r.need("C_CONTENT"), r.s("C_FROM_UID"), r.s("C_CID"), "");
            return ok(m("MOMENTSCOMMENT_ID", c.id, "COMMENT_ID", c.id), "回复成功");
        });
    }

    /** Adds a comment (or a reply when replyUid is set) and notifies the owner / replied user. */
    static Comment addComment(Req r, User me, String kind, String target, String content, String replyUid, String replyId,
                              String picId) {
        State st = r.st;
        Comment c = new Comment();
        c.id = "c" + st.nextId();
        c.kind = kind;
        c.target = target;
        c.uid = me.id;
        c.content = content;
        c.replyUid = st.users.containsKey(replyUid) ? replyUid : "";
        c.replyId = replyId;
        c.picId = picId;
        st.comments.put(c.id, c);
        String module = "m".equals(kind) ? "1" : "2";
        String owner = "m".equals(kind) ? st.moments.get(target).uid : st.articles.get(target).uid;
        if (!c.replyUid.isEmpty()) st.notify(c.replyUid, me.id, module, "2", target, c.id, content);
        if (!owner.equals(c.replyUid)) st.notify(owner, me.id, module, "3", target, c.id, content);
        return c;
    }

    // ---- 4.10 messages ----
    private static void messages(StubServer s) {
        s.on("/appUserMessage/listMyNewMessage", r -> {
            User me = r.me();
            String module = "2".equals(r.s("momentsOrArticle")) ? "2" : "1";
            long rt = r.refreshTime();
            List<Message> list = new ArrayList<>();
            for (Message x : r.st.messages) if (x.toUid.equals(me.id) && x.module.equals(module) && x.time <= rt) list.add(0, x);
            Map<String, Object> data = Api.page(r, list, "list", 10, x -> messageRow(r, x));
            for (Message x : list) x.read = true;
            return ok(data);
        });
        s.on("/appUserMessage/app/refreshCheck", r -> {
            User me = r.me();
            int art = 0, mom = 0;
            for (Message x : r.st.messages) {
                if (!x.read && x.toUid.equals(me.id)) {
                    if ("2".equals(x.module)) art++;
                    else mom++;
                }
            }
            int sys = r.st.seedList("notifications").size() - r.st.readNotices.getOrDefault(me.id, Set.of()).size();
            return ok(m("refreshState", art + mom + sys > 0 ? 2 : 1, "article", art > 0 ? 2 : 1, "moments", mom > 0 ? 2 : 1,
                    "system", sys > 0 ? 2 : 1, "articleCount", art, "momentsCount", mom, "systemCount", sys));
        });
        s.on("/appSystemMessage/userMessageList", r -> {
            User me = r.me();
            List<Object> all = r.st.seedList("notifications");
            List<Integer> idx = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) idx.add(i);
            Set<String> read = r.st.readNotices.computeIfAbsent(me.id, k -> new HashSet<>());
            Map<String, Object> data = Api.page(r, idx, "list", 10, i -> {
                Map<?, ?> n = (Map<?, ?>) all.get(i);
                return m("C_CONTENT", n.get("content"), "C_IS_WATCH", read.contains(String.valueOf(i)) ? "1" : "0",
                        "C_URL", r.abs((String) n.get("url")), "T_CRT_TM", n.get("time"));
            });
            for (Integer i : idx) read.add(String.valueOf(i));
            return ok(data);
        });
    }

    private static Map<String, Object> messageRow(Req r, Message x) {
        State st = r.st;
        User from = st.users.get(x.fromUid);
        Comment c = st.comments.get(x.cid);
        Moment mo = "1".equals(x.module) ? st.moments.get(x.pid) : null;
        Article a = "2".equals(x.module) ? st.articles.get(x.pid) : null;
        boolean targetGone = (mo == null && a == null) || (mo != null && mo.deleted) || (a != null && a.deleted);
        String del = targetGone ? "2" : (c != null && c.deleted ? "1" : "0");
        String titleImg = mo != null && !mo.pics.isEmpty() ? r.abs(mo.pics.get(0)) : a != null ? r.abs(a.cover) : "";
        Map<String, Object> row = m("USERMESSAGE_ID", x.id, "C_TYPE", x.type, "C_MODULE", x.module,
                "C_STATE", x.read ? "1" : "0", "C_CONTENT", x.content, "C_FROM_UID", x.fromUid, "C_TO_UID", x.toUid,
                "C_PID", x.pid, "C_CID", x.cid, "C_NICKNAME", from == null ? "" : from.nickname,
                "C_IMG", from == null ? "" : r.abs(from.img), "C_AUTH_LEVEl", from == null ? "0" : String.valueOf(from.authLevel),
                "C_IS_DEL", del, "T_CRT_TM", Api.time(x.time), "C_TITLE_IMG", titleImg, "layoutVisible", "1",
                "C_REPLY_UID", c == null ? "" : c.replyUid, "P_TYPE", a == null ? "" : String.valueOf(a.type),
                "C_TITLE", a != null ? a.title : mo != null ? mo.content : "");
        if ("1".equals(x.type) && from != null) {
            row.put("listAssess", List.of(m("C_UID", from.id, "C_IMG", r.abs(from.img), "C_NICKNAME", from.nickname)));
        }
        if (a != null) row.put("article_url", Views.articleUrl(r, a.id));
        if (mo != null) row.put("momentsDetailUrl", Views.momentUrl(r, mo.id));
        return row;
    }

    // ---- 4.11 reports, feedback ----
    private static void reports(StubServer s) {
        s.on("/appUserComplaint/app/keyList", r -> ok(m("list", r.st.seedList("complaintKeys"))));
        s.on(new String[]{"/appUserComplaint/save", "/appUserComplaint/report"}, r -> {
            User me = r.me();
            String target = r.s("C_COMPLAINT_UID");
            if (!target.isEmpty() && !r.st.users.containsKey(target)) throw err("用户不存在");
            if (r.path.endsWith("/save")) moment(withParam(r, "MOMENTS_ID", r.need("C_MID")));
            Map<String, String> c = new HashMap<>(r.params);
            c.remove("TOKEN");
            c.put("USER_ID", me.id);
            c.put("kind", r.path.endsWith("/save") ? "moment" : "user");
            r.st.complaints.add(c);
            return ok(null, "举报成功，我们会尽快处理");
        });
        s.on("/appFeedBackMsg/listClassify", r -> {
            r.me();
            return ok(m("list", r.st.seedList("feedbackTypes")));
        });
        s.on("/appFeedBackMsg/uploadPicture", r -> {
            r.me();
            return ok(AccountApi.upload(r));
        });
        s.on("/appFeedBackMsg/save", r -> {
            User me = r.me();
            if (!r.has("C_MSG") && !r.has("image_url")) throw err("请填写反馈内容");
            Map<String, String> f = new HashMap<>(r.params);
            f.remove("TOKEN");
            f.put("USER_ID", me.id);
            r.st.feedback.add(f);
            return ok(null, "感谢您的反馈");
        });
    }

    private static Req withParam(Req r, String k, String v) {
        Map<String, String> p = new HashMap<>(r.params);
        p.put(k, v);
        return new Req(r.server, r.path, p, r.files, r.base);
    }
}
