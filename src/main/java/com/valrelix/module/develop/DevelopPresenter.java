/*
 * Presenter contract that receives list item clicks and can be recycled when the screen is
 * destroyed.
 */
package com.valrelix.module.develop;

import android.widget.AdapterView;

import com.valrelix.framework.base.Recyclable;

public interface DevelopPresenter extends Recyclable, AdapterView.OnItemClickListener {
}
