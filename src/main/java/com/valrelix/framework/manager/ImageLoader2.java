/*
 * Eagerly created singleton that loads images from URL strings into ImageViews with Glide, always
 * using the application context taken from MyApplication. display uses default_image as both
 * placeholder and error image, and displayWithPlaceholder lets the caller pick that drawable.
 * displayWithOptions applies RequestOptions supplied by the caller.
 */
package com.valrelix.framework.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;

public class ImageLoader2 {

	private static volatile ImageLoader2 instance = new ImageLoader2();
	private Context context;

	public static ImageLoader2 getInstance() {
		return instance;
	}

	private ImageLoader2() {
		context = MyApplication.getApplication();
	}

	public void display(String url, ImageView targetView) {
		this.displayWithPlaceholder(url, targetView, R.drawable.default_image);
	}

	public void displayWithPlaceholder(String url, ImageView targetView, int placeholderResId) {
		RequestOptions options = new RequestOptions()
				.placeholder(placeholderResId) // 加载占位图
				.error(placeholderResId);// 加载错误后的图片
		// The application context ties each request to the app's lifetime rather than to the
		// screen's, so Glide does not pause or cancel it when an activity stops.
		RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
		requestBuilder.apply(options);
		requestBuilder.into(targetView);
	}

	public void displayWithOptions(String url, RequestOptions options, ImageView targetView) {
		RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
		requestBuilder.apply(options);
		requestBuilder.into(targetView);
	}

}
