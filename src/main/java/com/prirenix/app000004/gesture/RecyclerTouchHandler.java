/*
 * Turns raw touches on a RecyclerView into item click, long-press and scroll callbacks. Each event
 * offered for interception first records the child under the pointer, then goes to a
 * GestureDetector, whose callbacks report that child with its adapter position. Events are never
 * consumed, so the list still scrolls and its children still get their touches.
 */
package com.prirenix.app000004.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchHandler implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private View currentView;
    private RecyclerItemListener itemListener;
    private RecyclerView recyclerView;

    public RecyclerTouchHandler(Context context, final RecyclerItemListener itemListener) {
        this.itemListener = itemListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                // currentView is refreshed on every event, so it is the child under the latest
                // pointer position. Over empty space it is null and no callback fires.
                if (null != currentView && itemListener != null)
                    itemListener.onItemLongPress(currentView, recyclerView.getChildAdapterPosition(currentView));
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (null != currentView && itemListener != null)
                    itemListener.onItemClick(currentView, recyclerView.getChildAdapterPosition(currentView));
                return true;

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (null != currentView && itemListener != null)
                    itemListener.onItemScroll(currentView, recyclerView.getChildAdapterPosition(currentView));
                return true;
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // The RecyclerView is kept because the gesture callbacks need it for
        // getChildAdapterPosition. It is set before the detector sees the event, so it is never
        // null inside those callbacks.
        this.recyclerView = recyclerView;
        currentView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    public interface RecyclerItemListener {
        void onItemClick(View view, int position);

        void onItemLongPress(View view, int position);

        void onItemScroll(View view, int position);
    }
}
