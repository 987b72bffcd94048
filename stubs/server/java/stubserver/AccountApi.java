// Stand-in for the app's backend, written from the app's calls: sign-in, WeChat binding, profile, identity.
package stubserver;

import stubserver.State.Article;
import stubserver.State.Moment;
import stubserver.State.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.err;
import static stubserver.Api.m;
import static stubserver.Api.ok;

/** Sections 4.1-4.3 (+ IM credentials and device registration). */
final class AccountApi {
    private AccountApi() {
    }

    static final String[] WECHAT_FIELDS = {"openid", "nickname", "sex", "province", "city", "country", "unionid",
            "headimgurl", "privilege"};

    static void register(StubServer s) {
        // ---- 4.1 sign-in, registration, password, phone ----
        s.on("/appUser/verifyPhone", r -> {
            if (r.st.userByPhone(r.need("C_PHONE")) != null) throw err("该手机号已注册");
            return ok(null, "该手机号未注册");
        });
        s.on("/appUser/loginByVerificationV2", r -> {
            String phone = r.need("C_PHONE");
            r.st.checkSms(phone, r.s("C_SMS_CODE"));
            User u = r.st.userByPhone(phone);
            boolean isNew = u == null;
            if (isNew) u = r.st.newUser(phone, null);
            return ok(loginData(r, u, isNew), "登录成功");
        });
        s.on("/appUser/login", r -> {
            User u = r.st.userByPhone(r.need("C_PHONE"));
            if (u == null || u.password.isEmpty() || !u.password.equals(r.s("C_PASSWORD"))) throw err("手机号或密码错误");
            return ok(loginData(r, u, false), "登录成功");
        });
        s.on("/appUser/save", r -> {
            String phone = r.need("C_PHONE");
            if (r.st.userByPhone(phone) != null) throw err("该手机号已注册");
            User u = r.st.newUser(phone, r.s("C_NICKNAME"));
            u.password = r.need("C_PASSWORD");
            return ok(null, "注册成功");
        });
        s.on("/appUser/app/editPassword", r -> {
            User u = r.st.userByPhone(r.need("C_PHONE"));
            if (u == null) throw err("该手机号未注册");
            String pw = r.need("NEW_PASSWORD");
            if (r.has("R_NEW_PASSWORD") && !pw.equals(r.s("R_NEW_PASSWORD"))) throw err("两次输入的密码不一致");
            u.password = pw;
            return ok(null, "密码修改成功");
        });
        s.on("/szfyOfficialWebsite/web/editPasswordV2", r -> {
            String phone = r.need("C_PHONE");
            r.st.checkSms(phone, r.s("C_SMS_CODE"));
            User u = r.st.userByPhone(phone);
            if (u == null) throw err("该手机号未注册");
            u.password = r.need("NEW_PASSWORD");
            return ok(loginData(r, u, false), "密码修改成功");
        });
        s.on("/appUser/editPhone", r -> {
            User u = r.me();
            String phone = r.need("C_PHONE");
            User other = r.st.userByPhone(phone);
            if (other != null && other != u) throw err("该手机号已被其他账号使用");
            u.phone = phone;
            return ok(m("token", u.token, "user", Views.loginUser(r, u)), "手机号修改成功");
        });
        s.on("/appUser/logout", r -> {
            r.st.logout(r.me());
            return ok(null, "已退出登录");
        });
        s.on("/appUser/myself", r -> {
            User u = r.me();
            return ok(m("token", u.token, "user", Views.loginUser(r, u), "myMessage", ""));
        });
        s.on("/appUser/relieveWechat", r -> {
            User u = r.me();
            if (u.wxId == null) throw err("未绑定微信");
            u.wxId = null;
            return ok(m("token", u.token, "user", Views.loginUser(r, u)), "解绑成功");
        });

        // ---- 4.2 WeChat account ----
        s.on("/weixin/login", r -> {
            String wx = wechatId(r);
            r.st.wechat.put(wx, wechatFields(r));
            User u = byWechat(r.st, wx);
            if (u == null) return Api.fail("300", "微信未绑定手机号", m("weChat_id", wx));
            return ok(loginData(r, u, false), "登录成功");
        });
        s.on("/weixin/appBindingPhoneAndWeChatV2", r -> {
            String wx = r.need("weChat_id");
            String phone = r.need("phone");
            r.st.checkSms(phone, r.s("smsCode"));
            User u = r.st.userByPhone(phone);
            Map<String, String> info = r.st.wechat.getOrDefault(wx, Map.of());
            if (u == null) {
                u = r.st.newUser(phone, info.get("nickname"));
                if (info.get("headimgurl") != null) u.img = info.get("headimgurl");
                if (info.get("sex") != null) u.sex = info.get("sex");
            }
            if (u.wxId != null && !u.wxId.equals(wx)) {
                r.st.login(u);
                Map<String, Object> old = Views.userInfo(r, u, null);
                old.putAll(m("NAME", u.nickname, "IMG", r.abs(u.img), "AUTH_LEVEL", String.valueOf(u.authLevel),
                        "N_DISCUSS_NUM", r.st.momentCount(u.id)));
                return Api.fail("300", "该手机号已绑定其他微信", m("token", u.token, "weChat_id", wx, "phone", phone, "user", old));
            }
            bindWechat(r.st, u, wx);
            return ok(loginData(r, u, false), "绑定成功");
        });
        s.on("/weixin/appReplaceWeChat", r -> {
            User u = r.me();
            String phone = r.s("phone");
            if (!phone.isEmpty() && !phone.equals(u.phone)) throw err("手机号不匹配");
            bindWechat(r.st, u, r.need("weChat_id"));
            return ok(loginData(r, u, false), "更换成功");
        });
        s.on("/weixin/bindingUserAndWeChat", r -> {
            User u = r.me();
            String wx = wechatId(r);
            User other = byWechat(r.st, wx);
            if (other != null && other != u) return Api.fail("300", "该微信已绑定其他账号");
            r.st.wechat.put(wx, wechatFields(r));
            u.wxId = wx;
            return ok(m("token", u.token, "user", Views.loginUser(r, u)), "绑定成功");
        });

        // ---- 4.3 profile, homepage, identity verification ----
        s.on("/appUser/app/newMyHomePageUser", r -> {
            User u = userParam(r);
            return ok(m("USER", Views.userInfo(r, u, u)));
        });
        s.on("/appUser/uploadImg", r -> ok(upload(r)));
        s.on("/appUser/app/edit", r -> {
            User u = r.me();
            if (r.params.containsKey("C_IMG")) u.img = r.s("C_IMG");
            if (r.has("C_NICKNAME")) {
                for (User o : r.st.users.values()) {
                    if (o != u && o.nickname.equals(r.s("C_NICKNAME"))) throw err("昵称已被使用");
                }
                u.nickname = r.s("C_NICKNAME");
            }
            if (r.has("C_SEX")) u.sex = r.s("C_SEX");
            if (r.params.containsKey("C_BIRTHDAY")) u.birthday = r.s("C_BIRTHDAY");
            if (r.params.containsKey("C_INTRODUCE")) u.introduce = r.s("C_INTRODUCE");
            if (r.params.containsKey("C_POSITION")) u.position = r.s("C_POSITION");
            if (r.params.containsKey("C_PERSIONAL_PAGE_IMG")) u.pageImg = r.s("C_PERSIONAL_PAGE_IMG");
            Map<String, Object> user = Views.loginUser(r, u);
            user.putAll(Views.userInfo(r, u, u));
            return ok(m("user", user), "修改成功");
        });
        s.on(new String[]{"/appUser/app/userHomePageMessage", "/appUser/app/newUserHomePageMessage"}, r -> {
            User u = userParam(r);
            User viewer = r.viewer();
            Map<String, Object> info = Views.userInfo(r, u, viewer);
            return ok(m("USER", info, "RELATION", String.valueOf(info.get("RELATION")), "C_IS_NO_SEE", info.get("C_IS_NO_SEE"),
                    "who", viewer != null && viewer.id.equals(u.id) ? "0" : "1"));
        });
        s.on("/appUser/app/homePage", r -> {
            User u = userParam(r);
            User viewer = r.viewer();
            long rt = r.refreshTime();
            Map<String, Object> data;
            if ("1".equals(r.s("momentsOrArticle"))) {
                List<Article> list = new ArrayList<>();
                for (Article a : r.st.articles.values()) if (!a.deleted && u.id.equals(a.uid) && a.time <= rt) list.add(0, a);
                data = Api.page(r, list, "ARTICLE", 10, a -> Views.forumArticle(r, a));
            } else {
                List<Moment> list = new ArrayList<>();
                for (Moment mo : r.st.moments.values()) {
                    if (!mo.deleted && mo.uid.equals(u.id) && mo.time <= rt) list.add(0, mo);
                }
                if (viewer != null && r.st.hidden(viewer.id, u.id)) list.clear();
                data = Api.page(r, list, "MOMENTS", 10, mo -> Views.forum(r, mo, viewer));
            }
            data.put("USER", Views.userInfo(r, u, viewer));
            return ok(data);
        });
        s.on("/appUserAuth/WebAndApp/queryStatus", r -> {
            User u = r.me();
            return ok(m("pd", m("C_STATE", authState(u, "0"), "C_NIUREN_STATE", authState(u, "1"),
                    "C_COMPANY_STATE", authState(u, "2"))));
        });
        s.on("/appUserAuth/WebAndApp/queryInfo", r -> {
            User u = r.me();
            String type = r.s("C_AUTH_TYPE", "0");
            Map<String, String> a = u.auth.getOrDefault(type, Map.of());
            Map<String, Object> pd;
            if ("1".equals(type)) {
                pd = m("C_NIUREN_STATE", authState(u, "1"), "C_REASON_NIUREN", "", "C_NIUREN_MESSAGE",
                        pick(a, "C_NIUREN_NAME", "C_NIUREN_COMPANY", "C_NIUREN_JOB", "C_SELF_ASSESSMENT", "C_BUSINESS_CARD",
                                "C_APTITUDE_IMGS"));
            } else if ("2".equals(type)) {
                pd = m("C_COMPANY_STATE", authState(u, "2"), "C_REASON_COMPANY", "", "C_COMPANY_MESSAGE",
                        pick(a, "C_COMPANY_INTRO", "C_COMPANY_ALLNAME", "C_BUSINESS_LICENSE_IMG", "C_OPERATOR_NAME",
                                "C_OPERATOR_JOB", "C_OPERATOR_PHONE", "C_OPERATOR_MAIL"));
            } else {
                pd = new HashMap<>(pick(a, "C_NAME", "C_POSITION", "C_JOB", "C_COMPANY", "C_TYPE", "C_IMG"));
                pd.put("C_STATE", authState(u, "0"));
                pd.put("C_REASON", "");
            }
            return ok(m("pd", pd));
        });
        s.on("/appUserAuth/uploadPicture", r -> ok(upload(r)));
        s.on("/appUserAuth/save", r -> {
            User u = r.me();
            String type = r.s("C_AUTH_TYPE", "0");
            Map<String, String> a = new HashMap<>(r.params);
            a.remove("TOKEN");
            a.put("C_STATE", "0"); // reviewing
            u.auth.put(type, a);
            return ok(null, "提交成功，请等待审核");
        });

        // ---- IM credentials, device registration ----
        s.on("/appPrivateMessage/getUser", r -> {
            User u = r.me();
            Map<String, Object> d = m("ownerId", "im_" + u.id, "ownerPass", "pw_" + u.id);
            if (r.has("anotherUserId")) d.put("anotherUserId", "im_" + r.s("anotherUserId"));
            return ok(d);
        });
        s.on("/appDevice/save", r -> {
            Map<String, String> d = new HashMap<>(r.params);
            User u = r.viewer();
            if (u != null) d.put("USER_ID", u.id);
            r.st.devices.removeIf(x -> x.get("C_DEVICE_NO") != null && x.get("C_DEVICE_NO").equals(d.get("C_DEVICE_NO"))
                    && java.util.Objects.equals(x.get("USER_ID"), d.get("USER_ID")));
            r.st.devices.add(d);
            return ok();
        });
    }

    /** data of login replies: {newUser, token, user}. */
    static Map<String, Object> loginData(Req r, User u, boolean isNew) {
        String token = r.st.login(u);
        return m("newUser", isNew, "token", token, "user", Views.loginUser(r, u));
    }

    /** Stores an uploaded "file" and returns {file_id, image_url}. */
    static Map<String, Object> upload(Req r) throws java.io.IOException {
        String name = r.server.storeUpload(r.file());
        String id = r.st.nextId();
        r.st.uploads.put(id, "/files/" + name);
        return m("file_id", id, "image_url", r.abs("/files/" + name));
    }

    /** USER_ID param (or C_NICKNAME when clicking an @mention); failure 100 when unknown. */
    static User userParam(Req r) {
        User u = r.st.users.get(r.s("USER_ID"));
        if (u == null && r.has("C_NICKNAME")) {
            for (User x : r.st.users.values()) if (x.nickname.equals(r.s("C_NICKNAME"))) u = x;
        }
        if (u == null && !r.has("USER_ID")) u = r.viewer();
        if (u == null) throw err("用户不存在");
        return u;
    }

    private static String authState(User u, String type) {
        Map<String, String> a = u.auth.get(type);
        return a == null ? "" : a.get("C_STATE");
    }

    private static Map<String, Object> pick(Map<String, String> src, String... keys) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        for (String k : keys) if (src.containsKey(k)) m.put(k, src.get(k));
        return m;
    }

    private static String wechatId(Req r) {
        String id = r.s("unionid", r.s("openid"));
        if (id.isEmpty()) throw err("缺少微信信息");
        return id;
    }

    private static Map<String, String> wechatFields(Req r) {
        Map<String, String> m = new HashMap<>();
        for (String k : WECHAT_FIELDS) m.put(k, r.s(k));
        return m;
    }

    static User byWechat(State st, String wx) {
        for (User u : st.users.values()) if (wx.equals(u.wxId)) return u;
        return null;
    }

    private static void bindWechat(State st, User u, String wx) {
        for (User o : st.users.values()) if (wx.equals(o.wxId)) o.wxId = null;
        u.wxId = wx;
    }
}
