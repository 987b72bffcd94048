/*
 * Fragment whose view is a search title bar with an editable search box and a cancel button, built
 * once and returned again on later createView calls. The presenter serves as the search box's text
 * watcher and closes the search on cancel, so setPresenter must be called before createView.
 */
package com.valrelix.module.search.base;

import android.content.Context;
import android.view.View;

import com.valrelix.framework.base.BaseFragment;
import com.valrelix.imagelib.R;
import com.valrelix.module.search.SearchPresenter;
import com.valrelix.widget.search.SearchViewModel;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarModel;
import com.valrelix.widget.titlebar.TitleBarType;

public class SearchBarFragment extends BaseFragment {

    protected SearchPresenter presenter;
    protected View titleBar;
    protected View contentView;

    @Override
    public void onDestroyView() {
        // Drops the presenter reference when the view goes; the built title bar stays in titleBar.
        presenter = null;
        super.onDestroyView();
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View createView(Context context) {
        if (titleBar == null) {
            TitleBar.Builder titleBuilder = TitleBar.newBuilder();
            titleBuilder.withContext(context);
            TitleBarModel.TitleBarModelBuilder modelBuilder = TitleBarModel.builder();
            modelBuilder.withType(TitleBarType.SEARCH_AND_BUTTON);
            modelBuilder.withBtnStr(context.getResources().getString(R.string.cancel));
            // Reads the presenter field at click time, so a later setPresenter changes which
            // presenter is closed.
            modelBuilder.withOnClickListener(v -> presenter.close());
            SearchViewModel.SearchViewModelBuilder searchBuilder = SearchViewModel.builder();
            searchBuilder.setShowSearchIcon(true);
            searchBuilder.setHintStr(context.getString(com.valrelix.ui.R.string.app_name));
            searchBuilder.setFlipping(false);
            searchBuilder.setTextSize(context.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_30));
            searchBuilder.setEditable(true);
            // Passes the presenter current at build time; a later setPresenter does not change the
            // text watcher.
            searchBuilder.setTextWatcher(presenter);
            searchBuilder.setShowKeyboard(true);
            modelBuilder.withSearchViewModel(searchBuilder.build());
            titleBuilder.withModel(modelBuilder.build());
            titleBar = titleBuilder.build();
        }
        return titleBar;
    }
}
