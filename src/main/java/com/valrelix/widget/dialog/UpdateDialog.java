/*
 * Shows a forced-update dialog, downloads the new APK through a download helper, installs it and
 * exits the app. Tapping confirm requests storage permissions on the current activity. On grant,
 * startDownload registers downloadReceiver for the "file_download" broadcast and queues the
 * download. The receiver drives the UI: on PREPARE it subscribes to EventBus, registers a
 * connectivity receiver and swaps the button for the progress bar; during loading it updates the
 * percent; on COMPLETE it installs and calls exitApp. Meanwhile handleNetwordChangedEvent pauses
 * the task on disconnect and re-adds it after reconnect, using the apkFile and networkConnected
 * state it shares with startDownload.
 */
package com.valrelix.widget.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.prirenix.app000004.R;
import com.vector.update_app.utils.AppUpdateUtils;
import com.vector.update_app.view.NumberProgressBar;
import com.valrelix.MyApplication;
import com.valrelix.event.NetworkEvent;
import com.valrelix.framework.manager.NetworkChangedReceiver;
import com.valrelix.model.other.ForceUpdateModel;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.yaoxiaowen.download.DownloadStatus;
import com.yaoxiaowen.download.FileInfo;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 强制升级弹窗
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Created at most once by registerNetworkReceiver and unregistered in exitApp.
     */
    private NetworkChangedReceiver networkReceiver;

    private TextView confirmView;

    private NumberProgressBar progressBar;

    private ForceUpdateModel updateModel;

    /**
     * Assigned by startDownload and null before then, which is why the pause branch checks it.
     */
    private File apkFile;

    /**
     * Last connectivity state seen; it starts true, so a first connected event changes nothing and
     * only a real change pauses or resumes.
     */
    private boolean networkConnected = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNetwordChangedEvent(NetworkEvent event){
        // Repeated events with an unchanged state return early, so the task is not paused or
        // re-added twice.
        if (networkConnected == event.isConnected())
            return;

        if (!event.isConnected() && apkFile != null) {
            com.yaoxiaowen.download.DownloadHelper downloadHelper = com.yaoxiaowen.download.DownloadHelper.getInstance();
            downloadHelper.pauseTask(updateModel.getPackageUrl(), apkFile, "file_download");
            downloadHelper.submit(getContext());
        }
        // Only a transition from offline to online re-adds the task, 2000 ms later. It is posted
        // through the progress bar's view, so it runs on the main thread.
        if (!networkConnected && event.isConnected()){
            progressBar.postDelayed(() -> {
                com.yaoxiaowen.download.DownloadHelper downloadHelper = com.yaoxiaowen.download.DownloadHelper.getInstance();
                downloadHelper.addTask(updateModel.getPackageUrl(), apkFile, "file_download");
                downloadHelper.submit(getContext());
            }, 2000);
        }
        networkConnected = event.isConnected();
    }

    public UpdateDialog(Context context, ForceUpdateModel updateModel) {
        super(context, R.style.loading_dialog_with_shadow);
        this.updateModel = updateModel;
        initView(context);
    }

    @Override
    public void onClick(View view) {
        // Permissions are requested on the activity MyApplication reports as current. The download
        // starts only when they are granted; otherwise a toast appears and the confirm button
        // stays.
        if (view.getId() == R.id.confirm) {
            XXPermissions.with(MyApplication.getApplication().getCurrentActivity())
                    .permission(
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            }
                    )
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            startDownload();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastHelper.showToast("请到应用管理中打开文件读写权限！");
                        }
                    });
        } else {
            // Any other clicked view closes the dialog and exits the whole app.
            dismiss();
            MyApplication.getApplication().exit();
        }
    }

    /**
     * Width is screen width minus the dp_40 margin, for example 1080 px minus 120 px gives 960 px,
     * centered. Cancelability follows the model, so a forced update can block back presses and
     * outside taps.
     */
    private void initView(Context context) {
        setContentView(R.layout.force_update_dialog);
        progressBar = findViewById(R.id.npb);
        ImageView imageView = findViewById(R.id.image);
        // An empty image URL hides the image view instead of loading anything.
        if (TextUtils.isEmpty(updateModel.getForcedUpdateImgUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(updateModel.getForcedUpdateImgUrl()).into(imageView);
        }

        LinearLayout container = findViewById(R.id.container);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        lp.width = ScreenUtils.getCachedScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.dp_40);
        lp.gravity = Gravity.CENTER;

        if (updateModel != null) {
            TextView title = findViewById(R.id.title);
            title.setText(context.getText(R.string.force_update_title));
            TextView content = findViewById(R.id.content);
            content.setText(updateModel.getContent());
            confirmView = findViewById(R.id.confirm);
            confirmView.setText(context.getText(R.string.update_now));
            confirmView.setOnClickListener(this);
            setCancelable(updateModel.isCancelable());
            setCanceledOnTouchOutside(updateModel.isCancelable());
        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The receiver is registered before the task is submitted so that the first status broadcast
     * can be received. The file is named from the release version inside upgrade_apk under the
     * app's external files directory; for example, version 2.3.0 gives upgrade_apk/2.3.0.apk.
     */
    private void startDownload(){
        File savePath = getContext().getExternalFilesDir("upgrade_apk");
        File dirFile = new File(savePath + File.separator);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("file_download");
        getContext().registerReceiver(downloadReceiver, filter);

        String filePath = dirFile + File.separator + updateModel.getLastReleaseVersion() + ".apk";
        apkFile = new File(filePath);
        com.yaoxiaowen.download.DownloadHelper downloadHelper = com.yaoxiaowen.download.DownloadHelper.getInstance();
        downloadHelper.addTask(updateModel.getPackageUrl(), apkFile, "file_download");
        downloadHelper.submit(getContext());
    }

    /**
     * Each unregister is guarded, so this also works when PREPARE never arrived and nothing was
     * registered.
     */
    private void exitApp(){

        // 注销Eventbus
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        // 注销网络变化receiver
        if (networkReceiver != null)
            MyApplication.getApplication().getCurrentActivity().unregisterReceiver(networkReceiver);

        MyApplication.getApplication().exit();

    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) { //如果广播消息对象不为空
                if ("file_download".equals(intent.getAction())) {
                    // The FileInfo extra carries the status, bytes downloaded so far, total size
                    // and file path.
                    FileInfo download = (FileInfo) intent.getSerializableExtra("yaoxiaowen_download_extra");
                    switch (download.getDownloadStatus()) {
                        case DownloadStatus.PREPARE:
                            // 注册网络监听，隐藏按钮并显示进度条
                            if (!EventBus.getDefault().isRegistered(UpdateDialog.this)) {
                                EventBus.getDefault().register(UpdateDialog.this);
                            }
                            registerNetworkReceiver();
                            confirmView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        case DownloadStatus.LOADING:
                            // Percent is bytes so far times 100L divided by size, computed in long
                            // arithmetic: 512000 of 2048000 bytes gives 25.
                            progressBar.setProgress((int) (download.getDownloadLocation() * 100L / download.getSize()));
                            break;
                        case DownloadStatus.COMPLETE:
                            progressBar.setProgress((int) (download.getDownloadLocation() * 100L / download.getSize()));
                            // Installation is started from the path the helper reports, and then
                            // the app exits.
                            AppUpdateUtils.installApp(context, new File(download.getFilePath()));
                            exitApp();
                            break;
                    }
                }
            }
        }
    };

    /**
     * The null check means repeated PREPARE broadcasts register only one receiver on the current
     * activity.
     */
    private void registerNetworkReceiver(){
        if (null == networkReceiver) {
            networkReceiver = new NetworkChangedReceiver();
            // 注册接收
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            MyApplication.getApplication().getCurrentActivity().registerReceiver(networkReceiver, filter);
        }
    }
}
