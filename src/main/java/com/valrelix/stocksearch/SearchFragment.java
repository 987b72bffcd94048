/*
 * Shows a stock search screen: a search box whose typed text drives a result list, an endlessly
 * looping banner of three stocks, and two panels that open web pages. onCreateView binds the views
 * and then hands control to SearchPresenterImpl, whose start() calls back into setSearchConfig,
 * initBanner and bindClickListeners, so the views must be found before the presenter is set.
 * Results arrive through showStockResults, which installs a fresh StockResultAdapter. Tapping a
 * banner or a result row opens ProtocolWebActivity with a community URL built from the stock code
 * kept in that view's tag.
 */
package com.valrelix.stocksearch;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseFragment;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.web.ProtocolWebActivity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.search.SearchView;
import com.valrelix.widget.search.SearchViewModel;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;
import com.valrelix.widget.viewpager.AutoScrollViewPager;

import java.util.List;

/**
 * 需求：
 * 搜索框带模糊效果可以搜索相关股票
 *
 */
public class SearchFragment extends BaseFragment implements SearchFragmentView {
    private SearchView searchView;
    private AutoScrollViewPager bannerPager;
    private ListView stockList;
    /**
     * Owns the EventBus registration; it is recycled and replaced each time the view is recreated.
     */
    private SearchPresenter presenter;
    private RelativeLayout industryCenterLayout;
    private RelativeLayout personalCenterLayout;


    @Override
    public void initBanner() {
        BannerPagerAdapter valrelixBannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(valrelixBannerAdapter);
        bannerPager.setOffscreenPageLimit(1);
        // getCount is Integer.MAX_VALUE, so starting at 1073741823, about the middle, lets the
        // user swipe either way; 1073741823 % 3 is 0, so the first image shows first.
        bannerPager.setCurrentItem(1073741823);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
        //动态计算Banner 高度，保证其符合UI设计的比例
        layoutParams.width = ScreenUtils.getCachedScreenWidth() - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16) * 2;
        // Height keeps a 1.49:1 width-to-height ratio; for example a 1080 px screen with two 48 px
        // margins gives width 984 and height 660 after truncation.
        layoutParams.height = (int) (layoutParams.width / 1.49);
        bannerPager.setLayoutParams(layoutParams);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.valrelix_fragment_native, container, false);
        searchView = rootView.findViewById(R.id.valrelix_search);
        bannerPager = rootView.findViewById(R.id.valrelix_stock_banner);
        stockList = rootView.findViewById(R.id.stock_list);
        industryCenterLayout = rootView.findViewById(R.id.rl_valrelix_industry_center);
        personalCenterLayout = rootView.findViewById(R.id.rl_valrelix_personal_center);
        // onCreateView阶段控件的展示逻辑交给对应的P层实现类干
        if (presenter != null) {
            presenter.recycle();
        }
        // Must come after the findViewById calls, because start() immediately uses searchView,
        // bannerPager and both layouts.
        setPresenter(new SearchPresenterImpl(this));
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {   //Fragment被隐藏的时候停止轮播
            bannerPager.stopAutoScroll();
            // Also hides the result list and keyboard; showing the fragment again only restarts
            // scrolling, and the list stays hidden until the next result arrives.
            stockList.setVisibility(View.INVISIBLE);
            AppUtils.hideKeyboard(searchView);
        } else {
            bannerPager.startAutoScroll();
        }
    }

    @Override
    public void hideStockList() {
        stockList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindClickListeners() {
        // The presenter's onClick tells the two layouts apart by view id.
        industryCenterLayout.setOnClickListener(presenter);
        personalCenterLayout.setOnClickListener(presenter);

    }


    @Override
    public View createView(Context context) {
        TitleBar.Builder titleBuilder = TitleBar.newBuilder();
        titleBuilder.withContext(context);
        titleBuilder.withType(TitleBarType.NORMAL);
        titleBuilder.withTitle(getString(R.string.valrelix_title));
        return titleBuilder.build();
    }

    /**
     * start() runs at once, so every view field it touches must already be bound.
     */
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
        presenter.start();
    }

    @Override
    public void setSearchConfig(SearchViewModel searchConfig) {
        // The config carries the presenter as its text watcher, which is how typed text reaches
        // the search.
        searchView.bind(searchConfig);
        EditText input = searchView.findViewById(R.id.et_search);
        // Hides the results whenever the input loses focus.
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (v instanceof EditText && !hasFocus) {
                stockList.setVisibility(View.INVISIBLE);
            }
        });
        // A tap while logged out drops the keyboard and opens the code-login screen; rapid repeat
        // taps are filtered out by isDoubleClick.
        input.setOnClickListener((v) -> {
            if (!CommonUtils.isDoubleClick()) {
                if (!RuntimeData.getInstance().isLoggedIn()) {
                    AppUtils.hideKeyboard(input);
                    Navigator.startActivity(LoginByVerificationCodeActivity.class);
                }
            }
        });
    }

    @Override
    public void showStockResults(List<StockItem> stocks, String keyWords) {
        // A new adapter for each result set; keyWords is the query, used to highlight matches.
        StockResultAdapter adapter = new StockResultAdapter(stocks, keyWords);
        stockList.setAdapter(adapter);
        stockList.setVisibility(View.VISIBLE);
    }

    @Override
    public void openProtocolWeb(String url) {
        Bundle bundle = new Bundle();
        // Passes the address under the key "url", the same key the banner and result clicks use.
        bundle.putString("url", url);
        Navigator.startActivityWithBundle(bundle, ProtocolWebActivity.class);
    }


    /**
     * Endless banner: positions wrap onto the three images by modulo, and each page is a new
     * ImageView that destroyItem removes.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private final int[] bannerImages = {R.drawable.stock_yili, R.drawable.stock_maotai, R.drawable.stock_zhangzidao};
        /**
         * Kept index-aligned with bannerImages; the code is stored as the view tag and read back
         * on click.
         */
        private final String[] bannerCodes = {"600887.SH", "600519.SH", "002069.SZ"};

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, position 1073741824 gives index 1, the second image and the second
            // code.
            int index = position % bannerImages.length;
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageResource(bannerImages[index]);
            imageView.setTag(bannerCodes[index]);
            imageView.setOnClickListener(v -> {
                // checkLogin opens the login screen itself when it returns false, so nothing more
                // is done here.
                if (presenter.checkLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url",
                            ApiUrls.getCommunityUrl("/rankV2.0/#/total2?code=%s&i=%s&showBack=true", (String) v.getTag()));
                    Navigator.startActivityWithBundle(bundle, ProtocolWebActivity.class);
                }
            });
            container.addView(imageView);
            return imageView;
        }

    }

    /**
     * Lists search results; each row highlights the keyword in both name and code and opens the
     * stock page on tap.
     */
    class StockResultAdapter extends BaseAdapter {

        private List<StockItem> stocks;
        private String keyword;

        StockResultAdapter(List<StockItem> stocks, String keyword) {
            this.stocks = stocks;
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            return stocks.size();
        }

        @Override
        public Object getItem(int position) {
            return stocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView has no recycled view to hand back.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.valrelix_stock_list_item, parent, false);
            }
            StockItem stockItem = stocks.get(position);
            TextView nameView = convertView.findViewById(R.id.tv_search_stock_item_name);
            SearchUtils.highlight(stockItem.getName(), nameView, this.keyword);
            TextView codeView = convertView.findViewById(R.id.tv_search_stock_item_code);
            codeView.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "DIN-Medium.otf"));
            SearchUtils.highlight(stockItem.getCode(), codeView, this.keyword);
            // The tag holds the code the click handler reads; the listener is replaced on every
            // bind, so a reused row acts on its current item.
            convertView.setTag(stockItem.getCode());
            convertView.setOnClickListener(v -> {
                // Hiding the list first means it is gone whether the tap shows a tip or opens a
                // page.
                stockList.setVisibility(View.INVISIBLE);
                // A state of 0, which fastjson's getIntValue also yields when the field is absent,
                // shows a tip toast instead of opening the page.
                if (stockItem.getState() == 0) {
                    ToastHelper.showToast(v.getResources().getString(R.string.valrelix_stock_tips));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", ApiUrls.getCommunityUrl("/rankV2.0/#/total2?code=%s&i=%s&showBack=true", (String) v.getTag()));
                    Navigator.startActivityWithBundle(bundle, ProtocolWebActivity.class);
                }
            });
            return convertView;
        }
    }
}
