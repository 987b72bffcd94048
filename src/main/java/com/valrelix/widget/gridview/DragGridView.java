/*
 * Grid whose items can be dragged to reorder them. A press on an item snapshots it and schedules a
 * long-press runnable. When that runnable fires, it hides the item and shows the snapshot in a
 * separate WindowManager window that then follows the finger. Each move over another item asks the
 * adapter through canSwapPositions, marks the target hidden, and on the next pre-draw animates the
 * cells in between. Moves beyond the top or bottom fifth scroll the grid. Lifting the finger shows
 * the hidden cell again and removes the floating image.
 */
package com.valrelix.widget.gridview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.util.LinkedList;
import java.util.List;

public class DragGridView extends BaseGridView {

    /**
     * Delay in milliseconds before a press starts a drag while draggable is false. Once draggable
     * is true, the delay is 200ms.
     */
    private long dragResponseMs = 1000L;
    /**
     * Set true by either long-press runnable and cleared only through setDraggable. While it is
     * true, presses use the 200ms delay, and onTouchEvent consumes events whenever a drag image
     * exists.
     */
    private boolean draggable = false;
    /**
     * Distance from the press point to the pressed cell's top-left corner, so the floating image
     * keeps the same grab point under the finger.
     */
    private int touchOffsetY;
    private int touchOffsetX;
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    /**
     * Raw screen coordinate minus view coordinate at the press. Adding it turns grid coordinates
     * into screen positions for the drag window.
     */
    private int rawOffsetY;
    private int rawOffsetX;
    /**
     * Copies of the superclass layout settings, which animateReorder reads to compute cell
     * offsets. The setters below keep them in step.
     */
    private int numColumns;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int columnWidth;
    /**
     * Has no initializer, so a value set while the GridView constructor applies attributes
     * survives. The constructor falls back to AUTO_FIT only when no column count was set.
     */
    private boolean numColumnsSet;
    private boolean autoFitColumns;
    private int statusBarHeight;
    /**
     * Auto-scroll thresholds in view pixels, recomputed at each press.
     */
    private int scrollUpBound;
    private int scrollDownBound;
    private Vibrator vibrator;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    private DragGridAdapter dragAdapter;
    /**
     * Cell pressed at the last down on an item; null until the first such press.
     */
    private View downView = null;
    private Bitmap dragBitmap;
    private ImageView dragImageView;
    private DragLongClickListener longClickListener;
    /**
     * False while a reorder animation runs, so moves during those 300ms trigger no further swaps.
     */
    private boolean canReorder = true;


    /**
     * Each setter forwards to GridView and keeps a copy for measuring and animating.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing(verticalSpacing);
        this.verticalSpacing = verticalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        this.columnWidth = columnWidth;
    }

    /**
     * AUTO_FIT makes onMeasure compute the column count itself; any other value is kept as is.
     */
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        numColumnsSet = true;
        autoFitColumns = numColumns == AUTO_FIT;
        this.numColumns = numColumns;
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getStatusBarHeight casts the context to Activity, so this view must be built with an
        // Activity context.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
        if (!numColumnsSet) {
            numColumns = AUTO_FIT;
            autoFitColumns = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 自动列数时按列宽和水平间距算出实际列数
        if (autoFitColumns) {
            int columns;
            if (columnWidth > 0) {
                // Width minus horizontal padding, clamped at zero.
                int availableWidth = Math.max(View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight(), 0);
                int count = availableWidth / columnWidth;
                // When even one column does not fit, one column is still used.
                columns = 1;
                if (count > 0) {
                    // Starts from the count that fits by width alone and drops one at a time until
                    // columns plus the gaps between them fit, never going below one. With 300px
                    // available, 100px columns and 20px spacing: 3 columns need 340, so the count
                    // drops to 2, which needs 220.
                    while (count != 1 && columnWidth * count + (count - 1) * horizontalSpacing > availableWidth) {
                        count--;
                    }
                    columns = count;
                }
            } else {
                // With no column width set, two columns are assumed.
                columns = 2;
            }
            // Only the local copy changes. The superclass keeps its own auto-fit result, and this
            // value feeds animateReorder.
            numColumns = columns;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMs = dragResponseMS;
    }

    /**
     * True makes the next press start a drag after 200ms instead of dragResponseMs.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * 设置响应拖拽的监听
     *
     * @param longClickListener
     */
    public void setOnLongClickListener(DragLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();    //返回当前 x值
                downY = (int) ev.getY();
                // pointToPosition(downX, downY)获取当前坐标对应的 item 的index 值
                dragPosition = pointToPosition(downX, downY);
                // A press outside any item starts nothing and leaves parent interception allowed.
                if (dragPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                // Stops a scrolling parent from taking the gesture while a drag may begin; this is
                // released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // After a drag has happened, later presses need only 200ms; otherwise the
                // configured delay applies.
                if (draggable) {
                    handler.postDelayed(longPressRunnable, 200L);
                } else {
                    handler.postDelayed(delayedLongPressRunnable, dragResponseMs);
                }
                // getChildAt(int index)获取指定 index 位置对应的 view,dragPosition-getFirstVisiblePosition()
                // 获得相对于第一个 item 的 index
                downView = getChildAt(dragPosition - getFirstVisiblePosition());
                // downY-downView.getTop()计算的是点击的坐标距离 item 顶部的像素
                touchOffsetY = downY - downView.getTop();
                // 同理
                touchOffsetX = downX - downView.getLeft();

                // Raw minus local coordinates at the same instant gives the grid's screen origin.
                // For example, raw y 700 and local y 200 give 500.
                rawOffsetY = (int) (ev.getRawY() - downY);
                rawOffsetX = (int) (ev.getRawX() - downX);
                //设置自动滚动的上下边界
                scrollUpBound = getHeight() / 5;
                // For a 500px-tall grid the thresholds are 100 and 400.
                scrollDownBound = getHeight() * 4 / 5;
                /**
                 * getDrawingCache()使 view 生成一个缓存的 bitmap
                 */
                downView.setDrawingCacheEnabled(true);
                // Snapshot taken before the cache is destroyed, on every press on an item, whether
                // or not the press becomes a drag.
                dragBitmap = Bitmap.createBitmap(downView.getDrawingCache());
                downView.destroyDrawingCache();
                break;
            case MotionEvent.ACTION_MOVE:
                // These locals shadow the moveX and moveY fields, so they do not feed auto-scroll.
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // 当首次滑动有 dragPosition,而以后离开 item则取消
                if (!isPointInView(downView, moveX, moveY)) {
                    // Leaving the pressed cell before the timer fires cancels the pending drag. A
                    // drag that has already started continues through onTouchEvent.
                    handler.removeCallbacks(delayedLongPressRunnable);
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel clears every pending runnable, then notifyDataSetChanged rebinds
                // all cells from the adapter.
                handler.removeCallbacks(delayedLongPressRunnable);
                handler.removeCallbacks(autoScrollRunnable);
                handler.removeCallbacks(longPressRunnable);
                if (dragAdapter instanceof BaseAdapter) {
                    BaseAdapter adapter = (BaseAdapter) dragAdapter;
                    adapter.notifyDataSetChanged();     //控件更新通知
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Always passed on, so GridView and onTouchEvent still receive the event.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置适配器,适配器必须实现 DragGridAdapter
     *
     * @param adapter
     */
    public void setAdapter(ListAdapter adapter) {
        // The adapter is installed before the check, and the exception then reports that it does
        // not implement DragGridAdapter.
        super.setAdapter(adapter);
        if (adapter instanceof DragGridAdapter) {
            dragAdapter = (DragGridAdapter) adapter;
        } else {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        }
    }

    /**
     * 移动到down位置改变position,position的值就是第几个
     */
    private int dragPosition;

    /**
     * 判断某个坐标是否在某个 view 中
     *
     * @param childView 拖拽的 view
     * @param x         当前的x
     * @param y         当前的y
     * @return
     */
    private boolean isPointInView(View childView, int x, int y) {
        // A null view counts as outside. Edges are inclusive: a 100px-wide child at left 0
        // contains x from 0 to 100.
        if (null == childView) {
            return false;
        }
        int left = childView.getLeft();
        int top = childView.getTop();
        if (x < left || x > left + childView.getWidth() || y < top || y > top + childView.getHeight()) {
            return false;
        }
        return true;
    }


    /**
     * Starts a drag after the configured delay. It tells the adapter and listener, marks the grid
     * draggable, vibrates for 50ms, hides the pressed cell and shows its snapshot.
     */
    private Runnable delayedLongPressRunnable = new Runnable() {
        public void run() {
            if (dragAdapter != null) {
                dragAdapter.setDragging(true);
            }
            if (longClickListener != null) {
                longClickListener.onDragStart();
            }
            draggable = true;
            vibrator.vibrate(50);
            downView.setVisibility(View.INVISIBLE);
            // At the press point, x = downX - (downX - left) + rawOffsetX, which is the cell's
            // screen left, so the image appears exactly over the hidden cell.
            createDragImage(dragBitmap, downX, downY);
            downView.destroyDrawingCache();
        }
    };

    /**
     * Performs the same steps as the delayed runnable; it differs only in being scheduled after
     * 200ms.
     */
    private Runnable longPressRunnable = new Runnable() {
        public void run() {
            if (dragAdapter != null) {
                dragAdapter.setDragging(true);
            }
            if (longClickListener != null) {
                longClickListener.onDragStart();
            }
            draggable = true;
            vibrator.vibrate(50);
            downView.setVisibility(View.INVISIBLE);
            createDragImage(dragBitmap, downX, downY);
            downView.destroyDrawingCache();
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a drag image exists, consumes every event so the grid neither scrolls nor clicks.
        // Moves track the finger, and up or cancel ends the drag.
        if (draggable && dragImageView != null) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Stored in fields because autoScrollRunnable reads moveY between events.
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    // 拖动item
                    onDragMove(moveX, moveY);
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onDragMove(int x, int y) {
        // Uses the same conversion as createDragImage, so the grab offset stays under the finger.
        dragLayoutParams.x = x - touchOffsetX + rawOffsetX;
        dragLayoutParams.y = y - touchOffsetY + rawOffsetY - statusBarHeight;
        windowManager.updateViewLayout(dragImageView, dragLayoutParams);
        tryReorder(x, y);
        // Removing before posting keeps at most one auto-scroll chain pending.
        handler.removeCallbacks(autoScrollRunnable);
        handler.post(autoScrollRunnable);
    }

    /**
     * 创建拖动的镜像
     *
     * @param bitmap
     * @param downX  按下的点相对父控件的X坐标
     * @param downY  按下的点相对父控件的Y坐标
     */
    private void createDragImage(Bitmap bitmap, int downX, int downY) {
        dragLayoutParams = new WindowManager.LayoutParams();
        // A translucent format lets the 0.55 alpha blend with what is below.
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.x = downX - touchOffsetX + rawOffsetX;
        dragLayoutParams.y = downY - touchOffsetY + rawOffsetY - statusBarHeight;
        dragLayoutParams.alpha = 0.55f;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable or touchable, so touches pass through and the grid keeps receiving the
        // drag gesture.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bitmap);
        // Added as a window of its own, so it can be drawn outside the grid's bounds.
        windowManager.addView(dragImageView, dragLayoutParams);
    }

    private void removeDragImage() {
        // The null check and reset make repeated calls harmless.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * 交换移动的 item 和它下一个或上一个的位置
     *
     * @param x 当前按下的x坐标
     * @param y 当前按下的y坐标
     */
    private void tryReorder(int x, int y) {
        // pointToPosition(x, y)获得当前 x,y坐标对应的 item 的 int 值
        final int newPosition = pointToPosition(x, y);
        // Skips moves over the same cell, moves over gaps between cells, and moves while an
        // animation runs.
        if (newPosition == dragPosition || newPosition == AdapterView.INVALID_POSITION || !canReorder) {
            return;
        }
        // The adapter decides. On approval, the target position is hidden, and the animation waits
        // until just before the next frame is drawn.
        if (dragAdapter.canSwapPositions(dragPosition, newPosition)) {
            dragAdapter.setHiddenPosition(newPosition);
            final ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // Removed first so it runs once. dragPosition changes only here, so moves
                    // before that frame still compare against the old position.
                    observer.removeOnPreDrawListener(this);
                    animateReorder(dragPosition, newPosition);
                    dragPosition = newPosition;
                    return true;
                }
            });
        }
    }

    /**
     * Plays the horizontal and vertical translations together, from the start offsets to the end
     * values.
     */
    private AnimatorSet createTranslateAnimator(View view, float translationXStart, float translationXEnd, float translationYStart, float translationYEnd) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", new float[]{translationXStart, translationXEnd});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", new float[]{translationYStart, translationYEnd});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{animatorX, animatorY});
        return animatorSet;
    }

    /**
     * Each cell from the old position up to, but not including, the new one starts at its previous
     * slot and slides to its own. This relies on numColumns holding the real column count, which
     * onMeasure supplies for auto-fit.
     */
    private void animateReorder(final int oldPosition, final int newPosition) {
        boolean isForward = newPosition > oldPosition;
        List resultList = new LinkedList();
        int i;
        Object view;
        if (isForward) {
            for (i = oldPosition; i < newPosition; ++i) {
                view = getChildAt(i - getFirstVisiblePosition());
                // The last cell in a row receives the item from the start of the next row, so it
                // starts one row down at the first column. With 4 columns, position 3 starts at x
                // = -3*(width+spacing), y = height+spacing.
                if ((i + 1) % numColumns == 0) {
                    resultList.add(createTranslateAnimator((View) view, -((View) view).getWidth() * (numColumns - 1) - horizontalSpacing * (numColumns - 1), 0.0F, ((View) view).getHeight() + verticalSpacing, 0.0F));
                } else {
                    resultList.add(createTranslateAnimator((View) view, ((View) view).getWidth() + horizontalSpacing, 0.0F, 0.0F, 0.0F));
                }
            }
        } else {
            for (i = oldPosition; i > newPosition; --i) {
                view = getChildAt(i - getFirstVisiblePosition());
                // The first cell in a row receives the item from the end of the row above, so it
                // starts one row up at the last column.
                if (i % numColumns == 0) {
                    resultList.add(createTranslateAnimator((View) view, ((View) view).getWidth() * (numColumns - 1) + horizontalSpacing * (numColumns - 1), 0.0F, -((View) view).getHeight() - verticalSpacing, 0.0F));
                } else {
                    resultList.add(createTranslateAnimator((View) view, -((View) view).getWidth() - horizontalSpacing, 0.0F, 0.0F, 0.0F));
                }
            }
        }

        AnimatorSet resultSet = new AnimatorSet();
        resultSet.playTogether(resultList);
        // All slides run together for 300ms, and the listener blocks further swaps until they end.
        resultSet.setDuration(300L);
        resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
        resultSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                canReorder = false;
            }

            public void onAnimationEnd(Animator animation) {
                canReorder = true;
            }
        });
        resultSet.start();
    }

    private Runnable autoScrollRunnable = new Runnable() {
        public void run() {
            // Every 25ms while the finger stays beyond a bound, scrolls 20px toward that edge;
            // between the bounds it cancels itself. The first removal only clears pending copies,
            // and the checks below still decide whether to post again.
            int speed = 0;
            if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
                handler.removeCallbacks(autoScrollRunnable);
            }
            if (moveY > scrollDownBound) {
                speed = 20;
                handler.postDelayed(autoScrollRunnable, 25L);
            } else {
                if (moveY < scrollUpBound) {
                    speed = -20;
                    handler.postDelayed(autoScrollRunnable, 25L);
                } else {
                    speed = 0;
                    handler.removeCallbacks(autoScrollRunnable);
                }
            }
            // Scrolls by the given pixels over 10ms; a negative value scrolls up.
            smoothScrollBy(speed, 10);
        }
    };

    /**
     * Bound to the looper of the thread that constructs the view, so every runnable runs there.
     */
    private Handler handler = new Handler();

    private void stopDrag() {
        // Shows the cell at the current dragPosition again, skipping a null child when that
        // position is off screen. It then clears the adapter's hidden position with -1 and removes
        // the floating image.
        View downView = getChildAt(dragPosition - getFirstVisiblePosition());
        if (downView != null) {
            downView.setVisibility(View.VISIBLE);
        }
        dragAdapter.setHiddenPosition(-1);
        removeDragImage();
    }

    private static int getStatusBarHeight(Context context) {
        // Uses the top of the visible display frame. If that is 0, it reads the framework's
        // internal status_bar_height dimension by reflection. On failure it prints the stack trace
        // and returns 0.
        Rect frame = new Rect();
        Activity activity = (Activity) context;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                Class clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public interface DragLongClickListener {
        /**
         * Called at the start of each drag, before the pressed cell is hidden.
         */
        void onDragStart();
    }
}
