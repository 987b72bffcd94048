/*
 * Card for a forwarded post. After the base binding, bindModel decides what fills the lower area.
 * If the forwarded original still exists, its author-prefixed text is rendered, followed by
 * exactly one of: the ranking block, an attached article, a picture set, or nothing. If the
 * original no longer exists, only the deleted tip is shown. The completion event for the capture
 * is posted either from a fixed delay or from the single picture's load callback.
 */
package com.valrelix.module.share.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirenix.app000004.R;
import com.prirenix.app000004.dialog.ImagePagerLauncher;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.model.RichNameModel;
import com.valrelix.MyApplication;
import com.valrelix.event.ImageCompleteEvent;
import com.valrelix.model.forum.ForwardModel;
import com.valrelix.model.forum.PictureModel;
import com.valrelix.model.share.ForumShareModel;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.forum.adapter.PictureGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareForumItemForwardView extends ShareForumItemBaseView {

    private FrameLayout forwardContainer;
    private RelativeLayout forwardInfoContainer;
    private RichTextView forwardContentView;
    private TextView deletedTipView;

    private FrameLayout pictureContainer;
    private GridView imageGridView;

    private FrameLayout singlePictureContainer;
    private ImageView singleImageView;
    private ImageView gifTagView;

    public ShareForumItemForwardView(Context context) {
        super(context);
    }

    public ShareForumItemForwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareForumItemForwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        forwardContainer = (FrameLayout) findViewById(R.id.fl_forward_content);
        forwardInfoContainer = (RelativeLayout) findViewById(R.id.rl_forward_info);
        forwardContentView = (RichTextView) findViewById(R.id.tv_forward_content);
        deletedTipView = (TextView) findViewById(R.id.tv_original_forum_deleted_tip);

        GradientDrawable infoLayoutDrawable = new GradientDrawable();
        infoLayoutDrawable.setShape(GradientDrawable.RECTANGLE);
        infoLayoutDrawable.setColor(Color.parseColor("#FFFFFF"));
        infoLayoutDrawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_4));
        // This white rounded background is set after super, because articleInfoContainer is only
        // found in the base onFinishInflate.
        articleInfoContainer.setBackground(infoLayoutDrawable);

        pictureContainer = (FrameLayout) findViewById(R.id.fl_picture_container);
        singlePictureContainer = (FrameLayout) findViewById(R.id.fl_single_picture_container);
        singleImageView = (ImageView) findViewById(com.lxj.xpopup.R.id.iv_image);
        gifTagView = (ImageView) findViewById(R.id.iv_gif_tag);
        imageGridView = (GridView) findViewById(R.id.gv_images);
    }

    @Override
    public void bindModel(ForumShareModel shareModel) {
        super.bindModel(shareModel);

        ForwardModel forwardModel = shareModel.getForwardModel();
        boolean picturesBound = false;
        // forwardModel must be non-null here; isExist returning false means the original post is
        // gone.
        if (forwardModel.isExist()) {

            bindForwardContent(forwardModel);

            // The checks run in order: ranking type first, then an attached article, then
            // pictures. The first match wins, and the other lower blocks are hidden.
            if (TextUtils.equals("0", forwardModel.getContentType())) {
                bindForwardArticle(shareModel);
                pictureContainer.setVisibility(GONE);
            } else if (shareModel.getArticle() != null) {
                bindArticle(shareModel.getArticle());
                pictureContainer.setVisibility(GONE);
            } else if (shareModel.getPictureModels() != null && shareModel.getPictureModels().size() > 0) {
                articleInfoContainer.setVisibility(GONE);
                bindPictures(shareModel.getPictureModels());
                picturesBound = true;
            } else {
                pictureContainer.setVisibility(GONE);
                articleInfoContainer.setVisibility(GONE);
            }
            // The deleted tip is hidden on every branch where the original still exists.
            deletedTipView.setVisibility(GONE);
        } else {
            deletedTipView.setVisibility(VISIBLE);
            pictureContainer.setVisibility(GONE);
            articleInfoContainer.setVisibility(GONE);
            // When the original is deleted, the forwarded text block is hidden too, leaving only
            // the tip.
            forwardInfoContainer.setVisibility(GONE);
        }

        // When no pictures are bound, the ImageCompleteEvent is raised after a fixed 200 ms. With
        // pictures, it is raised from the single-image load callback in bindPictures.
        if (!picturesBound) {
            postDelayed(() -> EventBus.getDefault().post(new ImageCompleteEvent(0)) , 200L);
        }
    }

    private void bindPictures(List<PictureModel> pictureModels) {
        // Null or empty lists hide the picture area; the caller already passes only non-empty
        // lists.
        if (pictureModels == null || pictureModels.isEmpty()) {
            pictureContainer.setVisibility(GONE);
            return;
        }

        // Exactly one picture uses the large single image view; two or more use the grid.
        if (pictureModels.size() == 1) {
            pictureContainer.setVisibility(VISIBLE);
            imageGridView.setVisibility(GONE);
            singlePictureContainer.setVisibility(VISIBLE);
            PictureModel pictureModel = pictureModels.get(0);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_image);
            String url = pictureModel.getThumbnailUrl();
            // The thumbnail is preferred. The full URL is used when the thumbnail is empty, and
            // always for pictures of type "gif".
            if (TextUtils.isEmpty(pictureModel.getThumbnailUrl()) || TextUtils.equals(pictureModel.getType(), "gif")) {
                url = pictureModel.getUrl();
            }

            // Glide is bound to the application context, so the request follows the application
            // lifecycle rather than this view's.
            RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(MyApplication.getApplication())
                    .load(url);
            builder.apply(options);
            // The custom target sets the drawable itself and then posts the completion event 200
            // ms later, so the capture waits for the loaded image rather than the placeholder.
            builder.into(new SimpleTarget<Drawable>(){

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    singleImageView.setImageDrawable(resource);
                    postDelayed(() -> EventBus.getDefault().post(new ImageCompleteEvent(0)), 200L);
                }
            });

            // The gif tag uses INVISIBLE rather than GONE, so it keeps its space for other
            // pictures.
            if (TextUtils.equals(pictureModel.getType(), "gif")) {
                gifTagView.setVisibility(VISIBLE);
            } else {
                gifTagView.setVisibility(View.INVISIBLE);
            }
            // A tap opens the image pager from the application's current activity, with a one-item
            // list holding the full URL, starting at index 0.
            singlePictureContainer.setOnClickListener(v -> {
                List<String> urlList = new ArrayList<>();
                urlList.add(pictureModel.getUrl());
                ImagePagerLauncher.openImages(MyApplication.getApplication().getCurrentActivity(), 0, urlList);
            });
        } else {
            pictureContainer.setVisibility(VISIBLE);
            singlePictureContainer.setVisibility(GONE);
            imageGridView.setVisibility(VISIBLE);
            // The grid adapter receives the whole picture list.
            PictureGridAdapter adapter = new PictureGridAdapter(singlePictureContainer.getContext(), pictureModels, true);
            imageGridView.setAdapter(adapter);
        }
    }

    private void bindForwardContent(ForwardModel forwardModel) {
        List<RichNameModel> users = new ArrayList<>();
        List<com.shuyu.textutillib.model.RichTopic> topics = new ArrayList<>();
        // Builds the text as "@nickname : content". For example, nickname "abc" and content
        // "hello" give "@abc : hello".
        String originNickname = "@" + forwardModel.getNickname() + " " + ":" + " ";
        String content = originNickname + forwardModel.getContent();

        forwardInfoContainer.setVisibility(VISIBLE);

        try{
            // Mentions are collected only when the nickname is non-empty. The list then holds the
            // original author first, followed by each mention extracted from the content, so all
            // of them render highlighted.
            if (!TextUtils.isEmpty(forwardModel.getNickname())) {
                RichNameModel nickname = new RichNameModel();
                nickname.setName(forwardModel.getNickname());
                users.add(nickname);

                List<String> atUsers = ForumTextUtils.extractMentions(forwardModel.getContent());
                if (atUsers.size() > 0){

                    for (int i = 0; i < atUsers.size(); i++){
                        RichNameModel userModel = new RichNameModel();
                        userModel.setName(atUsers.get(i));
                        users.add(userModel);
                    }
                }
            }

            // Hashtags are extracted even when the nickname is empty.
            List<String> contentTopics = ForumTextUtils.extractHashtags(forwardModel.getContent());
            if (contentTopics.size() > 0){
                for (String topic : contentTopics){
                    com.shuyu.textutillib.model.RichTopic topicModel = new com.shuyu.textutillib.model.RichTopic();
                    topicModel.setTopicName(topic);
                    topics.add(topicModel);
                }
            }
        }catch(Exception e){
            // If extraction throws, the forwarded block is hidden, but the text below is still set
            // using whatever lists were built before the failure.
            forwardInfoContainer.setVisibility(GONE);
        }

        forwardContentView.setFocusable(false);
        forwardContentView.setEmojiSize(52);
        forwardContentView.setDefaultColor(highlightColor);
        forwardContentView.setNeedUrlShow(true);
        // Unlike the main content, no code models are passed, so only mentions and topics get
        // spans.
        forwardContentView.setRichText(content, users, topics);
    }
}
