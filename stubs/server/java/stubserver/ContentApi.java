// Stand-in for the app's backend, written from the app's calls: articles, favourites, read history,
// home feed, channels, stories, search, hot ranking, versions, splash.
package stubserver;

import stubserver.State.Article;
import stubserver.State.Fav;
import stubserver.State.History;
import stubserver.State.Moment;
import stubserver.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.Api.err;
import static stubserver.Api.m;
import static stubserver.Api.ok;

/** Sections 4.7-4.9 and 4.12. */
final class ContentApi {
    private ContentApi() {
    }

    static void register(StubServer s) {
        articles(s);
        home(s);
        search(s);
        ranking(s);
        misc(s);
    }

    static Article article(Req r, String id) {
        Article a = r.st.articles.get(id);
        if (a == null || a.deleted) throw err("文章不存在或已删除");
        return a;
    }

    /** Articles (not deleted, not newer than refreshTime) matching f, newest first. */
    static List<Article> articles(Req r, Predicate<Article> f) {
        long rt = r.refreshTime();
        List<Article> list = new ArrayList<>();
        for (Article a : r.st.articles.values()) if (!a.deleted && a.time <= rt && f.test(a)) list.add(a);
        list.sort(Comparator.comparingLong((Article a) -> -a.time));
        return list;
    }

    /** "News" = platform articles (with a source); the rest are users' own articles. */
    static boolean isNews(Article a) {
        return !a.source.isEmpty();
    }

    // ---- 4.7 articles, favourites, history, sharing ----
    private static void articles(StubServer s) {
        s.on("/appUserarticle/save", r -> {
            User me = r.me();
            Article a = new Article();
            a.id = "a" + r.st.nextId();
            a.uid = me.id;
            a.title = r.need("C_TITLE");
            a.content = r.need("C_CONTENT");
            a.intro = r.s("C_INTRODUCE");
            a.reward = r.s("C_IS_REWARD", "0");
            a.channel = "all";
            String cover = r.st.uploads.get(r.s("C_TITLEIMG_ID"));
            if (cover != null) {
                a.cover = cover;
                a.images.add(cover);
            }
            r.st.articles.put(a.id, a);
            return ok(a.id, "发布成功"); // data is a string: one caller parses it as DeleteCommentBean
        });
        s.on("/appArticlePicture/uploadPicture", r -> {
            r.me();
            return ok(AccountApi.upload(r));
        });
        s.on("/appArticlePicture/uploadPictureInContent", r -> ok(AccountApi.upload(r)));
        s.on("/appArticle/com/delete", r -> {
            User me = r.me();
            Article a = article(r, r.need("ARTICLE_ID"));
            if (!me.id.equals(a.uid)) throw err("只能删除自己的文章");
            a.deleted = true;
            return ok(null, "删除成功");
        });
        s.on("/appArticle/appAndWeb/like", r -> {
            User me = r.me();
            Article a = article(r, r.need("ARTICLE_ID"));
            if (a.likes.putIfAbsent(me.id, System.currentTimeMillis()) == null) {
                r.st.notify(a.uid, me.id, "2", "1", a.id, "", "赞了你的文章");
            }
            return ok(m("N_LIKE_NUM", a.likes.size()), "点赞成功");
        });
        s.on("/appArticle/appAndWeb/cancelLike", r -> {
            User me = r.me();
            Article a = article(r, r.need("ARTICLE_ID"));
            a.likes.remove(me.id);
            return ok(m("N_LIKE_NUM", a.likes.size()), "已取消点赞");
        });
        s.on("/appArticleAccess/listAll", r -> {
            Article a = article(r, r.need("ARTICLE_ID"));
            return ok(Api.page(r, SocialApi.users(r.st, new ArrayList<>(a.likes.keySet())), "list", 1000,
                    u -> Views.relationRow(r, u, r.viewer())));
        });
        s.on("/appFavorite/save", r -> {
            User me = r.me();
            String type = r.s("C_TYPE", "0"), pid = r.need("C_PID");
            if ("1".equals(type)) article(r, pid);
            else SocialApi.moment(withMoment(r, pid));
            if (r.st.fav(me.id, type, pid) == null) {
                Fav f = new Fav();
                f.id = "v" + r.st.nextId();
                f.uid = me.id;
                f.type = type;
                f.pid = pid;
                r.st.favs.add(f);
            }
            return ok(null, "收藏成功");
        });
        s.on("/appFavorite/delete", r -> {
            User me = r.me();
            Fav f = r.st.fav(me.id, r.s("C_TYPE", "0"), r.need("C_PID"));
            if (f != null) r.st.favs.remove(f);
            return ok(null, "已取消收藏");
        });
        s.on("/appFavorite/list", r -> {
            User me = r.me();
            String type = "1".equals(r.s("momentsOrArticle")) ? "1" : "0";
            long rt = r.refreshTime();
            List<Object> items = new ArrayList<>();
            for (int i = r.st.favs.size() - 1; i >= 0; i--) {
                Fav f = r.st.favs.get(i);
                if (!f.uid.equals(me.id) || !f.type.equals(type) || f.time > rt) continue;
                if ("1".equals(type)) {
                    Article a = r.st.articles.get(f.pid);
                    if (a != null && !a.deleted) items.add(a);
                } else {
                    Moment mo = r.st.moments.get(f.pid);
                    if (mo != null && !mo.deleted) items.add(mo);
                }
            }
            return ok(Api.page(r, items, "myfavorite", 10, o -> o instanceof Article
                    ? Views.forumArticle(r, (Article) o) : Views.forum(r, (Moment) o, me)));
        });
        s.on("/appArticleReadHistory/listReadHistory", r -> {
            User me = r.me();
            List<History> mine = new ArrayList<>();
            for (History h : r.st.history) if (h.uid.equals(me.id) && r.st.articles.containsKey(h.aid)) mine.add(0, h);
            Map<String, Object> data = Api.page(r, mine, "list", 10, h -> h);
            Map<String, List<Object>> byDay = new LinkedHashMap<>();
            for (Object o : (List<?>) data.get("list")) {
                History h = (History) o;
                Article a = r.st.articles.get(h.aid);
                User au = r.st.users.get(a.uid);
                byDay.computeIfAbsent(Api.day(h.time), k -> new ArrayList<>()).add(m("ARTICLEREADHISTORY_ID", h.id,
                        "C_AID", a.id, "C_UID", me.id, "C_TYPE", String.valueOf(a.type), "C_TITLE", a.title,
                        "C_AUTHOR_NAME", au == null ? a.source : au.nickname, "N_COMMENT_NUM", r.st.commentsOn("a", a.id).size(),
                        "ARTICLE_URL", Views.articleUrl(r, a.id), "T_CRT_TM", Api.time(h.time),
                        "C_ARTICLE_IMG", a.cover.isEmpty() ? List.of() : List.of(r.abs(a.cover))));
            }
            List<Object> groups = new ArrayList<>();
            byDay.forEach((d, l) -> groups.add(m("DATE", d, "READHISTORYLIST", l)));
            data.put("list", groups);
            return ok(data);
        });
        s.on("/appArticleReadHistory/delete", r -> {
            User me = r.me();
            int id = r.i("ARTICLEREADHISTORY_ID", -1);
            if (!r.st.history.removeIf(h -> h.id == id && h.uid.equals(me.id))) throw err("记录不存在");
            return ok(null, "删除成功");
        });
        s.on("/appArticleReadHistory/deleteAll", r -> {
            User me = r.me();
            r.st.history.removeIf(h -> h.uid.equals(me.id));
            return ok(null, "已清空");
        });
        s.on("/appUserarticle/addThirdShareNum", r -> {
            Article a = r.st.articles.get(r.s("articleId"));
            if (a != null) a.shares++;
            return ok();
        });
    }

    private static Req withMoment(Req r, String id) {
        Map<String, String> p = new LinkedHashMap<>(r.params);
        p.put("MOMENTS_ID", id);
        return new Req(r.server, r.path, p, r.files, r.base);
    }

    /** Records a read (history entry + watch count) when the article page is opened with a TOKEN. */
    static void recordRead(State st, Article a, User u) {
        a.watch++;
        if (u == null) return;
        st.history.removeIf(h -> h.uid.equals(u.id) && h.aid.equals(a.id));
        History h = new History();
        h.id = st.nextInt();
        h.uid = u.id;
        h.aid = a.id;
        st.history.add(h);
    }

    // ---- 4.8 home feed, channels, news flash, stories, slogans ----
    private static void home(StubServer s) {
        s.on("/appHomePage/mixFlow", r -> {
            User me = r.viewer();
            String ch = r.s("HOMEPAGE_CHANNEL", "all");
            List<Article> list = articles(r, a -> "all".equals(ch) || ch.equals(a.channel));
            return ok(Api.page(r, list, "list", 10, a -> Views.homeArticle(r, a, me)));
        });
        s.on("/appHomePage/carousel", r -> {
            List<Article> list = new ArrayList<>();
            for (Object id : r.st.seedList("carousel")) {
                Article a = r.st.articles.get((String) id);
                if (a != null && !a.deleted) list.add(a);
            }
            return ok(Api.page(r, list, "headlineList", 10, a -> Views.ads(r, a)));
        });
        s.on("/appCaiLianPress/list", r -> {
            Map<String, Object> data = Api.page(r, flash(r, ""), "list", 10, f -> f);
            Map<String, List<Object>> byDay = new LinkedHashMap<>();
            for (Object o : (List<?>) data.remove("list")) {
                Map<?, ?> f = (Map<?, ?>) o;
                byDay.computeIfAbsent(((String) f.get("time")).substring(0, 10), k -> new ArrayList<>()).add(Views.news7x24(f));
            }
            List<Object> groups = new ArrayList<>();
            byDay.forEach((d, l) -> groups.add(m("DATE", d, "WEBDATE", d.substring(5).replace('-', '月') + "日", "LIST", l)));
            data.put("cailianlist", groups);
            return ok(data);
        });
        s.on("/appHomepageChannel/app/list", r -> ok(homeChannels(r, false)));
        s.on("/appHomepageChannel/listAll", r -> ok(homeChannels(r, true)));
        s.on("/appHomepageChannel/userChannelSave", r -> {
            User me = r.me();
            me.homeChannels.clear();
            me.homeChannels.addAll(validIds(r.st.seedList("homeChannels"), "HOMEPAGECHANNEL_ID", r.s("C_CHANNEL")));
            return ok(null, "保存成功");
        });
        s.on("/appUserChannel/list", r -> {
            User me = r.viewer();
            List<?> ids = me != null && !me.storyChannels.isEmpty() ? me.storyChannels : r.st.seedList("defaultStoryChannels");
            return ok(m("list", pickChannels(r.st.seedList("storyChannels"), "CHANNEL_ID", ids)));
        });
        s.on("/appChannel/com/usedList", r -> ok(m("list", r.st.seedList("storyChannels"))));
        s.on("/appUserChannel/edit", r -> {
            User me = r.me();
            me.storyChannels.clear();
            me.storyChannels.addAll(validIds(r.st.seedList("storyChannels"), "CHANNEL_ID", r.s("C_CHANNEL")));
            return ok(null, "保存成功");
        });
        s.on("/appShouyeBusiness/todayRecommendPage", r -> {
            User me = r.viewer();
            String ch = r.s("CHANNEL_ID");
            List<Article> list = articles(r, a -> !a.storyChannel.isEmpty() && (ch.isEmpty() || ch.equals(a.storyChannel)));
            return ok(Api.page(r, list, "todayRecommendList", 5, a -> Views.topStory(r, a, me)));
        });
        s.on("/appSlogan/get", r -> {
            List<Object> out = new ArrayList<>();
            for (Object o : r.st.seedList("slogans")) out.add(m("content", o));
            return ok(m("list", out));
        });
    }

    /** Flash news (seed "flash") matching kw, newest first, not newer than refreshTime. */
    static List<Map<?, ?>> flash(Req r, String kw) {
        long rt = r.refreshTime();
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object o : r.st.seedList("flash")) {
            Map<?, ?> f = (Map<?, ?>) o;
            if (Api.parseTime((String) f.get("time")) > rt) continue;
            if (Api.contains((String) f.get("title"), kw) || Api.contains((String) f.get("brief"), kw)) out.add(f);
        }
        out.sort(Comparator.comparing((Map<?, ?> f) -> (String) f.get("time")).reversed());
        return out;
    }

    private static Map<String, Object> homeChannels(Req r, boolean all) {
        User me = r.viewer();
        List<Object> seed = r.st.seedList("homeChannels");
        List<?> mine = me != null && !me.homeChannels.isEmpty() ? me.homeChannels : r.st.seedList("defaultHomeChannels");
        List<Object> list;
        if (all) {
            list = new ArrayList<>();
            for (Object o : seed) {
                @SuppressWarnings("unchecked") Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
                c.put("C_STATE", mine.contains(c.get("HOMEPAGECHANNEL_ID")) ? "1" : "0");
                list.add(c);
            }
        } else {
            list = pickChannels(seed, "HOMEPAGECHANNEL_ID", mine);
            int i = 1;
            for (Object o : list) {
                @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
                c.put("C_SORT", i++);
                c.put("C_STATE", "1");
            }
        }
        List<Object> keys = new ArrayList<>();
        for (Object k : r.st.seedList("hotSearches")) keys.add(m("keywords", k));
        return m("list", list, "searchKeyList", keys);
    }

    /** Channels of seed whose idKey is in ids, in the order of ids. */
    private static List<Object> pickChannels(List<Object> seed, String idKey, List<?> ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) {
            for (Object o : seed) if (id.equals(((Map<?, ?>) o).get(idKey))) out.add(o);
        }
        return out;
    }

    private static List<String> validIds(List<Object> seed, String idKey, String csv) {
        List<String> out = new ArrayList<>();
        for (String id : csv.split(",")) {
            String t = id.trim();
            if (t.isEmpty() || out.contains(t)) continue;
            boolean known = false;
            for (Object o : seed) known |= t.equals(((Map<?, ?>) o).get(idKey));
            if (!known) throw err("未知频道 " + t);
            out.add(t);
        }
        return out;
    }

    // ---- 4.9 search ----
    private static void search(StubServer s) {
        s.on("/appShouyeBusiness/app/searchDefaultPage", r -> {
            User me = r.viewer();
            List<User> users = new ArrayList<>(r.st.users.values());
            users.sort(Comparator.comparingInt((User u) -> -r.st.fansCount(u.id)));
            List<Article> hot = articles(r, a -> !isNews(a));
            hot.sort(Comparator.comparingInt((Article a) -> -a.watch - a.hot));
            List<Object> ul = new ArrayList<>(), al = new ArrayList<>(), nl = new ArrayList<>();
            for (User u : users.subList(0, Math.min(5, users.size()))) ul.add(Views.searchUser(r, u, me));
            for (Article a : hot.subList(0, Math.min(5, hot.size()))) al.add(Views.searchArticle(r, a, me));
            for (Article a : articles(r, ContentApi::isNews)) if (nl.size() < 5) nl.add(Views.searchNews(r, a));
            return ok(m("userList", ul, "articleList", al, "informationList", nl));
        });
        s.on("/appShouyeBusiness/app/searchResult/total", r -> {
            User me = r.viewer();
            String kw = r.s("KEYWORDS");
            List<User> users = matchUsers(r, kw);
            List<Article> arts = articles(r, a -> !isNews(a) && matches(a, kw));
            List<Object> ul = new ArrayList<>(), al = new ArrayList<>(), nl = new ArrayList<>(), sl = new ArrayList<>();
            for (User u : users) if (ul.size() < 3) ul.add(Views.searchUser(r, u, me));
            for (Article a : arts) if (al.size() < 3) al.add(Views.searchArticle(r, a, me));
            for (Article a : articles(r, a -> isNews(a) && matches(a, kw))) if (nl.size() < 5) nl.add(Views.searchNews(r, a));
            for (Map<String, Object> st : matchStocks(r, kw)) if (sl.size() < 3) sl.add(st);
            return ok(m("valrelixList", sl, "userPd", m("userNum", users.size(), "userList", ul),
                    "fengyunArticlePd", m("articleNum", arts.size(), "articleList", al), "informationList", nl));
        });
        s.on("/appShouyeBusiness/app/searchResult/detail", r -> {
            User me = r.viewer();
            String kw = r.s("KEYWORDS");
            switch (r.s("SEARCHTYPE", "1")) {
                case "2":
                    return ok(Api.page(r, articles(r, a -> !isNews(a) && matches(a, kw)), "articleList", 10,
                            a -> Views.searchArticle(r, a, me)));
                case "3":
                    return ok(Api.page(r, matchStocks(r, kw), "valrelixList", 10, x -> x));
                case "4": {
                    List<Moment> list = SocialApi.visibleMoments(r, mo -> Api.contains(mo.content, kw));
                    Map<String, Object> data = Api.page(r, list, "momentsList", 10, mo -> Views.searchMoment(r, mo, me));
                    List<Object> ul = new ArrayList<>();
                    for (User u : matchUsers(r, kw)) if (ul.size() < 3) ul.add(Views.searchUser(r, u, me));
                    data.put("userList", ul);
                    return ok(data);
                }
                default:
                    return ok(Api.page(r, articles(r, a -> isNews(a) && matches(a, kw)), "informationList", 10,
                            a -> Views.searchNews(r, a)));
            }
        });
        s.on("/appShouyeBusiness/app/searchResult/cailianpress", r ->
                ok(Api.page(r, flash(r, r.s("KEYWORDS")), "list", 10, Views::cailianPress)));
        s.on("/appShouyeBusiness/app/serchUserList", r ->
                ok(Api.page(r, matchUsers(r, r.s("KEYWORDS")), "list", 10, u -> Views.searchUser(r, u, r.viewer()))));
        s.on("/rating/ranking/get_code", r -> {
            String code = r.s("code");
            List<Object> out = new ArrayList<>();
            for (Object o : r.st.seedList("stocks")) {
                Map<?, ?> st = (Map<?, ?>) o;
                if (!code.isEmpty() && (((String) st.get("code")).startsWith(code) || Api.contains((String) st.get("name"), code))) {
                    out.add(m("name", st.get("name"), "code", st.get("code"), "state", st.get("state")));
                }
            }
            return m("resultState", true, "resultCode", "00", "resultMsg", "操作成功", "data", out);
        });
    }

    static boolean matches(Article a, String kw) {
        return Api.contains(a.title, kw) || Api.contains(a.intro, kw) || Api.contains(a.label, kw);
    }

    private static List<User> matchUsers(Req r, String kw) {
        List<User> out = new ArrayList<>();
        for (User u : r.st.users.values()) if (Api.contains(u.nickname, kw) || Api.contains(u.introduce, kw)) out.add(u);
        return out;
    }

    private static List<Map<String, Object>> matchStocks(Req r, String kw) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : r.st.seedList("stocks")) {
            Map<?, ?> st = (Map<?, ?>) o;
            if (Api.contains((String) st.get("name"), kw) || Api.contains((String) st.get("code"), kw)) {
                out.add(m("name", st.get("name"), "code", st.get("code"), "market", st.get("market"),
                        "state", st.get("state"), "isFollow", false));
            }
        }
        return out;
    }

    // ---- 4.9 hot ranking ----
    private static void ranking(StubServer s) {
        s.on("/appRanking/list/period", r -> ok(Api.page(r, r.st.seedList("periods"), "list", 20, o -> {
            Map<?, ?> p = (Map<?, ?>) o;
            return m("periodNumber", String.valueOf(p.get("periodNumber")), "timeInterval", p.get("timeInterval"));
        })));
        s.on("/appRanking/all/list", r -> {
            User me = r.viewer();
            List<Object> periods = r.st.seedList("periods");
            String type = r.s("type", "0");
            if ("2".equals(type)) {
                Map<?, ?> p = (Map<?, ?>) periods.get(0);
                for (Object o : periods) {
                    if (String.valueOf(((Map<?, ?>) o).get("periodNumber")).equals(r.s("periodNumber"))) p = (Map<?, ?>) o;
                }
                List<Object> users = new ArrayList<>();
                for (Object o : (List<?>) p.get("authors")) {
                    List<?> e = (List<?>) o;
                    User u = r.st.users.get((String) e.get(0));
                    if (u == null) continue;
                    users.add(m("time_interval", p.get("timeInterval"), "period_number", String.valueOf(p.get("periodNumber")),
                            "hot", e.get(1), "user_id", u.id, "c_nickname", u.nickname, "c_img", r.abs(u.img),
                            "c_introduce", u.introduce, "isFollow", me != null && r.st.follows(me.id, u.id)));
                }
                return ok(m("rankingAllList", m("period_number", String.valueOf(p.get("periodNumber")),
                        "time_interval", p.get("timeInterval"), "userList", users)));
            }
            String key = "1".equals(type) ? "columnList" : "articleList";
            Map<String, Object> data = Api.page(r, periods, "rankingAllList", 2, o -> {
                Map<?, ?> p = (Map<?, ?>) o;
                List<Object> rows = new ArrayList<>();
                int pos = 1;
                for (Object x : (List<?>) p.get("1".equals(type) ? "columns" : "articles")) {
                    List<?> e = (List<?>) x;
                    Article a = r.st.articles.get((String) e.get(0));
                    if (a == null || a.deleted) continue;
                    rows.add(m("periodNumber", p.get("periodNumber"), "timeInterval", p.get("timeInterval"), "position", pos++,
                            "c_nickname", r.st.users.containsKey(a.uid) ? r.st.users.get(a.uid).nickname : a.source,
                            "c_title_auto", a.title, "article_id", a.id, "c_title_img", r.abs(a.cover),
                            "c_article_url", Views.articleUrl(r, a.id), "hot", e.get(1)));
                }
                return m("periodNumber", p.get("periodNumber"), "timeInterval", p.get("timeInterval"), key, rows);
            });
            return ok(data);
        });
    }

    // ---- 4.12 versions, splash; 5 whitelist config ----
    private static void misc(StubServer s) {
        s.on("/appVersion/App/checkVersion", r -> {
            Map<String, Object> v = r.st.seedObj("version");
            v.put("C_URL", r.abs((String) v.get("C_URL")));
            return ok(m("pd", v));
        });
        s.on("/appVersion/forcedUpdate", r -> {
            Map<String, Object> v = r.st.seedObj("forcedUpdate");
            v.put("packageUrl", r.abs((String) v.get("packageUrl")));
            return ok(v);
        });
        s.on("/appAdvertisement/findSplash", r -> {
            Map<String, Object> v = r.st.seedObj("splash");
            v.put("C_PATH", r.abs((String) v.get("C_PATH")));
            v.put("C_URL", r.abs((String) v.get("C_URL")));
            return ok(m("pd", v));
        });
        s.on("/config/whitelist", r -> StubServer.Raw.json(r.st.seedObj("whitelist")));
    }
}
