/*
 * A comment input dialog that sits at the bottom of the screen and holds a rich text editor, an
 * emoji panel, a send button and a transfer checkbox. The dialog registers with the default
 * EventBus in show and unregisters in dismiss. While it is registered, TextEvent and
 * InsertTopicEvent insert text at the cursor and reopen the keyboard after 300 ms. A text watcher
 * switches the send button between its empty and non-empty styles and opens AtUserSearchActivity
 * when a single "@" is typed. A key listener takes over backspace below API 23, and the caller
 * supplies the send action through setOnSendCommentListener.
 */
package com.prirenix.app000004.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.c.Constants;
import com.prirenix.app000004.event.TextEvent;
import com.prirenix.app000004.utils.CommonUtils;
import com.shuyu.textutillib.RichEditText;
import com.valrelix.event.InsertTopicEvent;
import com.valrelix.module.forum.action.ForumTextUtils;
import com.valrelix.module.publish.AtUserSearchActivity;
import com.valrelix.ui.widget.emoji.EmojiView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDialog extends BaseDialog implements View.OnClickListener {
    /**
     * This field is assigned only after initViews returns, so it is null during view setup; the
     * listeners installed there read it only later, when they fire.
     */
    private Context context;
    private RichEditText editText;
    private RelativeLayout transferLayout;
    private CheckBox transferCheckBox;
    private EmojiView emojiView;
    private ImageView smileButton;
    private TextView sendButton;
    /**
     * Starts true to match the initially empty editor; only the text watcher changes it, and the
     * key listener reads it to swallow backspace on empty text.
     */
    private Boolean textEmpty = true;
    private int cursorPosition;
    /**
     * Bound to the looper of the thread that builds the dialog; it only posts the runnable that
     * lifts the delete lock.
     */
    private Handler handler = new Handler();
    /**
     * Lock for manual deletion below API 23: it is cleared 100 ms after each delete, so a second
     * key callback inside that window deletes nothing.
     */
    private Boolean canDelete = true;
    private Runnable enableDeleteRunnable = () -> canDelete = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(TextEvent event) {
        insertText(editText, event.getText() + "");
        emojiView.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                cursorPosition = 0;
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check makes dismiss safe for a dialog that was never shown, since only show
        // registers it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onSetup() {
    }

    @Override
    public void onClick(View v) {
        // Send clicks also arrive here until setOnSendCommentListener replaces this listener; they
        // reach the default branch and do nothing.
        switch (v.getId()) {
            case R.id.news_comment_smile_face:
                // The panel and the keyboard take turns: hiding the panel hands over to the
                // keyboard, while showing it first hides the keyboard so both are never open
                // together.
                if (emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.setVisibility(View.GONE);
                    emojiView.showKeyboard();
                } else {
                    CommonUtils.hideKeyboard(context, editText);
                    emojiView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public CommentDialog(Context context) {
        this(context, R.style.main_publishdialog_style);
    }

    public CommentDialog(Context context, int themeId) {
        super(context, themeId);
        // Runs before the context field is set; see that field.
        initViews();
        this.context = context;
    }

    private void initViews() {
        // Must come first, because every findViewById below searches this layout.
        setContentView(R.layout.comment_dialog_layout);
        editText = (RichEditText) findViewById(R.id.news_comment_et);
        smileButton = (ImageView) findViewById(R.id.news_comment_smile_face);
        smileButton.setOnClickListener(this);
        emojiView = (EmojiView) findViewById(R.id.emojiLayout);
        emojiView.setEditText(editText);
        transferLayout = (RelativeLayout) findViewById(R.id.if_comment_trans_cb);
        transferCheckBox = (CheckBox) findViewById(R.id.comment_and_transfer);


        // The builder gets empty topic and user lists and a jump listener that adds no behaviour,
        // so the editor starts with no predefined topics or mentions.
        ArrayList<com.shuyu.textutillib.model.RichTopic> topics = new ArrayList<>();
        ArrayList<com.shuyu.textutillib.model.RichNameModel> names = new ArrayList<>();
        int commentLayoutHeight = Constants.commentLayoutHeight;
        com.shuyu.textutillib.RichEditBuilder helper = new com.shuyu.textutillib.RichEditBuilder();
        helper.setEditText(editText);
        helper.setTopicModels(topics);
        helper.setUserModels(names);
        helper.setEditTextAtUtilJumpListener(new com.shuyu.textutillib.listener.OnEditTextUtilJumpListener() {});
        helper.builder();


        sendButton = (TextView) findViewById(R.id.send_comment_tv);
        sendButton.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        editText.setOnClickListener(editClickListener);
        // View.OnKeyListener is called for both key down and key up, and this code does not check
        // the action, so the delete lock is what stops one press from deleting twice.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //检测软键盘退格键
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Consuming backspace on empty text makes it do nothing at all.
                    if (textEmpty) {
                        return true;
                    }
                    // On API 23 and up the listener returns false, and the editor's own key
                    // handling performs the deletion.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    } else {
                        if (canDelete) {
                            int beforelength = editText.getSelectionStart();
                            Editable editable = editText.getText();
                            // Selection start 0 means there is nothing before the cursor to
                            // delete.
                            if (beforelength == 0) {
                                return true;
                            } else if (editable.length() > 1) {
                                // Removes the one character before the cursor; with the cursor at
                                // 5, the range 4 to 5 is removed.
                                editable.delete(beforelength - 1, beforelength);
                            } else {
                                // With one character left, the editor is cleared, which also fires
                                // the watcher's empty branch.
                                editText.setText("");
                            }
                            canDelete = false;
                            handler.postDelayed(enableDeleteRunnable, 100);
                            return true;
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (textEmpty) {
                        return false;
                    }
                }
                return false;
            }
        });
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (editText != null) {
                    // After 100 ms, the IME flag is cleared so the window can take keyboard input,
                    // and ADJUST_RESIZE shrinks the layout above the keyboard before focus and
                    // showSoftInput.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (emojiView.isShown())
                                emojiView.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams
                                    .SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService
                                    (Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editText, 0);
                        }
                    }, 100);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing focus before hiding the keyboard stops the editor from keeping input
                // focus after the dialog closes.
                editText.clearFocus();
                CommonUtils.hideKeyboard(context, editText);
            }
        });
    }

    public void uncheckTransfer() {
        transferCheckBox.setChecked(false);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The empty state restyles on every empty result, but the non-empty style is
                // applied only on the change from empty, not on each keystroke.
                if (s.length() == 0) {
                    textEmpty = true;
                    sendButton.setTextColor(context.getResources().getColor(R.color.gray_more_light));
                    sendButton.setBackgroundResource(R.drawable.button_white_bg);
                } else if (textEmpty) {
                    textEmpty = false;
                    sendButton.setTextColor(context.getResources().getColor(R.color.text_color_special_01));
                    sendButton.setBackgroundResource(R.drawable.button_red_bg);
                }
            } catch (Exception e) {
            }
            // Runs after every change, outside the try block.
            ForumTextUtils.applyTextColor(editText);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Only a single typed character counts; for "@" typed at index 3, count is 1 and
                // substring(3, 4) is "@", but pasting "@abc" has count 4 and opens nothing.
                if (1 == count) {
                    if (s.toString().substring(start, start + 1).equals("@")) {
                        Intent intent = new Intent(context, AtUserSearchActivity.class);
                        context.startActivity(intent);
                        editText.requestFocus();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(InsertTopicEvent event) {
        // Only type 1 inserts the topic, yet every type still refocuses the editor and shows the
        // keyboard after 300 ms.
        if (event.getType() == 1) {
            insertText(editText, event.getTopic() + "");
        }
        emojiView.postDelayed(() -> {
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }, 300);
    }

    private View.OnClickListener editClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapping the editor closes the emoji panel so the keyboard can take its place.
            if (emojiView.getVisibility() == View.VISIBLE)
                emojiView.setVisibility(View.GONE);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Anchors the window to the bottom edge, full width, with height set by its content.
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

    public void setOnSendCommentListener(View.OnClickListener listener) {
        // Replaces the dialog itself as the send button's click listener.
        sendButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // The guard keeps repeated show calls from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setTransferVisible(boolean visible) {
        if (visible) {
            // Only the checkbox is toggled; transferLayout keeps its visibility.
            transferCheckBox.setVisibility(View.VISIBLE);
        } else {
            transferCheckBox.setVisibility(View.GONE);
        }
    }

    public void setSendClickable(Boolean clickable) {
        // A null argument fails when it is unboxed to boolean.
        sendButton.setClickable(clickable);
    }

    private void insertText(EditText editText, String text) {
        // Inserts at the selection start, so it works together with the editor's current cursor.
        editText.getText().insert(getCursorPosition(editText), text);
    }

    public boolean isEmojiShown() {
        // True only for VISIBLE; GONE and INVISIBLE both count as hidden.
        return emojiView.getVisibility() == View.VISIBLE;
    }

    private int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    public void setFullscreenVisible(boolean visible) {
        // The view is looked up again on each call instead of being kept in a field.
        findViewById(R.id.iv_btn_fullscreen).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
