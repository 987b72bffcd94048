/*
 * A WebChromeClient bound to an activity that answers page file inputs with the system image
 * picker and asks the user before granting page permission requests. onShowFileChooser stores the
 * page callback and starts the picker. The host activity must forward onActivityResult here so the
 * stored callback is completed and cleared.
 */
package com.valrelix.module.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ValrelixWebChromeClient extends WebChromeClient {

    private Activity mActivity;

    /**
     * Pending page callback; it is non-null only between onShowFileChooser and the next OK or
     * cancel result.
     */
    private ValueCallback<Uri[]> mUploadMsgs;
    /**
     * Request code used to match the picker result in onActivityResult.
     */
    private final static int CHOOSE_REQUEST_CODE = 1000;

    public ValrelixWebChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    private void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, CHOOSE_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for the picker passes a one-element array, which holds null if the result
        // carried no data. A cancel passes null whatever the request code. Other result codes
        // leave the callback pending.
        if (Activity.RESULT_OK == resultCode) {
            if (CHOOSE_REQUEST_CODE == requestCode && this.mUploadMsgs != null) {
                Uri result = data == null ? null : data.getData();
                this.mUploadMsgs.onReceiveValue(new Uri[]{result});
                this.mUploadMsgs = null;

            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            if (this.mUploadMsgs != null) {
                this.mUploadMsgs.onReceiveValue(null);
                this.mUploadMsgs = null;
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        this.mUploadMsgs = valueCallback;
        openFileChooseProcess();
        // Returning true tells the WebView that this client will complete the callback.
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        String[] resources = request.getResources();
        // The request is denied outright when there is no usable activity or no resources are
        // asked for.
        if (mActivity == null || mActivity.isFinishing() || resources == null || resources.length == 0) {
            request.deny();
            return;
        }
        // The dialog shows the origin and then each requested resource on its own line. OK grants
        // every listed resource; cancel or dismissal denies.
        String message = request.getOrigin() + "\n" + TextUtils.join("\n", resources);
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request.grant(resources))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> request.deny())
                .setOnCancelListener(dialog -> request.deny())
                .show();
    }
}
