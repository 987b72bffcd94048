/*
 * Runs a swipeable guide of full-screen images before the home screen. onCreate sets the layout
 * and passes the fixed image array to initViewPager. initViewPager installs an anonymous
 * PagerAdapter that builds one tappable ImageView per page when the ViewPager asks for it. Tapping
 * any page but the last moves to the next page. Tapping the last page opens HomeActivity and
 * finishes this activity.
 */
package com.valrelix.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.home.HomeActivity;
import com.valrelix.widget.viewpager.BaseViewPager;

/**
 * 引导页
 */
public class WelcomeActivity extends BaseActivity {

    private BaseViewPager viewPager;

    /**
     * Array order is page order, and its length is the page count the adapter reports.
     */
    private final static int[] guideImages = {R.mipmap.guide_01, R.mipmap.guide_02, R.mipmap.guide_03,
            R.mipmap.guide_04, R.mipmap.guide_05};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImmersionEnabled(false);

        setContentView(R.layout.activity_welcome);

        initViewPager(guideImages);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {

    }

    private void initViewPager(int[] guideImages) {
        viewPager = findViewById(R.id.welcome_content);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the ImageView returned by instantiateItem, so removing it undoes
                // the addView done there.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return guideImages.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setImageResource(guideImages[position]);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setTag(position);
                // The listener keeps the page's own position. With five images, pages 0 to 3
                // scroll to position + 1 and page 4 opens HomeActivity.
                imageView.setOnClickListener(v -> {
                    if (position < guideImages.length - 1) {
                        viewPager.setCurrentItem(position + 1, true);
                    } else if (position == guideImages.length - 1) {
                        Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
                        startActivity(intent);
                        // finish() removes this activity once HomeActivity starts, so the guide is
                        // not left behind it.
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // is enough.
                return view == object;
            }
        });
    }
}
