/*
 * Holds process-wide app state in one eagerly created singleton: environment flags, server
 * domains, theme, channel lists, cached list positions and login data. The constructor calls init,
 * which reads settings and builds both domains at once, then hands login restore, the gray-release
 * config fetch and channel manager setup to ThreadUtils.execute. The token and parsed user
 * together decide isLoggedIn, and logout clears both. Lombok @Data supplies accessors for fields
 * without hand-written ones.
 */
package com.valrelix.user;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.theme.ThemeMode;
import com.valrelix.event.GrayReleaseConfigReceiveEvent;
import com.valrelix.event.ReservedEventFour;
import com.valrelix.model.login.UserModel;
import com.valrelix.model.other.GrayReleaseConfigModel;
import com.valrelix.model.story.TopStoryModel;
import com.valrelix.module.channel.ChannelManager;
import com.valrelix.module.channel.model.ChannelItemModel;
import com.valrelix.ui.R;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Data;

@Data
public class RuntimeData {
    /**
     * Built during class initialization, so the first touch of RuntimeData runs init and
     * MyApplication.getApplication() must already return a usable context.
     */
    private static volatile RuntimeData instance = new RuntimeData();
    /**
     * Reset to false when any step of the init task throws.
     */
    private AtomicBoolean initialAtomicBoolean = new AtomicBoolean(false);
    private int theme = ThemeMode.DAY.getValue();
    /**
     * Both channel lists start empty rather than null, so getChannelNames can iterate them before
     * anything assigns real data.
     */
    private List<ChannelItemModel> homeChannelItemList = new ArrayList<>();
    private List<ChannelItemModel> storyChannelItemList = new ArrayList<>();
    private GrayReleaseConfigModel grayReleaseConfigModel;
    @Deprecated
    private List<String> channelList = new ArrayList<>();
    @Deprecated
    private List<String> channelIdList = new ArrayList<>();
    private List<String> hotSearchWordList = new ArrayList<>();
    /**
     * No initial value, so getTopStoryModels returns null until setTopStoryModels is called.
     */
    private List<TopStoryModel> topStoryModels;

    private int topStoryModelIndex = 0;
    /**
     * Both start at -1 and change only through their setters.
     */
    private int forumPosition = -1;
    private int forumListType = -1;

    private ChannelManager channelManager;

    /**
     * 登陆信息
     */
    private String token;
    // 取值由 user 计算，见 getUserId()
    private String userId;
    /**
     * Parsed from the stored user_info JSON in restoreLoginState and set to null by logout;
     * getUserId and isLoggedIn both read it.
     */
    private UserModel user;

    //是否显示音频播放器
    private boolean showAudioPlayer = false;

    /**
     * Field initializers run before this body, so the defaults such as supportHttps = false are in
     * place and init then overwrites them.
     */
    private RuntimeData() {
        Context context = MyApplication.getApplication();
        init(context);
    }

    public static RuntimeData getInstance() {
        return instance;
    }

    /**
     * 环境，用于生成服务器域名
     */
    private int env = 0;

    /**
     * true 支持https
     * false 支持http
     */
    private boolean supportHttps = false;

    private boolean supportPacketCapture = false;

    /**
     * true 使用vasSonic加速
     * false 使用原生
     */
    private boolean useVasSonic = false;

    private boolean loginRefresh = false;

    private String domain;//服务器域名
    private String valrelixDomain;//数据服务器域名

    /**
     * Computed in init as cached screen width minus dp_32 in pixels; for example, 1080 px minus 96
     * px gives 984.
     */
    private int forumListContentWidth = 0;


    /**
     * The request is skipped while a held config reports gray release mode. On success the parsed
     * body replaces the field before the event is posted, so subscribers and getters see the same
     * value. A parse failure is logged and leaves the old config in place.
     */
    public void fetchGrayReleaseConfig() {
        if (grayReleaseConfigModel == null || !grayReleaseConfigModel.isInGrayReleaseMode()) {
            com.lzy.okgo.request.base.Request request = OkGo.get(ApiUrls.getWhitelistUrl());
            // Tagging with this instance lets OkGo requests be cancelled by that tag.
            request.tag(this);
            ((com.lzy.okgo.request.GetRequest) request).execute(new com.lzy.okgo.callback.StringCallback() {
                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    try {
                        grayReleaseConfigModel = JSON.parseObject(response.body(), GrayReleaseConfigModel.class);
                        EventBus.getDefault().post(new GrayReleaseConfigReceiveEvent(grayReleaseConfigModel));
                    } catch (Exception e) {
                        AppLog.exception(e.getMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * Settings are read and both domains built on the calling thread. The other three steps run in
     * order inside one task, and an exception in any step skips the later ones.
     */
    public void init(Context context) {
        forumListContentWidth = ScreenUtils.getCachedScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.dp_32);

        SettingsManager sp = SettingsManager.getInstance(context);
        env = sp.getInt("env", 0);
        // The stored default here is true, unlike the field initializer's false.
        supportHttps = sp.getBoolean("https", true);
        supportPacketCapture = sp.getBoolean("package_capture", false);
        useVasSonic = sp.getBoolean("vas_sonic", false);

        // Both domains depend on env and supportHttps, so they must be built after those are
        // loaded.
        domain = ApiUrls.getServerUrl(env, supportHttps);
        valrelixDomain = ApiUrls.getDataUrl(env, supportHttps);
        ThreadUtils.execute(() -> {
            try {
                restoreLoginState(context);
                fetchGrayReleaseConfig();
                initChannelManager(context);
            } catch (Exception e) {
                AppLog.exception(RuntimeData.class.getSimpleName(), e);
                initialAtomicBoolean.set(false);
            }
        });
    }


    /**
     * 初始化频道管理类
     */
    private void initChannelManager(Context context) {
        // Each call builds a new manager, replacing any earlier one.
        channelManager = new ChannelManager();
        channelManager.loadHomeChannels(context);
        channelManager.loadStoryChannels(context);
    }


    /**
     * 恢复登陆状态
     */
    private void restoreLoginState(Context context) {
        // The user is parsed only when a non-empty TOKEN is stored. With an empty user_info, the
        // userID read result is discarded, user stays null and isLoggedIn stays false.
        SettingsManager sp = SettingsManager.getInstance(context);
        token = sp.getString("TOKEN", "");
        if (!TextUtils.isEmpty(token)) {
            String userJson = sp.getString("user_info", "");
            try {
                if (TextUtils.isEmpty(userJson)) {
                    sp.getString("userID", "");
                } else {
                    user = JSON.parseObject(userJson, UserModel.class);
                }
            } catch (Exception e) {
                AppLog.exception(RuntimeData.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Returns "" when no user is held, otherwise the user's own id; the userId field is not read
     * here.
     */
    public String getUserId() {
        if (user == null) {
            return "";
        }
        return user.getId();
    }

    /**
     * Requires both a non-empty token and a parsed user, so a token without user_info counts as
     * logged out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token) && user != null;
    }

    /**
     * 获取频道名称
     *
     * @param channelType 类型：1 为故事频道，其它为首页频道
     */
    public List<String> getChannelNames(int channelType) {
        List<ChannelItemModel> channelItemModelList;

        if (channelType == 1) {
            channelItemModelList = storyChannelItemList;
        } else {
            //首页频道
            channelItemModelList = homeChannelItemList;
        }
        List<String> channelNames = new ArrayList<>();
        for (ChannelItemModel channelItemModel : channelItemModelList) {
            channelNames.add(channelItemModel.getName());
        }
        return channelNames;
    }

    public List<TopStoryModel> getTopStoryModels() {
        return topStoryModels;
    }

    public void setTopStoryModels(List<TopStoryModel> topStoryModels) {
        this.topStoryModels = topStoryModels;
    }

    public void setForumPosition(int forumPosition) {
        this.forumPosition = forumPosition;
    }

    public void setTopStoryModelIndex(int topStoryModelIndex) {
        this.topStoryModelIndex = topStoryModelIndex;
    }

    public void setForumListType(int forumListType) {
        this.forumListType = forumListType;
    }

    /**
     * Blanking the stored user_info means a later restoreLoginState leaves user null.
     * ReservedEventFour is posted only after the in-memory fields are cleared.
     */
    public void logout(Context context) {
        SettingsManager settingsManager = SettingsManager.getInstance(context);
        getInstance().setUser(null);
        getInstance().setLegacyValue(null);
        getInstance().setToken("");
        settingsManager.putString("user_info", "");
        EventBus.getDefault().post(new ReservedEventFour());
    }

    @Deprecated
    public void setLegacyValue(String legacyValue) {
    }


}
