/*
 * Empty Handler subclass, visible only within this package.
 */
package com.valrelix.widget.floatwindow.view;

import android.os.Handler;

class FloatHandler extends Handler {
}
