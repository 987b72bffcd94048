/*
 * Renders one forum post inside a RecyclerView row: the author header, rich-text body, pictures, a
 * forwarded original post, article or ranking cards, topic and location tags, a hot comment, and
 * the forward, comment, like and more toolbar. Subclasses implement bind and choose which
 * package-level bind helpers to call, because each layout contains only some of the views looked
 * up in the constructor. bindPayloads is the adapter entry point: it stores the list type that the
 * helpers read, then either runs a full bind or applies partial updates named by string payloads.
 * The mention, topic and code lists are fields that bindContent and bindForwardContent reuse
 * across binds. Most taps are filtered through CommonUtils.isDoubleClick before going to Navigator
 * or the ForumActionHelper listener.
 */
package com.valrelix.module.forum.item;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.prirenix.app000004.dialog.ImagePagerLauncher;
import com.prirenix.app000004.utils.CircleCropTransformation;
import com.prirenix.app000004.utils.CommonUtils;
import com.shuyu.textutillib.listener.SpanUrlCallBackListener;
import com.shuyu.textutillib.model.RichCode;
import com.shuyu.textutillib.model.RichNameModel;
import com.shuyu.textutillib.model.RichTopic;
import com.valrelix.MyApplication;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.framework.manager.NetworkStateManager;
import com.valrelix.model.article.ArticleInfoModel;
import com.valrelix.model.forum.CommentModel;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.model.forum.ForwardModel;
import com.valrelix.model.forum.PictureModel;
import com.valrelix.module.forum.action.ForumActionHelper;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.forum.adapter.ActionAdapter;
import com.valrelix.module.forum.adapter.PictureGridAdapter;
import com.valrelix.module.forum.hotranking.HotRankingActivity;
import com.valrelix.module.forum.topic.TopicDetailActivity;
import com.valrelix.module.forum.widget.HotCommentView;
import com.valrelix.ui.widget.CornerImageView;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.LikeAnimator;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.ThumbAnimationView;
import com.valrelix.widget.dialog.BottomMenuDialog;
import com.valrelix.widget.textview.CenteredImageSpan;
import com.valrelix.widget.textview.FullTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class ForumItemHolder extends RecyclerView.ViewHolder {
    /**
     * Assigned only by bindPayloads before bind runs, so it is 0 until the first bind. Values 4
     * and 6 switch the header buttons, 6 hides the hot comment, both change the more menu, and the
     * value is also passed to Navigator.openWebPageWithStats.
     */
    private int listType;
    /**
     * Pixel size of dp_8. It is subtracted from the list content width for the hot comment and
     * passed to LikeAnimator as its spacing argument.
     */
    private int spacing;
    /**
     * Resolved once in the constructor. linkColor is the default colour for rich-text spans,
     * redColor tints the liked icon and iconTintColor tints the unliked one.
     */
    private int linkColor;
    private int redColor;
    private int iconTintColor;

    /**
     * Built once per holder and reused on every bind. Avatars are circle-cropped and use the
     * default avatar as both placeholder and error image; other pictures get only a placeholder.
     */
    private RequestOptions avatarOptions;
    private RequestOptions imageOptions;
    /**
     * Not assigned in this class. When topicSpan is non-null, bindTopicLocation draws it over the
     * first of two leading spaces of the topic label, and it applies topicBackground as the label
     * background.
     */
    protected GradientDrawable topicBackground;
    protected CenteredImageSpan topicSpan;

    /**
     * Reused between binds and shared by bindContent and bindForwardContent. Each list is created
     * lazily and cleared only when a new extraction finds at least one entry, so an empty
     * extraction leaves the previous entries in place.
     */
    private List<RichNameModel> atUserList;
    private List<RichTopic> topicList;
    private List<RichCode> codeList;

    /**
     * Receives delete, follow, reply, share, like, collect, report, block and comment-dialog
     * requests, together with the post or user id and the adapter position read at tap time.
     */
    private ForumActionHelper listener; // 论坛点击事件监听

    private FrameLayout userInfoLayout; // 用户信息
    private ImageView avatarView; // 头像
    private ImageView authLevelView; // 认证标识
    private TextView nicknameView; // 昵称
    private ImageView stickyTopTag; //置顶标识
    private TextView timeView; // 发表时间
    private TextView deleteButton; // 删除按钮
    private TextView followButton; // 关注按钮

    private FrameLayout contentContainer; // 内容文本容器
    private FullTextView contentText; // 内容文本

    private FrameLayout pictureContainer; // 九宫格图片容器
    private FrameLayout singlePictureContainer;
    private ImageView singleImageView;
    private ImageView gifTag;
    private GridView imageGrid;

    private LinearLayout topicLocationContainer; // 话题位置信息容器
    private TextView topicView; // 话题按钮
    private RelativeLayout locationContainer; // 位置信息
    private TextView locationView;

    private HotCommentView hotCommentView; // 热评

    private CornerImageView hotCommentImage; //热评图片
    private FrameLayout hotCommentImageContainer; //热评图片容器
    private AppCompatImageView hotGifTag;

    private LinearLayout forwardLayout; // 转发
    private TextView forwardCountView;

    private LinearLayout commentLayout; // 评论
    private TextView commentCountView;

    private LinearLayout likeLayout; // 点赞
    private TextView likeCountView;
    private ImageView likeIcon;
    private ImageView likeAnimateTarget;

    private ThumbAnimationView thumbAnimationView;//上滑点赞控件

    private ImageView moreButton; // 更多

    private RelativeLayout articleInfoContainer; // 文章/排行榜信息容器
    private FrameLayout articleUserInfoLayout; // 文章用户信息布局(文章存在)
    private ImageView articleImageView;
    private RelativeLayout articleAuthorLayout; // 用户信息布局
    private ImageView articleAuthorAvatar; // 用户头像(用户信息布局)
    private ImageView articleAuthorAuthLevel; //作者认证标识
    private TextView articleAuthorNickname;
    private TextView articleTitleView;

    private FrameLayout forwardContentLayout;
    private RelativeLayout forwardInfoLayout;
    private FullTextView forwardContentText;
    private TextView originalDeletedTip; // 原论坛被删除提示

    /**
     * Looks up every view that any subclass layout may contain. findViewById returns null for ids
     * a layout lacks, so only the content text, hot comment and forwarded text are guarded here;
     * each bind helper expects its own views to exist in the layout of the subclass that calls it.
     */
    ForumItemHolder(View itemView, ForumActionHelper eventListener) {
        super(itemView);

        avatarOptions = new RequestOptions();
        avatarOptions = avatarOptions.transform(new CircleCropTransformation(itemView.getContext())).placeholder(R.drawable.icon_default_avatar).error(R.drawable.icon_default_avatar);
        imageOptions = new RequestOptions();
        imageOptions = imageOptions.placeholder(R.drawable.default_image);

        listener = eventListener;
        linkColor = itemView.getResources().getColor(com.valrelix.ui.R.color.text_color_link);
        redColor = itemView.getResources().getColor(com.valrelix.imagelib.R.color.red_theme);
        iconTintColor = itemView.getResources().getColor(R.color.pure_icon_tint_color);
        spacing = itemView.getResources().getDimensionPixelOffset(com.valrelix.ui.R.dimen.dp_8);

        userInfoLayout = itemView.findViewById(R.id.fl_user_info);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        authLevelView = itemView.findViewById(R.id.iv_auth_level);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        stickyTopTag = itemView.findViewById(R.id.iv_sticky_top_tag);
        timeView = itemView.findViewById(R.id.tv_time);
        deleteButton = itemView.findViewById(R.id.tv_btn_delete);
        followButton = itemView.findViewById(R.id.tv_btn_follow);

        contentContainer = itemView.findViewById(R.id.fl_content_container);
        contentText = itemView.findViewById(R.id.tv_content);
        // The content width and the minimum width both come from the same RuntimeData value, so
        // the text view gets one fixed width in every row that has it.
        if (contentText != null) {
            contentText.setContentWidth(RuntimeData.getInstance().getForumListContentWidth());
            contentText.setMinimumWidth(RuntimeData.getInstance().getForumListContentWidth());
        }

        pictureContainer = itemView.findViewById(R.id.fl_picture_container);
        singlePictureContainer = itemView.findViewById(R.id.fl_single_picture_container);
        singleImageView = itemView.findViewById(R.id.iv_image);
        gifTag = itemView.findViewById(R.id.iv_gif_tag);
        imageGrid = itemView.findViewById(R.id.gv_images);

        topicLocationContainer = itemView.findViewById(R.id.ll_topic_location_container);
        topicView = itemView.findViewById(R.id.tv_topic);
        locationContainer = itemView.findViewById(R.id.rl_location_container);
        locationView = itemView.findViewById(R.id.tv_location);

        hotCommentView = itemView.findViewById(R.id.rl_hot_comment);
        if (hotCommentView != null) {
            // The hot comment box is narrower than the body text by spacing. For a content width
            // of 1000 px and spacing of 24 px, its width is 976 px.
            hotCommentView.setContentWidth(RuntimeData.getInstance().getForumListContentWidth() - spacing);
            hotCommentImage = hotCommentView.findViewById(R.id.iv_hot_comment_img);
            hotCommentImageContainer = hotCommentView.findViewById(R.id.fl_hot_comment_img);
            hotGifTag = hotCommentView.findViewById(R.id.iv_hot_gif_tag);
        }

        forwardLayout = itemView.findViewById(R.id.ll_forward);
        forwardCountView = itemView.findViewById(R.id.tv_forward_count);

        commentLayout = itemView.findViewById(R.id.ll_comment);
        commentCountView = itemView.findViewById(R.id.tv_comment_count);

        likeLayout = itemView.findViewById(R.id.ll_like);
        likeCountView = itemView.findViewById(R.id.tv_like_count);
        likeIcon = itemView.findViewById(R.id.iv_like);
        likeAnimateTarget = itemView.findViewById(R.id.iv_like_animate_target);
        thumbAnimationView = itemView.findViewById(R.id.rl_thumb_animation);

        moreButton = itemView.findViewById(R.id.iv_more);

        articleInfoContainer = itemView.findViewById(R.id.rl_article_info_container);
        articleUserInfoLayout = itemView.findViewById(R.id.fl_article_user_info);
        articleImageView = itemView.findViewById(R.id.iv_article_image);
        articleAuthorLayout = itemView.findViewById(R.id.rl_article_user_info);
        articleAuthorAvatar = itemView.findViewById(R.id.iv_article_author_avatar);
        articleAuthorAuthLevel = itemView.findViewById(R.id.iv_article_author_auth_level);
        articleAuthorNickname = itemView.findViewById(R.id.tv_article_author_nickname);
        articleTitleView = itemView.findViewById(R.id.tv_article_title);

        forwardContentLayout = itemView.findViewById(R.id.fl_forward_content);
        forwardInfoLayout = itemView.findViewById(R.id.rl_forward_info);
        forwardContentText = itemView.findViewById(R.id.tv_forward_content);
        if (forwardContentText != null) {
            forwardContentText.setContentWidth(RuntimeData.getInstance().getForumListContentWidth());
            forwardContentText.setMinimumWidth(RuntimeData.getInstance().getForumListContentWidth());
        }
        originalDeletedTip = itemView.findViewById(R.id.tv_original_forum_deleted_tip);
    }

    /**
     * 在子类中实现具体的绑定逻辑
     */
    public abstract void bind(ForumModel data, int position);

    /**
     * Shows the hot comment unless it is null or the list type is 6. Tapping the comment copies
     * getCNickname into the model's nickname field before the model is handed to
     * listener.replyComment with the post id and current position.
     */
    protected void bindHotComment(String forumId,CommentModel hotComment){
        if(hotComment!=null && listType!=6){
            hotCommentView.setVisibility(View.VISIBLE);
            hotCommentView.setOnCommentClick(v->{
                if(listener!=null){
                    hotComment.setNickname(hotComment.getCNickname());
                    listener.replyComment(forumId,hotComment,getAdapterPosition());
                }
            });
            hotCommentView.setComment(hotComment.getCNickname(),hotComment.getContent());

            if(hotCommentImage!=null){
                if(hotComment.getHotCommentPictureBean()!=null){
                    hotCommentImageContainer.setVisibility(View.VISIBLE);
                    hotCommentImage.setOnClickListener(v->{
                        ImagePagerLauncher.openImage(v.getContext(),hotComment.getHotCommentPictureBean().getPATH());
                    });
                    // The GIF check ignores case. GIF pictures load from the full path and show
                    // the GIF tag; other formats load the small path. The pager opened on tap
                    // always uses the full path.
                    if("gif".equalsIgnoreCase(hotComment.getHotCommentPictureBean().getC_EXT())){
                        hotGifTag.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().display(hotComment.getHotCommentPictureBean().getPATH(),hotCommentImage);
                    }else{
                        hotGifTag.setVisibility(View.GONE);
                        ImageLoader2.getInstance().display(hotComment.getHotCommentPictureBean().getPATH_SMALL(),hotCommentImage);
                    }
                }else{
                    // Both the container and the GIF tag are hidden, so a recycled row does not
                    // keep the previous comment's picture.
                    hotCommentImageContainer.setVisibility(View.GONE);
                    hotGifTag.setVisibility(View.GONE);
                }

            }
        }else{
            hotCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理头部用户信息显示
     */
    void bindHeader(ForumModel data) {
        // Whole-row taps open the post detail page with stats. getAdapterPosition is read at tap
        // time rather than at bind time, so it follows moves in the list.
        itemView.setOnClickListener(v -> {
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            Navigator.openWebPageWithStats(data.getForumDetailUrl(), getAdapterPosition(), listType);
        });

        // A tap on the author area opens the homepage and passes id, nickname and avatar URL in a
        // Bundle. This nested clickable view takes the tap, so the row's detail-page listener does
        // not fire for it.
        userInfoLayout.setOnClickListener(view -> {
            Bundle params = new Bundle();
            params.putString("userId", data.getUserId());
            params.putString("nickname", data.getNickname());
            params.putString("avatar", data.getAvatarUrl());
            Navigator.startHomepage(params);
        });
        loadAvatar(avatarView, data.getAvatarUrl());
        setAuthLevel(authLevelView, data.getAuthLevel());
        nicknameView.setText(data.getNickname());
        // Only the value 1 shows the sticky tag. INVISIBLE rather than GONE keeps its space, so
        // the header layout does not shift between rows.
        if(data.getStickyTop()==1){
            stickyTopTag.setVisibility(View.VISIBLE);
        }else{
            stickyTopTag.setVisibility(View.INVISIBLE);
        }

        // The read count is appended only in list type 4, and only when the signed-in user wrote
        // the post. For example, a watch count of 12 gives the formatted time followed by " ·
        // 阅读12".
        if (listType == 4 &&
                TextUtils.equals(RuntimeData.getInstance().getUserId(), data.getUserId())) {
            String time = DateFormatUtils.formatDefault(data.getTimestamp()) + " · 阅读" + data.getWatchCount();
            timeView.setText(time);
        } else {
            timeView.setText(DateFormatUtils.formatDefault(data.getTimestamp()));
        }
        // The branch order matters. List type 4 is tested first, so there the follow button is
        // always hidden and only the owner gets a delete button. Elsewhere the owner check comes
        // next, then list type 6 hides both buttons, then posts by followed authors hide both, and
        // only the remaining case shows a follow button.
        if (listType == 4) {
            followButton.setVisibility(View.GONE);
            if (TextUtils.equals(RuntimeData.getInstance().getUserId(), data.getUserId())) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.deleteForum(data.getId(), getAdapterPosition());
                    }
                });
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(RuntimeData.getInstance().getUserId(), data.getUserId())) { // 自己发表的动态
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.deleteForum(data.getId(), getAdapterPosition());
                }
            });
            followButton.setVisibility(View.GONE);
        } else if (listType == 6 || listType == 4) {
            deleteButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        } else if (data.isFollowed()) { // 已关注用户发表的动态
            deleteButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        } else { // 其他发表动态
            deleteButton.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(view -> {
                if (listener != null) {
                    // Passes data.isFollowed(), which was false when this branch was chosen at
                    // bind time.
                    listener.followOrUnfollow(data.isFollowed(), data.getUserId(), getAdapterPosition());
                }
            });
        }
    }

    /**
     * 处理话题位置信息栏显示
     *
     * 此方法没有对话题或者位置信息进行有效性检测，请在调用处保证参数合法
     */
    void bindTopicLocation(String topic, String location) {
        // Both arguments are trimmed only for the emptiness tests; the displayed location keeps
        // its original spacing. trim is called directly, so a null argument throws
        // NullPointerException.
        if (TextUtils.isEmpty(topic.trim()) && TextUtils.isEmpty(location.trim())) {
            topicLocationContainer.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(topic.trim())) { //有位置信息，没有话题信息
            topicLocationContainer.setVisibility(View.VISIBLE);
            topicView.setVisibility(View.GONE);
            locationContainer.setVisibility(View.VISIBLE);
            locationView.setText(location);
            // An empty listener still makes the container clickable. Taps on the location are
            // consumed there and do not reach the row's detail-page listener.
            locationContainer.setOnClickListener(view -> {

            });
        } else if (TextUtils.isEmpty(location.trim())) { //有话题信息,没有位置信息
            // parseIdList turns the stored topic string into a list, and only its first entry is
            // shown. A parse that yields null or nothing hides the whole bar, because this branch
            // has no location to show.
            List<String> topics = ForumTextUtils.parseIdList(topic);
            if (topics != null && !topics.isEmpty()) {
                topicLocationContainer.setVisibility(View.VISIBLE);
                locationContainer.setVisibility(View.GONE);
                topicView.setVisibility(View.VISIBLE);
                // The two leading spaces give topicSpan a character to cover (index 0 to 1) and
                // leave one space between the icon and the name. For example, "  abc" shows the
                // icon, a space and abc.
                SpannableString spannableString = new SpannableString("  " + topics.get(0));
                if (topicSpan != null) {
                    spannableString.setSpan(topicSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                topicView.setText(spannableString);
                // In this branch the topic tap opens the topic page directly with the topic name,
                // without a login or double-tap check.
                topicView.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", topics.get(0));
                    Navigator.startActivityWithBundle(bundle, TopicDetailActivity.class);
                });
                topicView.setBackground(topicBackground);
            } else {
                topicLocationContainer.setVisibility(View.GONE);
            }
        } else {//话题信息和位置信息都有
            topicLocationContainer.setVisibility(View.VISIBLE);
            locationContainer.setVisibility(View.VISIBLE);
            locationView.setText(location);
            List<String> topics = ForumTextUtils.parseIdList(topic);
            if (topics != null && !topics.isEmpty()) {
                topicView.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString("  " + topics.get(0));
                if (topicSpan != null) {
                    spannableString.setSpan(topicSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                topicView.setText(spannableString);
                // When a location is also present, the topic tap is debounced and requires login;
                // signed-out users are sent to the login page instead.
                topicView.setOnClickListener(view -> {
                    if (CommonUtils.isDoubleClick())
                        return;
                    if (RuntimeData.getInstance().isLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("topicName", topics.get(0));
                        Navigator.startActivityWithBundle(bundle, TopicDetailActivity.class);
                    } else {
                        Navigator.openLoginPage();
                    }
                });
                topicView.setBackground(topicBackground);
            } else {
                // When the topic string parses to nothing, only the location is shown in the bar.
                topicView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理动态内容显示
     */
    void bindContent(String content, String detailUrl) {
        // Trims only for the emptiness test, so a body made only of blanks hides the container,
        // and a null content throws. Mentions, hashtags and placeholder codes extracted from the
        // text fill the shared lists that setRichTextWithCodes receives together with the text.
        if (TextUtils.isEmpty(content.trim())) {
            contentContainer.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            if (atUserList == null) {
                atUserList = new ArrayList<>();
            }
            // Each extracted mention becomes a RichNameModel that carries only its name. The list
            // is cleared just before refilling, so when any mentions were found it holds exactly
            // this post's mentions.
            List<String> mentions = ForumTextUtils.extractMentions(content);
            if (mentions.size() > 0) {
                atUserList.clear();
                for (String mention : mentions) {
                    RichNameModel model = new RichNameModel();
                    model.setName(mention);
                    atUserList.add(model);
                }
            }

            if (topicList == null) {
                topicList = new ArrayList<>();
            }
            // Hashtags and placeholder codes follow the same pattern as mentions: each extracted
            // string is wrapped, and the list contents are replaced only when the extraction is
            // non-empty.
            List<String> topics = ForumTextUtils.extractHashtags(content);
            if (topics.size() > 0) {
                topicList.clear();
                for (String topic : topics) {
                    RichTopic richTopic = new RichTopic();
                    richTopic.setTopicName(topic);
                    topicList.add(richTopic);
                }
            }

            if (codeList == null) {
                codeList = new ArrayList<>();
            }
            List<String> codes = ForumTextUtils.extractPlaceholders(content);
            if (codes.size() > 0) {
                codeList.clear();
                for (String code : codes) {
                    RichCode richCode = new RichCode();
                    richCode.setCode(code);
                    codeList.add(richCode);
                }
            }
            contentText.setVisibility(View.VISIBLE);
            contentText.setFocusable(false);
            // Emoji size 52, link colour, URL display and all span listeners are reapplied on
            // every bind, because the recycled view may hold another post's setup.
            contentText.setEmojiSize(52);
            contentText.setDefaultColor(linkColor);
            contentText.setNeedUrlShow(true);
            // A plain tap on the text and a tap on the full-text span both open the same detail
            // URL, with the current position and list type.
            contentText.setOnClickListener(v -> {
                if (CommonUtils.isDoubleClick())
                    return;
                Navigator.openWebPageWithStats(detailUrl, getAdapterPosition(), listType);
            });
            contentText.setSpanUrlCallBackListener(new SpanUrlCallBackListener() {
                @Override
                public void onPhoneClick(View view, String text) {
                }

                @Override
                public void onUrlClick(View view, String url) {
                    if (CommonUtils.isDoubleClick())
                        return;
                    // Links are split by whether their text contains a fixed host string. Matching
                    // links call Navigator.openUrl with false as the second argument; all others
                    // call it with true.
                    if (url.contains("newsapp.example")) {
                        Navigator.openUrl(url, false);
                    } else {
                        Navigator.openUrl(url, true);
                    }
                }

                @Override
                public void onImageClick(View view, String url) {
                    if (CommonUtils.isDoubleClick())
                        return;
                    ImagePagerLauncher.openImage(view.getContext(), url);
                }
            });
            // Mention taps open a homepage using the user id and nickname carried by the tapped
            // span.
            contentText.setSpanAtUserCallBackListener((view, user) -> {
                if (CommonUtils.isDoubleClick())
                    return;
                Bundle params = new Bundle();
                params.putString("userId", user.getUserId());
                params.putString("nickname", user.getNickname());
                Navigator.startHomepage(params);
            });
            contentText.setSpanTopicCallBackListener((view, topic) -> {
                if (CommonUtils.isDoubleClick())
                    return;
                if (RuntimeData.getInstance().isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    // Every '#' is stripped from the tapped topic's name before the topic page
                    // opens; for example, "#abc#" becomes "abc". Signed-out users go to the login
                    // page instead.
                    bundle.putString("topicName", topic.getTopicName().replace("#", ""));
                    Navigator.startActivityWithBundle(bundle, TopicDetailActivity.class);
                } else {
                    Navigator.openLoginPage();
                }
            });
            // An empty callback is registered for placeholder-code spans, so taps on them trigger
            // no navigation.
            contentText.setSpanCodeCallBackListener((view, code) -> {
            });
            contentText.setSpanFullTextCallbackListener(v -> {
                if (CommonUtils.isDoubleClick())
                    return;
                Navigator.openWebPageWithStats(detailUrl, getAdapterPosition(), listType);
            });
            // The text is set only after all span callbacks and lists are in place.
            // ellipsizeIfLong runs last so it acts on the text just set.
            contentText.setRichTextWithCodes(content, atUserList, topicList, codeList);
            contentText.ellipsizeIfLong();
        }
    }

    /**
     * 处理转发内容显示
     */
    void bindForward(ForumModel forum) {
        // Expects the post to carry a non-null forward model. Taps on the forwarded block open the
        // original post's URL, built by appending the original forum id to this post's URL, and
        // report -1 instead of the list type.
        ForwardModel data = forum.getForwardModel();
        forwardContentLayout.setOnClickListener(v -> {
            if (CommonUtils.isDoubleClick())
                return;
            Navigator.openWebPageWithStats(
                    ForumTextUtils.appendMomentsId(
                            forum.getUrl(), data.getForumId()),
                    getAdapterPosition(),
                    -1);
        });
        // For an existing original, one attachment area is chosen in this order: ranking card,
        // then article card, then pictures, otherwise none. The deleted-post tip is hidden in
        // every one of these cases.
        if (data.isExist()) { //原动态存在
            bindForwardContent(data, forum.getUrl());
            // A forward content type of "0" selects the ranking card even when the post also has
            // an article or pictures.
            if (TextUtils.equals("0", data.getContentType())) { //链接为榜单类型时
                bindRankingSection(forum);
                pictureContainer.setVisibility(View.GONE);
            } else if(forum.getArticle()!=null){
                bindArticle(forum);
                pictureContainer.setVisibility(View.GONE);
            }else if (forum.getPictureList() != null && forum.getPictureList().size() > 0) { //有图片列表则显示图片列表
                articleInfoContainer.setVisibility(View.GONE);
                // forward is true here, so grid taps also report -1 and open the original post's
                // URL.
                bindPictures(true, ForumTextUtils.appendMomentsId(forum.getUrl(), data.getForumId()), forum.getPictureList());
            } else {
                pictureContainer.setVisibility(View.GONE);
                articleInfoContainer.setVisibility(View.GONE);
            }
            originalDeletedTip.setVisibility(View.GONE);
        } else { // 原动态被删除
            // A deleted original hides its text block and every attachment area, leaving only the
            // tip visible.
            originalDeletedTip.setVisibility(View.VISIBLE);
            pictureContainer.setVisibility(View.GONE);
            articleInfoContainer.setVisibility(View.GONE);
            forwardInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty pictureList hides the container. One picture uses the single image view; two
     * or more go to the grid. The forward flag controls which list type is reported when a grid
     * tap opens detailUrl.
     */
    void bindPictures(boolean forward, String detailUrl, List<PictureModel> pictureList) {
        if (pictureList != null && !pictureList.isEmpty()) {
            if (pictureList.size() == 1) {
                pictureContainer.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                singlePictureContainer.setVisibility(View.VISIBLE);
                PictureModel picture = pictureList.get(0);
                // Rule for one picture: a non-empty thumbnail is loaded alone, unless the picture
                // is a GIF on Wi-Fi. For example, a "jpg" with a thumbnail on any network, or a
                // "gif" with a thumbnail on mobile data, loads only the thumbnail.
                if(!TextUtils.isEmpty(picture.getThumbnailUrl()) &&
                        (!TextUtils.equals(picture.getType(),"gif") || !NetworkStateManager.Companion.getInstance().isWifi())){
                    ImageLoader2.getInstance().displayWithOptions(picture.getThumbnailUrl(), imageOptions, singleImageView);
                }else{
                    // With no thumbnail, the full URL is loaded directly with the default-image
                    // placeholder.
                    if(TextUtils.isEmpty(picture.getThumbnailUrl())){
                        ImageLoader2.getInstance().displayWithOptions(picture.getUrl(), imageOptions, singleImageView);
                    }else{
                        // The remaining case is a GIF with a thumbnail on Wi-Fi. Glide loads the
                        // full URL and shows the thumbnail request as a preview until the full
                        // image arrives, both with the default-image placeholder. The requests go
                        // through the application context, so they are bound to the application
                        // lifecycle rather than to an activity.
                        RequestBuilder<Drawable> builder = Glide.with(MyApplication.getApplication()).load(picture.getUrl());
                        RequestBuilder<Drawable> thumbnailBuilder = Glide.with(MyApplication.getApplication()).load(picture.getThumbnailUrl());
                        thumbnailBuilder.apply(imageOptions);
                        builder.thumbnail(thumbnailBuilder);
                        builder.apply(imageOptions);
                        builder.into(singleImageView);
                    }

                }
                // Exact, case-sensitive match on "gif". INVISIBLE keeps the tag's place in the
                // layout.
                if(TextUtils.equals(picture.getType(), "gif")){
                    gifTag.setVisibility(View.VISIBLE);
                }else {
                    gifTag.setVisibility(View.INVISIBLE);
                }

                // The single picture opens the image pager on the current top activity at index 0,
                // with the full URL rather than the thumbnail.
                singlePictureContainer.setOnClickListener(view -> {
                    List<String> urls = new ArrayList<>();
                    urls.add(picture.getUrl());
                    ImagePagerLauncher.openImages(MyApplication.getApplication().getCurrentActivity(), 0, urls);
                });
            } else {
                pictureContainer.setVisibility(View.VISIBLE);
                singlePictureContainer.setVisibility(View.GONE);
                imageGrid.setVisibility(View.VISIBLE);
                // A new adapter is created on every bind. Its listener callback opens the detail
                // page for this row.
                ActionAdapter adapter = new PictureGridAdapter(singlePictureContainer.getContext(), pictureList, false);
                imageGrid.setAdapter(adapter);
                adapter.setListener(() -> {
                    if (CommonUtils.isDoubleClick())
                        return;
                    Navigator.openWebPageWithStats(detailUrl, getAdapterPosition(), forward ? -1 : listType);
                });
            }
        } else {
            pictureContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 排行榜显示
     */
    void bindRankingSection(ForumModel forum) {
        // Fills the shared article card as a ranking entry, and its tap opens the ranking screen.
        // The fixed ranking title and cover are used when either this post or its forwarded
        // original has content type "0". Otherwise a forward content model supplies the cover and
        // description, and with neither the card is hidden.
        ForwardModel data = forum.getForwardModel();
        articleInfoContainer.setVisibility(View.VISIBLE);
        articleInfoContainer.setOnClickListener(view -> {
            Navigator.startActivity(HotRankingActivity.class);
        });

        articleUserInfoLayout.setVisibility(View.GONE);
        articleAuthorLayout.setVisibility(View.VISIBLE);
        if (TextUtils.equals("0", forum.getContentType())
                || (data != null && TextUtils.equals("0", data.getContentType()))) {
            articleAuthorNickname.setText("风云热榜");
            articleImageView.setImageResource(R.drawable.icon_ranking_cover);
            articleTitleView.setText("本周最热门文章和最受欢迎作者排行榜");
        } else if (forum.getForwardContentModel() != null) {
            articleAuthorNickname.setText("风云热榜");
            if (TextUtils.isEmpty(data.getForwardContentModel().getImageUrl())) {
                articleImageView.setImageResource(R.drawable.image_article_default);
            } else {
                RequestOptions options = new RequestOptions();
                options = options.centerCrop().placeholder(R.drawable.image_article_default).error(R.drawable.image_article_default);
                ImageLoader2.getInstance().displayWithOptions(data.getForwardContentModel().getImageUrl(), options, articleImageView);
            }
            articleTitleView.setText(data.getForwardContentModel().getDescription());
        } else {
            articleInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null article hides the card. Tapping the card opens the link through Navigator using the
     * article id, URL and type string.
     */
    void bindArticle(ForumModel forum) {
        ArticleInfoModel article = forum.getArticle();
        if(article==null) {
            articleInfoContainer.setVisibility(View.GONE);
            return;
        }
        articleInfoContainer.setVisibility(View.VISIBLE);
        articleInfoContainer.setOnClickListener(view -> {
            Navigator.openLinkWithTypeString(article.getArticleId(),article.getArticleUrl(), article.getArticleType());
        });

        // The article type string is parsed as an integer, so it must hold a decimal number or
        // Integer.valueOf throws NumberFormatException. Types above 2, for example "3", show a
        // fixed label in the author row; types 1 or 2 show the author's avatar, badge and name.
        if(Integer.valueOf(article.getArticleType())>2){
            articleUserInfoLayout.setVisibility(View.GONE);
            articleAuthorLayout.setVisibility(View.VISIBLE);
            articleAuthorNickname.setText("资讯信息");
        }else{
            articleUserInfoLayout.setVisibility(View.VISIBLE);
            loadAvatar(articleAuthorAvatar, article.getArticleAuthorAvatar());
            setAuthLevel(articleAuthorAuthLevel, article.getArticleAuthorAuthLevel());
            articleAuthorNickname.setText(article.getArticleAuthor());
        }

        if (TextUtils.isEmpty(article.getArticleImage())) {
            articleImageView.setImageResource(R.drawable.image_article_default);
        } else {
            RequestOptions options = new RequestOptions();
            options = options.centerCrop().placeholder(R.drawable.image_article_default).error(R.drawable.image_article_default);
            ImageLoader2.getInstance().displayWithOptions(article.getArticleImage(), options, articleImageView);
        }
        // The two leading spaces reserve the character that the paid tag replaces. When getIsFree
        // is 1, a 22 by 11 dp tag image covers the first space; otherwise the plain title is set
        // without the spaces.
        SpannableString spanText = new SpannableString("  "+article.getArticleTitle());
        if(article.getIsFree()==1){
            Drawable drawable = articleTitleView.getResources().getDrawable(R.drawable.pay_tag);
            drawable.setBounds(0, 0,articleTitleView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_22),articleTitleView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_11));
            CenteredImageSpan imgSpan1 = new CenteredImageSpan(drawable);
            spanText.setSpan(imgSpan1, 0, 1, ImageSpan.ALIGN_BASELINE);
            articleTitleView.setText(spanText);
        }else{
            articleTitleView.setText(article.getArticleTitle());
        }
    }

    /**
     * 操作栏
     */
    void bindToolbar(ForumModel forum) {
        // The empty click listener on the toolbar background makes it consume taps, so they do not
        // reach the row's detail-page listener. Forward and comment counts of 0 show as an empty
        // label.
        RelativeLayout layout = itemView.findViewById(R.id.rl_item_toolbar);
        if (layout != null) {
            layout.setOnClickListener(v -> {

            });
        }

        // Share taps pass the whole row view to the listener, along with the post and current
        // position.
        forwardLayout.setOnClickListener(v -> {
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            if (listener != null) {
                listener.share(forum, getAdapterPosition(),itemView);
            }
        });
        if (forum.getForwardCount() > 0) {
            forwardCountView.setText(String.valueOf(forum.getForwardCount()));
        } else {
            forwardCountView.setText("");
        }

        commentLayout.setOnClickListener(v -> {
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            if (RuntimeData.getInstance().isLoggedIn()) {
                // Signed-in users go to the detail page with "&location=reply" appended when the
                // post already has comments; the appended text starts with '&', so the detail URL
                // must already contain a query string. With no comments, the comment dialog opens
                // through the listener with 0 and -1 as its last two arguments.
                if (forum.getCommentCount() > 0) {
                    String url = forum.getForumDetailUrl() + "&location=reply";
                    Navigator.openWebPageWithStats(url, getAdapterPosition(), listType);
                } else {
                    listener.showForumCommentDialog(forum, getAdapterPosition(), 0, -1);
                }
            } else {
                Navigator.openLoginPage();
            }

        });
        if (forum.getCommentCount() > 0) {
            commentCountView.setText(String.valueOf(forum.getCommentCount()));
        } else {
            commentCountView.setText("");
        }
        likeLayout.setOnClickListener(v -> {
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            LikeAnimator.cancelLikeAnimation();
            // Like type 0 means the thumb animation; 1 to 7 are passed to LikeAnimator. A type is
            // drawn only when getIsLike is non-zero, which is the state shown with the unliked
            // icon. If nextInt(10) is odd (for example 7), the type becomes nextInt(7)+1, a value
            // from 1 to 7; if it is even (for example 4), the type stays 0. So about half of likes
            // use the thumb animation.
            int type =0;
            if(forum.getIsLike()!=0){
                Random random = new Random();
                int randomNum = random.nextInt(10);
                if(randomNum%2!=0) {
                    type = random.nextInt(7) + 1;
                }
                // The type is stored in the icon's tag because the animated updateLike reads it
                // back from there when a "like" or "unlike" payload arrives.
                likeIcon.setTag(type);
            }
            if (RuntimeData.getInstance().isLoggedIn()) {
                if (listener != null) {
                    // The same type is also sent to the listener with the like request.
                    listener.likeMoment(forum, getAdapterPosition(),type);
                }
            } else {
                Navigator.openLoginPage();
            }

        });
        // Binding redraws the like state without animation. Animation runs only through the like
        // payloads in bindPayloads.
        updateLike(forum, false);
        moreButton.setVisibility(View.VISIBLE);
        // The more menu depends on ownership. The author's own posts only offer collect or
        // uncollect. Other users' posts add report and block in list type 4; in other lists,
        // favorite and follow flags go to addPostOptions, and the handler dispatches collect,
        // follow, report or block.
        if (TextUtils.equals(forum.getUserId(), RuntimeData.getInstance().getUserId())) {
            moreButton.setOnClickListener(v -> {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                if (!RuntimeData.getInstance().isLoggedIn()) {
                    Navigator.openLoginPage();
                    return;
                }
                BottomMenuDialog dialog;
                // List type 6 offers only uncollecting, so the call passes 1 as the current
                // favorite value instead of reading it from the post.
                if (listType == 6) {
                    BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder();
                    builder.addItem("取消收藏", getAdapterPosition(), null);
                    builder.addItem("取消", getAdapterPosition(), (text, index) -> {
                        if (TextUtils.equals(text, "取消收藏")) {
                            listener.collectForum(1, forum.getId(), index);
                        }
                    });
                    dialog = builder.build();
                } else {
                    BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder();
                    // The first item's label follows the favorite flag: 1 shows "取消收藏", any other
                    // value shows "收藏". The handler passes that same flag to collectForum.
                    builder.addItem(forum.getFavorite() != 1 ? "收藏" : "取消收藏", getAdapterPosition(), null);
                    builder.addItem("取消", getAdapterPosition(), (text, index) -> {
                        switch (text) {
                            case "收藏":
                            case "取消收藏":
                                listener.collectForum(forum.getFavorite(), forum.getId(), index);
                                break;
                            default:
                                break;
                        }
                    });
                    dialog = builder.build();
                }

                // 通过栈顶Activity显示弹框
                Activity topActivity = MyApplication.getApplication().getCurrentActivity();
                if (topActivity instanceof BaseActivity) {
                    dialog.showSafely(((BaseActivity) topActivity).getSupportFragmentManager());
                }
            });
        } else {
            moreButton.setOnClickListener(v -> {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                if (!RuntimeData.getInstance().isLoggedIn()) {
                    Navigator.openLoginPage();
                    return;
                }
                BottomMenuDialog dialog;
                if (listType == 6) {
                    BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder();
                    builder.addItem("取消收藏", getAdapterPosition(), null);
                    builder.addItem("取消", getAdapterPosition(), (text, index) -> {
                        if (TextUtils.equals(text, "取消收藏")) {
                            listener.collectForum(1, forum.getId(), index);
                        }
                    });
                    dialog = builder.build();
                } else if (listType == 4) {
                    BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder();
                    builder.addItem(forum.getFavorite()!=1?"收藏":"取消收藏", getAdapterPosition(), null);
                    builder.addItem("举报", getAdapterPosition(), null);
                    builder.addItem("屏蔽", getAdapterPosition(), null);
                    builder.addItem("取消", getAdapterPosition(), (text, index) -> {
                        switch (text) {
                            case "收藏":
                            case "取消收藏":
                                listener.collectForum(forum.getFavorite(), forum.getId(), index);
                                break;
                            case "举报":
                                listener.showReportDialog(forum.getId(), forum.getUserId());
                                break;
                            case "屏蔽":
                                listener.blockUser(forum.getUserId());
                                break;
                            default:
                                break;
                        }
                    });
                    dialog = builder.build();
                } else { // 其他界面
                    BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder();
                    // The flags are passed as strings: the favorite value as text, and the follow
                    // state as "1" or "0". The handler dispatches on the label of the tapped
                    // option.
                    builder.addPostOptions(String.valueOf(forum.getFavorite()), forum.isFollowed() ? "1" : "0", getAdapterPosition(), (text, index) -> {
                        switch (text) {
                            case "收藏":
                            case "取消收藏":
                                listener.collectForum(forum.getFavorite(), forum.getId(), index);
                                break;
                            case "关注":
                            case "取消关注":
                                listener.followOrUnfollow(forum.isFollowed(), forum.getUserId(), index);
                                break;
                            case "举报":
                                listener.showReportDialog(forum.getId(), forum.getUserId());
                                break;
                            case "屏蔽":
                                listener.blockUser(forum.getUserId());
                                break;
                            default:
                                break;
                        }
                    });
                    dialog = builder.build();
                }

                // 通过栈顶Activity显示弹框
                Activity topActivity = MyApplication.getApplication().getCurrentActivity();
                if (topActivity instanceof BaseActivity) {
                    dialog.showSafely(((BaseActivity) topActivity).getSupportFragmentManager());
                }
            });
        }
    }

    /**
     * Sets listType before anything else, so bind and the helpers read the list the row belongs
     * to. An empty payload list means a full rebind; otherwise each payload is applied in order
     * without rebinding.
     */
    public void bindPayloads(ForumModel model, int listType, List<Object> payloads, int position) {
        this.listType = listType;
        if (payloads.isEmpty()) {
            bind(model,position);
            return;
        }
        for (int index = 0; index < payloads.size(); index++) {
            // Every payload is cast to String, so the adapter must send only string payloads.
            // "delete" and unknown strings change nothing.
            String payload = (String) payloads.get(index);
            switch (payload) {
                case "follow": // 关注作者
                case "unfollow": // 取消关注作者
                    // The author's own posts skip follow changes. Other posts use INVISIBLE when
                    // followed, which keeps the button's space, whereas bindHeader uses GONE.
                    if (TextUtils.equals(RuntimeData.getInstance().getUserId(), model.getUserId())) {
                        break;
                    }
                    if (model.isFollowed()) {
                        followButton.setVisibility(View.INVISIBLE);
                    } else {
                        followButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case "like": // 点赞
                case "unlike": // 取消点赞
                    // Only "like" and "unlike" animate. The animation type comes from the tag set
                    // by the last like tap.
                    updateLike(model, true);
                    break;
                case "likeWithoutAnimation": // 点赞
                case "unlikeWithoutAnimation": // 取消点赞
                    updateLike(model, false);
                    break;
                case "forward":
                    // Here counts are written even when they are 0, showing "0", whereas
                    // bindToolbar leaves a zero count blank.
                    forwardCountView.setText(String.valueOf(model.getForwardCount()));
                    break;
                case "comment":
                    commentCountView.setText(String.valueOf(model.getCommentCount()));
                    break;
                case "delete":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads through ImageLoader2 with the shared circle-crop options, which both the header avatar
     * and the article author avatar use.
     */
    private void loadAvatar(ImageView imageView, String url) {
        ImageLoader2.getInstance().displayWithOptions(url, avatarOptions, imageView);
    }

    /**
     * Levels 1 to 4 each show their own badge icon. Any other level, including 0 or negative
     * values, hides the badge with INVISIBLE, so the header keeps its layout.
     */
    private void setAuthLevel(ImageView imageView, int level) {
        switch (level) {
            case 1: //蓝v
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_bluevip);
                break;
            case 2: //红v
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_redvip);
                break;
            case 3: //紫v
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_purplevip);
                break;
            case 4: //橙v
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_orangevip);
                break;
            default:
                imageView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Any running like animation is cancelled first, so the new state is not drawn under an old
     * animation. A getIsLike of 0 draws the liked icon tinted red; any other value draws the
     * outline icon with the normal tint.
     */
    private void updateLike(ForumModel forum, boolean animation) {
        LikeAnimator.cancelLikeAnimation();
        if (forum.getIsLike() == 0) {
            likeIcon.setImageResource(R.drawable.toolbar_icon_liked);
            likeIcon.setColorFilter(redColor, PorterDuff.Mode.SRC_IN);
            if (animation) {
                // Reads the type that the like tap stored in the tag. 0 plays the thumb animation
                // on the icon; 1 to 7 play LikeAnimator toward likeAnimateTarget using spacing.
                // The tag must already hold an Integer set by a like tap.
                int likeType = (int) likeIcon.getTag();
                if(likeType==0) {
                    thumbAnimationView.startAnimation(likeIcon);
                }else {
                    LikeAnimator.playLikeAnimation(likeIcon, likeAnimateTarget,likeType,spacing);
                }
            }
        } else {
            likeIcon.setImageResource(R.drawable.toolbar_icon_like40);
            likeIcon.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_IN);
        }
        // Zero or negative counts show an empty label.
        if (forum.getLikeCount() > 0) {
            likeCountView.setText(String.valueOf(forum.getLikeCount()));
        } else {
            likeCountView.setText("");
        }
    }

    /**
     * 转发的内容显示
     */
    private void bindForwardContent(ForwardModel forward, String url) {
        // Builds "@nickname : content"; for example, nickname abc and content hello give "@abc :
        // hello". The nickname is put first in the mention list, so the leading "@abc" is passed
        // to setRichText as a mention too.
        StringBuilder forwardText = new StringBuilder()
                .append("@").append(forward.getNickname()).append(" ")
                .append(":").append(" ")
                .append(forward.getContent());
        forwardInfoLayout.setVisibility(View.VISIBLE);
        // These are the same lists bindContent fills, so entries from the previous text stay in
        // them unless they are replaced here.
        if (atUserList == null) {
            atUserList = new ArrayList<>();
        }
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        try{
            // With an empty nickname, the mention list is not cleared and mentions in the content
            // are not added.
            if (!TextUtils.isEmpty(forward.getNickname())) {
                atUserList.clear();
                RichNameModel nameModel = new RichNameModel();
                nameModel.setName(forward.getNickname());
                atUserList.add(nameModel);
                List<String> mentions = ForumTextUtils.extractMentions(forward.getContent());
                if (mentions.size() > 0) {
                    for (int i = 0; i < mentions.size(); i++) {
                        RichNameModel model = new RichNameModel();
                        model.setName(mentions.get(i));
                        atUserList.add(model);
                    }
                }
            }
            // Hashtags replace the topic list only when the forwarded content has at least one.
            List<String> topics = ForumTextUtils.extractHashtags(forward.getContent());
            if (topics.size() > 0) {
                topicList.clear();
                for (String topic : topics) {
                    RichTopic richTopic = new RichTopic();
                    richTopic.setTopicName(topic);
                    topicList.add(richTopic);
                }
            }
        }catch (Exception e){
            // An exception during extraction hides the forward info block, but the text view is
            // still configured and filled below.
            forwardInfoLayout.setVisibility(View.GONE);
        }

        forwardContentText.setFocusable(false);
        forwardContentText.setEmojiSize(52);
        forwardContentText.setDefaultColor(linkColor);
        forwardContentText.setNeedUrlShow(true);
        forwardContentText.setSpanUrlCallBackListener(new SpanUrlCallBackListener() {
            @Override
            public void onPhoneClick(View view, String text) {

            }

            @Override
            public void onUrlClick(View view, String link) {
                if (CommonUtils.isDoubleClick())
                    return;
                if (link.contains("newsapp.example")) {
                    Navigator.openUrl(link, false);
                } else {
                    Navigator.openUrl(link, true);
                }
            }

            @Override
            public void onImageClick(View view, String link) {
                if (CommonUtils.isDoubleClick())
                    return;
                ImagePagerLauncher.openImage(view.getContext(), link);
            }
        });
        forwardContentText.setSpanAtUserCallBackListener((view, user) -> {
            if (CommonUtils.isDoubleClick())
                return;
            Bundle params = new Bundle();
            params.putString("userId", user.getUserId());
            params.putString("nickname", user.getNickname());
            Navigator.startHomepage(params);
        });
        forwardContentText.setSpanTopicCallBackListener((view, topic) -> {
            if (CommonUtils.isDoubleClick())
                return;
            if (RuntimeData.getInstance().isLoggedIn()) {
                Bundle bundle = new Bundle();
                // Unlike the body text, a topic tap in the forwarded text also passes the topic
                // id.
                bundle.putString("topicId", topic.getTopicId());
                bundle.putString("topicName", topic.getTopicName().replace("#", ""));
                Navigator.startActivityWithBundle(bundle, TopicDetailActivity.class);
            } else {
                Navigator.openLoginPage();
            }
        });
        forwardContentText.setSpanFullTextCallbackListener(v -> {
            if (CommonUtils.isDoubleClick())
                return;
            // Full-text and plain taps on the forwarded text open the original post's URL, built
            // by appending its forum id to this post's URL, and report -1.
            Navigator.openWebPageWithStats(ForumTextUtils.appendMomentsId(url, forward.getForumId()), getAdapterPosition(), -1);
        });
        forwardContentText.setOnClickListener(v -> {
            if (CommonUtils.isDoubleClick())
                return;
            Navigator.openWebPageWithStats(ForumTextUtils.appendMomentsId(url, forward.getForumId()), getAdapterPosition(), -1);
        });
        // Uses setRichText, so no placeholder codes are passed for forwarded text. Ellipsizing
        // runs after the text is set.
        forwardContentText.setRichText(forwardText.toString(), atUserList, topicList);
        forwardContentText.ellipsizeIfLong();
    }

    /**
     * Re-applies ellipsizing to the body and forwarded text, and re-applies the hot comment text.
     * Each view is null-checked because a subclass layout may lack it, so this can be called on
     * any holder regardless of which bind helpers ran.
     */
    public void releaseTextViews() {
        if (contentText != null) {
            contentText.ellipsizeIfLong();
        }
        if (forwardContentText != null) {
            forwardContentText.ellipsizeIfLong();
        }
        if (hotCommentView!=null){
            hotCommentView.applyComment();
        }
    }
}
