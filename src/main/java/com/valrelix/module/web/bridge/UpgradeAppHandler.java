/*
 * Shows an update dialog built from the page's apkUrl, upgradeMsg, apkVersion and isForce params,
 * with at most one dialog from this handler showing at a time. Any failure is logged, no callback
 * is sent, and handle returns false in every case.
 */
package com.valrelix.module.web.bridge;

import android.content.Context;
import android.webkit.WebView;

import com.valrelix.model.other.ForceUpdateModel;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.utils.AppLog;
import com.valrelix.widget.dialog.UpdateDialog;

public class UpgradeAppHandler implements ProtocolHandler {
    private Context context;
    /**
     * Kept so that a request arriving while a dialog is showing is ignored; it is cleared when the
     * dialog is dismissed.
     */
    private UpdateDialog dialog;

    public UpgradeAppHandler(Context context) {
        this.context = context;
    }

    public boolean handle(WebView webView, ProtocolEvent event, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        try {
            ForceUpdateModel forceUpdateModel = new ForceUpdateModel();
            if (event.getParams().has("apkUrl")) {
                String url = event.getParams().get("apkUrl").getAsString();
                forceUpdateModel.setPackageUrl(url);
            }

            if (event.getParams().has("upgradeMsg")) {
                String msg = event.getParams().get("upgradeMsg").getAsString();
                forceUpdateModel.setContent(msg);
            }

            if (event.getParams().has("apkVersion")) {
                String apkVersion = event.getParams().get("apkVersion").getAsString();
                forceUpdateModel.setLastReleaseVersion(apkVersion);
            }

            if (event.getParams().has("isForce")) {
                boolean isForce = event.getParams().get("isForce").getAsBoolean();
                // isForce true makes the dialog non-cancelable; when isForce is absent, the
                // model's default applies.
                forceUpdateModel.setCancelable(!isForce);
            }

            // A new model is built on every call, but it is used only when no dialog is showing.
            if (dialog == null || !dialog.isShowing()) {
                dialog = new UpdateDialog(context, forceUpdateModel);
                dialog.show();
                // The dismiss listener clears the field, so the next request creates a fresh
                // dialog.
                dialog.setOnDismissListener(di -> dialog = null);
            }
        } catch (Exception e) {
            AppLog.exception(e.getMessage(), e);
        }

        return false;
    }
}
