// Stand-in for the app's backend, written from the app's calls: envelope, paging and map helpers.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Envelope {resultState, resultCode, resultMsg, data} and paging helpers shared by all endpoints. */
final class Api {
    private Api() {
    }

    static Map<String, Object> ok() {
        return ok(null);
    }

    static Map<String, Object> ok(Object data) {
        return ok(data, "操作成功");
    }

    static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultState", true);
        m.put("resultCode", "00");
        m.put("resultMsg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultState", false);
        m.put("resultCode", code);
        m.put("resultMsg", msg);
        return m;
    }

    static Map<String, Object> fail(String code, String msg, Object data) {
        Map<String, Object> m = fail(code, msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static StubServer.ApiError err(String msg) {
        return new StubServer.ApiError("100", msg);
    }

    /** Ordered map from alternating key/value arguments. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * One page of {@code all} (currentPage 1-based, showCount) mapped by {@code view}, returned as
     * {listKey: [...], page: {currentPage, showCount, totalPage, totalResult, pd{refreshTime}}, refreshTime}.
     */
    static <T> Map<String, Object> page(Req r, List<T> all, String listKey, int defShow, Function<T, Object> view) {
        int show = Math.max(1, r.i("showCount", defShow));
        int cur = Math.max(1, r.i("currentPage", 1));
        int total = all.size();
        int totalPage = (total + show - 1) / show;
        List<Object> out = new ArrayList<>();
        for (int i = (cur - 1) * show; i < Math.min(total, cur * show); i++) out.add(view.apply(all.get(i)));
        String rt = String.valueOf(r.refreshTime());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(listKey, out);
        data.put("page", m("currentPage", cur, "showCount", show, "totalPage", totalPage, "totalResult", total,
                "pd", m("refreshTime", rt)));
        data.put("refreshTime", rt);
        return data;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    static boolean contains(String hay, String kw) {
        return kw == null || kw.isEmpty() || (hay != null && hay.toLowerCase().contains(kw.toLowerCase()));
    }
}
