/*
 * Combines Recyclable's start and recycle with click handling for the advert presenter.
 */
package com.valrelix.module.advert;

import android.view.View;

import com.valrelix.framework.base.Recyclable;

interface AdvertController extends Recyclable, View.OnClickListener {
}
