/*
 * Customises the chat screen by acting as its own EaseChatFragmentHelper; setUpView registers it
 * and flags robot conversations before the base setup runs. Outgoing messages get a robot flag
 * plus the sender's nickname and avatar read from saved preferences. Long-pressing a bubble offers
 * delete, plus copy for text messages. A custom row provider classifies voice and video call
 * messages by direction, and extend-menu item 12 opens an image picker with request code 12.
 */
package com.prirenix.app000004.easeui.chat;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.prirenix.app000004.easeui.EaseUiHelper;
import com.prirenix.app000004.easeui.domain.RobotUser;
import com.prirenix.app000004.easeui.prefs.SharedPrefsHelper;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

import java.util.Map;

/**
 * 聊天页面
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper{
	
	/**
	 * 当前fragment为机器人聊天窗口
	 */
	private boolean robotChat;

    @Override
	public void onSetMessageAttributes(EMMessage message) {
		//如果是机器人会话，设置扩展属性
		if (robotChat) {
			message.setAttribute("em_robot_message", robotChat);
		}
		// Nickname and avatar come from the "share_date" preferences through SharedPrefsHelper,
		// which returns a String here because the defaults are Strings; missing values fall back
		// to those defaults.
		message.setAttribute("userNick", (String) SharedPrefsHelper.get(getActivity().getApplicationContext(), "userName", "nike"));
		message.setAttribute("userAvatar", (String) SharedPrefsHelper.get(getActivity().getApplicationContext(), "userHeadImg", "http://static.example/server/app/staticHtml/logo2.png"));
	}	
	
        @Override
        public void onEnterToChatDetails() {}

        @Override
        public void onAvatarClick(String username) {
        	// Whitespace-only usernames are ignored; any other username is passed to
        	// Navigator.openHomepage.
        	if(TextUtils.isEmpty(username.trim())){
				return;
			}
			Navigator.openHomepage("",username,"");
        } 

        @Override
        public void onAvatarLongClick(String username) {} 

        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            return false;
        }

         @Override
        public void onMessageBubbleLongClick(final EMMessage message) {
			//删除和复制
             if(message.getType()== EMMessage.Type.TXT){
                 // Index 0 is delete, so which == 0 selects deletion and any other choice copies.
                 String[] items = new String[] { "删除", "复制" };

                 new AlertDialog.Builder(getActivity())
                         .setItems(items, new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 if (which == 0) {
                                     //删除当前消息
                                     EMClient.getInstance().chatManager().getConversation(message.getUserName()).removeMessage(message.getMsgId());
                                     // The list is refreshed after removal so the deleted bubble
                                     // disappears.
                                     messageList.refresh();
                                 } else {
                                     try {
                                         String text = message.getBody().toString();
                                         // Takes the text from two characters past the first colon
                                         // up to, but not including, the last character; a body
                                         // string txt:"hello" gives hello. Without a colon the
                                         // start is index 1, and a string too short for the range
                                         // throws, which the catch reports as a copy failure.
                                         String sub_text = text.substring(text.indexOf(":") + 2, text.length() - 1);
                                         ClipboardManager cmb = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                         cmb.setText(sub_text);
                                         ToastHelper.showToast("已复制到剪切板，快去粘贴吧~");
                                     } catch (Exception e) {
                                         ToastHelper.showToast("复制失败");
                                     }
                                 }
                             }
                         })
                         .show();
             }else{
                 // Non-text messages only offer delete, so any choice removes the message.
                 String[] items = new String[] { "删除" };

                 new AlertDialog.Builder(getActivity())
                         .setItems(items, new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 //删除当前消息
                                 EMClient.getInstance().chatManager().getConversation(message.getUserName()).removeMessage(message.getMsgId());
                                 messageList.refresh();
                             }
                         })
                         .show();
             }


        }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CallRowProvider();
    }

    private final class CallRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // The number of custom row types reported to the adapter; getCustomChatRowType itself
            // returns only values 0 to 4.
            return 12;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {

            // Text messages flagged is_voice_call map to 1 when sent and 2 when received, and
            // is_video_call to 3 and 4. Voice is checked first, so a message with both flags
            // counts as voice. Everything else is 0.
            if(message.getType() == EMMessage.Type.TXT){
                if(message.getBooleanAttribute("is_voice_call", false)){
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                }else if(message.getBooleanAttribute("is_video_call", false)){
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            return 0;
        }

		@Override
		public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
			return null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}


	@Override
	public boolean onExtendMenuItemClick(int itemId,View view) {
		// Item 12 starts the image picker; every item, including 12, returns false.
		if(itemId==12){
			pickImage();
		}


			return false;
	}

	@Override
	protected void setUpView() {
			setChatFragmentHelper(this);
			// Only single chats can be robot chats; the flag is set when the peer's username is a
			// key in the helper's robot map, and before super.setUpView runs.
			if(chatType == EaseConstant.CHATTYPE_SINGLE){
				Map<String,RobotUser> robotMap = EaseUiHelper.getInstance().getRobotUsers();
				if(robotMap!=null && robotMap.containsKey(toChatUsername)){
					robotChat = true;
				}
			}
		super.setUpView();
	}

	protected void pickImage() {
		Intent intent;
		// Before KitKat, any openable content is requested; from KitKat on, the picker is limited
		// to images in external MediaStore storage.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		} else {
			intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		// The picked image comes back as an activity result with request code 12.
		startActivityForResult(intent, 12);
	}
}
