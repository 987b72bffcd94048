/*
 * Maps taps on the developer options list to actions by position. Depending on the row, it toggles
 * HTTPS or packet capture in settings and logs out, copies a push token to the clipboard, flips
 * the push environment flag, or asks the view for the environment dialog. It holds only the view
 * it reports back to, and start just asks that view to build itself.
 */
package com.valrelix.module.develop;

import android.view.View;
import android.widget.AdapterView;

import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.toast.ToastHelper;

public class DevelopModePresenter implements DevelopPresenter {
    private DevelopModeView view;

    DevelopModePresenter(DevelopModeView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MyApplication application = MyApplication.getApplication();
        SettingsManager manager = SettingsManager.getInstance(application);
        // Position 0 and any unmatched position fall to default and open the environment dialog.
        switch (i) {
            default:
                this.view.showEnvDialog();
                break;
            case 1:
                // Both the stored flag and the URL scheme take the inverse of the current runtime
                // value, so true becomes false; the user is then logged out and the labels are
                // refreshed.
                manager.putBoolean("https", !RuntimeData.getInstance().isSupportHttps());
                ApiUrls.updateServerUrlsByScheme(!RuntimeData.getInstance().isSupportHttps());
                ToastHelper.showToast("HTTPS配置已更新");
                RuntimeData.getInstance().logout(application);
                this.view.refresh();

                break;
            case 2:
                manager.putBoolean("package_capture", !RuntimeData.getInstance().isSupportPacketCapture());
                // The runtime flag is flipped here as well, so the refreshed label shows the new
                // value at once.
                RuntimeData.getInstance().setSupportPacketCapture(!RuntimeData.getInstance().isSupportPacketCapture());
                ToastHelper.showToast("抓包配置已更新，重启后生效");
                RuntimeData.getInstance().logout(application);
                this.view.refresh();

                break;
            case 3:
                ToastHelper.showToast("暂无权限使用此功能");
                break;
            case 4:
                // Chooses the token key by device vendor, using push_getui_cid on other devices; a
                // missing key copies "--".
                AppUtils.copyToClipboard(AppUtils.isXiaomi() ? manager.getString("xiaomiregID", "--") :
                        (AppUtils.isHuawei() ? manager.getString("huaweiToken", "--") :  manager.getString("push_getui_cid", "--")));
                ToastHelper.showToast("Token已复制到剪贴版");
                break;
            case 5:
                // A missing key reads as true, so the first tap stores false.
                manager.putBoolean("push_getui_env", !manager.getBoolean("push_getui_env", true));
                ToastHelper.showToast("个推环境配置已更新，重启后生效");
                this.view.refresh();
                break;
        }
    }

    @Override
    public void start() {
        view.initViews();
    }

    @Override
    public void recycle() {
    }
}
