/*
 * Shows a popup menu of colour items centred above a button, and on dismissal restores the window
 * alpha and clears its static state. The Context and PopupWindow live in static fields that
 * showPopup sets and the dismiss listener clears, so setWindowAlpha works only while a popup is
 * open. Every call shares the one static popup field, so a second showPopup replaces the reference
 * to the first.
 */
package com.prirenix.app000004.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prirenix.app000004.R;
import com.prirenix.app000004.customview.SanJiaoView;

public class PopupHelper {
	private static Context context;
	public static PopupWindow popupWindow = null;
	/**
	 *
	 * @param mContext 必要传参
	 * @param view 视图
	 * @param btnView 按钮视图
	 * @param backgroundAlpha 未使用
	 * @param clickListener 菜单项的点击监听
	 * @return 弹出的PopupWindow
	 */
	public static PopupWindow showPopup(Context mContext, View view, View btnView,
	                                    int backgroundAlpha,
	                                    View.OnClickListener clickListener) {
		// Kept statically because setWindowAlpha reads it and casts it to Activity, so callers
		// must pass an Activity.
		context = mContext;
		//设置popupwindow窗体的宽和高
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		//设置外部可点击
		popupWindow.setOutsideTouchable(true);

		SanJiaoView smallLine = (SanJiaoView) view.findViewById(R.id.sanjiaoView);
		LinearLayout sanJiao_card = (LinearLayout) view.findViewById(R.id.sanJiao_card);

		//实例化Popupwindow里面的空间
		LinearLayout ly_red = (LinearLayout) view.findViewById(R.id.ly_red);
		LinearLayout ly_orange = (LinearLayout) view.findViewById(R.id.ly_orange);
		LinearLayout ly_yellow = (LinearLayout) view.findViewById(R.id.ly_yellow);
		LinearLayout ly_violet = (LinearLayout) view.findViewById(R.id.ly_violet);
		LinearLayout ly_blue = (LinearLayout) view.findViewById(R.id.ly_blue);
		LinearLayout ly_black = (LinearLayout) view.findViewById(R.id.ly_black);
		LinearLayout ly_white = (LinearLayout) view.findViewById(R.id.ly_white);

		popupWindow.setTouchable(true);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 获取sanJiao_card的绝对屏幕位置
		int[] sanjiao_location = new int[2];
		sanJiao_card.getLocationOnScreen(sanjiao_location);

		/**
		 * 计算弹窗位置：在按钮上方居中显示
		 */
		int[] location = new int[2];
		btnView.getLocationOnScreen(location);
		//宽高测量规格
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		//测量
		view.measure(widthSpec, heightSpec);
		//获取测量后的实际宽高
		int realWidth = view.getMeasuredWidth();
		int realHeight = view.getMeasuredHeight();
		//控件2的宽高
		btnView.measure(widthSpec, heightSpec);
		int realWidth2 = btnView.getMeasuredWidth();
		//图
		smallLine.measure(widthSpec, heightSpec);
		int smallLine_height = smallLine.getMeasuredHeight();

		// Centring example: a button at x=100 that is 80 wide and a popup 200 wide give x = 100 +
		// 40 - 100 = 40, so both centres sit at 140. For y, a button top at 500, a popup 150 high
		// and a triangle 20 high give y = 330, leaving a 20-pixel gap above the button.
		int x = location[0] + realWidth2 / 2 - realWidth / 2;
		int y = location[1] - realHeight - smallLine_height;

		String log = x + " ";
		log += y;

		// With NO_GRAVITY, x and y are absolute screen coordinates; the view only supplies the
		// window token.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);

		//popupwindow 消失的监听
		popupWindow.setOnDismissListener(new WindowAlphaResetListener());

		//给弹出的菜单的控件设置点击事件
		if (ly_white != null) {
			// All seven items share one listener, which must tell them apart by view id.
			ly_red.setOnClickListener(clickListener);
			ly_orange.setOnClickListener(clickListener);
			ly_yellow.setOnClickListener(clickListener);
			ly_violet.setOnClickListener(clickListener);
			ly_blue.setOnClickListener(clickListener);
			ly_black.setOnClickListener(clickListener);
			ly_white.setOnClickListener(clickListener);
		}
		return popupWindow;
	}

	/**
	 * 设置窗口透明程度
	 *
	 * @param alpha
	 */
	public static void setWindowAlpha(float alpha) {
		// Reads the window attributes, changes alpha and writes them back; the new value applies
		// only after setAttributes.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = alpha;
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Restores full opacity before clearing the static fields, because setWindowAlpha still needs
	 * the context.
	 */
	static class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			//恢复透明度为完全不透明
			setWindowAlpha(1.0f);
			//弹窗关闭后不再持有Activity及其视图
			context = null;
			popupWindow = null;
		}
	}
}
