/*
 * Opens a native share popup for a forum post sent from a web page. handle reads the "model"
 * object from the event params into a ForumModel, copies its title, text, link, first picture and
 * forward state into ShareData, and shows the popup at anchorView when a live
 * ProtocolBrowserActivity is in front. The handler also serves as the popup's discuss listener,
 * sending that action to the forum forward page. The bridge callback is never answered.
 */
package com.valrelix.module.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.valrelix.MyApplication;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.model.share.ForumShareModel;
import com.valrelix.model.web.ProtocolEvent;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.share.ForumSharePopWindow;

public class ShareHandler implements ProtocolHandler, ForumSharePopWindow.DiscussListener {
    private ForumSharePopWindow shareDialog;
    private Context context;
    private View anchorView;

    public ShareHandler(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    @Override
    public boolean handle(WebView view, ProtocolEvent event, CallBackFunction callback) {
        ForumModel forumModel = null;
        try {
            // Any exception while reading or parsing the model is logged and leaves forumModel
            // null, so handle returns false.
            forumModel = JSON.parseObject(event.getParams().getAsJsonObject("model").toString(), ForumModel.class);
        } catch (Exception e) {
            AppLog.exception(e.getMessage(), e);
        }
        if (forumModel == null) {
            return false;
        }
        ForumSharePopWindow.Builder builder = ForumSharePopWindow.createBuilder();
        builder.setContext(context);
        builder.setAnchor(anchorView);
        shareDialog = builder.build();
        ForumSharePopWindow.ShareData data = new ForumSharePopWindow.ShareData();
        data.setTitle("来自 " + forumModel.getNickname() + " 的市值风云社区");
        data.setText(forumModel.getContent());
        // The id is added as a query parameter: url "/moments" with id 42 gives
        // "/moments?momentsId=42".
        data.setMomentsUrl(forumModel.getUrl() + "?momentsId=" + forumModel.getId());
        if (forumModel.getPictureList() != null && forumModel.getPictureList().size() > 0) {
            // Only the first picture becomes the share image; a null or empty list sets none.
            data.setImageUrl(forumModel.getPictureList().get(0).getUrl());
        }
        data.setToForumListener(this);
        data.setPosition(0);
        // The save-image icon is hidden only when a forwarded post is present and reports that it
        // no longer exists; a post with no forward model keeps the icon.
        if (forumModel.getForwardModel() != null && !forumModel.getForwardModel().isExist()) {
            data.setShowSaveImageIcon(false);
        } else {
            data.setShowSaveImageIcon(true);
        }
        data.setModel(ForumShareModel.parse(forumModel));
        data.setForumModel(forumModel);
        shareDialog.setShareData(data);
        Activity activity = MyApplication.getApplication().getCurrentActivity();
        if (activity instanceof ProtocolBrowserActivity) {
            if (!activity.isDestroyed()) {
                shareDialog.show();
            }
        }
        return true;
    }

    public void dismissShare() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onDiscuss(ForumModel forumModel, int position) {
        // Passes on the post and position the popup reports, with -1 as the third argument.
        Navigator.openForumForward(forumModel, position, -1);
    }
}
