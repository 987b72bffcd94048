/*
 * Arranges avatar image views in wrapped rows. refreshItems inflates one ImageView per URL and
 * loads it through Glide. onMeasure sizes the group by summing row heights, and onLayout splits
 * the children into rows again and positions each row left to right. The URL, order and spacing
 * setters feed these passes; spacing and reverseOrder are read only during layout, while lines and
 * lineHeights are scratch state rebuilt on every onLayout call. Tapping an avatar opens a homepage
 * through Navigator using the likeUsers entry at the same index.
 */
package com.prirenix.app000004.praiseflowlayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.PengyouquanBean;
import com.prirenix.app000004.config.SettingsManager;
import com.valrelix.utils.Navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup {
    private List<String> urls= new ArrayList<>();
    /**
     * Indexed in parallel with urls by the click handlers: entry i supplies the id, name and image
     * passed to Navigator when avatar i is tapped.
     */
    private List<PengyouquanBean.DataBean.ListBean.LIKELISTBean> likeUsers= new ArrayList<>();
    /**
     * When true, onLayout reverses the children of each row before placing them, so the last child
     * of a row lands leftmost; the rows themselves keep their top-to-bottom order.
     */
    private boolean reverseOrder = false;
    /**
     * Subtracted from each child's horizontal advance in onLayout, so a positive value makes
     * neighbours overlap by that many pixels; onMeasure does not use it.
     */
    private int spacing = 0;//控制子元素之间的间距
    private List<List<View>> lines = new ArrayList<>();//每一行所拥有的元素
    private List<Integer> lineHeights = new ArrayList<>();//每一行对应的高度
    private Context context;

    /**
     * These flags choose which click listener refreshItems attaches. With both false, the handler
     * checks the index against likeUsers before navigating.
     */
    private Boolean clickable = false;
    private Boolean clickableFallback = false;

    private SettingsManager prefs;

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated with this group as parent get MarginLayoutParams from here, which the
        // casts in onMeasure and onLayout depend on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setFlag(boolean flag) {
        this.reverseOrder = flag;
    }

    public void setSpWidth(int spWidth) {
        this.spacing = spWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from scratch on every pass, so the in-place reversal below never
        // accumulates across layouts.
        lines.clear();
        lineHeights.clear();
        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0; // 当前行的总宽度，包括要放置的view以及其水平Margin
        int lineHeight = 0; // 当前行的高度

        // 当前行所拥有的Views
        List<View> lineViews = new ArrayList<View>();

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            // 获得当前child
            View child = getChildAt(i);

            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // 当前child所需要占据的宽度 = child的宽度+水平间距
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 当前行 已被占据的 宽度
            int lpWidth = childWidth + lineWidth + lp.leftMargin
                    + lp.rightMargin;

            // 判断是否需要换行
            if (lpWidth > width - getPaddingRight() - getPaddingLeft()) {

                // 记录当前行的高度
                lineHeights.add(lineHeight);
                // 记录当前行的views
                lines.add(lineViews);
                // 重置变量，进行下一行的统计
                lineViews = new ArrayList<View>();
                // The child that did not fit starts the new row. If the very first child is wider
                // than the content area, an empty row of height 0 is recorded before it.
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            }
            // 添加View到当前行
            lineViews.add(child);
            // 叠加当前行的宽度
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin - spacing;
            // 获得当前行的高度
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
        }

        // 后续两个步骤用于存储最后一行对应的views及其高度
        lineHeights.add(lineHeight);
        lines.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNums = lines.size();

        for (int i = 0; i < lineNums; i++) {
            // 当前行的views和高度
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);

            // Collections.reverse mutates the row list stored in lines, which is discarded at the
            // start of the next layout.
            if(reverseOrder){
                Collections.reverse(lineViews);
            }
            // 遍历当前行的view集合
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children still counted toward row wrapping above, but are not positioned
                // here.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // 计算childView的left,top,right,bottom
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();



                child.layout(lc, tc, rc, bc);

                // Example with spacing 10 and 40px children with 5px margins: the first child goes
                // to left+5, left then advances by 50-10=40, so the second starts at 45, exactly
                // where the first one ends.
                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin - spacing;
            }
            left = getPaddingLeft();
            // Rows stack by their tallest child plus vertical margins; spacing does not affect
            // vertical placement.
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size set by super is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content
        int width = 0;
        int height = 0;

        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 此处增加了leftMargin 和rightMargin ，不仅仅是child的宽度
            int childWidthRes = childWidth + lp.leftMargin + lp.rightMargin;
            int childHeightRes = childHeight + lp.topMargin + lp.bottomMargin;

            // This wrap test uses full margined widths without spacing, so when spacing is
            // positive, rows here can break earlier than in onLayout. Example: with a content
            // width of 100 and three 50px children, 50 then 100 fit, and the third wraps, giving
            // width 100 and two rows of height.
            if (lineWidth + childWidthRes > widthSpecSize - getPaddingRight() - getPaddingLeft()) {
                // 对比得到最大宽度
                width = Math.max(lineWidth, width);
                // 重置lineWidth
                lineWidth = childWidthRes;
                // 记录行高
                height += lineHeight;
                lineHeight = childHeightRes;
            } else
            // 叠加当前宽度
            {
                lineWidth += childWidthRes;
                // 得到当前行最大高度
                lineHeight = Math.max(lineHeight, childHeightRes);
            }
            // 最后一个控件
            if (i == cCount - 1) {
                // The last child closes the final row; with no children the loop never runs and
                // the content size stays 0 by 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }

        // EXACTLY keeps the parent's size. Otherwise the content size is used as is, with no
        // padding added and no clamping to an AT_MOST limit.
        setMeasuredDimension(
                (widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize : width,
                (heightSpecMode == MeasureSpec.EXACTLY) ? heightSpecSize
                        : height);

    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(prefs == null){
            prefs = SettingsManager.getInstance(context);

        }
        prefs.getInt("praiseImgsize",0);

    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if(prefs == null){
            prefs = SettingsManager.getInstance(context);
        }
        prefs.getInt("praiseImgsize",0);

    }

    /**
     * Appends one URL and then rebuilds every avatar, not just the new one.
     */
    public void setOneUrls(String url){
        this.urls.add(url);
        refreshItems();
    }

    /**
     * Replaces the whole list with the single URL before rebuilding.
     */
    public void setOneUrl(String url){
        this.urls.clear();
        this.urls.add(url);
        refreshItems();
    }

     /**
      * Copies the entries, so later changes to the caller's list are not seen until the next set
      * call; a null list throws in addAll.
      */
     public void setUrls(List<String> flowUrls) {
        urls.clear();
        urls.addAll(flowUrls);
        refreshItems();
    }

    private void refreshItems() {
        // All children are removed and re-inflated, so views added from elsewhere are discarded as
        // well.
        this.removeAllViews();
        // DATA disk caching keeps the fetched source data, and the memory cache stays enabled.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false);
        CircleTransformation transformation = new CircleTransformation(context);
        RequestOptions optionsProxy = RequestOptions.bitmapTransform(transformation);

        for (int i = 0;i<urls.size();i++){
            // The group is passed as parent only to obtain MarginLayoutParams; attachToRoot is
            // false because addView below attaches the view.
            final ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_praise, this,false);
            RequestBuilder<Drawable> load = Glide.with(context).load(urls.get(i));
            load.apply(options);
            load.apply(optionsProxy);
            load.into(imageView);
                if(clickable){
                    final int position = i;
                    imageView.setOnClickListener(v ->{
                            Navigator.openHomepage(likeUsers.get(position).getC_UID(), likeUsers.get(position).getC_USER_NAME(), likeUsers.get(position).getC_USER_IMG());
                    });
                }
                // setOnClickListener replaces any earlier listener, so when both flags are set,
                // this listener is the one kept; it behaves the same as the previous one.
                if(clickableFallback){
                    final int position = i;
                    imageView.setOnClickListener(v ->{
                            Navigator.openHomepage(likeUsers.get(position).getC_UID(), likeUsers.get(position).getC_USER_NAME(), likeUsers.get(position).getC_USER_IMG());
                    });
                }
                if(!clickableFallback&&!clickable){
                    final int position = i;
                    imageView.setOnClickListener(v ->{
                            // Taps past the end of likeUsers do nothing, for example when no like
                            // users were supplied.
                            if (position < likeUsers.size())
                            Navigator.openHomepage(likeUsers.get(position).getC_UID(), likeUsers.get(position).getC_USER_NAME(), likeUsers.get(position).getC_USER_IMG());
                    });
                }

            addView(imageView);
        }

    }
}
