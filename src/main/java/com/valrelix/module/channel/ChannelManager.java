/*
 * Keeps two channel lists, home (type 0) and story (type 1), in sync between saved settings,
 * RuntimeData and the server. loadHomeChannels and loadStoryChannels first put the saved JSON into
 * RuntimeData; the home list falls back to built-in defaults when nothing is saved. Each then
 * starts an asynchronous request. The server response is parsed into ChannelItemModel lists, with
 * some ids pinned to fixed places. hasChannelChanged compares the new list against the one in
 * RuntimeData, and saveChannels stores it, replaces it in RuntimeData and posts EventBus update
 * events. parseChannels offers the same parsing as a static call that changes no state.
 */
package com.valrelix.module.channel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.bean.ArticalListBean;
import com.prirenix.app000004.bean.NewChannelBean;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.event.HomeChannelInitializedEvent;
import com.valrelix.event.HomeChannelUpdateEvent;
import com.valrelix.event.StoryChannelUpdateEvent;
import com.valrelix.model.ApiResult;
import com.valrelix.module.channel.model.ChannelItemModel;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 频道管理器。
 */
public class ChannelManager {

    /**
     * 构建默认分类列表
     *
     * @return {@code List<ChannelItemModel>}
     */
    private static List<ChannelItemModel> buildDefaultChannels() {
        // Only HOMEPAGECHANNEL_ID and C_NAME are read from each entry. C_STATE and C_SORT are
        // ignored, so the list order follows the array order.
        String defaultChannelArrayString = "[\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"all\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"全部\",\n" +
                "                \"C_SORT\": 33.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"bT9Qg\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"沪深\",\n" +
                "                \"C_SORT\": 30.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"tZTQB\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"港股\",\n" +
                "                \"C_SORT\": 27.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"uh4uG\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"美股\",\n" +
                "                \"C_SORT\": 24.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"EY1Vq\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"地产\",\n" +
                "                \"C_SORT\": 18.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"UAQD3\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"科技\",\n" +
                "                \"C_SORT\": 15.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"ERWER\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"工业\",\n" +
                "                \"C_SORT\": 12.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"DDGTT\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"消费\",\n" +
                "                \"C_SORT\": 9.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"FGGHT\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"证券\",\n" +
                "                \"C_SORT\": 6.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"DSAAF\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"社会\",\n" +
                "                \"C_SORT\": 3.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"BOKeF\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"科创板\",\n" +
                "                \"C_SORT\": 2.0\n" +
                "            },\n" +
                "            {\n" +
                "                \"HOMEPAGECHANNEL_ID\": \"kuaixun\",\n" +
                "                \"C_STATE\": \"0\",\n" +
                "                \"C_NAME\": \"快讯\",\n" +
                "                \"C_SORT\": 0.0\n" +
                "            }\n" +
                "        ]";

        // The embedded text is fixed, so parsing gives twelve objects, in the same order as
        // written.
        JSONArray jsonArray = JSON.parseArray(defaultChannelArrayString);
        int size = jsonArray.size();

        List<ChannelItemModel> items = new ArrayList<>();

        // These flags keep only the first "all" and the first "kuaixun" entry. Any later entries
        // with those ids are dropped.
        boolean isAll = false;
        boolean isKuaixun = false;

        for (int i = 0; i < size; i++) {
            ChannelItemModel item = new ChannelItemModel();
            JSONObject object = jsonArray.getJSONObject(i);
            item.setId(object.getString("HOMEPAGECHANNEL_ID"));
            item.setName(object.getString("C_NAME"));
            // Home channels always get an empty group name and group id -1. The server parse does
            // the same, so hasChannelChanged does not report a group-id difference for otherwise
            // equal lists.
            item.setGroupName("");
            item.setGroupId(-1);

            // "all" is moved to index 0 and can be neither deleted nor sorted. "kuaixun" stays
            // where it falls and can be sorted but not deleted. Every other id can be sorted and
            // deleted.
            if ("all".equalsIgnoreCase(item.getId())) {

                if (!isAll) {
                    item.setDeletable(false);
                    item.setSortable(false);
                    items.add(0, item);
                    isAll = true;
                }
            } else if ("kuaixun".equalsIgnoreCase(item.getId())) {
                if (!isKuaixun) {
                    item.setDeletable(false);
                    isKuaixun = true;
                    item.setSortable(true);
                    items.add(item);
                }
            } else {
                item.setSortable(true);
                item.setDeletable(true);
                items.add(item);
            }

        }
        // For the array above, the result has 12 items, with "all" first and "kuaixun" last.
        return items;
    }

    /**
     * 初始化专栏频道。<br>
     * 描述：配置文件频道初始化到内存中，然后从服务端更新。
     */
    public void loadStoryChannels(Context context) {
        // The saved story list is optional. When nothing is saved, the story list already in
        // RuntimeData is left as it is, since there are no built-in story defaults.
        SettingsManager settingsManager = SettingsManager.getInstance(context);
        String userStoryChannel = settingsManager.getString("user_story_channel", "");

        if (!TextUtils.isEmpty(userStoryChannel)) {
            try {
                // Arrays.asList gives a fixed-size list backed by the parsed array. If Gson fails,
                // the error is logged and rethrown as a RuntimeException, so the server fetch
                // below never runs.
                List<ChannelItemModel> channelItemModels = Arrays.asList(new Gson().fromJson(userStoryChannel, ChannelItemModel[].class));
                RuntimeData.getInstance().setStoryChannelItemList(channelItemModels);
            } catch (Exception e) {
                AppLog.exception(ChannelManager.class.getSimpleName(), e);
                throw new RuntimeException("用户专栏频道初始化失败");
            }
        }

        // 从服务器更新
        fetchStoryChannelsFromServer();
    }

    /**
     * 初始化首页频道。<br>
     * 描述：配置文件频道初始化到内存中，然后从服务端更新。
     */
    public void loadHomeChannels(Context context) {
        // Same flow as the story load, except that an empty saved value falls back to
        // buildDefaultChannels.
        SettingsManager settingsManager = SettingsManager.getInstance(context);
        String userHomeChannel = settingsManager.getString("user_home_channel", "");

        if (!TextUtils.isEmpty(userHomeChannel)) {
            try {
                List<ChannelItemModel> channelItemModels = Arrays.asList(new Gson().fromJson(userHomeChannel, ChannelItemModel[].class));
                RuntimeData.getInstance().setHomeChannelItemList(channelItemModels);
            } catch (Exception e) {
                AppLog.exception(ChannelManager.class.getSimpleName(), e);
                throw new RuntimeException("用户首页频道初始化失败");
            }
        } else {
            RuntimeData.getInstance().setHomeChannelItemList(buildDefaultChannels());
        }

        // 从服务器更新
        fetchHomeChannelsFromServer();
    }

    /**
     * 从服务器请求专栏频道
     */
    public void fetchStoryChannelsFromServer() {
        // The current token goes into a map that is passed through OkGo's params with replace set
        // to true. It is therefore sent as a request parameter, not as an HTTP header.
        Map<String, String> headers = HeaderFactory.builder()
                .addHeader("TOKEN", RuntimeData.getInstance().getToken())
                .getHeaders();

        OkGo.<String>get(ApiUrls.getApiUrl("/appUserChannel/list"))
                .tag(this)
                .params(headers, true)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network error the failure is only logged, and the in-memory story
                        // list stays as it was.
                        AppLog.exception(ChannelManager.class.getSimpleName(), new RuntimeException("用户首页频道接口请求失败"));
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        ApiResult apiResult = null;

                        try {
                            // A body that cannot be parsed leaves apiResult null. The checks below
                            // then skip the update without any error.
                            apiResult = JSON.parseObject(response.body(), ApiResult.class);
                        } catch (Exception e) {
                            AppLog.exception(ChannelManager.class.getSimpleName(), e);
                        }

                        // The response is only used when resultState is true, data is present and
                        // data has a "list" key. Any other response is ignored.
                        if (apiResult != null && apiResult.isResultState()) {
                            if (apiResult.getData() != null) {
                                if (apiResult.getData().containsKey("list")) {
                                    applyStoryChannels(apiResult.getData().getJSONArray("list"));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 从服务器请求首页频道
     */
    public void fetchHomeChannelsFromServer() {
        Map<String, String> headers = HeaderFactory.builder()
                .addHeader("TOKEN", RuntimeData.getInstance().getToken())
                .getHeaders();

        OkGo.<String>get(ApiUrls.getApiUrl("/appHomepageChannel/app/list"))
                .tag(this)
                .params(headers, true)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        AppLog.exception(ChannelManager.class.getSimpleName(), new RuntimeException("用户首页频道接口请求失败"));
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // An empty body is ignored. Any other body goes to parseNewChannelJson,
                        // which handles both channels and hot search words.
                        String result = response.body();
                        if (!TextUtils.isEmpty(result)) {
                            parseNewChannelJson(result);
                        }
                    }
                });
    }

    /**
     * Turns a server JSON array into story channels. Entries without CHANNEL_ID or C_NAME are
     * skipped, while group_id and group_name are optional. A null or empty array gives an empty
     * list.
     */
    private static List<ChannelItemModel> parseChannelArray(JSONArray jsonArray) {
        List<ChannelItemModel> channels = new ArrayList<>();

        if (jsonArray != null && jsonArray.size() > 0) {
            int size = jsonArray.size();

            boolean isFirstPinnedAdded = false;
            boolean isSecondPinnedAdded = false;

            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ChannelItemModel channelItemModel = new ChannelItemModel();

                if (object.containsKey("CHANNEL_ID")) {
                    channelItemModel.setId(object.getString("CHANNEL_ID"));

                    if (object.containsKey("group_id")) {
                        channelItemModel.setGroupId(object.getIntValue("group_id"));
                    }

                    if (object.containsKey("group_name")) {
                        channelItemModel.setGroupName(object.getString("group_name"));
                    }

                    if (object.containsKey("C_NAME")) {
                        channelItemModel.setName(object.getString("C_NAME"));

                        // The first "wpNpi" entry goes to index 0 and can be neither deleted nor
                        // sorted. Later entries with the same id are dropped.
                        if ("wpNpi".equalsIgnoreCase(channelItemModel.getId())) {
                            if (!isFirstPinnedAdded) {
                                channelItemModel.setDeletable(false);
                                channelItemModel.setSortable(false);
                                channels.add(0, channelItemModel);
                                isFirstPinnedAdded = true;
                            }
                        } else if ("Eo3Dg".equalsIgnoreCase(channelItemModel.getId())) {

                            if (!isSecondPinnedAdded) {
                                channelItemModel.setDeletable(false);
                                channelItemModel.setSortable(false);
                                // Inserts at index 1, or at 0 when the list is still empty. The
                                // position can still change. For input [A, Eo3Dg, wpNpi, B] the
                                // steps are [A] then [A, Eo3Dg] then [wpNpi, A, Eo3Dg], and the
                                // final list is [wpNpi, A, Eo3Dg, B].
                                channels.add(Math.min(1, channels.size()), channelItemModel);
                                isSecondPinnedAdded = true;
                            }
                        } else {
                            channelItemModel.setSortable(true);
                            channelItemModel.setDeletable(true);
                            channels.add(channelItemModel);
                        }
                    }
                }
            }
        }

        return channels;
    }

    /**
     * Parses the home response with Gson into NewChannelBean and applies the same pinning rules as
     * buildDefaultChannels. A changed non-empty list is saved as type 0. The search keywords then
     * replace the hot word list.
     */
    private void parseNewChannelJson(String data) {
        if (data == null) throw new NullPointerException("data");

        NewChannelBean result = null;
        Gson gson = new Gson();
        try {
            result = gson.fromJson(data, NewChannelBean.class);
        } catch (Exception e) {
            AppLog.exception(ChannelManager.class.getSimpleName(), e);
        }

        // A parse failure or missing data returns here, so neither the channels nor the hot words
        // are updated.
        if (result == null || result.getData() == null) return;

        List<NewChannelBean.DataBean.ListBean> list = result.getData().getList();
        if (list != null && !list.isEmpty()) {
            int size = list.size();

            List<ChannelItemModel> channelItemModels = new ArrayList<>();
            // These flags drop repeated "all" and "kuaixun" entries, as in buildDefaultChannels.
            boolean isAllDowned = false;
            boolean isKuaixunDowned = false;

            for (int i = 0; i < size; i++) {
                ChannelItemModel channel = new ChannelItemModel();
                channel.setId(list.get(i).getHOMEPAGECHANNEL_ID());
                channel.setName(list.get(i).getC_NAME());
                channel.setGroupName("");
                channel.setGroupId(-1);

                if ("all".equalsIgnoreCase(channel.getId())) {
                    if (!isAllDowned) {
                        channel.setDeletable(false);
                        channel.setSortable(false);
                        channelItemModels.add(0, channel);
                        isAllDowned = true;
                    }
                } else if ("kuaixun".equalsIgnoreCase(channel.getId())) {
                    if (!isKuaixunDowned) {
                        channel.setDeletable(false);
                        channel.setSortable(true);
                        isKuaixunDowned = true;
                        channelItemModels.add(channel);
                    }
                } else {
                    channel.setSortable(true);
                    channel.setDeletable(true);
                    channelItemModels.add(channel);
                }

            }

            // 更新首页的频道列表
            if (!channelItemModels.isEmpty() && hasChannelChanged(0, channelItemModels)) {
                saveChannels(channelItemModels, 0);
            }
        }

        // 更新热词
        List<ArticalListBean.DataBean.SearchKeyListBean> searchKeyList = result.getData().getSearchKeyList();
        if (searchKeyList != null && !searchKeyList.isEmpty()) {

            List<String> tempWordList = new ArrayList<>();

            int size = searchKeyList.size();
            for (int i = 0; i < size; i++) {
                tempWordList.add(searchKeyList.get(i).getKeywords());
            }

            // Clears the existing list object before swapping it out, so any code still holding
            // the old reference sees it empty.
            RuntimeData.getInstance().getHotSearchWordList().clear();
            RuntimeData.getInstance().setHotSearchWordList(tempWordList);
        }
    }

    /**
     * Type 1 compares against the story list, and every other value against the home list. Items
     * are compared by position on name, groupId and deletable only; id and sortable are not
     * compared. For example, the same two names in swapped order count as changed.
     */
    private boolean hasChannelChanged(int type, List<ChannelItemModel> newChannels) {
        boolean isChanged = false;

        List<ChannelItemModel> currentChannelItems;
        if (type != 1) {
            currentChannelItems = RuntimeData.getInstance().getHomeChannelItemList();
        } else {
            currentChannelItems = RuntimeData.getInstance().getStoryChannelItemList();
        }

        // Any difference in size counts as a change, without looking at the items.
        if (currentChannelItems.size() != newChannels.size()) {
            isChanged = true;
        } else {
            int size = currentChannelItems.size();
            for (int i = 0; i < size; i++) {
                ChannelItemModel currentItem = currentChannelItems.get(i);
                ChannelItemModel newItem = newChannels.get(i);
                if (!TextUtils.equals(currentItem.getName(), newItem.getName())) {
                    isChanged = true;
                    break;
                } else {
                    if (currentItem.getGroupId() != newItem.getGroupId()) {
                        isChanged = true;
                        break;
                    }

                    if (currentItem.isDeletable() != newItem.isDeletable()) {
                        isChanged = true;
                        break;
                    }
                }
            }
        }

        return isChanged;
    }

    /**
     * 解析专栏频道，有变化时保存
     *
     * @param articleChannels 专栏频道列表
     */
    private void applyStoryChannels(JSONArray articleChannels) {

        // parseChannelArray applies the story pinning rules. An empty result never replaces the
        // current list.
        List<ChannelItemModel> channels = parseChannelArray(articleChannels);

        if (!channels.isEmpty() && hasChannelChanged(1, channels)) {
            saveChannels(channels, 1);
        }
    }

    /**
     * 解析频道。
     *
     * @param data       {@code String}
     * @param sourceType 0 为首页频道，1 为专栏频道
     * @return {@code List<ChannelItemModel>}
     */
    public static List<ChannelItemModel> parseChannels(String data, int sourceType) {
        List<ChannelItemModel> channelItemModels = new ArrayList<>();

        Gson gson = new Gson();

        NewChannelBean channelBean = null;
        ApiResult result = null;

        switch (sourceType) {
            case 0:
                try {
                    channelBean = gson.fromJson(data, NewChannelBean.class);
                } catch (Exception e) {
                    AppLog.exception(ChannelManager.class.getSimpleName(), e);
                }

                if (channelBean != null && channelBean.getData() != null) {
                    List<NewChannelBean.DataBean.ListBean> list = channelBean.getData().getList();
                    // Returns early with the empty list when the home response has no channel
                    // entries.
                    if (list == null || list.isEmpty()) return channelItemModels;

                    int size = list.size();

                    boolean isAllDowned = false;
                    boolean isKuaixunDowned = false;

                    for (int i = 0; i < size; i++) {

                        ChannelItemModel channelItemModel = new ChannelItemModel();
                        channelItemModel.setId(list.get(i).getHOMEPAGECHANNEL_ID());
                        channelItemModel.setName(list.get(i).getC_NAME());

                        // Uses the same "all" and "kuaixun" rules as buildDefaultChannels. Group
                        // id -1 and an empty group name are set in each branch, so every returned
                        // item has them.
                        if ("all".equalsIgnoreCase(channelItemModel.getId())) {
                            if (!isAllDowned) {
                                channelItemModel.setDeletable(false);
                                channelItemModel.setSortable(false);
                                channelItemModel.setGroupId(-1);
                                channelItemModel.setGroupName("");
                                channelItemModels.add(0, channelItemModel);
                                isAllDowned = true;
                            }
                        } else if ("kuaixun".equalsIgnoreCase(channelItemModel.getId())) {
                            if (!isKuaixunDowned) {
                                channelItemModel.setSortable(true);
                                channelItemModel.setDeletable(false);
                                isKuaixunDowned = true;

                                channelItemModel.setGroupId(-1);
                                channelItemModel.setGroupName("");
                                channelItemModels.add(channelItemModel);
                            }
                        } else {
                            channelItemModel.setSortable(true);
                            channelItemModel.setDeletable(true);
                            channelItemModel.setGroupId(-1);
                            channelItemModel.setGroupName("");
                            channelItemModels.add(channelItemModel);
                        }

                    }
                }
                break;
            case 1:
                try {
                    result = JSON.parseObject(data, ApiResult.class);
                } catch (Exception e) {
                    AppLog.exception(ChannelManager.class.getSimpleName(), e);
                }

                if (result != null && result.isResultState()) {
                    if (result.getData() != null) {
                        if (result.getData().containsKey("list")) {
                            // Type 1 needs resultState true and a "list" key in data, the same
                            // checks the story fetch uses.
                            channelItemModels = parseChannelArray(result.getData().getJSONArray("list"));
                        }
                    }
                }

                break;
        }

        return channelItemModels;
    }

    /**
     * 有变化时保存频道到配置文件和内存中，并发送更新事件。
     */
    public void saveChannels(List<ChannelItemModel> channelItemModels, int type) {
        // Checks the change again, so direct callers do not need to call hasChannelChanged first.
        // An unchanged list causes no write and no event.
        if (channelItemModels == null) throw new NullPointerException("channelItemModels");

        if (!hasChannelChanged(type, channelItemModels)) return;

        SettingsManager settingsManager = SettingsManager.getInstance(MyApplication.getApplication());

        // Type 0 updates the home key and list. Any other type updates the story key and list.
        if (type == 0) {
            // Saves first, then replaces the in-memory list, and only then posts the event, so
            // subscribers read the new list from RuntimeData.
            settingsManager.putString("user_home_channel", new Gson().toJson(channelItemModels));
            RuntimeData.getInstance().setHomeChannelItemList(channelItemModels);

            EventBus.getDefault().post(new HomeChannelUpdateEvent(channelItemModels));

            // While the shared flag is false, the first home save sets it and posts
            // HomeChannelInitializedEvent. After that, later saves post only the update event.
            if (!RuntimeData.getInstance().getInitialAtomicBoolean().get()) {
                RuntimeData.getInstance().getInitialAtomicBoolean().set(true);
                EventBus.getDefault().post(new HomeChannelInitializedEvent());
            }
        } else {
            settingsManager.putString("user_story_channel", new Gson().toJson(channelItemModels));
            RuntimeData.getInstance().setStoryChannelItemList(channelItemModels);

            // Story saves post only StoryChannelUpdateEvent. They never set or check the
            // initialization flag.
            EventBus.getDefault().post(new StoryChannelUpdateEvent(channelItemModels));
        }
    }
}
