// Stand-in for EaseUI (Easemob UI module): chat type and argument keys; written from the app's calls.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
}
