/*
 * Keeps floating views in a static map keyed by tag. Builder collects the view, size, position,
 * move type and listeners. build() replaces any earlier window with the same tag, registers the
 * new one and checks the overlay permission; show(), hide() and destroy() then act on a window
 * found through get(tag). Each window wraps its view in a DragFrame, which is added to the
 * WindowManager with LayoutParams that the frame rewrites while it is dragged. The added flag
 * keeps addView and removeView from running twice.
 */
package com.valrelix.module.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Floating views over all screens, kept by tag. A window is an overlay (TYPE_APPLICATION_OVERLAY)
 * on the application's WindowManager, so it needs the "draw over other apps" permission; build()
 * reports the permission to the PermissionListener. With move type 2 the window can be dragged.
 */
public class FloatWindow {

    /**
     * Static, so windows outlive the screens that built them; an entry stays until destroy(tag) or
     * a later build() with the same tag removes it.
     */
    private static final Map<String, FloatWindow> windows = new HashMap<>();

    private final Context context;
    private final String tag;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final DragFrame frame;
    private final FloatWindowListener viewStateListener;
    private final PermissionListener permissionListener;
    /**
     * True only between addView in show() and removeView in dismiss(); it guards both calls and
     * the layout updates made while dragging.
     */
    private boolean added;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Returns null for a tag that was never built or has been destroyed.
     */
    public static FloatWindow get(String tag) {
        return windows.get(tag);
    }

    /**
     * Removes the window with this tag from the screen and forgets it.
     */
    public static void destroy(String tag) {
        // The entry is removed from the map first, so a second destroy with the same tag finds
        // nothing and does nothing.
        FloatWindow window = windows.remove(tag);
        if (window != null) {
            window.dismiss();
        }
    }

    private FloatWindow(Builder builder) {
        // The application context is kept, so a window that outlives a screen does not hold the
        // activity that built it.
        context = builder.context.getApplicationContext();
        tag = builder.tag;
        viewStateListener = builder.viewStateListener;
        permissionListener = builder.permissionListener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Before API 26 the older phone window type is used, because TYPE_APPLICATION_OVERLAY
        // exists only from Android O.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and because it is not touch-modal, touches outside it
        // go to whatever lies underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Start and top gravity make x and y offsets from the top-left corner, which the drag code
        // adds finger movement to.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = builder.width;
        params.height = builder.height;
        params.x = builder.x;
        params.y = builder.y;
        // Only move type 2 makes the frame draggable; the default 0 and every other value give a
        // fixed window.
        frame = new DragFrame(context, builder.moveType == 2);
        // a view reused after a refused permission still sits in the earlier window's frame
        if (builder.view.getParent() != null) {
            ((ViewGroup) builder.view.getParent()).removeView(builder.view);
        }
        // The view fills the frame, so the width and height given to the builder decide the size
        // of what is shown.
        frame.addView(builder.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the window on screen; without the overlay permission nothing is shown.
     */
    public void show() {
        // Checked on every show, since the user can take the permission back after build() found
        // it granted.
        if (!OverlayPermission.checkOverlayPermission(context)) {
            LogUtils.log("show without overlay permission: " + tag);
            return;
        }
        // addView runs once per window; later shows only change visibility, so calling show()
        // twice does not add the frame twice.
        if (!added) {
            windowManager.addView(frame, params);
            added = true;
        }
        frame.setVisibility(View.VISIBLE);
        if (viewStateListener != null) {
            viewStateListener.onShow();
        }
    }

    public void hide() {
        // INVISIBLE keeps the window attached and its size kept, so a later show() only needs to
        // make it visible again.
        frame.setVisibility(View.INVISIBLE);
        if (viewStateListener != null) {
            viewStateListener.onHide();
        }
    }

    /**
     * Called only from destroy(), so a window leaves the screen only together with its map entry;
     * onDismiss fires even if the window was never shown.
     */
    private void dismiss() {
        if (added) {
            windowManager.removeView(frame);
            added = false;
        }
        if (viewStateListener != null) {
            viewStateListener.onDismiss();
        }
    }

    /**
     * Opens the system screen where the user grants the permission, and reports the failure after
     * build() has returned.
     */
    private void requestPermission() {
        LogUtils.log("overlay permission missing: " + tag);
        // The per-package settings screen exists from API 23; on older versions no screen opens,
        // but onFail is still posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        if (permissionListener != null) {
            // Because the call is posted, the listener can already find the new window through
            // get(tag) when onFail runs.
            new Handler(Looper.getMainLooper()).post(permissionListener::onFail);
        }
    }

    /**
     * Holds the floating view; when draggable it takes over a touch once it moves past the touch
     * slop, so the view's own clicks still work.
     */
    private class DragFrame extends FrameLayout {

        private final boolean draggable;
        /**
         * Distance in pixels a finger must move before a press becomes a drag; smaller moves are
         * left to the child's click handling.
         */
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        DragFrame(Context context, boolean draggable) {
            super(context);
            this.draggable = draggable;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // A fixed window never intercepts, so every touch goes straight to the child view.
            if (!draggable) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                    // The window position at touch-down is kept, so each move is computed from the
                    // start of the gesture rather than summed step by step.
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    if (viewStateListener != null) {
                        viewStateListener.onFocus();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: with a touch slop of 24 px, a move of 10 px right and 30 px down
                    // passes the slop on y, so from then on the frame takes the gesture.
                    if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            // Once this returns true, the child gets a cancel and the rest of the gesture goes to
            // onTouchEvent.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!draggable) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Example: the finger goes down at raw point (100, 200) with the window at
                    // (30, 40). A move to (160, 180) sets x to 30 + 60 = 90 and y to 40 - 20 = 20.
                    params.x = downX + (int) (ev.getRawX() - downRawX);
                    params.y = downY + (int) (ev.getRawY() - downRawY);
                    // updateViewLayout fails for a view that is not attached to the window
                    // manager, hence the guard.
                    if (added) {
                        windowManager.updateViewLayout(this, params);
                    }
                    if (viewStateListener != null) {
                        viewStateListener.onDrag();
                        viewStateListener.onMove(params.x, params.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Reset here and at each down, so the next gesture starts as a possible click.
                    dragging = false;
                    if (viewStateListener != null) {
                        viewStateListener.onDragEnd();
                    }
                    break;
                default:
                    break;
            }
            // Returning true, including for a down that no child consumed, keeps the rest of the
            // gesture coming to this frame.
            return true;
        }
    }

    public static class Builder {

        private final Context context;
        private View view;
        private String tag;
        /**
         * Defaults to wrap content, so an unset width or height sizes the window to its view.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType;
        private PermissionListener permissionListener;
        private FloatWindowListener viewStateListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /**
         * 2 lets the user drag the window; other values keep it where it was placed.
         */
        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public Builder setViewStateListener(FloatWindowListener listener) {
            this.viewStateListener = listener;
            return this;
        }

        /**
         * Registers the window under its tag. With the overlay permission, onSuccess is called at
         * once; without it, the permission screen opens and onFail follows.
         */
        public void build() {
            // Any window with the same tag is first removed from the screen and the map, so at
            // most one window exists per tag; the old window's listener gets onDismiss.
            destroy(tag);
            FloatWindow window = new FloatWindow(this);
            windows.put(tag, window);
            // Uses the new window's application context, the same one that show() checks later.
            if (OverlayPermission.checkOverlayPermission(window.context)) {
                if (permissionListener != null) {
                    permissionListener.onSuccess();
                }
            } else {
                window.requestPermission();
            }
        }
    }
}
