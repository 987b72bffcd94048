/*
 * Prompts the user to uninstall an app through a single-button dialog that stays up until
 * AppUtils.isAppInstalled reports false. onCreate builds and shows the dialog, and its button
 * starts the uninstall. onResume runs again when the user comes back from the system uninstall
 * screen. It then either re-shows the dialog or dismisses it and finishes the activity.
 */
package com.valrelix.module.uninstall;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.model.other.SingleBtnDialogModel;
import com.valrelix.utils.AppUtils;
import com.valrelix.widget.dialog.SingleButtonDialog;

/**
 * description: 卸载提示框
 */

public class UninstallActivity extends BaseActivity implements View.OnClickListener {

    private SingleButtonDialog uninstallDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key keeps the user from leaving the prompt with a back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SingleBtnDialogModel model = SingleBtnDialogModel.builder()
                .title(R.string.uninstall_title)
                .content(R.string.uninstall_message)
                .btnText(R.string.uninstall)
                .clickListener(this)
                .build();
        uninstallDialog = new SingleButtonDialog(this, model);
        uninstallDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Hands off to AppUtils with a fixed package name; whether the uninstall happened is only
        // checked in the next onResume.
        AppUtils.uninstallApp(v.getContext(), "com.prirenix.app000004");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isAppInstalled(this)) {
            if (uninstallDialog != null && !uninstallDialog.isShowing()) {
                uninstallDialog.show();
            }
        } else {
            if (uninstallDialog.isShowing()) {
                uninstallDialog.dismiss();
                finish();
            }
        }
    }

}
