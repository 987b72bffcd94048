/*
 * Shows one image fitted to the page, loaded with the shared ImageLoader, with a centred spinner
 * on top while it loads. newInstance stores the address in the arguments and onCreate reads it
 * back. onCreateView builds the views in code, and onActivityCreated starts the load once those
 * views exist.
 */
package com.prirenix.app000004.imagezoom.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of ImagePagerActivity: the image at "url", shown with the ImageLoader the activity
 * set up, and a spinner while it loads. A tap closes the viewer.
 */
public class ImageDetailFragment extends Fragment {

    private String imageUrl;
    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * Passing the address through arguments instead of a field lets it survive the system
     * recreating the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave imageUrl null, and that null is passed to displayImage
        // unchanged.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In a FrameLayout, later children draw on top, so the spinner added after the full-size
        // image stays visible above it.
        FrameLayout root = new FrameLayout(inflater.getContext());
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        imageView.setOnClickListener(v -> {
            // getActivity returns null once the fragment is detached, so a tap then does nothing.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the load only after onCreateView has created imageView and progressBar, which the
        // callbacks below use; the listener does nothing but show and hide the spinner.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failure only hides the spinner; nothing else here reports the error.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
