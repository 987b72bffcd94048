/*
 * Builds an alert dialog with up to two buttons from an inflated layout, and calls must come in a
 * fixed order. First construct it, then call create() to inflate the views and the Dialog, then
 * call setMessage and the button setters, then show(). The setters write to views that only
 * create() assigns, so calling them earlier dereferences null fields. show() runs updateViews,
 * which reads the four flags to choose which views appear, which background each button gets and
 * whether the divider shows.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000004.R;

public class AlertDialogBuilder {

    /**
     * Captured in the constructor; create() reads its width to size the dialog.
     */
    private Display display;

    private Context context;

    private Dialog dialog;
    private LinearLayout container;
    private TextView titleView;
    private TextView messageView;
    private Button neg;
    private Button pos;
    private ImageView imgLine;

    /**
     * Set only by setters and read only by updateViews; all start false, so a bare create().show()
     * gets the default title and one default button.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;

    private boolean hasPositive = false;
    private boolean hasNegative = false;

    public AlertDialogBuilder(Context context) {
        this.context = context;

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        display = windowManager.getDefaultDisplay();
    }

    /**
     * Every optional view is GONE after create(), so this only turns views on. Both buttons set
     * gives right and left backgrounds plus the divider, exactly one gives that button the single
     * background, and none gives the positive button default text and a listener that only
     * dismisses.
     */
    private void updateViews() {
        // With neither title nor message, the title shows fixed default text so the dialog is
        // never blank.
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        if (!hasPositive && !hasNegative) {
            pos.setText("确定");
            pos.setVisibility(View.VISIBLE);
            pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            pos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        //两个按钮
        if (hasPositive && hasNegative) {
            pos.setVisibility(View.VISIBLE);
            pos.setBackgroundResource(R.drawable.alertdialog_right_selector);

            neg.setVisibility(View.VISIBLE);
            neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            //线条显示
            imgLine.setVisibility(View.VISIBLE);
        }

        //一个按钮
        if (hasPositive && !hasNegative) {
            pos.setVisibility(View.VISIBLE);
            pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!hasPositive && hasNegative) {
            neg.setVisibility(View.VISIBLE);
            neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Empty text falls back to a fixed default label. The wrapper runs the caller's listener first
     * and dismisses afterwards, so the listener runs while the dialog is still showing.
     */
    public AlertDialogBuilder setPositiveButton(String text,
                                                final View.OnClickListener listener) {
        hasPositive = true;

        if ("".equals(text)) {
            pos.setText("确定");
        } else {
            pos.setText(text);
        }

        pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    /**
     * Hides every optional view so updateViews can enable just the ones in use, then wraps the
     * view in a Dialog with the alert style.
     */
    public AlertDialogBuilder create() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);

        container = (LinearLayout) view.findViewById(R.id.container);

        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);

        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);

        neg = (Button) view.findViewById(R.id.btn_neg);
        neg.setVisibility(View.GONE);

        pos = (Button) view.findViewById(R.id.btn_pos);
        pos.setVisibility(View.GONE);

        imgLine = (ImageView) view.findViewById(R.id.img_line);
        imgLine.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // Width is 85% of the display width, truncated to int: a 1080 px display gives 918 px.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public void show() {
        updateViews();
        dialog.show();
    }

    /**
     * Empty text is replaced by a fixed placeholder; the view is made visible later by
     * updateViews.
     */
    public AlertDialogBuilder setMessage(String extra) {
        hasMessage = true;

        if ("".equals(extra)) {
            messageView.setText("内容");
        } else {
            messageView.setText(extra);
        }

        return this;
    }

    /**
     * Mirrors setPositiveButton for the negative button, with its own default label.
     */
    public AlertDialogBuilder setNegativeButton(String text,
                                                final View.OnClickListener listener) {
        hasNegative = true;

        if ("".equals(text)) {
            neg.setText("取消");
        } else {
            neg.setText(text);
        }

        neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

}
