package com.valrelix.module.web.bridge;

import android.content.Context;
import android.webkit.WebView;

import com.valrelix.model.other.ForceUpdateModel;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.utils.AppLog;
import com.valrelix.widget.dialog.UpdateDialog;

public class UpgradeAppHandler implements ProtocolHandler {
    private Context context;
    private UpdateDialog dialog;

    public UpgradeAppHandler(Context context) {
        this.context = context;
    }

    public boolean handle(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        try {
            ForceUpdateModel forceUpdateModel = new ForceUpdateModel();
            if (event.getParams().d("apkUrl")) {
                String url = event.getParams().a("apkUrl").f();
                forceUpdateModel.setPackageUrl(url);
            }

            if (event.getParams().d("upgradeMsg")) {
                String msg = event.getParams().a("upgradeMsg").f();
                forceUpdateModel.setContent(msg);
            }

            if (event.getParams().d("apkVersion")) {
                String apkVersion = event.getParams().a("apkVersion").f();
                forceUpdateModel.setLastReleaseVersion(apkVersion);
            }

            if (event.getParams().d("isForce")) {
                boolean isForce = event.getParams().a("isForce").a();
                forceUpdateModel.setCancelable(!isForce);
            }

            if (dialog == null || !dialog.isShowing()) {
                dialog = new UpdateDialog(context, forceUpdateModel);
                dialog.show();
                dialog.setOnDismissListener(di -> dialog = null);
            }
        } catch (Exception e) {
            AppLog.exception(e.getMessage(), e);
        }

        return false;
    }
}
