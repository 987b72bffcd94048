/*
 * Shows a list of message notifications where each row is either a comment/reply notice or a like
 * notice, picked by the item's C_TYPE. Full binds fill the row from the bean: rich text with
 * mentions, topics and code spans, Glide-loaded avatar and title image, and click handlers.
 * Partial binds with a payload only change whether the comment/detail area is shown. Tapping a
 * row's comment button records that row's position and bottom edge. When the list later shrinks in
 * height, the size listener hides that row's area and smooth-scrolls the list by a computed
 * distance.
 */
package com.valrelix.module.mymessage.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.prirenix.app000004.bean.MsgFriendCircleBean;
import com.prirenix.app000004.c.Constants;
import com.prirenix.app000004.customview.ResizeRecycleview;
import com.prirenix.app000004.praiseflowlayout.MessageFlowLayout;
import com.prirenix.app000004.dialog.ImagePagerLauncher;
import com.prirenix.app000004.utils.CircleCropTransformation;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.RoundedCornersTransformation;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.listener.SpanTopicCallBack;
import com.shuyu.textutillib.listener.SpanUrlCallBackListener;
import com.shuyu.textutillib.model.CodeModel;
import com.shuyu.textutillib.model.RichTopic;
import com.shuyu.textutillib.model.RichNameModel;
import com.valrelix.user.RuntimeData;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.forum.praiselist.PraiseListActivity;
import com.valrelix.module.forum.topic.TopicDetailActivity;
import com.valrelix.ui.R;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.PraiseTextUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MsgFriendCircleBean.DataBean.ListBean> items;
    /**
     * These two values are what getItemViewType returns, and onBindViewHolder's switch matches
     * them as the literals 0 and 1, so changing either one breaks binding.
     */
    private int normalType = 0;
    private int praiseType = 1;
    private com.bumptech.glide.request.RequestOptions titleImageOptions;
    private com.bumptech.glide.request.RequestOptions avatarOptions;
    public OnMomentClickListener itemClickListener;
    /**
     * The author nickname is bound as a RichTopic whose id is the sender's uid, so here the topic
     * id and name are passed on as the user id and nickname of the homepage to open.
     */
    SpanTopicCallBack topicClickListener = (view, topic) -> {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        // 打开作者主页
        Navigator.openHomepage(topic.getTopicId(), topic.getTopicName(), null);
    };

    /**
     * The layout manager is read once, here, so it must already be set on the list. If it is not a
     * LinearLayoutManager, layoutManager stays null, and the comment click handler depends on it.
     */
    public FriendCircleAdapter2(Context context, ResizeRecycleview recyclerView, List<MsgFriendCircleBean.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
        titleImageOptions = new com.bumptech.glide.request.RequestOptions();
        titleImageOptions.transform(new RoundedCornersTransformation(context));
        avatarOptions = new com.bumptech.glide.request.RequestOptions();
        avatarOptions.transform(new CircleCropTransformation(context));
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) manager;
        }
        // 列表尺寸变化的监听
        this.recyclerView.setSizeChangeListener(new ResizeRecycleview.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // -1 means no comment button has been tapped yet, so there is no row to collapse
                // or scroll to.
                if (selectedPosition == -1) return;
                // 原来的布局高度大于现在的布局高度
                if (oldh > h) {
                    // Only a row whose layoutVisible is "1" is collapsed. Its bean is flipped to
                    // "0" first, so a later full bind agrees with the "notifyLast" partial bind.
                    if (TextUtils.equals(FriendCircleAdapter2.this.items.get(selectedPosition).getLayoutVisible(), "1")) {
                        FriendCircleAdapter2.this.items.get(selectedPosition).setLayoutVisible("0");
                        notifyItemChanged(selectedPosition, "notifyLast");
                        // 让recyclerView滚动到被点击的条目
                        scrollDistance = oldh - h + Constants.commentLayoutHeight - (oldh - itemBottom);
                        // The scroll is posted with a 20 ms delay, so it runs after this
                        // size-change callback and the queued item change have been handed to the
                        // list.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.smoothScrollBy(0, scrollDistance);
                            }
                        }, 20);
                    }
                }
            }
        });
    }

    /**
     * These span lists are created lazily and cleared on each bind, so one set of lists is reused
     * by every content row instead of being allocated per bind.
     */
    private List<RichNameModel> userSpans;
    private List<RichTopic> topicSpans;
    private List<CodeModel> urlSpans;

    // 评论或回复者昵称的富文本数据
    private List<RichTopic> authorAtUsers = new ArrayList<>();
    private List<RichNameModel> authorUrls = new ArrayList<>();

    /**
     * selectedPosition and itemBottom are written by the comment click handler and read by the
     * size listener, which also writes scrollDistance for the posted scroll.
     */
    private int selectedPosition = -1;
    LinearLayoutManager layoutManager;
    private int itemBottom = 0;
    private int scrollDistance = 0;
    private ResizeRecycleview recyclerView;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals treats null safely, so an item with no C_TYPE becomes a normal row.
        if (TextUtils.equals(items.get(position).getC_TYPE(), "1")) {
            return praiseType;
        }
        return normalType;
    }

    /**
     * The payload overload below does all the binding, and RecyclerView calls that overload.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. A non-empty one is a partial update from
        // notifyItemChanged with a payload.
        if (payloads.isEmpty()) {
            holder.setIsRecyclable(false);
            switch (getItemViewType(position)) {
                case 0:
                    MomentViewHolder vh = (MomentViewHolder) holder;
                    MsgFriendCircleBean.DataBean.ListBean bean = items.get(position);
                    vh.contentText.setVisibility(View.VISIBLE);

                    // The nickname becomes the single clickable span, with the sender uid as its
                    // id, which topicClickListener uses for navigation.
                    authorAtUsers.clear();
                    RichTopic authorTopic = new RichTopic((bean.getC_NICKNAME()), bean.getC_FROM_UID());
                    authorAtUsers.add(authorTopic);
                    vh.authorText.setTopicColor(vh.itemView.getResources().getColor(R.color.text_color_link));
                    vh.authorText.setSpanTopicCallBackListener(topicClickListener);

                    // C_TYPE "3" reads "commented on you"; any other non-like type reads "replied
                    // to you".
                    if (TextUtils.equals(bean.getC_TYPE(), "3")) {
                        vh.authorText.setRichText(bean.getC_NICKNAME() + "  " + "评论了你", authorUrls, authorAtUsers);
                    } else {
                        vh.authorText.setRichText(bean.getC_NICKNAME() + "  " + "回复了你", authorUrls, authorAtUsers);
                    }

                    String c_IS_DEL = bean.getC_IS_DEL();
                    // C_IS_DEL "1" shows that the comment was deleted and "2" shows that its
                    // community was deleted. Any other value, null included, shows the real
                    // content.
                    if (TextUtils.equals(c_IS_DEL, "1")) {
                        vh.contentText.setRichText("该条评论已删除");
                    } else if (TextUtils.equals(c_IS_DEL, "2")) {
                        vh.contentText.setRichText("所属社区被删除");
                    } else {
                        String content = bean.getC_CONTENT();
                        // 处理@用户
                        if (userSpans == null) {
                            userSpans = new ArrayList<>();
                        }
                        // Each mention, hashtag and placeholder found in the content becomes a
                        // span model holding only its text. The rich text view matches these
                        // against the content when rendering.
                        List<String> mentions = ForumTextUtils.extractMentions(content);
                        userSpans.clear();
                        if (mentions.size() > 0) {
                            for (String mention : mentions) {
                                RichNameModel richNameModel = new RichNameModel();
                                richNameModel.setName(mention);
                                userSpans.add(richNameModel);
                            }
                        }
                        // 处理话题
                        if (topicSpans == null) {
                            topicSpans = new ArrayList<RichTopic>();
                        }
                        List<String> hashtags = ForumTextUtils.extractHashtags(content);
                        topicSpans.clear();
                        if (hashtags.size() > 0) {
                            for (String hashtag : hashtags) {
                                RichTopic topic = new RichTopic();
                                topic.setTopicName(hashtag);
                                topicSpans.add(topic);
                            }
                        }
                        if (urlSpans == null) {
                            urlSpans = new ArrayList<>();
                        }
                        List<String> placeholders = ForumTextUtils.extractPlaceholders(content);
                        urlSpans.clear();
                        if (placeholders.size() > 0) {
                            for (String placeholder : placeholders) {
                                CodeModel placeholderModel = new CodeModel();
                                placeholderModel.setCode(placeholder);
                                urlSpans.add(placeholderModel);
                            }
                        }
                        // All three span lists go in together, so they must be filled from the
                        // same content string before this call.
                        vh.contentText.setRichTextWithCodes(content, userSpans, topicSpans, urlSpans);
                    }

                    vh.timeText.setText(bean.getT_CRT_TM());
                    // Both images are loaded with the RequestOptions built once in the
                    // constructor: a circle crop for the avatar and rounded corners for the title
                    // image.
                    RequestBuilder<Drawable> genericRequestBuilder = com.bumptech.glide.Glide.with(context).load((bean.getC_IMG()));
                    genericRequestBuilder.apply(avatarOptions);
                    genericRequestBuilder.into(vh.avatarImage);

                    vh.praiseStateImage.setVisibility(View.GONE);

                    // 如果配图为空则不显示
                    if (!TextUtils.isEmpty(bean.getC_TITLE_IMG())) {
                        vh.contentImage.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> build = com.bumptech.glide.Glide.with(context).load(bean.getC_TITLE_IMG());
                        build.apply(titleImageOptions);
                        build.into(vh.contentImage);
                    } else {
                        vh.contentImage.setVisibility(View.GONE);
                    }

                    // 根据layoutVisible 显示或隐藏评论和详情，并设置背景颜色
                    if (TextUtils.equals(bean.getLayoutVisible(), "1")) {
                        vh.commentDetailLayout.setVisibility(View.VISIBLE);
                        vh.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.wenyouquan_rv_bg);
                    } else {
                        vh.commentDetailLayout.setVisibility(View.GONE);
                        vh.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.fastnews_bg);
                    }

                    vh.avatarImage.setOnClickListener(v -> {
                        if (CommonUtils.isDoubleClick()) {
                            return;
                        }
                        Navigator.openHomepage(bean.getC_FROM_UID(), bean.getC_NICKNAME(), bean.getC_IMG());
                    });
                    vh.commentText.setOnClickListener(v -> {
                        // Before notifying the listener, this saves the row and its bottom edge so
                        // the size listener can later compute the scroll. The child index is the
                        // adapter position minus the first visible position: for example, position
                        // 7 with position 5 first on screen gives child 2.
                        selectedPosition = position;
                        View rowView = recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
                        itemBottom = rowView.getBottom();
                        recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition()).getHeight();
                        // itemClickListener must be set through setOnItemClickListener before rows
                        // can be tapped; the comment, detail and row clicks all call it.
                        itemClickListener.onCommentClick(position);
                    });
                    vh.detailText.setOnClickListener(v -> itemClickListener.onDetailClick(position));

                    vh.friendCircleLayout.setOnClickListener(v -> itemClickListener.onItemClick(position));
                    break;
                case 1:
                    try {
                        PraiseViewHolder viewHolder = (PraiseViewHolder) holder;
                        MsgFriendCircleBean.DataBean.ListBean praiseBean = items.get(position);
                        viewHolder.timeText.setText(praiseBean.getT_CRT_TM());

                        List<MsgFriendCircleBean.DataBean.ListBean.ListAssessBean> listAssess = praiseBean.getListAssess();
                        if (listAssess != null && listAssess.size() > 0) {
                            List<String> urls = new ArrayList<>();
                            authorAtUsers.clear();
                            // With more than three likers, only the first three avatars go to
                            // setUrlsZhedie: for example, 5 likers gives 3 URLs. With three or
                            // fewer, every avatar goes to setUrls.
                            if (listAssess.size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    String userImage = listAssess.get(i).getC_USER_IMG();
                                    urls.add(userImage);
                                }
                                viewHolder.praiseFlow.setUrlsZhedie(urls);
                            } else {
                                for (MsgFriendCircleBean.DataBean.ListBean.ListAssessBean assess : listAssess) {
                                    urls.add(assess.getC_USER_IMG());
                                }
                                viewHolder.praiseFlow.setUrls(urls);
                            }

                            // The names line is built from the full like list, not just the
                            // avatars shown.
                            PraiseTextUtils.setFriendCirclePraiseText(viewHolder.nameText, listAssess);
                        }

                        if (TextUtils.isEmpty(praiseBean.getC_TITLE_IMG())) {
                            viewHolder.contentImage.setVisibility(View.GONE);
                        } else {
                            viewHolder.contentImage.setVisibility(View.VISIBLE);
                            RequestBuilder<Drawable> build = com.bumptech.glide.Glide.with(context).load(praiseBean.getC_TITLE_IMG());
                            build.apply(titleImageOptions);
                            build.into(viewHolder.contentImage);
                        }

                        viewHolder.nameText.setOnClickListener(v -> {
                            Intent intent = new Intent(context, PraiseListActivity.class);
                            intent.putExtra("momentsId", praiseBean.getC_PID());
                            context.startActivity(intent);
                        });
                        viewHolder.praiseFlow.setOnItemClickListener(position1 -> {
                            // An index above 3 opens the full like list for the moment (C_PID).
                            // Any other index opens the homepage of the liker at that index in the
                            // bean's list.
                            if (position1 > 3) {
                                Intent intent = new Intent(context, PraiseListActivity.class);
                                intent.putExtra("momentsId", praiseBean.getC_PID());
                                context.startActivity(intent);
                            } else {
                                MsgFriendCircleBean.DataBean.ListBean.ListAssessBean userBean = praiseBean.getListAssess().get(position1);
                                Navigator.openHomepage(userBean.getC_UID(), userBean.getC_USER_NAME(), userBean.getC_USER_IMG());
                            }
                        });
                        // 点击内容
                        viewHolder.praiseContainer.setOnClickListener(v -> {
                            if (CommonUtils.isDoubleClick()) {
                                return;
                            }
                            // Opens the moment's detail page, passing the adapter position and -1
                            // along with the URL.
                            Navigator.openWebPageWithStats(praiseBean.getMomentsDetailUrl(), position, -1);
                        });
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Only the first payload is read. "notify" toggles the area based on the view's
            // current visibility, not on the bean's layoutVisible.
            if (payloads.get(0).equals("notify")) {
                MomentViewHolder viewHolder = (MomentViewHolder) holder;
                if (viewHolder.commentDetailLayout.getVisibility() == View.VISIBLE) {
                    viewHolder.commentDetailLayout.setVisibility(View.GONE);
                    viewHolder.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.fastnews_bg);
                } else {
                    viewHolder.commentDetailLayout.setVisibility(View.VISIBLE);
                    viewHolder.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.wenyouquan_rv_bg);
                }
            } else if (payloads.get(0).equals("notifyLast")) {
                try {
                    MomentViewHolder viewHolder = (MomentViewHolder) holder;
                    if (viewHolder.commentDetailLayout.getVisibility() == View.VISIBLE) {
                        viewHolder.commentDetailLayout.setVisibility(View.GONE);
                        viewHolder.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.fastnews_bg);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the like type falls back to the comment/reply layout.
        if (viewType == normalType) {
            return new MomentViewHolder(LayoutInflater.from(context).inflate(com.prirenix.app000004.R.layout.adapter_my_frind_circle, parent, false));
        } else if (viewType == praiseType) {
            return new PraiseViewHolder(LayoutInflater.from(context).inflate(com.prirenix.app000004.R.layout.adapter_my_frind_circle_praise, parent, false));
        } else {
            return new MomentViewHolder(LayoutInflater.from(context).inflate(com.prirenix.app000004.R.layout.adapter_my_frind_circle, parent, false));
        }
    }

    /**
     * Positions passed here are the adapter positions captured when the row was bound.
     */
    public interface OnMomentClickListener {
        void onDetailClick(int position);
        void onCommentClick(int position);
        void onItemClick(int position);
    }

    /**
     * Must be called before any row is tapped, because the click lambdas call this listener
     * without checking it.
     */
    public void setOnItemClickListener(OnMomentClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The content view's span callbacks are set once per holder here, not on each bind, so they
     * serve every row this holder shows.
     */
    class MomentViewHolder extends RecyclerView.ViewHolder {
        RichTextView authorText, contentText;
        TextView timeText, commentText, detailText;
        ImageView avatarImage, contentImage, praiseStateImage;
        LinearLayout friendCircleLayout, commentDetailLayout;
        @SuppressLint("WrongViewCast")
        public MomentViewHolder(View itemView) {
            super(itemView);
            authorText = itemView.findViewById(com.prirenix.app000004.R.id.author_tv);
            contentText = itemView.findViewById(com.prirenix.app000004.R.id.content_tv);
            timeText = itemView.findViewById(com.prirenix.app000004.R.id.time_tv);
            commentText = itemView.findViewById(com.prirenix.app000004.R.id.msg_comment_tv);
            detailText = itemView.findViewById(com.prirenix.app000004.R.id.msg_detail_tv);
            avatarImage = itemView.findViewById(com.prirenix.app000004.R.id.user_pro_iv);
            contentImage = itemView.findViewById(com.prirenix.app000004.R.id.content_iv);
            praiseStateImage = itemView.findViewById(com.prirenix.app000004.R.id.praise_state_iv);
            friendCircleLayout = itemView.findViewById(com.prirenix.app000004.R.id.my_friend_circle_ll);
            commentDetailLayout = itemView.findViewById(com.prirenix.app000004.R.id.msg_comment_detail_ll);

            // 正文
            contentText.setFocusable(false);
            // Sets the emoji size and the link color, and turns on URL display, for the content
            // text.
            contentText.setEmojiSize(52);
            contentText.setDefaultColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_link));
            contentText.setNeedUrlShow(true);
            contentText.setSpanUrlCallBackListener(new SpanUrlCallBackListener() {
                @Override
                public void onPhoneClick(View tv, String url) {
                }

                @Override
                public void onUrlClick(View tv, String url) {
                    if (CommonUtils.isDoubleClick()) {
                        return;
                    }
                    // URLs containing this fixed host fragment are opened with false, and all
                    // others with true. Phone number taps are ignored.
                    if (url.contains("portal.example")) {
                        Navigator.openUrl(url, false);
                    } else {
                        Navigator.openUrl(url, true);
                    }
                }

                @Override
                public void onImageClick(View tv, String url) {
                    if (CommonUtils.isDoubleClick()) {
                        return;
                    }
                    ImagePagerLauncher.openImage(tv.getContext(), url);
                }
            });
            // @用户
            contentText.setSpanAtUserCallBackListener((v, atUser) -> {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("userId", atUser.getUserId());
                bundle.putString("nickname", atUser.getName());
                Navigator.startHomepage(bundle);
            });
            // #话题
            contentText.setSpanTopicCallBackListener((v, topic) -> {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                // Topic pages need a logged-in user; otherwise the login page opens. Every "#" is
                // removed from the name, so "#news#" becomes "news".
                if (RuntimeData.getInstance().isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", topic.getTopicName().replace("#", ""));
                    Navigator.startActivityWithBundle(bundle, TopicDetailActivity.class);
                } else {
                    Navigator.openLoginPage();
                }
            });
        }
    }

    /**
     * Holds the like row's views; all data and click handlers are set in the type 1 branch of
     * onBindViewHolder.
     */
    class PraiseViewHolder extends RecyclerView.ViewHolder {
        MessageFlowLayout praiseFlow;
        TextView nameText;
        TextView timeText;
        ImageView contentImage;
        LinearLayout praiseContainer;

        @SuppressLint("WrongViewCast")
        public PraiseViewHolder(View view) {
            super(view);
            nameText = view.findViewById(com.prirenix.app000004.R.id.friend_circle_praise_name);
            timeText = view.findViewById(com.prirenix.app000004.R.id.frind_circle_praise_time);
            praiseContainer = view.findViewById(com.prirenix.app000004.R.id.my_friend_circle_praise_ll);
            contentImage = view.findViewById(com.prirenix.app000004.R.id.content_iv);
            praiseFlow = view.findViewById(com.prirenix.app000004.R.id.friend_circle_flowlayout);
        }
    }
}
