/*
 * Shows the news list, keeps its pinned group header in step with scrolling, and wires the
 * important-only switch. initFooter adds a scroll listener that reads the tags and content
 * descriptions NewsAdapter puts on each row. From these it drives the back-to-top control through
 * the presenter and slides the pinned header up as the next group's header reaches it.
 * setPresenter has to run before the first scroll, because the listener calls newsPresenter. The
 * switch shares its state with the adapter through the "importantNews" setting.
 */
package com.valrelix.module.home.homecontent.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.module.home.homecontent.base.HomeContentBaseView;
import com.valrelix.widget.sticky.StickyNewsItem;

public class HomeContentNewsView extends HomeContentBaseView implements NewsViewContract {
    private int scrollShowOffset = 1;//滑动距离不超过该值时传入 false
    private int scrollHideOffset = 600;//滑动距离达到该值时传入 true

    /**
     * Set only when setPresenter receives a NewsPresenterContract, and used on every scroll event.
     */
    protected NewsPresenterContract newsPresenter;

    private RelativeLayout newsHeader;

    public HomeContentNewsView(Context context) {
        super(context);
    }

    public HomeContentNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initFooter() {
        // Item animations are off, so the full rebinds after a filter change redraw rows directly.
        recyclerView.setItemAnimator(null);

        TextView stickyHeader;//header的文字

        newsHeader = (RelativeLayout) findViewById(R.id.rl_news_item_header);
        stickyHeader = findViewById(R.id.tv_sticky_header_view);

        Switch importantSwitch = (Switch) findViewById(R.id.switch_important);
        importantSwitch.setChecked(
                SettingsManager.getInstance(getContext()).getBoolean("importantNews", false)
        );
        // Toggling filters the adapter first, then stores the choice so that a newly built
        // NewsAdapter starts in the same mode.
        importantSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof NewsAdapter) {
                ((NewsAdapter) adapter).setImportantOnly(isChecked);
            }
            SettingsManager.getInstance(getContext()).putBoolean("importantNews", isChecked);
        });

        //滑动监听，在滑动时切换header的文字
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of the scroll deltas, kept negated: after 700 px of downward scrolling
            // it holds -700, so -totalDy is the distance from where scrolling began.
            private int totalDy = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy = totalDy - dy;

                // At the very top the control is always hidden. Otherwise it shows only once the
                // distance reaches scrollHideOffset: with the defaults, any distance below 600
                // hides it and 600 or more shows it.
                if (!recyclerView.canScrollVertically(-1)) {// 已经到顶部
                    newsPresenter.setBackToTopVisible(false);
                } else if (-totalDy <= scrollShowOffset) {
                    newsPresenter.setBackToTopVisible(false);
                } else if (-totalDy >= scrollHideOffset) {
                    newsPresenter.setBackToTopVisible(true);
                } else {
                    newsPresenter.setBackToTopVisible(false);
                }

                //更新header的sticky文字
                View viewUnder = recyclerView.findChildViewUnder(newsHeader.getMeasuredWidth() / 2f, 5);
                if (viewUnder != null && viewUnder.getContentDescription() != null) {
                    CharSequence sticky = viewUnder.getContentDescription();
                    stickyHeader.setText(sticky);
                }

                //newsHeader推动的动画
                View viewUnder2 = recyclerView.findChildViewUnder(newsHeader.getMeasuredWidth() / 2f, newsHeader.getMeasuredHeight() + 1);
                if (viewUnder2 != null && viewUnder2.getTag() != null) {
                    int tag = (int) viewUnder2.getTag(); // 1表示第一个，2表示有header的项，3表示有sticky但是不显示header的项
                    // Negative while the row's own header overlaps the pinned one: with a 100 px
                    // header and the row top at 60, dist is -40 and the pinned header shifts 40 px
                    // up.
                    int dist = viewUnder2.getTop() - newsHeader.getMeasuredHeight();
                    if (tag == 2) {
                        if (viewUnder2.getTop() > 0) {
                            newsHeader.setTranslationY(dist);
                        } else {
                            newsHeader.setTranslationY(0);
                        }
                    } else if (tag == 3) {
                        // A row from the same group resets the header to its place. Rows tagged 1
                        // leave the translation as it is.
                        newsHeader.setTranslationY(0);
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(Object presenter) {
        super.setPresenter(presenter);
        // Only a news presenter is kept and started here. Any other presenter reaches the base
        // view alone.
        if (presenter instanceof NewsPresenterContract) {
            newsPresenter = (NewsPresenterContract) presenter;
            newsPresenter.start();
        }
    }

    /**
     * Called on first load with the first item. It re-syncs the switch with the stored setting,
     * attaches the same filter listener and shows that item's group label.
     */
    public void showHeader(StickyNewsItem firstItem) {
        TextView stickyHeader;//header的文字

        stickyHeader = findViewById(R.id.tv_sticky_header_view);

        Switch importantSwitch = (Switch) findViewById(R.id.switch_important);
        importantSwitch.setChecked(
                SettingsManager.getInstance(getContext()).getBoolean("importantNews", false)
        );
        importantSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof NewsAdapter) {
                ((NewsAdapter) adapter).setImportantOnly(isChecked);
            }
            SettingsManager.getInstance(getContext()).putBoolean("importantNews", isChecked);
        });
        stickyHeader.setText(firstItem.getSticky());
    }
}
