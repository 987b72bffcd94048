/*
 * Lays out its first child as a full-width row and places any further children as menu buttons in
 * a strip past its right edge. Scrolling the whole layout left, by up to the strip's width,
 * reveals them. OnSwipeItemTouchListener, attached to the RecyclerView, detects horizontal drags
 * on a row and moves the row with the finger. On release it lets the row settle fully open or
 * closed through a Scroller animation. The listener remembers the one open row and closes it when
 * a touch lands anywhere else.
 */
package com.prirenix.app000004.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List row whose first child is the content and whose other children form a menu laid out to its
 * right; swiping left reveals the menu. OnSwipeItemTouchListener drives the swipe inside a
 * RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Drives the settle animation; computeScroll reads its position on each frame.
     */
    private final Scroller scroller;
    /**
     * Sum of the menu children's measured widths, recomputed on every measure. It is both the
     * fully open scroll position and the drag limit.
     */
    private int menuWidth;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            // Menus are measured with an unspecified width, so WRAP_CONTENT buttons take their
            // natural width, and with exactly the content's height, so every button matches the
            // row.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        // Only the content's width counts toward this layout's own width; the menu strip lies
        // outside the bounds and is reached only by scrolling.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content is stretched to the layout's full width, so the first menu starts right
            // at the edge. In a 1080px row with a 200px menu, the menu spans 1080 to 1280.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    public boolean isOpen() {
        // Any nonzero scroll counts as open, including a row that is still sliding shut.
        return getScrollX() > 0;
    }

    public void open() {
        smoothScrollTo(menuWidth);
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void dragBy(float dx) {
        // Clamps the new scroll to 0..menuWidth. With menuWidth 300 and the scroll at 250, a drag
        // of +80 stops at 300.
        int x = (int) Math.max(0, Math.min(menuWidth, getScrollX() + dx));
        scrollTo(x, 0);
    }

    private void smoothScrollTo(int x) {
        // Animates from the current position over 200ms, so a partly dragged row finishes from
        // where the finger left it.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the Scroller's next position and requests another frame until
            // computeScrollOffset reports that the animation is done.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Horizontal drags on a SwipeItemLayout row open or close its menu; a touch elsewhere closes
     * the row that is open.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Minimum finger travel, in pixels scaled for the screen, before a move counts as a
         * horizontal drag.
         */
        private final int touchSlop;
        /**
         * The row under the current gesture's down event. It is null when the touch is not on a
         * SwipeItemLayout or when the gesture was used to close another row.
         */
        private SwipeItemLayout touchedItem;
        /**
         * The row left open by the last gesture; only one is tracked at a time.
         */
        private SwipeItemLayout openedItem;
        private float downX;
        private float downY;
        private float lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // lastX starts at the down point but is moved again when dragging begins, so
                    // the row doesn't jump by the slop distance.
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touchedItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A touch anywhere but the open row only closes that row. Returning true
                    // claims the whole gesture, and with touchedItem cleared onTouchEvent ignores
                    // the rest of it, so the touch never reaches the view underneath.
                    if (openedItem != null && openedItem != touchedItem) {
                        openedItem.close();
                        openedItem = null;
                        touchedItem = null;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (touchedItem == null) {
                        return false;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // Dragging starts once horizontal travel passes the slop and exceeds vertical
                    // travel. With a slop of 16, dx -30 and dy 10 start a drag, while dx -30 and
                    // dy 40 leave the list to scroll vertically.
                    if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        lastX = e.getX();
                        // Stops the ancestors above the RecyclerView from intercepting the rest of
                        // this gesture while the row moves.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Once this returns true, the remaining events of the gesture go to
                    // onTouchEvent.
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (touchedItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Subtracts the current x from lastX: moving the finger 20px left adds 20 to
                    // the scroll and pulls the menu further into view.
                    touchedItem.dragBy(lastX - e.getX());
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Past half the menu width the row snaps open, otherwise it snaps shut; with a
                    // 300px menu, a release at 160 opens and a release at 140 closes.
                    if (touchedItem.getScrollX() > touchedItem.menuWidth / 2) {
                        touchedItem.open();
                        openedItem = touchedItem;
                    } else {
                        touchedItem.close();
                        openedItem = null;
                    }
                    dragging = false;
                    touchedItem = null;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
