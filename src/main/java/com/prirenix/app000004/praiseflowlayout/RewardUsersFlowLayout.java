/*
 * Shows at most five avatars from the rewardUsers list plus a trailing extra item in wrapped rows,
 * and reports taps by index to an OnItemClickListener. setRewardUsers stores the list, and
 * refreshItems rebuilds the children, loading each entry's C_IMG through Glide with a placeholder
 * and a transformation. onMeasure sizes the group from full margined widths. onLayout regroups the
 * children into rows, shifts every child 75px right and pulls each next one left by spacing.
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
import com.prirenix.app000004.bean.ArticleInforBean;
import com.prirenix.app000004.customview.MsgPraiseImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 流式布局
 */
public class RewardUsersFlowLayout extends ViewGroup {
    /**
     * Held by reference as passed to setRewardUsers; only its first five entries become avatars.
     */
    private List<ArticleInforBean.DataBean.NewRewardUserListBean> rewardUsers= new ArrayList<>();
    /**
     * Called directly by every click handler, so it must be set before the first tap; it is read
     * when the tap happens.
     */
    public OnItemClickListener onItemClickListener;
    private boolean reverseOrder = false;
    /**
     * Used only when advancing placement in onLayout; the row-wrapping sum there uses full
     * margined widths.
     */
    private int spacing = 25;//控制子元素之间的间距
    private List<List<View>> lines = new ArrayList<>();//每一行所拥有的元素
    private List<Integer> lineHeights = new ArrayList<>();//每一行对应的高度
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 设置子元素排列方向
     */
    public void setFlag(boolean order){
        reverseOrder = order;
    }

    /**
     * 设置子元素间距
     */
    public void setSpWidth(int width){
        spacing = width;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives inflated children MarginLayoutParams, which the casts in onMeasure and onLayout
        // require.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rebuilt on every layout pass, so the reversal below never builds up.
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
                lineWidth = 0;
                // The wrapping child starts the new row; an oversized first child leaves an empty
                // row of height 0 before it.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            }
            // 添加View到当前行
            lineViews.add(child);
            // 叠加当前行的宽度
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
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

            if(reverseOrder){
                Collections.reverse(lineViews);
            }
            // 遍历当前行的view集合
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                // Each child's left edge is shifted 75px right of its margined position. With
                // 100px children, no margins and spacing 25, a row lands at 75, 150 and 225. This
                // shift is not counted in the wrap test above or in onMeasure.
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // 计算childView的left,top,right,bottom
                int lc = left + lp.leftMargin +75;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                // The advance subtracts spacing, so children overlap by that amount.
                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin - spacing;
            }
            left = getPaddingLeft();
            // The next row restarts at the left padding, below the current row's tallest child.
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size from super is overwritten by setMeasuredDimension below.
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

            // Example: with a content width of 100 and three 50px children, the first two fill one
            // row and the third wraps, so the result is width 100 and two row heights.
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
                width = Math.max(width, lineWidth);
                // The last child closes the final row; with no children the size is 0 by 0.
                height += lineHeight;
            }

        }

        // EXACTLY keeps the parent's size; otherwise the content size is used without padding or
        // an AT_MOST clamp.
        setMeasuredDimension(
                (widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize : width,
                (heightSpecMode == MeasureSpec.EXACTLY) ? heightSpecSize
                        : height);

    }
    public RewardUsersFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public RewardUsersFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Stores the caller's list itself, not a copy, and rebuilds at once; a null list throws when
     * refreshItems reads its size.
     */
    public void setRewardUsers(List<ArticleInforBean.DataBean.NewRewardUserListBean> rewardUsers) {
        this.rewardUsers = rewardUsers;
        refreshItems();
    }
    private void refreshItems() {

        this.removeAllViews();
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.icon_default_avatar);
        CircleTransformation transformation = new CircleTransformation(context);
        RequestOptions optionsProxy = RequestOptions.bitmapTransform(transformation);
        // Caps the avatars at five: 7 users give 5 items, and 3 users give 3.
        int itemSize =5;
        if (rewardUsers.size() > 5){
            itemSize = 5;
        }else{
            itemSize = rewardUsers.size();
        }
        for (int i = 0;i<itemSize;i++){
            final ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.reward_users_flowlayout_item_, this,false);
            // Captured per iteration so that each listener reports its own index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
            // Each item loads the entry's C_IMG value; options supplies the placeholder, and
            // optionsProxy, applied afterwards, supplies the transformation.
            RequestBuilder<Drawable> load = Glide.with(context).load(rewardUsers.get(i).getC_IMG());
            load.apply(options);
            load.apply(optionsProxy);
            load.into(imageView);
            addView(imageView);
        }

        // Trailing extra item added even for an empty list. It reports index 4, which with five or
        // more users equals the fifth avatar's index. This cast requires the layout root to be a
        // MsgPraiseImageView.
        final MsgPraiseImageView imageView = (MsgPraiseImageView) LayoutInflater.from(context).inflate(R.layout.reward_users_flowlayout_item_, this,false);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(4);
            }
        });
        // Loads a drawable resource with only the placeholder options and no transformation.
        RequestBuilder<Drawable> load = Glide.with(context).load(R.drawable.msg_more_head_icon);
        load.apply(options);
        load.into(imageView);
        addView(imageView);


    }
}
