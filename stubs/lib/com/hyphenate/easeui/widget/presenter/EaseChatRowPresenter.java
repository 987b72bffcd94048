// Stand-in for EaseUI (Easemob UI module): the custom chat row presenter type; written from the app's calls.
package com.hyphenate.easeui.widget.presenter;

public abstract class EaseChatRowPresenter {
}
