/*
 * Hands out a random slogan to callers through a callback. On the first call it fetches the list
 * from "/appSlogan/get" with the user token and caches it in a static field. Later calls pick from
 * the cache without a request. pickSlogan avoids handing out the same slogan twice in a row when
 * more than one exists. The callback runs only after a successful parse or a cache hit, so a
 * failed or rejected request never calls it.
 */
package com.valrelix.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.ApiResult;
import com.valrelix.model.forum.SloganModel;

import java.util.List;
import java.util.Random;

public class SloganManager {

    /**
     * Static cache shared by every caller of the singleton; it stays null or empty until a fetch
     * succeeds, and each call then makes a new request.
     */
    private static List<SloganModel> slogans;
    private static SloganModel currentSlogan;

    private SloganManager() {
    }

    private static class SingletonHolder {
        private static SloganManager instance = new SloganManager();
    }

    public static SloganManager getInstance() {
        return SingletonHolder.instance;
    }

    private SloganModel pickSlogan() {
        if (slogans == null || slogans.isEmpty()) return null;
        Random random = new Random();
        if (currentSlogan == null) {
            currentSlogan = slogans.get(random.nextInt(slogans.size()));
        } else if (slogans.size() > 1) {
            // Removing the current slogan before drawing guarantees a different pick. Appending it
            // back reorders the list; e.g. [A, B, C] with current B becomes [A, C, B].
            slogans.remove(currentSlogan);
            SloganModel nextSlogan = slogans.get(random.nextInt(slogans.size()));
            slogans.add(currentSlogan);
            currentSlogan = nextSlogan;
        }
        return currentSlogan;
    }

    public void fetchSlogan(final SloganCallback callback) {
        if (slogans == null || slogans.isEmpty()) {
            com.lzy.okgo.request.base.Request request = com.lzy.okgo.OkGo.get(ApiUrls.getUrl("/appSlogan/get"));
            // Tagging with the singleton lets OkGo cancel this request by tag.
            request.tag(this);
            ((com.lzy.okgo.request.GetRequest) request).params("TOKEN", RuntimeData.getInstance().getToken(), new boolean[0]);
            ((com.lzy.okgo.request.GetRequest) request).execute(new com.lzy.okgo.callback.StringCallback() {

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    try {
                        ApiResult apiResult = JSON.parseObject(response.body(), ApiResult.class);
                        // Only a successful result with code "00" and a "list" key replaces the
                        // cache; any other response leaves it untouched and skips the callback.
                        if (apiResult != null && apiResult.isResultState()
                                && TextUtils.equals(apiResult.getResultCode(), "00")
                                && apiResult.getData().containsKey("list")) {
                            slogans = JSON.parseArray(apiResult.getData().getJSONArray("list").toJSONString(), SloganModel.class);
                            if (callback != null) {
                                callback.onSloganLoaded(pickSlogan());
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are only printed; the callback is not called.
                        e.printStackTrace();
                    }
                }
            });

        } else {
            if (callback != null) {
                callback.onSloganLoaded(pickSlogan());
            }
        }

    }

    public interface SloganCallback {
        void onSloganLoaded(SloganModel slogan);
    }
}
