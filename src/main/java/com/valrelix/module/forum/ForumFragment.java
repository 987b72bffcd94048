/*
 * Builds the forum screen by inflating its layout, finding the title bar and content views, and
 * handing both to a new ForumPagePresenter, which is then started.
 */
package com.valrelix.module.forum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseFragment;

public class ForumFragment extends BaseFragment {

    /**
     * Returns null; the view is built in onCreateView instead.
     */
    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_forum_new, container, false);
        ForumTitleBar titleBar = contentView.findViewById(R.id.title_bar);
        ForumContent forumContent = contentView.findViewById(com.valrelix.ui.R.id.content);
        // Title bar and content are found before the presenter is made, so it receives both
        // inflated views when it starts.
        attachPresenter(new ForumPagePresenter(titleBar, forumContent));
        return contentView;
    }

    /**
     * Only starts the presenter; this fragment keeps no reference to it.
     */
    public void attachPresenter(ForumPresenter presenter) {
        presenter.start();
    }

}
