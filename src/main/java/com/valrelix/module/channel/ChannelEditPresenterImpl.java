/*
 * Loads and saves a user's channel list for the edit screen. start registers on EventBus, has the
 * view bind its widgets, hands it the cached home or story channels, and sends a GET for all
 * channels. The reply is parsed, stripped of channels the user already has, grouped, and passed to
 * onRecommendLoaded. saveChannels posts the chosen ids and updates the local cache only on
 * success. initWithIntent must run before start because the channel type picks the cache and
 * endpoints, and recycle clears the view so late replies skip the update.
 */
package com.valrelix.module.channel;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.event.HomeChannelIndexChangeEvent;
import com.valrelix.event.LoginEvent;
import com.valrelix.event.ReservedEventFour;
import com.valrelix.event.StoryChannelIndexChangeEvent;
import com.valrelix.module.channel.model.ChannelGroupModel;
import com.valrelix.module.channel.model.ChannelItemModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 频道编辑契约层实现
 */
public class ChannelEditPresenterImpl implements ChannelEditPresenter {
    private ChannelEditView view;
    /**
     * 0 means home and 1 means story, read from the "type" extra with 0 as the default. Other
     * values load no cache and no server list.
     */
    private int channelType;

    ChannelEditPresenterImpl(ChannelEditView view) {
        this.view = view;
    }

    /**
     * 将传入的响应体解析为频道列表
     * 移除已添加的频道后按分组封装
     * 最后通知视图进行初始化
     */
    public void onChannelsResponse(String response) {
        // 解析
        List<ChannelItemModel> channelItems = ChannelManager.parseChannels(response, channelType);

        // Items whose names are already in the user's cached list are dropped, so recommendations
        // never duplicate my channels. Matching is by name, not id.
        if (channelItems.size() > 0) {
            // 移除当前频道(模型层)
            List<String> names = RuntimeData.getInstance().getChannelNames(channelType);
            Iterator<ChannelItemModel> iterator = channelItems.iterator();
            while (iterator.hasNext()) {
                if (names.contains(iterator.next().getName())) {
                    iterator.remove();
                }
            }
        }

        // 封装
        List<ChannelGroupModel> groups = new ArrayList<>();
        // Non-story types put all remaining items into one group with id 0, even when it is empty;
        // the view then skips it.
        if (channelType != 1) {
            ChannelGroupModel group = new ChannelGroupModel();
            group.setChannelItems(channelItems);
            group.setId(0);
            groups.add(group);
        } else {
            // Story items are grouped by group name, and HashMap iteration decides the order of
            // the groups on screen.
            Map<String, List<ChannelItemModel>> groupMap = new HashMap<>(6);

            for (ChannelItemModel item : channelItems) {
                List<ChannelItemModel> items = groupMap.get(item.getGroupName());
                if (items == null) {
                    items = new ArrayList<>();
                    groupMap.put(item.getGroupName(), items);
                }

                items.add(item);
            }

            for (String key : groupMap.keySet()) {
                List<ChannelItemModel> items = groupMap.get(key);
                if (items == null) {
                    continue;
                }

                ChannelGroupModel.ChannelGroupModelBuilder builder = ChannelGroupModel.builder();
                // Id and name come from the first item, so items sharing a group name but not an
                // id all fall under the first item's id.
                builder.id(items.get(0).getGroupId());
                builder.name(items.get(0).getGroupName());
                builder.channelItems(items);

                groups.add(builder.build());
            }
        }

        // 回调视图初始化
        if (view != null) {
            // A null view means recycle ran before the reply arrived, and the result is dropped.
            view.onRecommendLoaded(groups);
        }
    }

    /**
     * 从服务器取得当前账号的所有频道(HOME || Story 频道)
     *
     * @param path 请求路径
     */
    public void requestChannels(String path) {
        GetRequest<String> request = OkGo.get(ApiUrls.getApiUrl(path));
        request.tag(this);
        // The token is sent as a request parameter. Errors are only logged and an empty body is
        // ignored, so in both cases the recommend area stays empty.
        request.params("TOKEN", RuntimeData.getInstance().getToken())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        AppLog.exception(ChannelManager.class.getSimpleName(),
                                new RuntimeException("获取全部频道列表失败"));
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        if (!TextUtils.isEmpty(body)) {
                            onChannelsResponse(body);
                        }
                    }
                });
    }

    @Override
    public boolean checkLogin() {
        if (!RuntimeData.getInstance().isLoggedIn()) {
            // When logged out, the login screen is opened and false tells the caller to leave edit
            // mode.
            Navigator.startActivity(LoginByVerificationCodeActivity.class);
            return false;
        }

        return true;
    }

    @Override
    public int getChannelType() {
        return channelType;
    }

    // -------------------------------------------------------------------------
    // lifetime
    // -------------------------------------------------------------------------
    @Override
    public void recycle() {
        // 回收视图引用
        this.view = null;

        // 注销事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化 View
     * 取得缓存的用户各频道并通知 View
     * 从服务端取得当前用户的所用频道信息
     */
    @Override
    public void start() {
        // 注册事件
        EventBus.getDefault().register(this);

        // initView runs before any adapter exists. onChannelsLoaded gets the cached list at once,
        // while the server reply arrives later through onChannelsResponse.
        view.initView();

        // 先加载缓存
        List<ChannelItemModel> channelItems = new ArrayList<>();
        switch (channelType) {
            case 0:
                channelItems.addAll(RuntimeData.getInstance().getHomeChannelItemList());
                requestChannels("/appHomepageChannel/listAll");
                break;

            case 1:
                channelItems.addAll(RuntimeData.getInstance().getStoryChannelItemList());
                requestChannels("/appChannel/com/usedList");
                break;
            default:
                break;
        }

        view.onChannelsLoaded(channelItems);
    }

    @Override
    public void initWithIntent(Intent intent) {
        // A missing extra means home (0).
        channelType = intent.getIntExtra("type", 0);
    }

    @Override
    public void saveChannels(List<ChannelItemModel> channels) {
        StringBuilder idList = new StringBuilder();
        // Ids are joined with a trailing comma, so ids 3 and 7 give "3,7,". An empty list sends an
        // empty string.
        for (ChannelItemModel item : channels) {
            idList.append(item.getId());
            idList.append(",");
        }

        HeaderFactory.HeaderBuilder headerBuilder = HeaderFactory.builder();
        headerBuilder.addHeader("TOKEN", RuntimeData.getInstance().getToken());
        // Token and id list are built through the header builder but are sent as request params.
        headerBuilder.addHeader("C_CHANNEL", idList.toString());
        Map<String, String> header = headerBuilder.getHeaders();

        // Any type other than 0 saves to the story endpoint.
        String path = channelType == 0 ?
                "/appHomepageChannel/userChannelSave" :
                "/appUserChannel/edit";
        PostRequest<String> request = OkGo.post(ApiUrls.getApiUrl(path));
        request.tag(this);
        request.params(header)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastHelper.showToast("频道编辑失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject result = null;

                        try {
                            String text = response.body();
                            result = JSON.parseObject(text);
                        } catch (Exception e) {
                            AppLog.exception(ChannelEditPresenterImpl.class.getSimpleName(), e);
                        }
                        // 无返回
                        if (result == null || !result.containsKey("resultState")) {
                            ToastHelper.showToast("频道编辑失败");

                            return;
                        }

                        // The local cache is updated only when resultState is true. It stores a
                        // copy, so later drags in the adapter's list count as a change.
                        boolean state = result.getBoolean("resultState");
                        if (state) {
                            RuntimeData.getInstance().getChannelManager().saveChannels(new ArrayList<>(channels), channelType);
                        } else {
                            // On failure the server's resultMsg is shown and the cache keeps its
                            // previous channels.
                            ToastHelper.showToast(result.getString("resultMsg"));
                        }
                    }
                });
    }

    /**
     * 发布频道重选 Event
     *
     * @param event Home 频道更改事件
     */
    @Override
    public void postSelectEvent(HomeChannelIndexChangeEvent event) {
        // Posted on the default EventBus; the activity closes right after posting.
        EventBus.getDefault().post(event);
    }

    @Override
    public void postJumpEvent(StoryChannelIndexChangeEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 登录 Event 响应
     *
     * @param loginEvent 登录 Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent loginEvent) {
    }

    /**
     * 登出 Event 响应
     *
     * @param loginOutEvent 登出 Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginOutEvent(ReservedEventFour loginOutEvent) {
    }
}
