/*
 * Shows avatar images in wrapped, overlapping rows and reports taps by index to an
 * OnItemClickListener. setUrls and setOneUrls rebuild transformed avatars through refreshItems.
 * setUrlsZhedie rebuilds plainly loaded avatars through refreshItemsFolded and appends one extra
 * item that always reports position 4. onMeasure wraps on full margined widths, while onLayout
 * regroups the children into rows and pulls each next child left by spacing.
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
 * 流式布局
 */
public class MessageFlowLayout extends ViewGroup {
    private List<String> urls= new ArrayList<>();
    /**
     * Read when a tap happens rather than when views are built, so it can be set after the URLs;
     * it must be non-null by the first tap because every click handler calls it directly.
     */
    public OnItemClickListener onItemClickListener;
    private boolean reverseOrder = false;
    /**
     * With the default of 25, each child after the first in a row starts 25px before its
     * predecessor's margins end. For example, 100px children with no margins land at 0, 75 and
     * 150.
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
        // Inflated children get MarginLayoutParams from here, which the casts in onMeasure and
        // onLayout need.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt on every pass, so the in-place reversal below does not accumulate
        // between layouts.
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
                // The new row starts with the wrapping child's height. Its width then grows by the
                // margined width minus spacing, so with spacing 25 a row can take more children
                // here than onMeasure allows.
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

            // Reversal mutates the row list built above, which is discarded at the next layout.
            if(reverseOrder){
                Collections.reverse(lineViews);
            }
            // 遍历当前行的view集合
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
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

                // The advance subtracts spacing, producing the overlap: with 40px children, no
                // margins and spacing 25, successive lefts are 0, 15, 30.
                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin - spacing;
            }
            left = getPaddingLeft();
            // The next row starts back at the left padding, below the tallest child of the current
            // row.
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

            // Wrapping here uses full margined widths without spacing. Example: with a content
            // width of 100, two 50px children fit (50+50=100 is not greater) and a third starts a
            // new row.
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
                // The last child closes the final row; with zero children the result is 0 by 0.
                height += lineHeight;
            }

        }

        // EXACTLY uses the parent's size; otherwise the content size is used without padding or an
        // AT_MOST clamp.
        setMeasuredDimension(
                (widthSpecMode == MeasureSpec.EXACTLY) ? widthSpecSize : width,
                (heightSpecMode == MeasureSpec.EXACTLY) ? heightSpecSize
                        : height);

    }

    public MessageFlowLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MessageFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MessageFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setOneUrls(String url){
        // Appends without clearing, then rebuilds every item.
        urls.add(url);
        refreshItems();
    }

    public void setUrls(List<String> flowUrls) {
        urls.clear();
        urls.addAll(flowUrls);
        refreshItems();
    }

    /**
     * Replaces the URLs and switches to the folded presentation with its trailing extra item.
     */
    public void setUrlsZhedie(List<String> flowUrls) {
        urls.clear();
        urls.addAll(flowUrls);
        refreshItemsFolded();
    }

    private void refreshItems() {
        this.removeAllViews();
        // The base options hold only the placeholder; the transformation comes from optionsProxy,
        // which is applied after them.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.icon_default_avatar);
        CircleTransformation transformation = new CircleTransformation(context);
        RequestOptions optionsProxy = RequestOptions.bitmapTransform(transformation);


        for (int i = 0;i<urls.size();i++){
            final ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.message_item_praise, this,false);
            // Captured per iteration so that each listener reports its own index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
            RequestBuilder<Drawable> load = Glide.with(context).load(urls.get(i));
            load.apply(options);
            load.apply(optionsProxy);
            load.into(imageView);
            addView(imageView);
        }

    }
    private void refreshItemsFolded() {

        this.removeAllViews();
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.icon_default_avatar);
        CircleTransformation transformation = new CircleTransformation(context);
        RequestOptions optionsProxy = RequestOptions.bitmapTransform(transformation);

        for (int i = 0;i<urls.size();i++){
            // This cast requires the layout's root view to be a MsgPraiseImageView; refreshItems
            // treats the same layout as an ImageView.
            final MsgPraiseImageView imageView = (MsgPraiseImageView) LayoutInflater.from(context).inflate(R.layout.message_item_praise, this,false);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
            // Loaded without the placeholder and transformation options used in refreshItems.
            Glide.with(context).load(urls.get(i)).into(imageView);
            addView(imageView);
        }

        // Trailing extra item added after all URLs, even when there are none. With five or more
        // URLs, both the fifth avatar and this item report index 4 to the listener.
        final MsgPraiseImageView imageView = (MsgPraiseImageView) LayoutInflater.from(context).inflate(R.layout.message_item_praise, this,false);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(4);
            }
        });
        // The border width is set only on this extra item.
        imageView.setBorderWidth(3);
        RequestBuilder<Drawable> load = Glide.with(context).load(R.drawable.msg_more_head_icon);
        load.apply(options);
        // Loads a drawable resource with only the placeholder options and no transformation.
        load.into(imageView);
        addView(imageView);


    }
}
