/*
 * Wraps a themed Dialog that shows either a loading state or a result tip with an icon. The
 * constructor inflates the layout, lets updateViews pick the visible children for the type, and
 * builds the dialog. show starts whichever loading text is visible; for any type other than 1 and
 * 5 it stops those animations and schedules dismiss on a shared main-thread Handler. dismiss
 * cancels that timer, closes the dialog, resets the animations and notifies the listener. The back
 * key closes and resets too, but calls no listener.
 */
package com.prirenix.app000004.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prirenix.app000004.R;

public class TipDialog {
    /**
     * Stored so that show can decide whether to auto-dismiss.
     */
    private int type;

    private Context context;
    private View rootView;
    private final LinearLayout dialogView;
    private final ImageView tipImage;
    private final TextView tipText;
    private final ProgressBar progressBar;
    private final GraduallyTextView loadingText;
    private FadeInTextView animatedText;
    /**
     * These are read only in updateViews, so a changed icon shows from the next setTip on.
     */
    public int doneIcon = R.mipmap.qmui_icon_notify_done;
    public int errorIcon = R.mipmap.qmui_icon_notify_error;
    public int completeIcon = R.mipmap.qmui_icon_notify_done;


    private BackDismissDialog dialog;

    public TipDialog(Context context) {
        // Defaults to an empty tip in the loading state, type 1.
        this(context, "", 1);
    }

    public TipDialog(Context context, String tip, int type) {
        this.context = context;
        this.type = type;

        // Inflated with no parent; only dialog_view from it is placed into the dialog.
        rootView = LayoutInflater.from(context).inflate(R.layout.tip_dialog_view, null);
        dialogView = rootView.findViewById(R.id.dialog_view);
        tipImage = rootView.findViewById(R.id.tip_img);
        tipText = rootView.findViewById(R.id.tip_text);
        progressBar = rootView.findViewById(R.id.lv_circularring);
        loadingText = rootView.findViewById(R.id.loading_text);
        animatedText = rootView.findViewById(R.id.loading_text2);
        updateViews(tip, type);
        createDialog();
    }

    // type：1 加载，2 完成，3 错误，4 完成（第三种图标），5 逐点加载
    private void updateViews(String tip, int type) {
        // Every call rewrites all three texts; visibility decides which one shows.
        loadingText.setText(tip);
        // The prefix ends in one fixed dot, and the animator cycles up to three more after it.
        animatedText.setAnimatedText(tip + ".", "...");
        tipText.setText(tip);

        // Types 2, 3 and 4 differ only in their icon.
        if (type == 2) {
            tipImage.setImageDrawable(ContextCompat.getDrawable(
                    context,
                    doneIcon
            ));
            tipImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            animatedText.setVisibility(View.GONE);
        } else if (type == 3) {
            tipImage.setImageDrawable(ContextCompat.getDrawable(
                    context,
                    errorIcon
            ));
            tipImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            animatedText.setVisibility(View.GONE);
        } else if (type == 4) {
            tipImage.setImageDrawable(ContextCompat.getDrawable(
                    context,
                    completeIcon
            ));
            tipImage.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            animatedText.setVisibility(View.GONE);
        } else if (type == 1) {
            tipImage.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            animatedText.setVisibility(View.GONE);
        } else if (type == 5) {
            tipImage.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            animatedText.setVisibility(View.VISIBLE);
        }
    }

    private void setupDialog() {
        // The back key can cancel the dialog, but touches outside it are ignored.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public TipDialog setTip(String tip, int type) {
        this.type = type;
        updateViews(tip, type);

        // For result types, after the next layout pass, the tip text width is capped at 200dp or
        // the icon width, whichever is larger. At density 2 with a 120px icon, the cap is 400px.
        if (type != 1) {
            tipImage.post(new Runnable() {
                @Override
                public void run() {
                    int defaultMaxWidth = DensityUtils.dpToPxInt(200);
                    int imgwidth = tipImage.getWidth();
                    if (defaultMaxWidth > imgwidth) {
                        tipText.setMaxWidth(defaultMaxWidth);
                    } else {
                        tipText.setMaxWidth(imgwidth);
                    }
                }
            });

        }
        return this;
    }

    public TipDialog createDialog() {
        // A view with a parent cannot be attached again, so dialogView's current parent, cast to
        // FrameLayout, is emptied before the new dialog takes it.
        if (dialog != null) {
            FrameLayout parentView = (FrameLayout) dialogView.getParent();
            parentView.removeAllViews();
        }
        // A new dialog is made on each call, and the old one is no longer referenced.
        dialog = new BackDismissDialog(context, R.style.loading_dialog_no_shadow);
        setupDialog();
        return this;
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        dialog.show();
        if (loadingText.getVisibility() == View.VISIBLE) {
            loadingText.start();
        }

        if (animatedText.getVisibility() == View.VISIBLE) {
            animatedText.start();
        }
        // A null token removes every pending callback on the static handler, including any
        // auto-dismiss posted by an earlier show.
        handler.removeCallbacksAndMessages(null);
        // Result types close themselves after dismissDelay, 1000ms unless changed.
        if (type != 1 && type != 5) {
            if (animatedText.isRunning()) {
                animatedText.stop();
            }
            if (loadingText.isAnimating()) {
                loadingText.reset();
            }
            handler.postDelayed(autoDismissRunnable, dismissDelay);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(autoDismissRunnable);
        // The constructor always runs createDialog, so dialog is set here.
        dialog.dismiss();
        if (loadingText.isAnimating()) {
            loadingText.reset();
        }
        if (animatedText.isRunning()) {
            animatedText.stop();
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener dismissListener;

    /**
     * Static and on the main looper, shared by all instances, so auto-dismiss runs on the UI
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One runnable per instance, so removeCallbacks in dismiss cancels only this dialog's timer.
     */
    private final Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private int dismissDelay = 1000;


    /**
     * An inner class, so it can reach the enclosing dialog and text views.
     */
    class BackDismissDialog extends Dialog {
        public BackDismissDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back closes the dialog and resets the animations directly; super still handles the
            // key afterward.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                if (loadingText.isAnimating()) {
                    loadingText.reset();
                }
                if (animatedText.isRunning()) {
                    animatedText.stop();
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }
}
