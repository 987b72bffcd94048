package com.valrelix.widget.richtexteditorlib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.prirenix.app000004.R;

/**
 * Action list for one image of the editor: delete, and set as cover or retry.
 */
public class ImageTools extends DialogFragment {

    public interface ImageActionListener {
        void onDelete(Long id);

        void onRetry(Long id);

        void onSetCover(Long id);
    }

    private CharSequence[] items = new CharSequence[0];
    private ImageActionListener listener;

    /**
     * The dialog for the image with this id.
     */
    public static ImageTools getImageTitle(Long id) {
        ImageTools dialog = new ImageTools();
        Bundle args = new Bundle();
        args.putLong("id", id);
        dialog.setArguments(args);
        return dialog;
    }

    public void setItems(CharSequence[] items) {
        this.items = items;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Long id = getArguments() != null ? getArguments().getLong("id") : 0L;
        return new AlertDialog.Builder(requireContext())
                .setItems(items, (dialog, which) -> {
                    if (listener == null) {
                        return;
                    }
                    // The first entry is always delete; the second is retry for a failed upload
                    // and set-cover otherwise.
                    if (which == 0) {
                        listener.onDelete(id);
                    } else if (TextUtils.equals(items[which], getString(R.string.retry))) {
                        listener.onRetry(id);
                    } else {
                        listener.onSetCover(id);
                    }
                })
                .create();
    }
}
