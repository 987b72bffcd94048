/*
 * Composes a forward of an article, or of a hot-ranking entry, to the community feed. The intent
 * extras fill a preview card, the user writes a comment in a rich text box, and the send button
 * posts it to the moments save endpoint. Typing @ or # in the box opens AtUserSearchActivity or
 * ExcitingTopicActivity, and picks come back as InsertTopicEvent posts on EventBus that insert
 * text at the cursor. The type extra read in bindArticleData also decides which parameters
 * sendForward posts. An emoji panel and the soft keyboard share the bottom of the screen, and the
 * toggle swaps between them.
 */
package com.valrelix.module.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.LoginOutBean;
import com.prirenix.app000004.utils.CommonUtils;
import com.shuyu.textutillib.RichEditText;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.InsertTopicEvent;
import com.valrelix.event.ReservedEventThree;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.forum.topic.ExcitingTopicActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.ui.widget.emoji.EmojiView;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.CenteredImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForwardArticleActivity extends BaseActivity implements View.OnClickListener {

    private String content;
    private ImageView smileButton, atButton, topicButton, keyboardButton;
    private EmojiView emojiView;
    /**
     * Posted with a delay by toggleEmojiPanel, and removed in onDestroy along with any other
     * pending callbacks.
     */
    private Runnable showEmojiTask = new Runnable() {
        @Override
        public void run() {
            emojiView.setVisibility(View.VISIBLE);
        }
    };
    private RichEditText contentEdit;
    /**
     * Set to null in onDestroy after its callbacks are removed.
     */
    private Handler handler = new Handler();
    private ImageView articleImage;
    private TextView titleText;
    private TextView authorText;
    private FrameLayout avatarLayout;
    private ImageView authorAvatar;
    private ImageView authLevelIcon;

    private String avatarUrl;
    private String imageUrl;
    private String articleTitle;
    private String articleId;
    private String articleAuthor;
    private int authLevel;
    private String articleType;
    /**
     * Read from the extras with getInt, so it is 0 when absent; only the value 1 adds the pay tag
     * image to the title.
     */
    private int isFree;
    /**
     * Stays null when the activity starts with no extras, and sendForward then takes the article
     * branch.
     */
    private String type;

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A count of 1 means one character was inserted at start, whether typed or added by
            // insertText for the @ button. Deletions and longer inserts, such as a picked topic,
            // have another count, so they never reopen a picker.
            if (1 == count) {
                try {
                    if (s.toString().substring(start, start + 1).equals("@")) {
                        startActivity(new Intent(ForwardArticleActivity.this, AtUserSearchActivity.class));
                    }
                    if (s.toString().substring(start, start + 1).equals("#")) {
                        startActivity(new Intent(ForwardArticleActivity.this, ExcitingTopicActivity.class));
                    }
                } catch (Exception e) {

                }
            }
        }

        // Rebuilds the topic list from scratch on every edit, so topics deleted from the text also
        // drop out of the list given to contentEdit. The colour pass sits outside the try, so it
        // still runs when parsing throws.
        @Override
        public void afterTextChanged(Editable s) {
            try {
                topicNames.clear();
                richTopics.clear();
                topicNames.addAll(CommonUtils.parseTopics(s.toString()));
                for (int i = 0; i < topicNames.size(); i++) {
                    com.shuyu.textutillib.model.RichTopic richTopic = new com.shuyu.textutillib.model.RichTopic();
                    richTopic.setTopicName(topicNames.get(i));
                    richTopics.add(richTopic);
                }
                contentEdit.setRichEditTopicList(richTopics);
            } catch (Exception e) {

            }
            ForumTextUtils.applyTextColor(contentEdit);
        }

        // Kept on the watcher and reused between edits; afterTextChanged clears both lists before
        // it refills them.
        List<String> topicNames = new ArrayList<>();
        List<com.shuyu.textutillib.model.RichTopic> richTopics = new ArrayList<>();
    };

    /**
     * With no extras the fields keep their defaults and the card is still filled, with null text
     * and isFree 0. The hotRanking type fills the card through bindRankingData and returns before
     * any article field is set.
     */
    private void bindArticleData() {
        Bundle arguments = this.getIntent().getExtras();
        if (arguments != null) {
            type = arguments.getString("type", "article");
            if (TextUtils.equals(type, "hotRanking")) {
                bindRankingData(arguments);
                return;
            } else {
                arguments.getString("EXIST_TITLE_IMG");
                avatarUrl = arguments.getString("C_IMG");
                imageUrl = arguments.getString("articalIma");
                articleTitle = arguments.getString("articalTitle");
                articleId = arguments.getString("articalId");
                articleAuthor = arguments.getString("articalAuthor");
                arguments.getString("articalTime");
                authLevel = arguments.getInt("authLevel");
                arguments.getString("articalTime");
                articleType = arguments.getString("articleType");
                isFree = arguments.getInt("isFree");
            }
        }
        titleText.setText(articleTitle);
        // The two leading spaces make room for the tag: the first character is covered by the pay
        // tag image, sized from the dp_22 by dp_11 dimensions, and the second is left as a gap
        // before the title.
        if (isFree == 1) {
            SpannableString spannableString = new SpannableString("  " + articleTitle);
            Drawable drawable = getResources().getDrawable(R.drawable.pay_tag);
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_22)
                    , getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_11));
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 1, 1);
            titleText.setText(spannableString);
        } else {
            titleText.setText(articleTitle);
        }
        authorText.setText(articleAuthor);


        //设置默认图
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.image_article_default)
                .error(R.drawable.image_article_default);
        // A missing or failing image URL shows the default article picture, and loaded images are
        // cropped to fill the view.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imageUrl);
        requestBuilder.apply(options);
        requestBuilder.into(articleImage);
        // Article type 4 hides the author avatar entirely. Otherwise auth levels 1 to 4 each pick
        // a badge, and any other level leaves the badge view as the layout set it.
        if (TextUtils.equals(articleType, "4")) {
            avatarLayout.setVisibility(View.GONE);
        } else {
            switch (authLevel) {
                case 2:
                    authLevelIcon.setImageResource(R.drawable.icon_redvip);
                    break;
                case 1:
                    authLevelIcon.setImageResource(R.drawable.icon_bluevip);
                    break;
                case 4:
                    authLevelIcon.setImageResource(R.drawable.icon_orangevip);
                    break;
                case 3:
                    authLevelIcon.setImageResource(R.drawable.icon_purplevip);
                    break;
            }
            ImageLoader2.getInstance().displayWithPlaceholder(avatarUrl, authorAvatar, R.drawable.icon_default_avatar);
        }
    }

    /**
     * Reuses the article card for a ranking entry: the title extra goes in the author line, the
     * content extra goes in the title line, and a fixed cover image replaces the article picture.
     */
    private void bindRankingData(Bundle data) {
        String rankText = data.getString("title");
        String rankTitle = data.getString("content");
        authorText.setVisibility(View.VISIBLE);
        authorText.setText(rankText);
        avatarLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(rankTitle);
        articleImage.setImageResource(R.drawable.icon_ranking_cover);
    }

    /**
     * Reads the text again and passes it through ForumTextUtils.collapseBlankLines. An empty
     * result is replaced with a fixed default text, so a forward is never sent with empty content.
     */
    private void sendForward() {
        content = contentEdit.getRealText();
        content = ForumTextUtils.collapseBlankLines(content);
        if (TextUtils.isEmpty(content)) {
            content = "转发";
        }
        // Ranking forwards send contentType 0 and an empty C_AID. Article forwards send articleId
        // instead, which is null when the extras lacked it.
        Map<String, String> params = new HashMap<>(6);
        params.put("TOKEN", RuntimeData.getInstance().getToken());
        if (TextUtils.equals(type, "hotRanking")) {
            params.put("C_CONTENT", content);
            params.put("contentType", String.valueOf(0));
            params.put("C_AID", "");
            params.put("C_MOMPIC_ID", "");
        } else {
            params.put("C_CONTENT", content);
            params.put("C_AID", articleId);
            params.put("C_MOMPIC_ID", "");
        }
        com.lzy.okgo.request.PostRequest request = (com.lzy.okgo.request.PostRequest) OkGo.post(ApiUrls.getApiUrl("/appMoments/save"));
        request.tag(this);
        request.params(params, true);

        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }

            // A body that fails to parse leaves loginOutBean null, and the only result is that the
            // dialog closes. Code 200 opens the verification-code login screen. Code 00 hides the
            // keyboard, opens HomeActivity with the show extra, posts ReservedEventThree and
            // finishes. Code 500 does nothing more, and any other code toasts the server message.
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                LoginOutBean loginOutBean = null;
                try {
                    Gson gson = new Gson();
                    loginOutBean = gson.fromJson(data, new TypeToken<LoginOutBean>() {
                    }.getType());
                } catch (Exception e) {
                }
                if (loginOutBean != null) {
                    dismissDialog();
                    if (loginOutBean.getResultCode().equals("200")) {
                        startActivity(new Intent(ForwardArticleActivity.this, LoginByVerificationCodeActivity.class));
                        return;
                    } else if (loginOutBean.getResultCode().equals("00")) {
                        InputMethodManager imm = (InputMethodManager) ForwardArticleActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(ForwardArticleActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                        }
                        startActivity(new Intent(ForwardArticleActivity.this, HomeActivity.class).putExtra("show", "wenyouquan"));
                        EventBus.getDefault().post(new ReservedEventThree());
                        finish();
                    } else if (loginOutBean.getResultCode().equals("500")){

                    } else {
                        ToastHelper.showToast(loginOutBean.getResultMsg());
                    }
                }
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.short_essay_top_back:
                finish();
                break;
            case R.id.short_essay_top_send_bt:
                content = contentEdit.getRealText();
                if (TextUtils.isEmpty(content)) {
                    content = "";
                }
                // A progress tip is shown before the request is sent; sendForward's callbacks call
                // dismissDialog on error and on every success outcome.
                showErrorTip("发送中，请稍后...");
                sendForward();
                break;
            case R.id.artical_share_smile_iv:
            // The smile and keyboard buttons share one action, so either button swaps the panel
            // and the keyboard.
            case R.id.artical_share_keyboard:
                toggleEmojiPanel();
                break;
            case R.id.artical_share_at:
                // Only inserts the character; the content watcher then sees the single @ and opens
                // AtUserSearchActivity.
                insertText(contentEdit, "@");
                break;
            case R.id.artical_share_jing:
                Intent topicIntent = new Intent(this, ExcitingTopicActivity.class);
                startActivity(topicIntent);
                break;
            default:
                break;

        }

    }

    /**
     * When the panel is open, it is hidden and the keyboard is shown. Otherwise the keyboard is
     * hidden first and the panel appears 200 ms later through showEmojiTask, so the two are not
     * shown at once.
     */
    private void toggleEmojiPanel() {
        if (emojiView.getVisibility() == View.VISIBLE) {
            emojiView.setVisibility(View.GONE);
            emojiView.showKeyboard();
        } else {
            AppUtils.hideKeyboard(emojiView);
            handler.postDelayed(showEmojiTask, 200);
        }
    }

    /**
     * Type 1 inserts the text and a space at the cursor, as AtUserSearchActivity posts for a
     * picked user. Type 2 wraps a non-empty topic in # marks, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(InsertTopicEvent insertTopicEvent) {
        String message = insertTopicEvent.getContent();
        if (insertTopicEvent.getType() == 1) {
            insertText(contentEdit, message + " ");
        }
        if (insertTopicEvent.getType() == 2) {
            if (!TextUtils.isEmpty(message)) {
                int indexCur = cursorPosition(contentEdit);
                // At the very start the full #name# and a space are inserted; topic abc gives
                // #abc# and a cursor of 3+0+3 = 6, the end of the inserted text.
                if (indexCur == 0) {
                    contentEdit.getText().insert(cursorPosition(contentEdit), "#" + message + "# ");
                    contentEdit.setSelection(3 + indexCur + TextUtils.getTrimmedLength(message));
                } else {
                    // If a # sits just before the cursor, as after typing # to open the picker,
                    // only the name, the closing # and a space are added. With # at index 4 and
                    // the cursor at 5, topic abc inserts abc# and the cursor moves to 2+5+3 = 10,
                    // just after the space.
                    String lastInput = String.valueOf(contentEdit.getText().toString().charAt(indexCur - 1));
                    if (lastInput.equals("#")) {
                        contentEdit.getText().insert(cursorPosition(contentEdit), message + "# ");
                        contentEdit.setSelection(2 + indexCur + TextUtils.getTrimmedLength(message));
                    } else {
                        contentEdit.getText().insert(cursorPosition(contentEdit), "#" + message + "# ");
                        contentEdit.setSelection(3 + indexCur + TextUtils.getTrimmedLength(message));
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFitsSystemWindow(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_artical_forward);
        // Needed for MessageEvent to receive picks; the matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);
        initTitleBar();
        initView();
        // Must follow initView, because it writes into the views found there.
        bindArticleData();
        CommonUtils.initEmojis(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removing callbacks before dropping the handler keeps a pending showEmojiTask from
        // running after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void initTitleBar() {
        View titleView = (View) findViewById(R.id.publish_forum_title_bar);
        TextView leftBt = (TextView) titleView.findViewById(R.id.short_essay_top_back);
        leftBt.setOnClickListener(this);
        TextView middleTv = (TextView) titleView.findViewById(R.id.short_essay_top_content);
        middleTv.setText("分享到社区");
        TextView rightBt = (TextView) titleView.findViewById(R.id.short_essay_top_send_bt);
        rightBt.setOnClickListener(this);
        rightBt.setClickable(true);
    }

    private void initView() {

        smileButton = (ImageView) findViewById(R.id.artical_share_smile_iv);
        smileButton.setOnClickListener(this);
        atButton = (ImageView) findViewById(R.id.artical_share_at);
        atButton.setOnClickListener(this);
        topicButton = (ImageView) findViewById(R.id.artical_share_jing);
        topicButton.setOnClickListener(this);
        keyboardButton = (ImageView) findViewById(R.id.artical_share_keyboard);
        keyboardButton.setOnClickListener(this);
        contentEdit = (RichEditText) findViewById(R.id.artical_share_et);
        // Tapping the text box closes an open emoji panel.
        contentEdit.setOnClickListener(v -> {
            if (emojiView.getVisibility() == View.VISIBLE) {
                emojiView.setVisibility(View.GONE);
            }
        });
        contentEdit.addTextChangedListener(contentWatcher);
        emojiView = (EmojiView) findViewById(R.id.emojiLayout);
        emojiView.setEditText(contentEdit);

        // Starts the rich text helper with empty topic and user lists; afterTextChanged later
        // replaces the topic list as text changes.
        ArrayList<com.shuyu.textutillib.model.RichTopic> topics = new ArrayList<>();
        ArrayList<com.shuyu.textutillib.model.RichNameModel> users = new ArrayList<>();
        com.shuyu.textutillib.RichEditBuilder mRichEditHelp = new com.shuyu.textutillib.RichEditBuilder();
        mRichEditHelp.setEditText(contentEdit);
        mRichEditHelp.setTopicModels(topics);
        mRichEditHelp.setUserModels(users);
        mRichEditHelp.setEditTextAtUtilJumpListener(new com.shuyu.textutillib.listener.OnEditTextUtilJumpListener() {
        });
        mRichEditHelp.builder();

        articleImage = (ImageView) findViewById(R.id.iv_article_image);
        titleText = (TextView) findViewById(R.id.forum_notu_content);
        authorText = (TextView) findViewById(R.id.forum_notu_author);
        avatarLayout = (FrameLayout) findViewById(R.id.fl_avatar);
        authorAvatar = (ImageView) findViewById(R.id.iv_article_author_avatar);
        authLevelIcon = (ImageView) findViewById(R.id.iv_article_author_auth_level);
    }

    private void insertText(EditText edit, String str) {
        edit.getText().insert(cursorPosition(edit), str);
    }

    /**
     * The selection start serves as the cursor, so when a range is selected, inserts go before it
     * and do not replace it.
     */
    private int cursorPosition(EditText edit) {
        return edit.getSelectionStart();
    }

    /**
     * Hides the emoji panel whenever the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RelativeLayout layout = emojiView;
        if (layout != null && layout.getVisibility() == View.VISIBLE) {
            emojiView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the keyboard on every exit through finish, including the title back button and a
     * successful send.
     */
    @Override
    public void finish() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        super.finish();
    }
}
