/*
 * Dialog fragment with two text fields, link text and URL, filled from its arguments. The factory
 * methods store the values in the fragment's arguments and onCreateDialog builds the fields from
 * them. The buttons report to LinkListener, and confirming does not dismiss.
 */
package com.valrelix.widget.richtexteditorlib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

/**
 * Link dialog of the editor: link text and URL, prefilled when an existing link is edited.
 */
public class EditorHtml extends DialogFragment {

    public interface LinkListener {
        void onConfirm(String text, String url);

        void onCancel();
    }

    /**
     * Not kept in the arguments, so a fragment recreated by the system has no listener until
     * setListener is called again.
     */
    private LinkListener listener;

    public static EditorHtml createEmptyLink() {
        return createLink("", "");
    }

    /**
     * Takes the url first, while LinkListener.onConfirm reports the text first.
     */
    public static EditorHtml createLink(String url, String description) {
        EditorHtml dialog = new EditorHtml();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("description", description);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(LinkListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the fields start empty, since getString on an empty bundle returns
        // null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);
        EditText textInput = new EditText(requireContext());
        textInput.setHint("链接文字");
        textInput.setText(args.getString("description"));
        content.addView(textInput);
        EditText urlInput = new EditText(requireContext());
        urlInput.setHint("链接地址");
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        urlInput.setText(args.getString("url"));
        content.addView(urlInput);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("插入链接")
                .setView(content)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        // The buttons are wired after showing so a rejected input keeps the dialog open; the
        // listener decides when to dismiss.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listener != null) {
                    // Both values are trimmed; the text comes first, then the URL.
                    listener.onConfirm(textInput.getText().toString().trim(), urlInput.getText().toString().trim());
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                // With a listener, closing is left to onCancel; without one, the button dismisses
                // directly.
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
            });
        });
        return dialog;
    }
}
