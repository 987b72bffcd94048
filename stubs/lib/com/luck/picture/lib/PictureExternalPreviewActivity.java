// Stand-in for PictureSelector 2.5.x: PictureExternalPreviewActivity (full-screen preview of "previewSelectList" at "position", swipe between items); written from the app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's preview, which has a title bar and handles long images and video, this
 * shows only a black pager of ImageViews; a tap closes it, and without an imageEngine only local
 * files are decoded, so web paths stay blank.
 */
public class PictureExternalPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<LocalMedia> list = getIntent().getParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST);
        final List<LocalMedia> images = list == null ? new ArrayList<>() : list;
        int position = getIntent().getIntExtra(PictureConfig.EXTRA_POSITION, 0);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(PictureExternalPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                LocalMedia media = images.get(index);
                String path = media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())
                        ? media.getCompressPath()
                        : media.isCut() && !TextUtils.isEmpty(media.getCutPath()) ? media.getCutPath() : media.getPath();
                if (PictureSelectionConfig.imageEngine != null) {
                    PictureSelectionConfig.imageEngine.loadImage(PictureExternalPreviewActivity.this, path, imageView);
                } else if (path != null && !PictureMimeType.isHttp(path)) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                }
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        if (position >= 0 && position < images.size()) {
            pager.setCurrentItem(position, false);
        }
    }
}
