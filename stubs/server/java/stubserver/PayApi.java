// Stand-in for the app's backend, written from the app's calls: wallet ("fengyunbei" coins), recharge,
// article purchase, orders, trade records and H5 article rewards. No real payment happens: third-party
// orders stay unpaid until the test hook StubServer.markOrderPaid is called.
package stubserver;

import stubserver.State.Article;
import stubserver.State.Order;
import stubserver.State.Trade;
import stubserver.State.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Api.err;
import static stubserver.Api.m;
import static stubserver.Api.ok;

/** Section 4.13. */
final class PayApi {
    private PayApi() {
    }

    static void register(StubServer s) {
        s.on("/articleCharge/queryBalanceIntegral", r -> {
            User me = r.me();
            return ok(m("fengyunbei", m("availableAmount", me.balance, "userId", me.id), "integral", m("availableAmount", 0)));
        });
        s.on("/articleCharge/listGoodsFengyunbei", r -> ok(Api.page(r, r.st.seedList("goods"), "list", 20, g -> g)));
        s.on("/articleCharge/recharge", r -> {
            User me = r.me();
            int payType = r.i("payType", 0);
            if (payType != 1 && payType != 2) throw err("不支持的支付方式");
            BigDecimal total = fen(r, "total_amount");
            BigDecimal fyb = amount(r, "fengyunbei");
            if (total.signum() <= 0 || fyb.signum() <= 0) throw err("充值金额有误");
            for (Object o : r.st.seedList("goods")) {
                Map<?, ?> g = (Map<?, ?>) o;
                if (new BigDecimal(String.valueOf(g.get("fybValue"))).compareTo(fyb) == 0
                        && new BigDecimal(String.valueOf(g.get("rmbValue"))).compareTo(total) != 0) {
                    throw err("充值金额与商品不符");
                }
            }
            Order o = r.st.newOrder("recharge", me);
            o.total = total;
            o.thirdAmt = total;
            o.fyb = fyb;
            o.thirdType = payType;
            return ok(payData(r, o));
        });
        s.on("/articleCharge/userCancelRechargeOrder", r -> {
            Order o = order(r, "recharge");
            if (o.state == 0) o.state = 1;
            return ok(null, "已取消");
        });
        s.on("/articleCharge/pay", r -> {
            User me = r.me();
            Article a = ContentApi.article(r, r.need("ARTICLE_ID"));
            if (a.free) throw err("该文章免费，无需购买");
            if (me.bought.contains(a.id) || me.id.equals(a.uid)) return Api.fail("220", "您已购买该文章");
            String payType = r.s("pay_type", "2");
            if ("2".equals(payType)) {
                if (me.balance.compareTo(a.price) < 0) throw err("风云贝余额不足");
                Order o = r.st.newOrder("article", me);
                o.articleId = a.id;
                o.total = a.price;
                o.balanceAmt = a.price;
                r.st.completeOrder(o);
                return ok(m("orderId", o.id), "购买成功");
            }
            if (!"3".equals(payType)) throw err("不支持的支付方式");
            for (Order p : r.st.orders.values()) { // a newer attempt replaces an unpaid one
                if (p.uid.equals(me.id) && "article".equals(p.kind) && a.id.equals(p.articleId) && p.state == 0) p.state = 1;
            }
            BigDecimal bal = amount(r, "balance_amount");
            BigDecimal third = fen(r, "third_amount");
            if (bal.compareTo(me.balance) > 0) throw err("风云贝余额不足");
            if (bal.add(third).compareTo(a.price) < 0) throw err("支付金额不足");
            int thirdType = r.i("third_type", 1);
            Order o = r.st.newOrder("article", me);
            o.articleId = a.id;
            o.total = a.price;
            o.balanceAmt = bal;
            o.thirdAmt = third;
            o.thirdType = thirdType;
            return ok(payData(r, o));
        });
        s.on("/articleCharge/continuePayOrder", r -> {
            Order o = order(r, null);
            if (o.state != 0) throw err("订单已失效");
            if (r.has("third_type")) o.thirdType = r.i("third_type", o.thirdType);
            return ok(payData(r, o));
        });
        s.on("/articleCharge/removeToPayOrder", r -> {
            Order o = order(r, null);
            if (o.state == 0) o.state = 1;
            o.removed = true;
            return ok(null, "已删除");
        });
        s.on("/articleCharge/queryOrderDetail", r -> ok(Views.order(r, order(r, null))));
        s.on("/articleCharge/listOrder", r -> {
            User me = r.me();
            String state = r.s("state");
            long rt = r.refreshTime();
            List<Order> list = new ArrayList<>();
            for (Order o : r.st.orders.values()) {
                if (o.uid.equals(me.id) && "article".equals(o.kind) && !o.removed && o.created <= rt
                        && (state.isEmpty() || state.equals(String.valueOf(o.state)))) list.add(0, o);
            }
            return ok(Api.page(r, list, "list", 20, o -> Views.order(r, o)));
        });
        s.on("/articleCharge/userCancelOrder", r -> {
            Order o = order(r, null);
            if (o.state != 0) throw err("只能取消待支付订单");
            o.state = 1;
            o.finished = System.currentTimeMillis();
            return ok(null, "订单已取消");
        });
        s.on("/articleCharge/removeCanceledOrder", r -> {
            Order o = order(r, null);
            if (o.state == 0) throw err("待支付订单不能删除");
            o.removed = true;
            return ok(null, "订单已删除");
        });
        s.on("/articleCharge/listFengyunbeiDetail", r -> {
            User me = r.me();
            String type = r.s("type");
            long rt = r.refreshTime();
            List<Trade> list = new ArrayList<>();
            for (Trade t : r.st.trades) {
                if (t.uid.equals(me.id) && t.time <= rt && (type.isEmpty() || type.equals(String.valueOf(t.type)))) list.add(0, t);
            }
            return ok(Api.page(r, list, "list", 20, t -> Views.trade(r, t)));
        });
        s.on("/appAlipay/createOrder", r -> ok(payData(r, reward(r, "total_amount", 1))));
        s.on("/weixin/weChatPay", r -> {
            Map<String, Object> d = wechatReq(reward(r, "total_fee", 2));
            d.put("orderId", d.get("prepayid"));
            return ok(d);
        });
    }

    private static Order reward(Req r, String amountKey, int thirdType) {
        User me = r.me();
        Article a = ContentApi.article(r, r.need("C_AID"));
        BigDecimal total = fen(r, amountKey);
        if (total.signum() <= 0) throw err("打赏金额有误");
        Order o = r.st.newOrder("reward", me);
        o.articleId = a.id;
        o.total = total;
        o.thirdAmt = total;
        o.thirdType = thirdType;
        return o;
    }

    /** The caller's own order by orderId (optionally of one kind). */
    private static Order order(Req r, String kind) {
        User me = r.me();
        Order o = r.st.orders.get(r.need("orderId"));
        if (o == null || !o.uid.equals(me.id) || (kind != null && !kind.equals(o.kind))) throw err("订单不存在");
        return o;
    }

    /** {orderId, payInfo} for Alipay or {orderId, returnMap} for WeChat (stand-in values, not signed). */
    private static Map<String, Object> payData(Req r, Order o) {
        Map<String, Object> d = m("orderId", o.id);
        if (o.thirdType == 2) d.put("returnMap", wechatReq(o));
        else d.put("payInfo", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.id
                + "&total_amount=" + o.thirdAmt.setScale(2, RoundingMode.HALF_UP) + "&sign=stub");
        return d;
    }

    private static Map<String, Object> wechatReq(Order o) {
        // WeChat Pay gets prepayid from its unified-order call and signs these fields. Here
        // prepayid is the order id and noncestr is derived from the order's seq, so a retried
        // order repeats it. The appid, partnerid and sign values are fixed.
        return m("appid", "wxstubappid", "partnerid", "1900000000", "prepayid", o.id, "package", "Sign=WXPay",
                "noncestr", Integer.toHexString(o.seq * 7919), "timestamp", String.valueOf(o.created / 1000), "sign", "STUB");
    }

    /** Param in fen → yuan. */
    private static BigDecimal fen(Req r, String key) {
        return amount(r, key).movePointLeft(2);
    }

    private static BigDecimal amount(Req r, String key) {
        try {
            return new BigDecimal(r.s(key, "0"));
        } catch (NumberFormatException e) {
            throw err("金额格式错误: " + key);
        }
    }
}
