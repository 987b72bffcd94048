/*
 * Lays out circular avatar images in wrapping rows, each overlapping the one before by spWidth
 * pixels. setUrls and setUrlsZhedie copy a URL list and rebuild all children as inflated image
 * views loaded through Glide with a placeholder and CircleTransformation; the second adds a
 * trailing "more" icon. onMeasure sizes the view from the children's measured sizes, then onLayout
 * groups children into lines and places them left to right, reversing each line when the flag is
 * set. Taps pass the child's index to the listener; the click handlers call it without a null
 * check, so one must be set before any tap.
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
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.prirenix.app000004.customview.MsgPraiseImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 话题互动排序 头像布局
 */

public class TopicDetailFlowLayout extends ViewGroup {
    private Context context;
    public OnItemClickListener itemClickListener;
    /**
     * The view's own copy of the URLs; the setters clear it and refill it, so later changes to the
     * caller's list do not alter it.
     */
    private List<String> urls = new ArrayList<>();
    private boolean reverseOrder = false;
    /**
     * Overlap in pixels between neighbouring avatars. With 60px children and the default 24, each
     * one starts 36px after the previous one.
     */
    private int spWidth = 24;

    public TopicDetailFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TopicDetailFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Per-pass results of onLayout: the children grouped by line and each line's height, cleared
     * and rebuilt at the start of every layout.
     */
    private List<List<View>> lines = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Needed because onLayout casts every child's params to MarginLayoutParams; inflating with
        // this view as root builds the params here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wraps when the child's full width would pass the padded inner width. lineWidth
            // already has the overlap taken off for earlier children, so after two 60px children
            // it is 72, and a third is tested as 132.
            if (childWidth + lineWidth > width - getPaddingRight() - getPaddingLeft()) {
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineWidth = 0;
                // The new line's height starts from the child that caused the wrap, including its
                // vertical margins.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<>();
            }
            lineWidth += childWidth - spWidth;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        // The last open line is stored after the loop; with no children this stores one empty line
        // of height 0.
        lineHeights.add(lineHeight);
        lines.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);
            // lines is rebuilt from child order on every pass, so the reversal applies once per
            // layout, and the first child of a line is placed at its right end.
            if (reverseOrder) {
                Collections.reverse(lineViews);
            }
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children get no layout call and do not advance left.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                int lc = left;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                // The next x is this x plus the width minus spWidth; 60px avatars land at 0, 36
                // and 72.
                left += child.getMeasuredWidth() - spWidth;

            }
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is provisional; setMeasuredDimension below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lineCount = 0;
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // Each child is measured against the parent's specs less padding, without margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // The wrap test uses full child widths with no overlap taken off. lineCount tracks how
            // many children share the row.
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(lineWidth - 20 * Math.max(lineCount - 1, 0), width);
                lineWidth = childWidth;
                lineCount = 1;
                // Line heights here are children's measured heights only, without the margins that
                // onLayout adds.
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineCount++;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last child closes its line inside the loop. With no children the loop never runs
            // and height also stays 0.
            if (i == cCount - 1) {
                width = Math.max(lineWidth - 20 * (lineCount - 1), width);
                height += lineHeight;
            }
        }

        // Subtracts a fixed 20px per extra child in each row, independent of spWidth. Five 40px
        // children in one row give 200 - 80 = 120. With no children this yields a width of 0.
        setMeasuredDimension(width, height);
    }

    /**
     * Read only in onLayout; this setter does not request a new layout.
     */
    public void setFlag(boolean flag) {
        reverseOrder = flag;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    //创建点赞图片
    private void addImageViews() {
        // Replaces every child: one view per URL, showing the default avatar while Glide loads and
        // then cropped to a circle.
        removeAllViews();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.icon_default_avatar);
        // One CircleTransformation is shared by all requests in this rebuild; apply merges it into
        // the options that already hold the placeholder.
        requestOptions.apply(RequestOptions.bitmapTransform(new CircleTransformation(context)));
        for (int i = 0; i < urls.size(); i++) {
            // Inflated with this view as root but not attached, so its XML params come from
            // generateLayoutParams; addView attaches it below.
            final ImageView msgPraiseImageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.topic_join_item_praise, this, false);
            // A final copy of i, so each handler reports the position of its own URL.
            final int position = i;
            msgPraiseImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(urls.get(i));
            drawableRequestBuilder.apply(requestOptions);
            drawableRequestBuilder.into(msgPraiseImageView);
            addView(msgPraiseImageView);
        }
    }

    //创建点赞图片并且显示更多
    private void addImageViewsWithMore() {
        removeAllViews();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.icon_default_avatar);
        requestOptions.apply(RequestOptions.bitmapTransform(new CircleTransformation(context)));
        for (int i = 0; i < urls.size(); i++) {
            MsgPraiseImageView msgPraiseImageView = (MsgPraiseImageView) LayoutInflater.from(context).inflate(R.layout.topic_join_item_praise, this, false);
            final int position = i;
            msgPraiseImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(position);
                }
            });
            Glide.with(context).load(urls.get(i)).apply(requestOptions).into(msgPraiseImageView);
            addView(msgPraiseImageView);
        }
        // After the URL avatars, one extra view with border width 3 shows a fixed "more" icon. Its
        // click always reports 6, so with 4 URLs the positions are 0 to 3 and then 6.
        MsgPraiseImageView msgPraiseImageView = (MsgPraiseImageView) LayoutInflater.from(context).inflate(R.layout.topic_join_item_praise, this, false);
        msgPraiseImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(6);
            }
        });
        msgPraiseImageView.setBorderWidth(3);
        // The icon is loaded by resource id through Glide, so it gets the same placeholder and
        // circle crop as the avatars.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(Integer.valueOf(R.drawable.msg_more_head_icon));
        drawableRequestBuilder.apply(requestOptions);
        drawableRequestBuilder.into(msgPraiseImageView);
        addView(msgPraiseImageView);
    }

    public void setUrls(List<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        // addView requests layout for each child added, so no explicit relayout is needed after
        // the rebuild.
        addImageViews();
    }

    /**
     * The same as setUrls, but the rebuild ends with the "more" icon.
     */
    public void setUrlsZhedie(List<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        addImageViewsWithMore();
    }

    /**
     * Used on the next layout pass; no relayout is requested here.
     */
    public void setSpWidth(int width) {
        spWidth = width;
    }
}
