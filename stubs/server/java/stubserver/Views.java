// Stand-in for the app's backend, written from the app's calls: reply shapes (JSON keys the app parses).
package stubserver;

import stubserver.State.Article;
import stubserver.State.Comment;
import stubserver.State.Moment;
import stubserver.State.Order;
import stubserver.State.Topic;
import stubserver.State.Trade;
import stubserver.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Api.m;

/** Builds the reply objects; key names follow the app's beans/models (server-api.md section 9). */
final class Views {
    private Views() {
    }

    static String articleUrl(Req r, String id) {
        return r.abs("/h5/article?id=" + id);
    }

    static String momentUrl(Req r, String id) {
        return r.abs("/h5/moment?id=" + id);
    }

    private static String wx(User u) {
        return u.wxId == null ? "0" : "1";
    }

    /** data.user of login-like replies (keys of section 3 + MyInforBean extras). */
    static Map<String, Object> loginUser(Req r, User u) {
        State st = r.st;
        return m("USER_ID", u.id, "NAME", u.nickname, "PHONE", u.phone, "IMG", r.abs(u.img), "SEX", u.sex,
                "STATUS", u.status, "STATE", "1", "ROLE_ID", "1", "AUTH_LEVEL", String.valueOf(u.authLevel),
                "C_AUTH_LEVEL", String.valueOf(u.authLevel), "C_INTRODUCE", u.introduce, "C_IS_WECHAT", wx(u),
                "C_PERSIONAL_PAGE_IMG", r.abs(u.pageImg), "C_AUTH_COMPANY", "", "C_AUTH_CONTENT", "",
                "LAST_LOGIN", Api.time(u.lastLogin), "C_CREDIT_SCORE", u.credit, "C_BIRTHDAY", u.birthday,
                "C_POSITION", u.position, "CONSTELLATION", constellation(u.birthday), "EMAIL", "",
                "N_FOLLOWS_NUM", st.followCount(u.id), "N_FANS_NUM", st.fansCount(u.id),
                "N_DISCUSS_NUM", st.momentCount(u.id), "N_FAVORITE_NUM", 0);
    }

    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** Day of each month from which the next sign starts (3-21 白羊座). */
    private static final int[] SIGN_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The sign of a y-M-d birthday; "" without one. */
    static String constellation(String birthday) {
        Matcher d = Pattern.compile("\\d+-(0?[1-9]|1[0-2])-(\\d{1,2})").matcher(birthday);
        if (!d.lookingAt()) return "";
        int month = Integer.parseInt(d.group(1));
        return SIGNS[Integer.parseInt(d.group(2)) < SIGN_STARTS[month - 1] ? month - 1 : month];
    }

    /** model mine.UserInfoModel (+ RELATION / C_IS_NO_SEE for other users' pages). */
    static Map<String, Object> userInfo(Req r, User u, User viewer) {
        State st = r.st;
        Map<String, Object> m = m("USER_ID", u.id, "C_AUTH_LEVEL", u.authLevel, "C_IMG", r.abs(u.img),
                "C_NICKNAME", u.nickname, "RELATION", viewer != null && st.follows(viewer.id, u.id) ? 1 : 0,
                "C_PERSIONAL_PAGE_IMG", r.abs(u.pageImg), "C_INTRODUCE", u.introduce,
                "N_MOMENTS_NUM", st.momentCount(u.id), "N_FOLLOWS_NUM", st.followCount(u.id),
                "N_FANS_NUM", st.fansCount(u.id), "N_ARTICLE_NUM", st.articleCount(u.id), "C_AUTH_CONTENT", "",
                "C_AUTH_POSITION", "", "C_INDUSTRY", u.industry, "C_AUTH_COMPANY", "", "C_POSITION", u.position,
                "C_SEX", "2".equals(u.sex) ? 2 : 1, "CONSTELLATION", constellation(u.birthday), "C_BIRTHDAY", u.birthday,
                "t_crt_tm", Api.time(u.created), "C_IS_NO_SEE", viewer != null && st.hidden(viewer.id, u.id) ? "1" : "0");
        return m;
    }

    /** model forum.RecommendUserModel. */
    static Map<String, Object> recommendUser(Req r, User u, User viewer) {
        State st = r.st;
        return m("USER_ID", u.id, "C_MAIL", "", "C_AUTH_LEVEL", u.authLevel, "C_IMG", r.abs(u.img),
                "C_NICKNAME", u.nickname, "C_PHONE", "", "if_followed", viewer != null && st.follows(viewer.id, u.id),
                "C_WECHAT", "", "C_STATE", 1, "C_PERSIONAL_PAGE_IMG", r.abs(u.pageImg), "C_INTRODUCE", u.introduce,
                "N_FOLLOWS_NUM", st.followCount(u.id), "N_FANS_NUM", st.fansCount(u.id), "C_AUTH_CONTENT", "",
                "C_AUTH_POSITION", "", "C_AUTH_COMPANY", "", "C_POSITION", u.position,
                "C_SEX", "2".equals(u.sex) ? 2 : 1, "T_CRT_TM", Api.time(u.created), "C_INDUSTRY", u.industry);
    }

    /** model search.UserModel. */
    static Map<String, Object> searchUser(Req r, User u, User viewer) {
        return m("USER_ID", u.id, "C_IMG", r.abs(u.img), "C_NICKNAME", u.nickname, "C_INTRODUCE", u.introduce,
                "N_FANS_NUM", r.st.fansCount(u.id), "if_followed", viewer != null && r.st.follows(viewer.id, u.id),
                "C_AUTH_LEVEL", u.authLevel, "C_MESSAGE", u.introduce);
    }

    /** Row of follow/fans/likers lists (FansBean, FollowBean, PraiseListBean, HisFollowBean ...). */
    static Map<String, Object> relationRow(Req r, User u, User viewer) {
        State st = r.st;
        boolean iFollow = viewer != null && st.follows(viewer.id, u.id);
        boolean theyFollow = viewer != null && st.follows(u.id, viewer.id);
        String state = iFollow && theyFollow ? "2" : iFollow ? "1" : "0";
        return m("USER_ID", u.id, "C_UID", u.id, "C_FOLLOWER_ID", u.id, "C_FOLLOWEE_ID", u.id, "RELATION_ID", u.id,
                "C_NICKNAME", u.nickname, "C_IMG", r.abs(u.img), "C_AUTH_LEVEL", String.valueOf(u.authLevel),
                "C_POSITION", u.position, "C_FOLLOW_STATE", state, "FOLLOW_STATE", iFollow ? "1" : "0",
                "FAN_STATE", theyFollow ? "1" : "0", "N_ARTICLE_NUM", st.articleCount(u.id),
                "N_FOLLOWS_NUM", st.followCount(u.id), "N_FANS_NUM", st.fansCount(u.id), "C_INTRODUCE", u.introduce);
    }

    private static String nick(State st, String uid) {
        User u = st.users.get(uid);
        return u == null ? "" : u.nickname;
    }

    private static String img(Req r, String uid) {
        User u = r.st.users.get(uid);
        return u == null ? "" : r.abs(u.img);
    }

    private static int level(State st, String uid) {
        User u = st.users.get(uid);
        return u == null ? 0 : u.authLevel;
    }

    /** model forum.CommentModel. */
    static Map<String, Object> comment(Req r, Comment c) {
        State st = r.st;
        Map<String, Object> m = m("MOMENTSCOMMENT_ID", c.id, "COMMENT_ID", c.id, "C_UID", c.uid,
                "AUTHLEVEL", level(st, c.uid), "NICKNAME", nick(st, c.uid), "c_nickname", nick(st, c.uid),
                "IMG", img(r, c.uid), "C_CONTENT", c.content, "T_CRT_TM", Api.time(c.time),
                "C_REPLY_UID", c.replyUid, "R_AUTHLEVEL", level(st, c.replyUid), "R_NICKNAME", nick(st, c.replyUid));
        String pic = st.uploads.get(c.picId);
        if (pic != null) {
            m.put("moments_comment_picture", m("C_EXT", ext(pic), "MOMENTSCOMMENTPICTURE_ID", c.picId,
                    "PATH", r.abs(pic), "PATH_SMALL", r.abs(pic)));
        }
        return m;
    }

    private static String ext(String path) {
        int i = path.lastIndexOf('.');
        return i < 0 ? "" : path.substring(i + 1);
    }

    /** model article.ArticleInfoModel (article embedded in a moment). */
    static Map<String, Object> articleInfo(Req r, Article a, User viewer) {
        State st = r.st;
        return m("C_TYPE", String.valueOf(a.type), "C_AUTH_LEVEL", level(st, a.uid), "ARTICLE_ID", a.id,
                "article_url", articleUrl(r, a.id), "audio_url", "",
                "ASSESS", viewer != null && a.likes.containsKey(viewer.id) ? 1 : 0,
                "FAVORITE", viewer != null && st.fav(viewer.id, "1", a.id) != null, "C_TITLE", a.title,
                "C_TITLE_IMG", r.abs(a.cover), "share_url", articleUrl(r, a.id), "C_INTRODUCE", a.intro,
                "C_CONTENT", a.intro, "EXIST_TITLE_IMG", a.cover.isEmpty() ? "0" : "1", "C_NICKNAME", nick(st, a.uid),
                "C_IMG", img(r, a.uid), "T_RELEASE_TM_ORIGINAL", Api.time(a.time), "is_free", a.free ? 1 : 0,
                "cost_integral", 0, "cost_fengyunbei", a.price, "userIdentity", level(st, a.uid),
                "userIntroduce", st.users.containsKey(a.uid) ? st.users.get(a.uid).introduce : "");
    }

    /** model forum.ForumModel. */
    static Map<String, Object> forum(Req r, Moment mo, User viewer) {
        State st = r.st;
        User author = st.users.get(mo.uid);
        List<Comment> cs = st.commentsOn("m", mo.id);
        List<Object> commentList = new ArrayList<>();
        for (Comment c : cs) commentList.add(comment(r, c));
        List<Object> pics = new ArrayList<>();
        int i = 0;
        for (String p : mo.pics) {
            pics.add(m("MOMENTSPICTURE_ID", mo.id + "_" + (i++), "PATH", r.abs(p), "PATH_SMALL", r.abs(p), "C_EXT", ext(p)));
        }
        List<Object> likes = new ArrayList<>();
        for (String uid : mo.likes.keySet()) {
            likes.add(m("C_USER_NAME", nick(st, uid), "C_UID", uid, "C_USER_IMG", img(r, uid), "MOMENTSASSESS_ID", mo.id + "_" + uid));
        }
        Map<String, Object> m = m("MOMENTS_ID", mo.id, "C_UID", mo.uid, "C_NICKNAME", nick(st, mo.uid),
                "C_AUTH_LEVEL", level(st, mo.uid), "C_IMG", img(r, mo.uid), "momentsDetailUrl", momentUrl(r, mo.id),
                "C_CONTENT", mo.content, "COMMENTLIST", commentList, "PICTURELIST", pics, "LIKELIST", likes,
                "contentType", mo.contentType, "C_AID", mo.aid, "C_MID", mo.fwdId,
                "if_followed", viewer != null && st.follows(viewer.id, mo.uid),
                "FAVORITE", viewer != null && st.fav(viewer.id, "0", mo.id) != null ? 1 : 0,
                "N_ZAN_NUM", mo.likes.size(), "N_WATCH_NUM", mo.watch, "N_COLLECTION_NUM", favCount(st, "0", mo.id),
                "N_COMMENT_NUM", cs.size(), "n_forward_num", mo.forwards, "MOMENTS_URL", momentUrl(r, mo.id),
                "C_TOPIC", mo.topic, "C_PLACE_NAME", mo.place, "C_TOP", mo.top,
                "ASSESS", viewer != null && mo.likes.containsKey(viewer.id) ? 0 : -1, "C_LATITUDE", mo.lat,
                "C_LONGITUDE", mo.lng, "T_CRT_TM", Api.time(mo.time), "crt_timestamp", mo.time,
                "C_CRT_DATE", Api.day(mo.time), "c_introduce", author == null ? "" : author.introduce,
                "n_follows_num", st.followCount(mo.uid), "n_fans_num", st.fansCount(mo.uid));
        if (!cs.isEmpty()) m.put("hotComment", commentList.get(0));
        Article a = st.articles.get(mo.aid);
        if (a != null && !a.deleted) m.put("ARTICLE", articleInfo(r, a, viewer));
        if (!mo.fwdId.isEmpty()) {
            Moment f = st.moments.get(mo.fwdId);
            boolean exists = f != null && !f.deleted;
            m.put("FORWARDMOMENTS", m("C_UID", f == null ? "" : f.uid, "C_NICKNAME", f == null ? "" : nick(st, f.uid),
                    "C_IMG", f == null ? "" : img(r, f.uid), "ISEXIST", exists, "MOMENTS_ID", mo.fwdId, "C_GID", f == null ? 0 : f.gid,
                    "ARTICLE_ID", f == null ? "" : f.aid, "C_CONTENT", exists ? f.content : "该内容已被删除",
                    "contentType", f == null ? "" : f.contentType));
        }
        return m;
    }

    static int favCount(State st, String type, String pid) {
        int n = 0;
        for (State.Fav f : st.favs) if (f.type.equals(type) && f.pid.equals(pid)) n++;
        return n;
    }

    /** model forum.ArticleModel (homepage article tab, favourites). */
    static Map<String, Object> forumArticle(Req r, Article a) {
        return m("ARTICLE_ID", a.id, "C_TITLE", a.title, "C_TITLE_IMG", r.abs(a.cover), "T_CRT_TM", Api.time(a.time),
                "T_RELEASE_TM", Api.time(a.time), "C_IS_RELEASE", 1, "C_NICKNAME", nick(r.st, a.uid),
                "C_TYPE", String.valueOf(a.type), "N_WATCH_NUM", a.watch,
                "N_COMMENT_NUM", r.st.commentsOn("a", a.id).size(), "article_url", articleUrl(r, a.id),
                "userId", a.uid, "C_INTRODUCE", a.intro, "C_MSG", "");
    }

    /** model home.HomeArticleModel (mixFlow). */
    static Map<String, Object> homeArticle(Req r, Article a, User viewer) {
        List<Object> imgs = new ArrayList<>();
        for (String p : a.images) imgs.add(r.abs(p));
        return m("C_UID", a.uid, "C_UNAME", nick(r.st, a.uid), "C_TITLE", a.title, "C_PID", a.id, "C_IMAGES", imgs,
                "C_URL", articleUrl(r, a.id), "C_LABEL", a.label, "SOURCE", a.source, "C_TYPE", a.type,
                "N_WATCH_NUM", a.watch, "N_COMMENT_NUM", r.st.commentsOn("a", a.id).size(),
                "T_CRT_TM", Api.time(a.time), "chargeState", charge(a, viewer), "image_label", imgs.size() > 1 ? 1 : 0);
    }

    /** 0 free, 1 paid article not bought, 2 bought. */
    static int charge(Article a, User viewer) {
        if (a.free) return 0;
        return viewer != null && (viewer.bought.contains(a.id) || a.uid.equals(viewer.id)) ? 2 : 1;
    }

    /** model home.AdsModel (carousel). */
    static Map<String, Object> ads(Req r, Article a) {
        return m("C_TYPE", a.type, "N_WATCH_NUM", a.watch, "C_UID", a.uid, "article_url", articleUrl(r, a.id),
                "C_INTRODUCE", a.intro, "C_NICKNAME", nick(r.st, a.uid), "N_LIKE_NUM", a.likes.size(),
                "N_COMMENT_NUM", r.st.commentsOn("a", a.id).size(), "C_TITLEIMG_TYPE", "1",
                "T_RELEASE_TM", Api.time(a.time), "IMGLIST", List.of(m("PATH", r.abs(a.cover), "C_NAME", a.title)),
                "C_TITLE_IMG", r.abs(a.cover), "C_IMG", img(r, a.uid), "ARTICLE_ID", a.id,
                "N_REWARD_MONEY", a.rewardMoney, "C_TITLE", a.title);
    }

    /** model story.TopStoryModel. */
    static Map<String, Object> topStory(Req r, Article a, User viewer) {
        return m("article_id", a.id, "title", a.title, "card_img_url", r.abs(a.cover), "template_url", articleUrl(r, a.id),
                "introduce", a.intro, "source", a.source, "label_content", a.label,
                "channel_name", channelName(r.st, a.storyChannel), "release_time", Api.time(a.time),
                "content", a.intro, "type", a.type, "audio_url", a.audio.isEmpty() ? "" : r.abs(a.audio), "card_img_type", 1,
                "label_type", a.label.isEmpty() ? 0 : 1, "chargeState", charge(a, viewer));
    }

    static String channelName(State st, String id) {
        for (Object o : st.seedList("storyChannels")) {
            Map<?, ?> c = (Map<?, ?>) o;
            if (id.equals(c.get("CHANNEL_ID"))) return (String) c.get("C_NAME");
        }
        return "";
    }

    /** model search.ArticleModel. */
    static Map<String, Object> searchArticle(Req r, Article a, User viewer) {
        return m("article_id", a.id, "id", a.id, "c_title", a.title, "c_label", a.label, "C_INTRODUCE", a.intro,
                "article_url", articleUrl(r, a.id), "c_article_url", articleUrl(r, a.id),
                "channel_name", channelName(r.st, a.storyChannel), "n_comment_num", r.st.commentsOn("a", a.id).size(),
                "n_watch_num", a.watch, "imageUrl", r.abs(a.cover), "T_RELEASE_TM", Api.time(a.time),
                "c_content", a.intro, "c_type", a.type, "C_NICKNAME", nick(r.st, a.uid), "chargeState", charge(a, viewer));
    }

    /** model search.NewsModel, from an article. */
    static Map<String, Object> searchNews(Req r, Article a) {
        return m("c_title", a.title, "C_NICKNAME", nick(r.st, a.uid), "c_introduce", a.intro, "c_label", a.label,
                "n_comment_num", r.st.commentsOn("a", a.id).size(), "n_watch_num", a.watch,
                "t_release_tm", Api.time(a.time), "imageUrl", r.abs(a.cover), "id", a.id, "article_id", a.id,
                "article_url", articleUrl(r, a.id), "c_article_url", articleUrl(r, a.id), "source", a.source,
                "c_content", a.intro, "C_TYPE", a.type);
    }

    /** model search.MomentModel. */
    static Map<String, Object> searchMoment(Req r, Moment mo, User viewer) {
        return m("MOMENTS_ID", mo.id, "C_UID", mo.uid, "C_CONTENT", mo.content, "T_CRT_TM", Api.time(mo.time),
                "c_img", img(r, mo.uid), "C_NICKNAME", nick(r.st, mo.uid), "c_auth_level", level(r.st, mo.uid),
                "if_followed", viewer != null && r.st.follows(viewer.id, mo.uid));
    }

    /** model home.News7x24Model from a seed flash item. */
    static Map<String, Object> news7x24(Map<?, ?> f) {
        long t = Api.parseTime((String) f.get("time"));
        return m("BRIEF", f.get("brief"), "RECOMMEND", f.get("recommend"), "SUBJECT_TITLES", f.get("subject"),
                "CTIME_ORIGINAL", new java.text.SimpleDateFormat("yyyy年MM月dd日 EEEE", java.util.Locale.CHINA).format(new java.util.Date(t)),
                "CTIME", ((String) f.get("time")).substring(11, 16),
                "TITLE", f.get("title"), "ID", f.get("id"), "STOCKS", f.get("stocks"), "AUTHOR", f.get("author"),
                "TYPE", f.get("type"), "timestamp", t);
    }

    /** model search.CaiLianPressModel (CTIME is epoch seconds). */
    static Map<String, Object> cailianPress(Map<?, ?> f) {
        return m("BRIEF", f.get("brief"), "RECOMMEND", f.get("recommend"), "SUBJECT_TITLES", f.get("subject"),
                "CTIME", Api.parseTime((String) f.get("time")) / 1000, "TITLE", f.get("title"), "ID", f.get("id"),
                "STOCKS", f.get("stocks"), "AUTHOR", f.get("author"), "TYPE", f.get("type"));
    }

    /** model forum.TopicModel. */
    static Map<String, Object> topic(Req r, Topic t) {
        int n = momentsOfTopic(r.st, t.name);
        return m("TOPIC_ID", t.id, "C_NAME", t.name, "C_INTRODUCE", t.introduce, "C_IMG", r.abs(t.img),
                "T_CRT_TM", Api.time(t.time), "C_IS_RECOMMEND", t.recommend, "C_IS_ALLOW_JOIN", t.allowJoin,
                "WATCH_NUM", t.watchers.size(), "MOMENTS_NUM", n, "DISCUSS_NUM", n,
                "TOPIC_WATCH_NUM", t.watchers.size(), "ISTOP", String.valueOf(t.recommend));
    }

    /** model forum.TopicDetailModel. */
    static Map<String, Object> topicDetail(Req r, Topic t) {
        Map<String, Object> m = topic(r, t);
        m.put("shareUrl", r.abs("/h5/topic?name=" + java.net.URLEncoder.encode(t.name, java.nio.charset.StandardCharsets.UTF_8)));
        return m;
    }

    static int momentsOfTopic(State st, String name) {
        int n = 0;
        for (Moment mo : st.moments.values()) if (!mo.deleted && mo.topic.equals(name)) n++;
        return n;
    }

    /** model mine.orders.OrderModel (times in seconds, as the app reads them). */
    static Map<String, Object> order(Req r, Order o) {
        Article a = r.st.articles.get(o.articleId);
        return m("order_id", o.id, "state", o.state, "article_title_img", a == null ? "" : r.abs(a.cover),
                "create_time", o.created / 1000, "position", 0, "id", o.seq, "user_id", o.uid, "third_trade_no", o.thirdTradeNo,
                "total_amount", o.total, "balance_amount", o.balanceAmt, "third_amount", o.thirdAmt,
                "article_id", o.articleId, "article_title", a == null ? "" : a.title,
                "article_type", a == null ? "" : String.valueOf(a.type), "finish_time", o.finished / 1000,
                "third_type", o.thirdType, "article_url", a == null ? "" : articleUrl(r, a.id));
    }

    /** model mine.orders.TradeRecordModel (times in seconds). */
    static Map<String, Object> trade(Req r, Trade t) {
        Article a = r.st.articles.get(t.articleId);
        Order o = r.st.orders.get(t.orderId);
        return m("id", t.id, "user_id", t.uid, "type", t.type, "change_way", t.changeWay, "before_amount", t.before,
                "after_amount", t.after, "total_amount", t.amount, "balance_amount", t.amount,
                "third_amount", o == null ? 0 : o.thirdAmt, "third_trade_no", o == null ? "" : o.thirdTradeNo,
                "article_id", t.articleId, "article_title", t.title, "article_type", a == null ? "" : String.valueOf(a.type),
                "finish_time", t.time / 1000, "third_type", o == null ? 0 : o.thirdType, "order_id", t.orderId,
                "create_time", t.time / 1000, "article_url", a == null ? "" : articleUrl(r, a.id));
    }
}
