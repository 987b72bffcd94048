package com.prirenix.app000004.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Custom Gridview, support drag to exchange the location of item
 */
public class DragGridView extends GridView {

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams dragParams = null;
    // the X and Y of your finger in the whole screen
    private int downX = 0;
    private int downY = 0;
    private boolean isDragging = false;
    private ImageView dragImage;
    // The position of dragged item in the Gridview
    private int dragPosition = -1;

    public DragGridView(Context context) {
        super(context);
        initDragView();
    }

    /**
     * Constructor
     */
    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragView();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isDragging == true) {
            // the whole screen coordinate
            dragParams.x = (int) (ev.getRawX() - dragImage.getWidth() / 2);
            dragParams.y = (int) (ev.getRawY() - dragImage.getHeight() / 2);
            windowManager.updateViewLayout(dragImage, dragParams);
            // Whether there is the element in the X and Y position of item that I finger touched in the Gridview
            int tempPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (tempPosition != AdapterView.INVALID_POSITION && tempPosition != dragPosition) {
                ((DragGridAdapter) getAdapter()).moveItem(dragPosition, tempPosition);
                dragPosition = tempPosition;
            }
        } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && isDragging == true) {
            // Reset the mark of hidden item in the Adapter and notify the refresh
            ((DragGridAdapter) getAdapter()).clearHiddenPosition();
            // Remove the dragView from the whole screen
            if ((int) dragImage.getTag() == 1) {
                windowManager.removeView(dragImage);
                dragImage.setTag(0);
            }
            isDragging = false;
        }
        return super.onTouchEvent(ev);
    }

    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
            dragPosition = position;
            itemView.destroyDrawingCache();
            itemView.setDrawingCacheEnabled(true);
            // Get the cache
            Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
            dragParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Set the zoom of image in the dragParams
            dragParams.width = (int) (bitmap.getWidth() * 1.2F);
            dragParams.height = (int) (bitmap.getHeight() * 1.2F);
            // Set the coordinate on the whole screen
            dragParams.x = downX - dragParams.width / 2;
            dragParams.y = downY - dragParams.height / 2;
            dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                    .FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            dragParams.format = PixelFormat.TRANSLUCENT;
            dragParams.windowAnimations = 0;
            if ((int) dragImage.getTag() == 1) {
                windowManager.removeView(dragImage);
                dragImage.setTag(0);
            }
            dragImage.setImageBitmap(bitmap);
            // Get windowManager and add the View to whole screen
            windowManager.addView(dragImage, dragParams);
            dragImage.setTag(1);
            // Mark isDragging
            isDragging = true;
            // Notify adapter refresh, then hide the item that dragged
            ((DragGridAdapter) getAdapter()).setHiddenPosition(position);
            return true;
        }
    };

    /**
     * Initialize the drag view
     */
    public void initDragView() {
        this.setOnItemLongClickListener(longClickListener);
        dragImage = new ImageView(getContext());
        // Flag in order to determine whether the ImageView has been added to the window or not
        dragImage.setTag(0);
        dragParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getContext().getSystemService(Context
                .WINDOW_SERVICE);
    }
}
