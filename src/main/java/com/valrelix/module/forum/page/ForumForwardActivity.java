/*
 * Lets the user forward a forum post with an optional comment. parseIntent decodes the forumModel
 * JSON extra into the nickname, text, image and content-type fields. bindData renders those fields
 * as a preview and uses them to prefill the editor with a quoted chain. Typing @ or # opens a user
 * or topic picker; picks come back through the InsertTopicEvent subscriber or onActivityResult,
 * are recorded in nameList or topicList, and are inserted at the cursor. Submitting posts the text
 * to the forward endpoint, then reports the outcome through a ForwardEvent on success and, when
 * forumListType is -1, through a communityForward ProtocolResponse.
 */
package com.valrelix.module.forum.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.shuyu.textutillib.RichEditText;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.InsertTopicEvent;
import com.valrelix.event2.ForwardEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.ApiResult;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.model.web.ProtocolResponse;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.publish.AtUserSearchActivity;
import com.valrelix.module.search.list.SearchListActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.ui.widget.emoji.EmojiView;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.textview.CenteredImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumForwardActivity extends BaseActivity {
	private TextView commitButton;
	private RichEditText editText;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView contentView;
	private ImageView imageView;

	private LinearLayout commentToggle;
	private ImageView agreementCheckBox;
	private EmojiView emojiLayout;

	/**
	 * Mentions and topics picked on this screen, handed to the RichEditText through
	 * setRichEditNameList and setRichEditTopicList; bindData creates them, and later picks append
	 * to them.
	 */
	private List<com.shuyu.textutillib.model.RichTopic> topicList;
	private List<com.shuyu.textutillib.model.RichNameModel> nameList;

	private ImageView atButton;
	private ImageView topicButton;
	private ImageView emojiButton;
	private ImageView keyboardButton;

	private String avatarUrl;
	private String nickname;
	private String content;
	private String imageUrl;
	private String contentType;
	private String forumId;
	private int forumListType;
	/**
	 * Position of the post in the caller's list, echoed back in ForwardEvent; stays -1 when the
	 * intent gives none.
	 */
	private int forumPosition = -1;
	/**
	 * Whether the forward is also posted as a comment; starts true to match the checkbox that
	 * initView draws as selected, and is sent as 1 or 0.
	 */
	private boolean isComment = true;
	/**
	 * 1 marks a paid article, which bindData prefixes with a lock tag.
	 */
	private int isFree = 0;
	private ForumModel forumModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFitsSystemWindow(true);
		super.onCreate(savedInstanceState);
		// The guard matters because EventBus throws if the same subscriber registers twice;
		// registration is what lets handlerAtUserEvent receive mention picks.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		setContentView(R.layout.activity_forum_forward);
		// initView must run first, because bindData writes into the views it looks up.
		initView();
		bindData();
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the emoji panel on leaving, so the screen returns with the panel closed.
		if (null != emojiLayout && emojiLayout.getVisibility() == View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
		}
	}

	private void bindData() {
		if (TextUtils.isEmpty(avatarUrl)) {
			avatarView.setVisibility(View.GONE);
		} else {
			avatarView.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().displayWithPlaceholder(avatarUrl,avatarView,R.drawable.icon_default_avatar);
		}

		// Article authors are shown bare, while post authors get an @ prefix, e.g. amy becomes
		// @amy.
		if(forumModel.getArticle() != null){
			nicknameView.setText(nickname);
		}else{
			nicknameView.setText(String.format("@%s", nickname));
		}
		// A blank text body is shown as a fixed caption for an image-only share.
		if(TextUtils.isEmpty(content.trim())){
			contentView.setText("分享图片");
		}else if(isFree == 1){
			// Two leading spaces are added: the image span covers the first character with the
			// lock drawable sized dp_22 by dp_11, and the second stays as a gap before the title.
			SpannableString spannableString = new SpannableString("  " + content);
			Drawable bigLock = getResources().getDrawable(R.drawable.pay_tag);
			bigLock.setBounds(0, 0, getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_22), getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_11));
			spannableString.setSpan(new CenteredImageSpan(bigLock), 0, 1, 1);
			contentView.setText(spannableString);
		}else{
			contentView.setText(content);
		}

		topicList = new ArrayList<>();
		nameList = new ArrayList<>();

		// Content type "0" uses a bundled cover image; otherwise the image is hidden when
		// parseIntent resolved no URL.
		if (TextUtils.equals(contentType, "0")) {
			imageView.setImageResource(R.drawable.icon_ranking_cover);
		} else if (TextUtils.isEmpty(imageUrl)) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			ImageLoader2.getInstance().displayWithPlaceholder(imageUrl,imageView,R.drawable.default_image);
		}

		// Type "0" entries replace the preview with a fixed heading and description, prefill the
		// quote, and return before the other prefill branches.
		if (TextUtils.equals(contentType, "0")) {
			nicknameView.setText("风云热榜");
			contentView.setText("本周最热门文章和最受欢迎作者排行榜");
			// The quote is built from the forwarding post itself, e.g. nickname amy and content hi
			// give "//@amy : hi", and blank content is replaced by a fixed word. The cursor goes
			// to 0 so the user's comment lands in front of the quote.
			editText.resolveInsertText(this,String.format("//@%s : %s", forumModel.getNickname(),
						!TextUtils.isEmpty(forumModel.getContent().trim()) ? forumModel.getContent() : "转发"), nameList,topicList);
			editText.setSelection(0);
			return;
		}

		// Only forwards and article shares get a quoted prefill; a plain original post leaves the
		// editor empty.
		if (forumModel.getForwardModel() != null) {
			editText.resolveInsertText(this,String.format("//@%s : %s", forumModel.getNickname(),
						!TextUtils.isEmpty(forumModel.getContent().trim()) ? forumModel.getContent() : "转发"), nameList,topicList);
			editText.setSelection(0);
		}else if(forumModel.getArticle() != null){
			editText.resolveInsertText(this,String.format("//@%s : %s", forumModel.getNickname(),
						!TextUtils.isEmpty(forumModel.getContent().trim()) ? forumModel.getContent() : "转发"), nameList,topicList);
			editText.setSelection(0);
		}
	}

	/**
	 * 显示或隐藏评论区的表情输入框
	 */
	private void toggleEmojiPanel() {
		// When the panel is open, closing it brings the keyboard back. When it is closed, the
		// keyboard is hidden first and the panel appears 200 ms later, so the two are not on
		// screen at the same moment.
		if (emojiLayout.getVisibility() == View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
			emojiLayout.showKeyboard();
		} else {
			AppUtils.hideKeyboard(emojiLayout);
			emojiButton.postDelayed(() -> emojiLayout.setVisibility(View.VISIBLE), 200);
		}
	}

	private void initView() {
		findViewById(com.lxj.xpopup.R.id.tv_cancel).setOnClickListener(v -> {
			AppUtils.hideKeyboard(v);
			finish();
		});

		commitButton = findViewById(R.id.tv_commit);
		// The button is disabled to stop repeat taps from sending duplicate forwards; each
		// callback of submitForward enables it again.
		commitButton.setOnClickListener(v -> {
			AppUtils.hideKeyboard(v);
			showWaitDialog();
			// The editor's real text is sent, and isComment is turned into 1 or 0 for the API.
			submitForward(forumId, isComment ? 1 : 0, editText.getRealText(), forumPosition);
			v.setEnabled(false);
		});

		editText = findViewById(R.id.et_comment);
		editText.addTextChangedListener(textWatcher);
		editText.setOnClickListener(v -> {
			if (emojiLayout.getVisibility() == View.VISIBLE) {
				emojiLayout.setVisibility(View.GONE);
			}
		});
		editText.setOnKeyListener(keyListener);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();

		avatarView = findViewById(R.id.iv_avatar);
		nicknameView = findViewById(R.id.tv_nickname);
		contentView = findViewById(R.id.tv_forum_content);
		imageView = findViewById(R.id.iv_forum_image);

		commentToggle = findViewById(R.id.ll_is_comment);
		agreementCheckBox = findViewById(R.id.iv_agreement);
		agreementCheckBox.setImageResource(R.drawable.login_checkbox_selected);
		// Flips isComment and redraws the checkbox to match the new state.
		commentToggle.setOnClickListener(v -> {
			if (isComment) {
				agreementCheckBox.setImageResource(R.drawable.login_checkbox_not_selected);
			} else {
				agreementCheckBox.setImageResource(R.drawable.login_checkbox_selected);
			}
			isComment = !isComment;
		});

		emojiLayout = findViewById(R.id.emojiLayout);
		// Emoji picked in the panel are written into this editor.
		emojiLayout.setEditText(editText);

		atButton = findViewById(R.id.iv_menu_btn_at);
		// Inserting @ or # here passes through textWatcher, so these buttons open the same pickers
		// as typing the character.
		atButton.setOnClickListener(v -> insertText("@"));

		topicButton = findViewById(R.id.iv_menu_btn_topic);
		topicButton.setOnClickListener(v -> insertText("#"));

		emojiButton = findViewById(R.id.iv_menu_btn_emoji);
		emojiButton.setOnClickListener(v -> toggleEmojiPanel());
	
		keyboardButton = findViewById(R.id.iv_menu_btn_keyboard);
		keyboardButton.setOnClickListener(v -> toggleEmojiPanel());
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only single-character insertions are checked, so pasted text that contains @ or #
			// opens no picker.
			if (1 == count) {
				try {
					String str = s.toString().substring(start, start + count);
					if (TextUtils.equals(str, "@")) {
						// The mention picker is started without a result; its pick arrives later
						// as an InsertTopicEvent.
						startActivity(new Intent(ForumForwardActivity.this, AtUserSearchActivity.class));
					} else if (TextUtils.equals(str, "#")) {
						Bundle bundle = new Bundle();
						bundle.putString("title", getResources().getString(R.string.topic_square));
						bundle.putString("requestUrl", "/appTopic/getTopicList");
						bundle.putInt("searchResult", 1);
						bundle.putBoolean("needResult", true);
						bundle.putBoolean("insertData", true);
						Intent intent = new Intent(ForumForwardActivity.this, SearchListActivity.class);
						intent.putExtras(bundle);
						// 2000: topic selection request
						startActivityForResult(intent, 2000);
					}
				} catch (Exception e) {
					AppLog.exception(e.getMessage(), e);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			ForumTextUtils.applyTextColor(editText);
		}
	};

	private void insertText(String str) {
		// Inserts at the selection start, which is the cursor; nothing happens for an empty string
		// or a null Editable.
		if (editText.getText() != null && !TextUtils.isEmpty(str)) {
			editText.getText().insert(editText.getSelectionStart(), str);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlerAtUserEvent(InsertTopicEvent event) {
		String text = event.getContent();
		// Only type 1 events are handled. The name is recorded for the editor and inserted with a
		// trailing space after the @ already typed, giving e.g. "@amy ".
		if (event.getType() == 1) {
			com.shuyu.textutillib.model.RichNameModel richNameModel = new com.shuyu.textutillib.model.RichNameModel();
			richNameModel.setName(text);
			nameList.add(richNameModel);
			editText.setRichEditNameList(nameList);
			insertText(text + " ");
		}
	}

	@Override
	protected void parseIntent(Intent intent) {
		super.parseIntent(intent);
		// Each value is read only when its extra is present, so the defaults survive otherwise:
		// forumPosition stays -1 and forumListType stays 0.
		if (intent.hasExtra("forumPosition")) {
			forumPosition = intent.getIntExtra("forumPosition", -1);
		}
		if (intent.hasExtra("forumListType")) {
			forumListType = intent.getIntExtra("forumListType", -1);
		}
		if (intent.hasExtra("forumModel")) {
			// A null parse shows a toast and closes the screen before any other field is set.
			forumModel = JSON.parseObject(intent.getStringExtra("forumModel"), ForumModel.class);
			if (forumModel == null) {
				ToastHelper.showToast("获取原帖信息失败！");
				finish();
				return;
			}
			forumId = forumModel.getId();
			// Preview fields come from the forwarded original if there is one, else from the
			// shared article, else from the post itself.
			if (forumModel.getForwardModel() != null) {
				nickname = forumModel.getForwardModel().getNickname();
				content = forumModel.getForwardModel().getContent();
			} else if(forumModel.getArticle() != null) {
				// Article type "4" leaves avatarUrl unset, so bindData hides the avatar.
				if(!"4".equals(forumModel.getArticle().getArticleType())){
					avatarUrl = forumModel.getArticle().getArticleAuthorAvatar();
				}
				nickname = forumModel.getArticle().getArticleAuthor();
				imageUrl = forumModel.getArticle().getArticleImage();
				content = forumModel.getArticle().getArticleTitle();
				isFree = forumModel.getArticle().getIsFree();
			} else {
				nickname = forumModel.getNickname();
				content = forumModel.getContent();
			}
			// When an article image is found, parsing ends here. contentType then stays null, so
			// bindData never takes its "0" branch for that post.
			if (!TextUtils.isEmpty(imageUrl)) {
				return;
			}
			// The fallback image is the first picture's thumbnail, or its full URL when the
			// thumbnail is empty. With no pictures, it is the avatar of the forwarded original, or
			// of the poster when there is no original.
			if (forumModel.getPictureList() != null && !forumModel.getPictureList().isEmpty()) {
				if (TextUtils.isEmpty(forumModel.getPictureList().get(0).getThumbnailUrl())) {
					imageUrl = forumModel.getPictureList().get(0).getUrl();
				} else {
					imageUrl = forumModel.getPictureList().get(0).getThumbnailUrl();
				}
			} else {
				if (forumModel.getForwardModel() == null) {
					imageUrl = forumModel.getAvatarUrl();
				} else {
					imageUrl = forumModel.getForwardModel().getAvatarUrl();
				}
			}
			// The content type comes from the same source as the text, which is the forwarded
			// original when present.
			if (forumModel.getForwardModel() != null) {
				contentType = forumModel.getForwardModel().getContentType();
			} else {
				contentType = forumModel.getContentType();
			}
		}
	}

	private void sendForwardResult(int isComment, boolean result) {
		// The communityForward event is posted only when the caller passed -1 as forumListType;
		// with any other value, including the default 0, nothing is posted.
		if (forumListType != -1) {
			return;
		}
		JSONObject object = new JSONObject();
		object.put("result", result);
		// isComment arrives as 1 or 0 and is reported as a boolean.
		object.put("isComment", isComment == 1);
		EventBus.getDefault().post(
			ProtocolResponse.builder()
				.event("communityForward")
				.code(0)
				.params(object)
			.build()
		);
	}

	private void submitForward(final String momentsId, final int isComment, final String content, final int position) {
		Map<String, String> params = new HashMap<>(2);
		params.put("TOKEN", RuntimeData.getInstance().getToken());
		params.put("MOMENTS_ID", momentsId);
		params.put("isComment", String.valueOf(isComment));
		params.put("C_CONTENT", content);
		// Every callback path below first re-enables the submit button and dismisses the wait
		// dialog, undoing the click handler's changes.
		OkGo.<String>post(ApiUrls.buildUrl("/appMoments/app/forward")).tag(this).params(params, true).execute(new StringCallback() {
			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				commitButton.setEnabled(true);
				hideWaitDialog();
				ToastHelper.showToast(getResources().getString(R.string.share_failed));
				sendForwardResult(isComment,false);
			}

			@Override
			public void onSuccess(Response<String> response) {
				commitButton.setEnabled(true);
				hideWaitDialog();
				// A body that fails to parse is logged and left null, which is then handled as a
				// failed share.
				ApiResult result = null;
				try {
					result = JSON.parseObject(response.body(), ApiResult.class);
				} catch (Exception e) {
					AppLog.exception(UserSection.class.getSimpleName(), e);
				}

				if (result == null) {
					ToastHelper.showToast(getResources().getString(R.string.share_failed));
					sendForwardResult(isComment,false);
					return;
				}

				// On success the server message is shown and a ForwardEvent carries position, the
				// comment flag and forumListType back to the list. The screen then closes, and the
				// result is still reported after finish().
				if (result.isResultState()) {
					ToastHelper.showToast(result.getResultMsg());
					EventBus.getDefault().post(new ForwardEvent("forward", position, isComment == 1, forumListType));
					finish();
					sendForwardResult(isComment,true);
					return;
				}

				// "200": login required
				if ("200".equalsIgnoreCase(result.getResultCode())) {
					// The forward screen stays open behind the login page, and the share is
					// reported as failed.
					Navigator.startActivity(LoginByVerificationCodeActivity.class);
					sendForwardResult(isComment,false);
					return;
				}

				// Any other failure shows the server's own message.
				ToastHelper.showToast(result.getResultMsg());
				sendForwardResult(isComment,false);
			}
		});
	}

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			String str = editText.getRealText();
			// Delete on an empty editor hides the keyboard and consumes the key; any other key
			// passes through.
			if (keyCode == KeyEvent.KEYCODE_DEL && TextUtils.isEmpty(str)) {
				AppUtils.hideKeyboard(v);
				return true;
			} else {
				return false;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored unless they are RESULT_OK and carry data.
		if (resultCode == Activity.RESULT_OK && data != null) {
			// 1000: user mention request, 2000: topic selection request
			if (requestCode == 1000 && data.hasExtra("nickname")) {
				// Handled like handlerAtUserEvent: the name is recorded, the list is passed to the
				// editor, and the name is inserted with a trailing space.
				String nickName = data.getStringExtra("nickname");
				//手动添加人名字
				com.shuyu.textutillib.model.RichNameModel richNameModel = new com.shuyu.textutillib.model.RichNameModel();
				richNameModel.setName(nickName);
				nameList.add(richNameModel);
				editText.setRichEditNameList(nameList);
				insertText(nickName + " ");
			} else if (requestCode == 2000 && data.hasExtra("topicName")) {
				// The topic picker opens after # is typed, so appending the name plus "# " closes
				// the tag, e.g. picking news gives "#news# ".
				String topicName = data.getStringExtra("topicName");
				com.shuyu.textutillib.model.RichTopic richTopic = new com.shuyu.textutillib.model.RichTopic();
				richTopic.setTopicName(topicName);
				topicList.add(richTopic);
				editText.setRichEditTopicList(topicList);
				insertText(topicName+"# ");
			}
		}
	}
}
