/*
 * Dialog subclass using the platform default theme with no added behavior.
 */
package com.valrelix.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class PlainDialog extends Dialog {
    public PlainDialog(Context context) {
        super(context);
    }
}
