/*
 * Drives the splash screen: it reports device details to the server, gates entry on privacy
 * consent stored in SettingsManager, and then picks the next screen. start uploads device data
 * with empty location fields, then either shows the privacy dialog or enters directly. A later
 * location result repeats the upload with coordinates and a place name. A launch carrying a
 * notification bundle goes straight home; otherwise the advert request and the delayed handler
 * message run side by side. goHome, goWelcome and openAdvert all leave through
 * SplashNavigator.launch.
 */
package com.valrelix.module.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prirenix.app000004.bean.QueryAdvertisementBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.data.interceptor.HeaderFactory;
import com.valrelix.module.advert.AdvertActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.welcome.WelcomeActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.widget.dialog.PrivacyPolicyDialog;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Startup flow: device upload, privacy consent, then a race between a 2-second timer and the
 * splash advert. openAdvert clears the timer message, and goHome and goWelcome set handler to
 * null so a late advert does nothing.
 */
public class SplashPresenterImpl implements SplashPresenter {

    /**
     * Besides being a SplashNavigator, this object is cast to Context in several places and to
     * SplashActivity in showPrivacyDialog and closeView, so it must be both.
     */
    private SplashNavigator activity;
    /**
     * Launch intent. Its notificationBundle extra decides whether the advert and timer are
     * skipped, and goHome forwards that extra to HomeActivity.
     */
    private Intent intent;

    private SettingsManager settings;

    SplashPresenterImpl(SplashNavigator activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        settings = SettingsManager.getInstance(MyApplication.getApplication());
    }

    public void showPrivacyDialog() {
        SplashActivity act = (SplashActivity) activity;
        final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(act);
        dialog.setPrivacyListener(this);
        dialog.show();
    }

    public void enterAfterDelay() {
        // A notification launch skips both the advert and the timer and opens HomeActivity at
        // once. A null intent takes the advert path.
        if (intent != null && intent.hasExtra("notificationBundle")) {
            goHome();
        } else {
            // 从接口获取是否有广告
            loadAdvertisement();
            // 延迟两秒
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onPrivacyAgreed() {
        // Storing false makes decideNextStep skip the dialog on every later launch.
        settings.putBoolean("PRIVACY_DIALOG", false);
        enterAfterDelay();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // GPS, network and offline results are handled the same way. The three error types are
        // only logged, and any other type is ignored.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            // GPS定位结果
            handleLocation(location);
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            // Get City via NetWork
            handleLocation(location);
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            // Get City via Local Database
            handleLocation(location);
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            AppLog.debug(SplashPresenterImpl.class.getSimpleName(),"BDLocation.TypeServerError");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            AppLog.debug(SplashPresenterImpl.class.getSimpleName(),"BDLocation.TypeNetWorkException");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            AppLog.debug(SplashPresenterImpl.class.getSimpleName(),"BDLocation.TypeCriteriaException");
        }
    }

    @Override
    public void recycle() {
        // Removing message 0 stops a pending timer from launching a screen after destruction.
        // Setting handler to null also makes openAdvert drop a late advert.
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void start() {
        // The first upload sends empty longitude, latitude and place name, and handleLocation
        // repeats it once coordinates exist.
        uploadDevice("", "", "");
        decideNextStep();
    }

    public void decideNextStep() {
        // 尚未同意隐私协议时先显示弹窗
        if (settings.getBoolean("PRIVACY_DIALOG", true)) {
            showPrivacyDialog();
        } else {
            enterAfterDelay();
        }
    }

    /**
     * Created on the main looper when the presenter is constructed. Any message it handles ends
     * the splash by going to welcome or home.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // guide defaults to true, so the first timer exit goes to WelcomeActivity. goWelcome
            // then stores false, so later timer exits go home.
            if (settings.getBoolean("guide", true)) {
                goWelcome();
            } else {
                goHome();
            }
        }
    };

    /**
     * 进入主页面
     */
    public void goHome() {
        handler = null;
        Intent intentHome = new Intent(((Context) activity), HomeActivity.class);
        // Forwards the notification bundle, which is null when the launch intent has none.
        intentHome.putExtra("notificationBundle", intent.getBundleExtra("notificationBundle"));
        activity.launch(new Intent[]{intentHome}, null);
    }

    /**
     * 进入欢迎页面
     */
    public void goWelcome() {
        handler = null;
        Intent intentWelcome = new Intent(((Context) activity), WelcomeActivity.class);
        settings.putBoolean("guide", false);
        activity.launch(new Intent[]{intentWelcome}, null);
    }

    /**
     * 从接口获取是否有广告
     */
    public void loadAdvertisement() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the full display including system bars, taken from the activity
        // the application tracks as current. A 1080 by 2400 display sends w=1080 and h=2400.
        MyApplication.getApplication().getCurrentActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        String parameterW = String.valueOf(dm.widthPixels);
        String parameterH = String.valueOf(dm.heightPixels);
        Request<String, ?> request = OkGo.get(ApiUrls.getApiUrl("/appAdvertisement/findSplash"));
        request
                .tag(this)
                .params("w", parameterW)
                .params("h", parameterH);

        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // A failed request leaves the timer to choose between welcome and home.
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String responseJson = response.body();
                    Gson parser = new Gson();
                    final QueryAdvertisementBean queryAdvertisementBean = parser.fromJson(responseJson, QueryAdvertisementBean.class);
                    // An advert is attempted only when data, pd and a non-empty C_PATH are all
                    // present; otherwise the timer decides.
                    if (queryAdvertisementBean != null && queryAdvertisementBean.getData() != null && queryAdvertisementBean.getData().getPd() != null) {
                        final String c_path = queryAdvertisementBean.getData().getPd().getC_PATH();
                        final String c_url = queryAdvertisementBean.getData().getPd().getC_URL();
                        if (!TextUtils.isEmpty(c_path)) {
                            // 加载显示
                            RequestOptions requestOptions = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            RequestBuilder<Drawable> requestBuilder = Glide.with(MyApplication.getApplication()).load(c_path);
                            requestBuilder.apply(requestOptions);
                            final SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    // openAdvert runs only after the image is fully loaded, so a
                                    // slow download can lose the race to the two-second timer.
                                    openAdvert(c_url, c_path);
                                }
                            };
                            requestBuilder.into(simpleTarget);

                        }
                    }
                } catch (Exception e) {
                    // Parse or load failures are only logged, and the timer still proceeds.
                    AppLog.exception(SplashPresenterImpl.class.getSimpleName(),e);
                }
            }
        });
    }

    @Override
    public void closeView() {
        SplashActivity act = (SplashActivity) activity;
        // Finishes the splash directly without starting another screen.
        act.finish();
    }

    public void handleLocation(BDLocation location) {
        StringBuilder builer = new StringBuilder();
        // The address must be non-null because its fields are read without a check.
        Address address = location.getAddress();
        String C_LONGITUDE = String.valueOf(location.getLongitude());
        String C_LATITUDE = String.valueOf(location.getLatitude());
        String province = address.province;
        if (!TextUtils.isEmpty(province)) {
            // The four listed province names are left out, so the place starts at the city. Any
            // other province leads, giving P-C-D-S for province P, city C, district D and street
            // S.
            if (!"北京市".equals(province) && !"天津市".equals(province) && !"上海市".equals(province) && !"重庆市".equals(province)) {
                builer.append(province);
                builer.append("-");
            }

        }
        if (!TextUtils.isEmpty(address.city)) {
            builer.append(address.city);
            builer.append("-");
        }
        // A street is appended only together with a district. With city C and an empty district,
        // the result ends in a dash, as in C-.
        if (!TextUtils.isEmpty(address.district)) {
            if (!TextUtils.isEmpty(address.street)) {
                builer.append(address.district);
                builer.append("-");
                builer.append(address.street);
            } else {
                builer.append(address.district);
            }
        }
        String C_PLACE_NAME = builer.toString();
        uploadDevice(C_LONGITUDE, C_LATITUDE, C_PLACE_NAME);
    }

    /**
     * Every value, including the stored token and two push-token entries that default to empty
     * strings, is sent as request parameters built from the header map. Both callbacks leave the
     * response unused.
     */
    public void uploadDevice(String C_LONGITUDE, String C_LATITUDE, String C_PLACE_NAME) {
        HeaderFactory.HeaderBuilder headerBuilder = HeaderFactory.builder();
        headerBuilder.addHeader("C_DEVICE_NO", CommonUtils.getDeviceId(MyApplication.getApplication()));
        headerBuilder.addHeader("C_SYSTEM_TYPE", "android");
        headerBuilder.addHeader("C_DEVICE_TYPE", CommonUtils.getDeviceModel());
        headerBuilder.addHeader("TOKEN", settings.getString
                ("TOKEN", ""));
        headerBuilder.addHeader("C_PLACE_NAME", C_PLACE_NAME);
        headerBuilder.addHeader("C_LONGITUDE",  C_LONGITUDE);
        headerBuilder.addHeader("C_LATITUDE", C_LATITUDE);
        headerBuilder.addHeader("C_SYSTEM_VERSION", CommonUtils.getSystemVersion());
        headerBuilder.addHeader("HUAWEI_TOKEN", settings.getString("huaweiToken",""));
        headerBuilder.addHeader("XIAOMI_TOKEN", settings.getString("xiaomiregID",""));
        headerBuilder.addHeader("appVersion", CommonUtils.getAppVersionName((Context) activity));
        Map<String, String> headers = headerBuilder.getHeaders();
        Request<String, ?> postRequest = OkGo.post(ApiUrls.getApiUrl("/appDevice/save"));
        postRequest.tag(this)
                .params(headers, true);

        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    /**
     * 打开广告页面
     *
     * @param advertisementUrl 广告点击地址
     * @param imagePath        广告图片地址
     */
    public void openAdvert(String advertisementUrl, String imagePath) {
        if (handler != null) {
            handler.removeMessages(0);
            Intent intentHome = new Intent(((Context) activity), HomeActivity.class);
            Intent intentAdvert = new Intent(((Context) activity), AdvertActivity.class);
            // A null click URL becomes an empty string. imagePath is non-empty because
            // loadAdvertisement checks it before calling.
            if (advertisementUrl == null) {
                advertisementUrl = "";
            }

            intentAdvert.putExtra("advertisementImagePath", imagePath);
            intentAdvert.putExtra("advertisementUrl", advertisementUrl);
            // startActivities puts the last intent on top, so AdvertActivity shows first with
            // HomeActivity beneath it. The guide flag is not consulted, so an advert that wins the
            // race leads home even on a first run.
            Intent[] intents = new Intent[2];
            intents[0] = intentHome;
            intents[1] = intentAdvert;
            activity.launch(intents, null);
        }
    }
}
