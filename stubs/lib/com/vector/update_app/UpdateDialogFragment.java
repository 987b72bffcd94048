// Stand-in for UpdateAppUtils (WVector): the update dialog (version, log, progress, buttons) built in code; downloads through the HttpManager; written from the app's calls.
package com.vector.update_app;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.vector.update_app.utils.AppUpdateUtils;
import com.vector.update_app.view.NumberProgressBar;

import java.io.File;

public class UpdateDialogFragment extends DialogFragment {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IUpdateDialogFragmentListener listener;
    private ExceptionHandler exceptionHandler;
    private UpdateAppBean updateApp;
    private NumberProgressBar progressBar;
    private LinearLayout buttons;

    public static UpdateDialogFragment newInstance(Bundle args) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public UpdateDialogFragment setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
        this.listener = listener;
        return this;
    }

    UpdateDialogFragment setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        updateApp = getArguments() == null ? null : (UpdateAppBean) getArguments().getSerializable(UpdateAppManager.INTENT_KEY);
        if (updateApp == null) {
            dismissAllowingStateLoss();
            return null;
        }
        setCancelable(!updateApp.isConstraint());
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(inflater.getContext());
        title.setText(String.format("是否升级到%s版本？", updateApp.getNewVersion()));
        title.setTextSize(18);
        root.addView(title);
        TextView log = new TextView(inflater.getContext());
        log.setText(updateApp.getUpdateLog());
        log.setPadding(0, pad, 0, pad);
        root.addView(log);
        progressBar = new NumberProgressBar(inflater.getContext());
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);
        buttons = new LinearLayout(inflater.getContext());
        buttons.setGravity(android.view.Gravity.END);
        if (!updateApp.isConstraint()) {
            Button cancel = new Button(inflater.getContext());
            cancel.setText("以后再说");
            cancel.setOnClickListener(v -> dismiss());
            buttons.addView(cancel);
        }
        Button update = new Button(inflater.getContext());
        update.setText("升级");
        update.setOnClickListener(v -> download());
        buttons.addView(update);
        root.addView(buttons);
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancel();
    }

    @Override
    public void dismiss() {
        notifyCancel();
        super.dismiss();
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onUpdateNotifyDialogCancel(updateApp);
            listener = null;
        }
    }

    /**
     * Here the fragment downloads the apk itself through the HttpManager, whereas the library
     * hands the download to its DownloadService.
     */
    private void download() {
        String url = updateApp.getApkFileUrl();
        String name = url != null && url.endsWith(".apk") ? url.substring(url.lastIndexOf('/') + 1) : "temp.apk";
        updateApp.getHttpManager().download(url, updateApp.getTargetPath(), name, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                MAIN.post(() -> {
                    buttons.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onProgress(float progress, long total) {
                MAIN.post(() -> progressBar.setProgress(Math.round(progress * 100)));
            }

            @Override
            public void onResponse(File file) {
                MAIN.post(() -> {
                    try {
                        AppUpdateUtils.installApp(requireContext(), file);
                    } catch (Exception e) {
                        if (exceptionHandler != null) {
                            exceptionHandler.onException(e);
                        }
                    }
                    if (!updateApp.isConstraint() && isAdded()) {
                        dismissAllowingStateLoss();
                    }
                });
            }

            @Override
            public void onError(String error) {
                MAIN.post(() -> {
                    progressBar.setVisibility(View.GONE);
                    buttons.setVisibility(View.VISIBLE);
                    if (getContext() != null) {
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
