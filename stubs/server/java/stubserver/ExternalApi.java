// Stand-in for the app's backend, written from the app's calls: stand-ins for third parties the app
// talks to (SMS provider, WeChat OAuth open API) and the server-rendered H5 pages the app's web views load.
package stubserver;

import stubserver.State.Article;
import stubserver.State.Comment;
import stubserver.State.Moment;
import stubserver.State.User;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import static stubserver.Api.err;
import static stubserver.Api.m;
import static stubserver.Api.ok;

/** SMS service, WeChat OAuth, H5 pages. */
final class ExternalApi {
    private ExternalApi() {
    }

    private static final SecureRandom RND = new SecureRandom();

    static void register(StubServer s) {
        // ---- SMS provider stand-in ----
        s.on("/sms/send", r -> {
            String phone = r.need("phone");
            if (!phone.matches("\\+?[0-9]{5,20}")) throw err("手机号格式错误");
            String code = String.format("%04d", RND.nextInt(10000));
            r.st.smsCodes.put(phone, code);
            // Unlike a real SMS provider, this sends no text message. The code exists only in
            // smsCodes and on this console line, and a later send to the same phone replaces it.
            System.out.println("[sms] code for " + phone + ": " + code);
            return ok(null, "验证码已发送");
        });
        s.on("/sms/verify", r -> {
            String want = r.st.smsCodes.get(r.need("phone"));
            if (want == null || !want.equals(r.s("code"))) throw err("验证码错误");
            return ok(null, "验证成功");
        });

        // ---- WeChat open API stand-in (not enveloped) ----
        s.on("/sns/oauth2/access_token", r -> {
            Map<String, Object> wx = r.st.seedObj("wechatUser");
            // WeChat checks appid, secret and a code that works only once. This stub reads neither
            // appid nor secret, and it accepts any non-empty code. Every success returns the
            // seeded wechatUser's openid and unionid.
            if (!r.has("code")) return StubServer.Raw.json(m("errcode", 40029, "errmsg", "invalid code"));
            String token = "wxat_" + UUID.randomUUID().toString().replace("-", "");
            r.st.wxTokens.put(token, (String) wx.get("openid"));
            // WeChat access tokens lapse after expires_in seconds, but wxTokens entries never
            // expire here. The refresh_token is just the access token plus "_r", and it is
            // registered nowhere.
            return StubServer.Raw.json(m("access_token", token, "expires_in", 7200, "refresh_token", token + "_r",
                    "openid", wx.get("openid"), "scope", "snsapi_userinfo", "unionid", wx.get("unionid")));
        });
        s.on("/sns/userinfo", r -> {
            Map<String, Object> wx = r.st.seedObj("wechatUser");
            String openid = r.st.wxTokens.get(r.s("access_token"));
            if (openid == null || !openid.equals(r.s("openid"))) {
                return StubServer.Raw.json(m("errcode", 40001, "errmsg", "invalid access_token"));
            }
            wx.put("headimgurl", r.abs((String) wx.get("headimgurl")));
            return StubServer.Raw.json(wx);
        });

        // ---- H5 pages ----
        s.on("/h5/article", r -> {
            Article a = r.st.articles.get(r.s("id", r.s("articleId")));
            if (a == null || a.deleted) return StubServer.Raw.html(page("文章不存在", "<p>文章不存在或已删除</p>"));
            User viewer = r.st.userByToken(r.s("TOKEN", r.s("token")));
            ContentApi.recordRead(r.st, a, viewer);
            User author = r.st.users.get(a.uid);
            String body = Views.charge(a, viewer) == 1
                    ? "<p>" + esc(a.intro) + "</p><p class='paid'>付费内容，需 " + a.price + " 风云贝解锁</p>"
                    : a.content;
            StringBuilder cs = new StringBuilder();
            for (Comment c : r.st.commentsOn("a", a.id)) {
                cs.append("<li>").append(esc(r.st.users.get(c.uid).nickname)).append("：").append(esc(c.content)).append("</li>");
            }
            return StubServer.Raw.html(page(a.title, "<h1>" + esc(a.title) + "</h1><p class='meta'>"
                    + esc(author == null ? a.source : author.nickname) + " · " + Api.time(a.time) + " · 阅读 " + a.watch
                    + "</p><article>" + body + "</article><ul class='comments'>" + cs + "</ul>"));
        });
        s.on("/h5/moment", r -> {
            Moment mo = r.st.moments.get(r.s("id", r.s("momentsId")));
            if (mo == null || mo.deleted) return StubServer.Raw.html(page("动态不存在", "<p>动态不存在或已删除</p>"));
            mo.watch++;
            StringBuilder pics = new StringBuilder();
            for (String p : mo.pics) pics.append("<img src='").append(r.abs(p)).append("' width='120'>");
            return StubServer.Raw.html(page("动态", "<p class='meta'>" + esc(r.st.users.get(mo.uid).nickname) + " · "
                    + Api.time(mo.time) + "</p><p>" + esc(mo.content) + "</p>" + pics));
        });
        s.on("/h5/topic", r -> StubServer.Raw.html(page("#" + r.s("name") + "#", "<h1>#" + esc(r.s("name")) + "#</h1>")));
        s.on("/rankV2.0/", r -> StubServer.Raw.html(page("股票评级", "<h1>股票评级</h1>")));
        // the essay H5 app: its route and query (articleId, articleType) stand after "#", which only the page's script sees
        s.on("/h/essay/", r -> StubServer.Raw.html(page("文章", "<script>location.replace('/h5/article?'"
                + " + (location.hash.split('?')[1] || ''));</script>")));
        s.on("/szfyLaboratory/init", r -> StubServer.Raw.html(page("实验室", "<h1>实验室</h1><p>暂无实验功能</p>")));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
