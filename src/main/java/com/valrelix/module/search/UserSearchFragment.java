/*
 * Shows the user list for one search word, under its own title bar with a back arrow. The word
 * arrives through the arguments bundle on creation or through updateSearchWord later, and it is
 * kept in searchWord. It is pushed into the UserListLayout when the view is built and again each
 * time the fragment is unhidden.
 */
package com.valrelix.module.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.module.search.base.SearchBarFragment;
import com.valrelix.module.search.result.UserListLayout;
import com.valrelix.utils.AppUtils;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

/**
 * 搜索
 *
 */
public class UserSearchFragment extends SearchBarFragment {

    /**
     * Null until onCreateView runs; the null checks let updateSearchWord be called before the view
     * exists.
     */
    private UserListLayout userList;

    /**
     * The word is stored under "search_word", the key readArguments reads back.
     */
    public static UserSearchFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("search_word", keyword);
        UserSearchFragment fragment = new UserSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String searchWord;

    // 从参数中读取搜索词
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        if (args.containsKey("search_word")) {
            searchWord = args.getString("search_word");
        }
    }

    @Override
    public View createView(Context context) {
        // The title bar is built once and reused, so the activity's repeated updateTitleBar calls
        // get the same view.
        if (titleBar == null) {
            TitleBar.Builder builder = TitleBar.newBuilder();
            builder.withContext(context);
            builder.withType(TitleBarType.NORMAL);
            builder.withIconResId(R.drawable.p_title_bar_icon_back);
            builder.withLeftIcon1ClickListener(v -> {
                // The back arrow returns to the result page, the same as the back key on this
                // page.
                presenter.showResultPage();
            });
            builder.withTitle(context.getString(R.string.search_user_list_page_title));
            titleBar = builder.build();
        }
        return titleBar;
    }

    public void updateSearchWord(String word) {
        if (userList != null) {
            userList.setKeyword(word);
        }
        // The word is stored even when no view exists yet, so onCreateView or the next unhide
        // applies it.
        searchWord = word;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userList = (UserListLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_resulr_user_list_fragment, container, false);
        userList.setKeyword(searchWord);
        return userList;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && userList != null) {
            userList.setKeyword(searchWord);
            // Also closes the keyboard each time the list comes back into view.
            AppUtils.hideKeyboard(userList);
        }
    }
}
