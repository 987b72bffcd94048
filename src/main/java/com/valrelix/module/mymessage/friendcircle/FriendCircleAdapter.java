/*
 * Renders a mixed list of message entries in two row kinds. A comment or reply row (C_TYPE other
 * than "1") shows the author, rich content, an avatar and a comment area that can be expanded. A
 * praise row (C_TYPE "1") shows liker avatars and names. All full binding happens in the payload
 * overload, and the payloads notify and notifyLast toggle or collapse a message row's comment area
 * without a rebind. A comment tap records the row and its bottom edge, and when the list later
 * shrinks the size listener collapses that row and scrolls it. Row, comment and detail taps go to
 * OnItemClickListener.
 */
package com.valrelix.module.mymessage.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.bean.MsgFengyunhuiBean;
import com.prirenix.app000004.c.Constants;
import com.prirenix.app000004.customview.ResizeRecycleview;
import com.prirenix.app000004.dialog.ImagePagerLauncher;
import com.prirenix.app000004.praiseflowlayout.MessageFlowLayout;
import com.prirenix.app000004.utils.CircleCropTransformation;
import com.prirenix.app000004.utils.CommonUtils;
import com.prirenix.app000004.utils.RoundedCornersTransformation;
import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.listener.SpanTopicCallBack;
import com.shuyu.textutillib.listener.SpanUrlCallBackListener;
import com.shuyu.textutillib.model.CodeModel;
import com.shuyu.textutillib.model.RichTopic;
import com.shuyu.textutillib.model.RichNameModel;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.forum.praiselist.PraiseListActivity;
import com.valrelix.module.forum.topic.TopicDetailActivity;
import com.valrelix.ui.R;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.PraiseTextUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MsgFengyunhuiBean.DataBean.ListBean> items;
    private Context context;
    /**
     * These are the view type ids. getItemViewType and onCreateViewHolder compare against these
     * fields, but the bind switch uses the literals 0 and 1, so changing a value here also needs
     * the switch cases changed.
     */
    private int typeMessage = 0;
    private int typePraise = 1;
    /**
     * avatarOptions applies CircleCropTransformation and is used for avatars. titleImageOptions
     * applies RoundedCornersTransformation and is used for content images.
     */
    private RequestOptions titleImageOptions;
    private RequestOptions avatarOptions;
    /**
     * The click handlers read this field at tap time, so setOnItemClickListener has to be called
     * before any comment, detail or row tap.
     */
    public OnItemClickListener listener;
    /**
     * This is the bottom edge, in RecyclerView coordinates, of the row whose comment button was
     * last tapped. It is recorded at tap time and used later by the size listener.
     */
    private int bottomOffset = 0;
    /**
     * The size listener computes this value and the delayed Runnable reads it when it runs.
     */
    private int scrollDistance = 0;
    /**
     * The value -1 means no comment button has been tapped yet, and the size listener does nothing
     * until then. After that it holds the position of the last tapped row.
     */
    private int selectedPosition = -1;
    private ResizeRecycleview recyclerView;
    /**
     * This stays null unless the RecyclerView already had a LinearLayoutManager when the adapter
     * was built. The comment-button handler uses it to map an adapter position to a child index.
     */
    LinearLayoutManager layoutManager;
    /**
     * This listener is used for the author line, where the author is passed as a RichTopic whose
     * id is the sender uid. A tap opens that user's homepage with no avatar URL.
     */
    SpanTopicCallBack topicClickListener = (view, richTopic) -> {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        Navigator.openHomepage(richTopic.getTopicId(),richTopic.getTopicName(),null);
    };
    /**
     * These span lists are created on first use and shared by all message rows, not kept per row.
     * They are passed to setRichTextWithCodes during each full bind of a message row.
     */
    private List<RichNameModel> userSpans;
    private List<RichTopic> topicSpans;
    private List<CodeModel> urlSpans;
    /**
     * userBeans holds the single author entry for the current message row and is cleared again by
     * praise rows. tagBeans is never filled here and is passed as the name-span list of the author
     * line.
     */
    private List<RichTopic> userBeans = new ArrayList<>();
    private List<RichNameModel> tagBeans = new ArrayList<>();

    /**
     * The RecyclerView needs its layout manager set before this constructor runs, because the
     * manager is read here only once. The constructor also installs the size listener that follows
     * up on comment taps.
     */
    public FriendCircleAdapter(Context context, ResizeRecycleview recyclerView, List<MsgFengyunhuiBean.DataBean.ListBean> list) {
        this.context = context;
        this.items = list;
        this.recyclerView = recyclerView;
        titleImageOptions = new RequestOptions();
        titleImageOptions.transform(new RoundedCornersTransformation(context));
        avatarOptions = new RequestOptions();
        avatarOptions.transform(new CircleCropTransformation(context));

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) manager;
        }

        this.recyclerView.setSizeChangeListener(new ResizeRecycleview.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Until a comment button has been tapped there is no row to scroll toward.
                if (selectedPosition == -1){
                    return;
                }
                // Only shrinking is handled, and growing back leaves the scroll and the expanded
                // state alone.
                if (oldh > h) {
                    // This reduces to bottomOffset - h + Constants.commentLayoutHeight. For example, with
                    // bottomOffset 1400 and a new height h of 1000, the list scrolls by 400 +
                    // Constants.commentLayoutHeight. That puts the row's old bottom edge
                    // Constants.commentLayoutHeight pixels above the new bottom.
                    scrollDistance = oldh - h + Constants.commentLayoutHeight - (oldh - bottomOffset);
                    // The model is marked collapsed first, so that a later full bind agrees. The
                    // notifyLast payload then hides only the comment area of that row.
                    items.get(selectedPosition).setLayoutVisible("0");
                    notifyItemChanged(selectedPosition, "notifyLast");
                    // The scroll is posted 20 ms later, so it is queued after this size callback
                    // and the item update instead of running inside them.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollBy(0, scrollDistance);
                        }
                    },20);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // C_TYPE "1" marks a praise entry. Every other value, including null, which
        // TextUtils.equals handles, gives a message row.
        if(TextUtils.equals(items.get(position).getC_TYPE(),"1")){
            return typePraise;
        }
        return typeMessage;
    }

    /**
     * Because the payload overload is overridden, RecyclerView calls that one and this overload
     * stays empty. An empty payload list there means a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {//不带Payload
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        //带Payload，部分刷新
        if (payloads.isEmpty()) {//没有payload时，为全部刷新。
            // The holder is excluded from recycling, so neither it nor the position captured by
            // its click lambdas is handed to another item.
            holder.setIsRecyclable(false);
            int type = getItemViewType(position);
            switch (type){
                case 0:
                    final MessageViewHolder viewHolder1 = (MessageViewHolder) holder;
                    final MsgFengyunhuiBean.DataBean.ListBean item1 = items.get(position);
                    // The shared list is reset to hold only this row's author before it goes to
                    // the rich text view.
                    userBeans.clear();
                    // The author is modelled as a topic span, so the nickname is clickable and
                    // topicClickListener receives the sender uid as the topic id.
                    RichTopic userBean = new RichTopic(item1.getC_NICKNAME(),item1.getC_FROM_UID());
                    userBeans.add(userBean);
                    viewHolder1.authorView.setTopicColor(viewHolder1.itemView.getResources().getColor(R.color.text_color_link));
                    viewHolder1.authorView.setSpanTopicCallBackListener(topicClickListener);
                    // C_TYPE "3" appends the text for "commented on you" and any other message
                    // type appends "replied to you". The two spaces are part of the displayed
                    // text.
                    if(TextUtils.equals(item1.getC_TYPE(),"3")){
                        viewHolder1.authorView.setRichText(item1.getC_NICKNAME() + "  评论了你",tagBeans,userBeans);
                    }
                    else {
                        viewHolder1.authorView.setRichText(item1.getC_NICKNAME() + "  回复了你",tagBeans,userBeans);
                    }
                    //绑定正文内容
                    viewHolder1.contentView.setVisibility(View.VISIBLE);
                    viewHolder1.contentView.setEmojiSize(52);
                    // C_IS_DEL values 1, 2 and 3 replace the content with a notice: comment
                    // deleted, parent article deleted, or original comment deleted. Any other
                    // value, including null, shows the real content with its spans.
                    String s = item1.getC_IS_DEL();
                    //评论或主文章被删除
                    if(TextUtils.equals(s,"1")){
                        viewHolder1.contentView.setRichText("该条评论已删除");
                    }
                    else if(TextUtils.equals(s,"2")){
                        viewHolder1.contentView.setRichText("所属文章被删除");
                    }
                    else if(TextUtils.equals(s,"3")){
                        viewHolder1.contentView.setRichText("原评论已被删除");
                    }
                    else {
                        String content = item1.getC_CONTENT();
                        if(userSpans == null){
                            userSpans = new ArrayList<>();
                        }
                        // Each extracted mention becomes a RichNameModel that carries only a name.
                        // No user id is set on it here.
                        List<String> mentions = ForumTextUtils.extractMentions(content);
                        if(mentions.size()>0){
                            userSpans.clear();
                            for (String mention : mentions) {
                                RichNameModel user = new RichNameModel();
                                user.setName(mention);
                                userSpans.add(user);
                            }
                        }
                        if(topicSpans == null){
                            topicSpans = new ArrayList<>();
                        }
                        List<String> hashtags = ForumTextUtils.extractHashtags(content);
                        if(hashtags.size()>0){
                            topicSpans.clear();
                            for (String topic : hashtags) {
                                RichTopic topicBean = new RichTopic();
                                topicBean.setTopicName(topic);
                                topicSpans.add(topicBean);
                            }
                        }
                        if(urlSpans == null){
                            urlSpans = new ArrayList<>();
                        }
                        // Placeholder codes go into the code list of setRichTextWithCodes,
                        // alongside the mention and hashtag lists.
                        List<String> urls = ForumTextUtils.extractPlaceholders(content);
                        if(urls.size()>0){
                            urlSpans.clear();
                            for (String url : urls) {
                                CodeModel urlBean = new CodeModel();
                                urlBean.setCode(url);
                                urlSpans.add(urlBean);
                            }
                        }
                        viewHolder1.contentView.setRichTextWithCodes(content, userSpans, topicSpans, urlSpans);

                    }

                    viewHolder1.timeView.setText(item1.getT_CRT_TM());
                    Glide.with(context).load(item1.getC_IMG()).apply(avatarOptions).into(viewHolder1.avatarView);
                    // The praise-state icon is always hidden on message rows.
                    viewHolder1.praiseStateIcon.setVisibility(View.GONE);

                    // The content image is shown only when C_TITLE_IMG is non-empty. Setting
                    // visibility in both branches makes a rebind of this holder match the current
                    // item.
                    if (TextUtils.isEmpty(item1.getC_TITLE_IMG())) {
                        viewHolder1.contentImage.setVisibility(View.GONE);
                    } else {
                        viewHolder1.contentImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(item1.getC_TITLE_IMG()).apply(titleImageOptions).into(viewHolder1.contentImage);
                    }
                    // 该布局是否需要显示
                    if (TextUtils.equals(item1.getLayoutVisible(),"1")) {
                        viewHolder1.commentDetailLayout.setVisibility(View.VISIBLE);
                        viewHolder1.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.wenyouquan_rv_bg);
                    } else {
                        viewHolder1.commentDetailLayout.setVisibility(View.GONE);
                        viewHolder1.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.fastnews_bg);
                    }

                    viewHolder1.avatarView.setOnClickListener(v -> {
                        //头像点击跳转用户个人界面
                        Navigator.openHomepage(item1.getC_FROM_UID(), item1.getC_NICKNAME(),item1.getC_IMG());
                    });

                    viewHolder1.commentButton.setOnClickListener(v -> {
                        // This records which row opened the comment input and where its bottom
                        // edge sits. getChildAt takes an index among the attached children, so the
                        // first visible position is subtracted. For example, adapter position 7
                        // with first visible position 5 reads child 2.
                        selectedPosition = position;
                        bottomOffset = recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition()).getBottom();
                        recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition()).getHeight();
                        // The adapter only reports the position, and opening the comment input is
                        // left to the listener.
                        listener.onCommentClick(position);
                    });
                    viewHolder1.detailButton.setOnClickListener(v -> {
                        listener.onDetailClick(position);
                    });

                    viewHolder1.friendCircleLayout.setOnClickListener(v -> {
                        listener.onItemClick(position);
                    });
                    break;
                case 1:
                    try{
                        final PraiseViewHolder viewHolder2 = (PraiseViewHolder) holder;
                        final MsgFengyunhuiBean.DataBean.ListBean item2 = items.get(position);
                        // The praise branch always sets the time. The avatar and name binding
                        // below runs only when the entry has at least one liker.
                        viewHolder2.timeView.setText(item2.getT_CRT_TM());

                        List<MsgFengyunhuiBean.DataBean.ListBean.ListAssessBean> listAssess = item2.getListAssess();
                        if(listAssess !=null && listAssess.size()>0){
                            List<String> avatarUrls = new ArrayList<>();
                            userBeans.clear();
                            // With more than three likers, only the first three avatar URLs go to
                            // setUrlsZhedie. Otherwise every avatar goes to setUrls. For example,
                            // 5 likers give 3 URLs through setUrlsZhedie, and 2 likers give 2 URLs
                            // through setUrls.
                            if(listAssess.size()>3){
                                for (int i = 0; i < 3; i++) {
                                    avatarUrls.add(listAssess.get(i).getC_USER_IMG());
                                }
                                viewHolder2.flowLayout.setUrlsZhedie(avatarUrls);
                            }
                            else {
                                for (MsgFengyunhuiBean.DataBean.ListBean.ListAssessBean assessBean : listAssess) {
                                    avatarUrls.add(assessBean.getC_USER_IMG());
                                }
                                viewHolder2.flowLayout.setUrls(avatarUrls);
                            }
                            //绑定点赞
                            PraiseTextUtils.setPraiseText(viewHolder2.nameView,listAssess);


                        }
                        //正文图片
                        if(TextUtils.isEmpty(item2.getC_TITLE_IMG())){
                            viewHolder2.contentImage.setVisibility(View.GONE);
                        }
                        else {
                            viewHolder2.contentImage.setVisibility(View.VISIBLE);
                            Glide.with(context).load(item2.getC_TITLE_IMG()).apply(titleImageOptions).into(viewHolder2.contentImage);
                        }
                        //点击跳转——首文章/评论链接
                        if(item2.getC_CID()==null){//首文章/评论
                            viewHolder2.nameView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,PraiseListActivity.class);
                                    intent.putExtra("articleId",item2.getC_PID());
                                    context.startActivity(intent);
                                }
                            });
                            viewHolder2.praiseLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Navigator.openLinkWithTypeString(item2.getC_PID(),item2.getArticle_url(),item2.getP_TYPE());
                                }
                            });
                        }
                        else {//评论点赞列表
                            viewHolder2.nameView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context,PraiseListActivity.class);
                                    intent.putExtra("articleCommentId",item2.getC_CID());
                                    context.startActivity(intent);
                                }
                            });
                            viewHolder2.praiseLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Navigator.openLinkWithTypeString(item2.getC_PID(),item2.getArticle_url(),item2.getP_TYPE());
                                }
                            });
                        }



                        //点击跳转用户主页/点赞列表
                        viewHolder2.flowLayout.setOnItemClickListener(new MessageFlowLayout.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if(position > 3){//点击点赞数字——打开点赞列表
                                    if(item2.getC_CID()==null){//首文章/评论
                                        Intent intent = new Intent(context,PraiseListActivity.class);
                                        intent.putExtra("articleId",item2.getC_PID());
                                        context.startActivity(intent);
                                    }
                                    else {//评论点赞列表
                                        Intent intent = new Intent(context,PraiseListActivity.class);
                                        intent.putExtra("articleCommentId",item2.getC_CID());
                                        context.startActivity(intent);
                                    }
                                }
                                else {
                                    // Lower indexes are looked up in the full liker list to open
                                    // that liker's homepage.
                                    MsgFengyunhuiBean.DataBean.ListBean.ListAssessBean bean = item2.getListAssess().get(position);
                                    Navigator.openHomepage(bean.getC_UID(),bean.getC_USER_NAME(),bean.getC_USER_IMG());
                                }
                            }
                        });

                    }
                    catch (Exception e){
                    }
                    break;
            }
        } else {
            // Only the first payload is inspected. notify toggles the comment area and swaps the
            // background but leaves LayoutVisible alone, so the next full bind agrees only if the
            // sender has also updated the model.
            if(payloads.get(0).equals("notify")){//局部刷新1：只更新显示隐藏选项
                // Both payloads apply only to message rows, and the cast requires the changed
                // position to hold one.
                MessageViewHolder viewHolder = (MessageViewHolder) holder;
                if (viewHolder.commentDetailLayout.getVisibility() == View.VISIBLE) {
                    viewHolder.commentDetailLayout.setVisibility(View.GONE);
                    viewHolder.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.fastnews_bg);
                } else {
                    viewHolder.commentDetailLayout.setVisibility(View.VISIBLE);
                    viewHolder.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.wenyouquan_rv_bg);
                }
            }
            else if(payloads.get(0).equals("notifyLast")){
                // notifyLast only collapses and never expands. The size listener sends it after
                // setting LayoutVisible to "0".
                MessageViewHolder viewHolder = (MessageViewHolder) holder;
                if (viewHolder.commentDetailLayout.getVisibility() == View.VISIBLE) {
                    viewHolder.commentDetailLayout.setVisibility(View.GONE);
                    viewHolder.friendCircleLayout.setBackgroundResource(com.prirenix.app000004.R.color.fastnews_bg);
                }
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the two known ones falls back to the message layout.
        if (viewType == typeMessage) {
            return new MessageViewHolder(LayoutInflater.from(context).inflate(com.prirenix.app000004.R.layout.adapter_my_frind_circle, parent, false));
        } else if (viewType == typePraise) {
            return new PraiseViewHolder(LayoutInflater.from(context).inflate(com.prirenix.app000004.R.layout.adapter_my_frind_circle_praise, parent, false));
        } else {
            return new MessageViewHolder(LayoutInflater.from(context).inflate(com.prirenix.app000004.R.layout.adapter_my_frind_circle, parent, false));
        }
    }

    /**
     * Views are looked up once here. Content settings and span listeners that do not depend on the
     * item are also installed once per holder, not on every bind.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        RichTextView authorView;
        RichTextView contentView;
        TextView timeView;
        TextView commentButton;
        TextView detailButton;
        ImageView avatarView;
        ImageView contentImage;
        ImageView praiseStateIcon;
        LinearLayout friendCircleLayout;
        LinearLayout commentDetailLayout;

        @SuppressLint("WrongViewCast")
        public MessageViewHolder(View itemView) {
            super(itemView);
            authorView = itemView.findViewById(com.prirenix.app000004.R.id.author_tv);
            contentView = itemView.findViewById(com.prirenix.app000004.R.id.content_tv);
            timeView = itemView.findViewById(com.prirenix.app000004.R.id.time_tv);
            commentButton = itemView.findViewById(com.prirenix.app000004.R.id.msg_comment_tv);
            detailButton = itemView.findViewById(com.prirenix.app000004.R.id.msg_detail_tv);
            avatarView = itemView.findViewById(com.prirenix.app000004.R.id.user_pro_iv);
            contentImage = itemView.findViewById(com.prirenix.app000004.R.id.content_iv);
            praiseStateIcon = itemView.findViewById(com.prirenix.app000004.R.id.praise_state_iv);
            friendCircleLayout = itemView.findViewById(com.prirenix.app000004.R.id.my_friend_circle_ll);
            commentDetailLayout = itemView.findViewById(com.prirenix.app000004.R.id.msg_comment_detail_ll);
            // The span callbacks set below serve every item this holder displays, because they
            // read only the span that was tapped.
            contentView.setFocusable(false);
            contentView.setEmojiSize(52);
            contentView.setDefaultColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_link));
            contentView.setNeedUrlShow(true);
            contentView.setSpanUrlCallBackListener(new SpanUrlCallBackListener() {
                @Override
                public void onUrlClick(View view, String url) {
                    if (CommonUtils.isDoubleClick()) {
                        return;
                    }
                    // The URL branches differ only in the boolean passed to Navigator.openUrl,
                    // which depends on whether the link contains the appsite.example substring.
                    if (url.contains ("appsite.example")) {
                        Navigator.openUrl (url, false);
                    }
                    else {
                        Navigator.openUrl (url, true);
                    }
                }

                @Override
                public void onImageClick(View view, String imgUrl) {
                    if (CommonUtils.isDoubleClick()) {
                        return;
                    }
                    ImagePagerLauncher.openImage(view.getContext(), imgUrl);
                }

                @Override
                public void onPhoneClick(View view, String linkUrl) {
                }
            });
            // A tapped @user span opens the homepage through a Bundle holding userId and nickname,
            // unlike the author line, which uses openHomepage.
            contentView.setSpanAtUserCallBackListener((view, item) -> {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("userId", item.getUserId());
                bundle.putString("nickname", item.getName());
                Navigator.startHomepage(bundle);
            });
            contentView.setSpanTopicCallBackListener((view, item) -> {
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                // Topic taps need a logged-in user, and a logged-out user is sent to the login
                // page. The # marks are stripped from the name before it is passed as topicName.
                if (RuntimeData.getInstance().isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", item.getTopicName().replace("#", ""));
                    Navigator.startActivityWithBundle(bundle, TopicDetailActivity.class);
                } else {
                    Navigator.openLoginPage();
                }
            });

        }

    }


    /**
     * Click handlers for these views are attached during each full bind of a praise row, not here.
     */
    class PraiseViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        LinearLayout praiseLayout;
        ImageView contentImage;
        MessageFlowLayout flowLayout;

        @SuppressLint("WrongViewCast")
        public PraiseViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.prirenix.app000004.R.id.friend_circle_praise_name);
            timeView = itemView.findViewById(com.prirenix.app000004.R.id.frind_circle_praise_time);
            praiseLayout = itemView.findViewById(com.prirenix.app000004.R.id.my_friend_circle_praise_ll);
            contentImage = itemView.findViewById(com.prirenix.app000004.R.id.content_iv);
            flowLayout = itemView.findViewById(com.prirenix.app000004.R.id.friend_circle_flowlayout);
        }
    }


    /**
     * Any previous listener is replaced. Because handlers read the field at tap time, setting it
     * after rows are bound still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.listener = mListener;
    }

    /**
     * Every callback receives the adapter position captured when the row was last fully bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onCommentClick(int position);

        void onDetailClick(int position);
    }

}
