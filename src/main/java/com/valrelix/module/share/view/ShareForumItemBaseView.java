/*
 * Abstract RelativeLayout base for the forum post cards that are drawn into a share image.
 * onFinishInflate looks up the child views, sets the header shadow radius and fixes
 * highlightColor. Subclasses must call super before using these fields, and bindModel must run
 * only after inflation. bindModel fills the author header, the rich text content and the counters.
 * The article-block helpers (bindForwardArticle, bindArticle, loadAvatar, setAuthLevel) are left
 * to subclasses, which call them according to what the post references. Images load through
 * ImageLoader2 with placeholder and error drawables.
 */
package com.valrelix.module.share.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CircleCropTransformation;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.model.CodeModel;
import com.shuyu.textutillib.model.RichTopic;
import com.shuyu.textutillib.model.RichNameModel;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.article.ArticleInfoModel;
import com.valrelix.model.forum.ForwardModel;
import com.valrelix.model.share.ForumShareModel;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.forum.hotranking.HotRankingActivity;
import com.valrelix.ui.shadow.ShadowRelativeLayout;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.widget.textview.CenteredImageSpan;

import java.util.List;

public abstract class ShareForumItemBaseView extends RelativeLayout {
    private ImageView avatarView;
    private ImageView authLevelView;
    private TextView nicknameView;
    private TextView signatureView;
    private TextView stateView;
    private RichTextView contentView;
    private TextView timeView;
    private TextView likeCountView;
    private TextView commentCountView;
    private TextView forwardCountView;

    /**
     * Protected so subclasses can restyle or hide the article block.
     */
    protected RelativeLayout articleInfoContainer;
    private FrameLayout articleUserInfoFrame;
    private ImageView articleAuthorAvatarView;
    private ImageView articleAuthorAuthLevelView;
    private TextView articleAuthorNicknameView;
    private ImageView articleImageView;
    private RelativeLayout articleUserInfoLayout;
    private TextView articleTitleView;

    public ShareForumItemBaseView(Context context) {
        super(context);
    }

    public ShareForumItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareForumItemBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Assigned in onFinishInflate and used as the color for mentions, topics and links, both here
     * and in subclasses.
     */
    protected int highlightColor;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        authLevelView = (ImageView) findViewById(R.id.iv_auth_level);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        signatureView = (TextView) findViewById(R.id.tv_signature);

        stateView = findViewById(R.id.tv_state);

        ShadowRelativeLayout shadowRelativeLayout = findViewById(R.id.rl_header_container);
        // Corner radius of the header's shadow container, taken from the dp_5 dimension in pixels.
        shadowRelativeLayout.setRadius(getResources().getDimensionPixelSize(R.dimen.dp_5));

        contentView = findViewById(com.lxj.xpopup.R.id.tv_content);
        timeView = findViewById(R.id.tv_time);

        likeCountView = findViewById(R.id.tv_like_count);
        commentCountView = findViewById(R.id.tv_comment_count);
        forwardCountView = findViewById(R.id.tv_forward_count);

        highlightColor = Color.parseColor("#4C6699");

        articleInfoContainer = (RelativeLayout) findViewById(R.id.rl_article_info_container);
        articleUserInfoFrame = (FrameLayout) findViewById(R.id.fl_article_user_info);
        articleImageView = (ImageView) findViewById(R.id.iv_article_image);
        articleUserInfoLayout = (RelativeLayout) findViewById(R.id.rl_article_user_info);
        articleAuthorAvatarView = (ImageView) findViewById(R.id.iv_article_author_avatar);
        articleAuthorAuthLevelView = (ImageView) findViewById(R.id.iv_article_author_auth_level);
        articleAuthorNicknameView = (TextView) findViewById(R.id.tv_article_author_nickname);
        articleTitleView = findViewById(R.id.tv_article_title);
    }

    private void bindUserInfo(ForumShareModel shareModel) {
        loadAvatar(avatarView, shareModel.getAvatarUrl());
        setAuthLevel(authLevelView, shareModel.getAuthLevel());

        nicknameView.setText(shareModel.getNickName());

        // The timestamp is formatted with the pattern "yyyy-MM-dd HH:mm", so seconds are dropped.
        String date = DateFormatUtils.formatMillis(shareModel.getTimestamp(), "yyyy-MM-dd HH:mm");
        timeView.setText(date);

        // An empty signature leaves the view with whatever text it already has.
        if (!TextUtils.isEmpty(shareModel.getSignature())) {
            signatureView.setText(shareModel.getSignature());
        }

        // The resource string is a format that receives the follow count and the fans count, each
        // passed through ForumTextUtils.formatCount first.
        stateView.setText(String.format(getResources().getString(R.string.share_screen_user_state),
                ForumTextUtils.formatCount(shareModel.getFollowCount()),
                ForumTextUtils.formatCount(shareModel.getFansCount())));
    }

    /**
     * Binds the user header, then the content, then the counters. The article block is left
     * untouched here, so subclasses decide its state after calling super.
     */
    protected void bindModel(ForumShareModel shareModel) {
        bindUserInfo(shareModel);
        bindContent(contentView, shareModel.getContent(), shareModel.getNameList(), shareModel.getTopicModels(), shareModel.getCodeModels());
        bindCounts(shareModel.getForwardNumber(), shareModel.getCommentNumber(), shareModel.getLikeNumber());
    }

    private void bindContent(RichTextView richTextView, String content, List<RichNameModel> users, List<RichTopic> topics, List<CodeModel> urls) {
        // content must be non-null, because it is trimmed. Blank or whitespace-only content sets
        // the view's layout height to 0 instead of rendering anything.
        if(TextUtils.isEmpty(content.trim())){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            params.height = 0;
        }else{
            // The users, topics and code models below become spans drawn in highlightColor, and
            // URLs are shown as links.
            richTextView.setEmojiSize(52);
            richTextView.setAtColor(highlightColor);
            richTextView.setTopicColor(highlightColor);
            richTextView.setLinkColor(highlightColor);
            richTextView.setNeedUrlShow(true);
            richTextView.setRichTextWithCodes(content, users, topics, urls);
        }
    }

    private void bindCounts(int forwardCount, int commentCount, int likeCount) {
        // Zero or negative counts leave each counter with its layout text instead of showing 0.
        if (likeCount > 0) {
            likeCountView.setText(String.valueOf(likeCount));
        }
        if (commentCount > 0) {
            commentCountView.setText(String.valueOf(commentCount));
        }
        if (forwardCount > 0) {
            forwardCountView.setText(String.valueOf(forwardCount));
        }
    }

    /**
     * Avatars are circle-cropped, and the same default avatar is shown while loading and on
     * failure.
     */
    protected void loadAvatar(final ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .transform(new CircleCropTransformation(getContext()))
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar);

        ImageLoader2.getInstance().displayWithOptions(url, options, imageView);
    }

    /**
     * Levels 1 to 4 map to four badge drawables. Any other value, including 0, uses INVISIBLE, so
     * the badge keeps its space in the layout.
     */
    protected void setAuthLevel(ImageView imageView, int authLevel) {
        switch (authLevel) {
            case 1:
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.icon_bluevip);
                break;
            case 2:
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.icon_redvip);
                break;
            case 3:
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.icon_purplevip);
                break;
            case 4:
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.icon_orangevip);
                break;
            default:
                imageView.setVisibility(INVISIBLE);
                break;
        }
    }

    protected void bindForwardArticle(ForumShareModel shareModel) {
        ForwardModel forwardModel = shareModel.getForwardModel();
        articleInfoContainer.setVisibility(VISIBLE);
        // The block shows the ranking entry: the avatar frame is hidden, the compact author row is
        // shown, and tapping opens HotRankingActivity.
        articleInfoContainer.setOnClickListener(v -> Navigator.startActivity(HotRankingActivity.class));
        articleUserInfoFrame.setVisibility(GONE);
        articleUserInfoLayout.setVisibility(VISIBLE);
        // Either the post or its forwarded content having type "0" gives the fixed ranking label,
        // cover and title. The method returns before any forwarded content is read, and
        // forwardModel may be null at this point.
        if (TextUtils.equals("0", shareModel.getContentType()) || (forwardModel != null && TextUtils.equals("0", forwardModel.getContentType()))) {
            articleAuthorNicknameView.setText("风云热榜");
            articleImageView.setImageResource(R.drawable.icon_ranking_cover);
            articleTitleView.setText("本周最热门文章和最受欢迎作者排行榜");
            return;
        }
        // Otherwise the forwarded content supplies the image and description, while the nickname
        // keeps the same fixed label. Without forwarded content the block, made visible above, is
        // hidden again.
        if (forwardModel != null && forwardModel.getForwardContentModel() != null) {
            articleAuthorNicknameView.setText("风云热榜");
            if (TextUtils.isEmpty(forwardModel.getForwardContentModel().getImageUrl())) {
                articleImageView.setImageResource(R.drawable.image_article_default);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.image_article_default)
                        .error(R.drawable.image_article_default);

                ImageLoader2.getInstance().displayWithOptions(forwardModel.getForwardContentModel().getImageUrl(), options, articleImageView);
            }

            articleTitleView.setText(forwardModel.getForwardContentModel().getDescription());
        } else {
            articleInfoContainer.setVisibility(GONE);
        }
    }

    protected void bindArticle(ArticleInfoModel article) {
        if (article == null) {
            articleInfoContainer.setVisibility(GONE);
            return;
        }

        articleInfoContainer.setVisibility(VISIBLE);

        // articleType must be a numeric string. Types above 2 use the compact row with a fixed
        // label. Types 2 and below show the author's avatar, badge and nickname, for example type
        // "1" shows the author row and type "3" the fixed label.
        if (Integer.parseInt(article.getArticleType()) > 2) {
            articleUserInfoFrame.setVisibility(GONE);
            articleUserInfoLayout.setVisibility(VISIBLE);
            articleAuthorNicknameView.setText("资讯信息");
        } else {
            articleUserInfoFrame.setVisibility(VISIBLE);
            loadAvatar(articleAuthorAvatarView, article.getArticleAuthorAvatar());
            setAuthLevel(articleAuthorAuthLevelView, article.getArticleAuthorAuthLevel());
            articleAuthorNicknameView.setText(article.getArticleAuthor());
        }

        if (TextUtils.isEmpty(article.getArticleImage())) {
            articleImageView.setImageResource(R.drawable.image_article_default);
        } else {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.image_article_default)
                    .error(R.drawable.image_article_default);

            ImageLoader2.getInstance().displayWithOptions(article.getArticleImage(), options, articleImageView);
        }

        // The two-space prefix reserves the first character so the pay tag image can replace it.
        String prefix = "  ";
        SpannableString spannableString = new SpannableString(prefix + article.getArticleTitle());
        // Only when getIsFree() returns 1 is the title drawn with the tag span; otherwise the
        // plain title is set without the prefix.
        if(article.getIsFree() == 1){
            Drawable drawable = articleTitleView.getResources().getDrawable(R.drawable.pay_tag);
            int payTagWidth = articleTitleView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_22);
            // The tag is dp_22 pixels wide and half that tall, because of the shift by 1. For
            // example, 44 px wide gives 22 px tall.
            drawable.setBounds(0, 0, payTagWidth, payTagWidth >> 1);
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            // The span covers only index 0, the first prefix space, so the title text stays
            // readable after the tag.
            spannableString.setSpan(imageSpan, 0, 1, 1);
            articleTitleView.setText(spannableString);
        }else{
            articleTitleView.setText(article.getArticleTitle());
        }
    }
}
