/*
 * Shows search results as a fixed set of tabs, each backed by a lazily built result view, and
 * keeps the keyword and the selected tab in step across them. newInstance packs the keyword and
 * tab index into arguments, onCreate reads them, onCreateView builds the tab bar and the pager,
 * and onResume jumps to the stored tab and asks its view to load. The adapter caches one view per
 * position, so a keyword change reaches a tab only once its view exists; until then the view picks
 * up the keyword field when it is created. currentIndex is shared by the page listener,
 * setKeyword, selectTab and the adapter's load check.
 */
package com.valrelix.module.search.result;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirenix.app000004.R;
import com.valrelix.module.search.SearchResultInitParam;
import com.valrelix.module.search.base.AbstractSearchResultBaseView;
import com.valrelix.module.search.base.SearchBarFragment;
import com.valrelix.widget.tabbar.ChannelTabBar;
import com.valrelix.widget.viewpager.BaseViewPager;

import java.util.Arrays;

public class SearchResultFragment extends SearchBarFragment {
    private SearchResultTabBar tabBar;
    private BaseViewPager viewPager;

    /**
     * Null until the arguments or a setter supply it; handed to each result view when it is
     * created or selected.
     */
    private String keyword;
    private TabPagerAdapter adapter;
    /**
     * Index of the tab treated as active, seeded from the "type" argument; only getView checks it
     * against the tab count.
     */
    private int currentIndex = 0;

    private void initView() {
        ChannelTabBar.ChannelTabBarModel model = new ChannelTabBar.ChannelTabBarModel();
        model.setTabEditable(false);
        // The array's length fixes both the number of tab names and the pager's page count, so a
        // new tab needs a name here and a case in instantiateItem.
        String[] tabNames = getResources().getStringArray(R.array.search_tab_name);
        model.setChannelNames(Arrays.asList(tabNames));
        model.setSelectedIndex(currentIndex);
        model.setTabEditable(false);
        model.setTabMode(TabLayout.MODE_FIXED);
        tabBar.setModel(model);
        adapter = new TabPagerAdapter(tabNames.length);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                AbstractSearchResultBaseView view = adapter.getView(position);
                // getView returns null for a page not yet instantiated; then neither the keyword
                // is pushed nor currentIndex updated, and the page reads the keyword field when
                // instantiateItem builds it.
                if(view != null) {
                    view.setKeyword(keyword);
                    view.loadIfNeeded();
                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabBar.setViewPager(viewPager);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key is read only when present, so a missing key keeps the field's default: a
            // null keyword and tab 0.
            if (bundle.containsKey("search_word")) {
                keyword = bundle.getString("search_word");
            }
            if(bundle.containsKey("type")){
                currentIndex = bundle.getInt("type");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because initView uses currentIndex as the
        // tab bar's initial selection.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.search_result_fragment, container, false);
        tabBar = contentView.findViewById(R.id.search_result_tab_bar);
        viewPager = contentView.findViewById(R.id.vp_search_result_content);
        initView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Jumps without animation, so a "type" of 3 opens the stock page directly; loadIfNeeded is
        // also called below in case the page was already current and no selection event arrives.
        viewPager.setCurrentItem(currentIndex, false);
        AbstractSearchResultBaseView view = adapter.getView(currentIndex);
        if(view != null){
            view.loadIfNeeded();
        }
    }

    public void setKeyword(String keyword) {
        // The new keyword must be non-null, since equals is called on it; a keyword equal to the
        // current one does nothing.
        if(keyword.equals(this.keyword))
            return;
        // Before onCreateView has built the adapter, the new keyword is not stored at all;
        // afterwards only the current tab gets updateKeyword, and other tabs read the field when
        // next selected.
        if(adapter != null){
            this.keyword = keyword;
            AbstractSearchResultBaseView view = adapter.getView(currentIndex);
            if(view != null){
                view.updateKeyword(keyword);
            }
        }
    }

    public static SearchResultFragment newInstance(SearchResultInitParam param) {
        SearchResultFragment fragment = new SearchResultFragment();
        // A null param leaves the fragment without arguments, so it starts on tab 0 with no
        // keyword.
        if (param != null) {
            Bundle args = new Bundle();
            args.putString("search_word", param.getKeyword());
            args.putInt("type",param.getTabIndex());
            fragment.setArguments(args);
        }
        return fragment;
    }

    public void selectTab(int index,String keyword) {
        // Stored first: setCurrentItem hands this.keyword to the tab it selects.
        this.keyword = keyword;
        viewPager.setCurrentItem(index,false);
        // When the page changes, a cached target view gets setKeyword from the listener and also
        // updateKeyword here.
        AbstractSearchResultBaseView view = adapter.getView(index);
        if(view != null){
            view.updateKeyword(keyword);
        }
        // Set even when the target view does not exist yet, unlike in the page listener.
        currentIndex = index;
    }

    /**
     * Pages stay cached for the fragment's life: destroyItem only detaches a view, so going back
     * to a tab reuses the same view and whatever it has loaded.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private int tabCount;
        private SparseArray<AbstractSearchResultBaseView> views;

        TabPagerAdapter(int count){
            tabCount = count;
            views = new SparseArray<>(tabCount);
        }

        AbstractSearchResultBaseView getView(int position){
            // Out-of-range positions throw; in-range positions not yet instantiated return null,
            // which every caller checks.
            if(position < 0 || position >= tabCount){
                throw new NullPointerException("非法参数");
            }
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            AbstractSearchResultBaseView view = views.get(position);
            if(view == null){
                // Positions 1 to 4 map to the news, story, stock and forum layouts; position 0 and
                // any other value use the composite layout. Each layout's root must be an
                // AbstractSearchResultBaseView or the cast throws.
                switch (position){
                    case 1:
                        view = (AbstractSearchResultBaseView)LayoutInflater.from(container.getContext()).inflate(R.layout.search_rescult_news, container, false);
                        break;
                    case 2:
                        view = (AbstractSearchResultBaseView)LayoutInflater.from(container.getContext()).inflate(R.layout.search_rescult_story, container, false);
                        break;
                    case 3:
                        view = (AbstractSearchResultBaseView)LayoutInflater.from(container.getContext()).inflate(R.layout.search_rescult_stock, container, false);
                        break;
                    case 4:
                        view = (AbstractSearchResultBaseView)LayoutInflater.from(container.getContext()).inflate(R.layout.search_rescult_forum, container, false);
                        break;
                    default:
                        view = (AbstractSearchResultBaseView)LayoutInflater.from(container.getContext()).inflate(R.layout.search_rescult_composite, container, false);
                        break;
                }
                view.setKeyword(keyword);
                // presenter is the inherited field, so every tab shares the fragment's presenter.
                view.setPresenter(presenter);
                // Compares the pager's current item with currentIndex, not with position, so while
                // the two agree every newly built page, off-screen neighbours included, is asked
                // to load.
                if(viewPager.getCurrentItem() == currentIndex) {
                    view.loadIfNeeded();
                }
                views.put(position,view);
            }
            // A cached view is re-added each time because destroyItem removed it from the
            // container.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // An identity check suffices because instantiateItem returns the view itself as the
            // page key.
            return view == object;
        }
    }
}
