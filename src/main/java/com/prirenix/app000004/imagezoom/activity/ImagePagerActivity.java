/*
 * Full-screen image gallery. The launching intent supplies a list of image URLs and a start index,
 * a pager shows one ImageDetailFragment per URL, and a text indicator tracks the current page out
 * of the total. onCreate sets up the shared ImageLoader before building the pager, and a saved
 * page position takes priority over the intent index. Page statistics are started in onResume and
 * ended in onPause.
 */
package com.prirenix.app000004.imagezoom.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prirenix.app000004.R;
import com.prirenix.app000004.imagezoom.widget.HackyViewPager;
import com.prirenix.app000004.utils.PageStatistics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends FragmentActivity {

    private int currentPosition;
    private List<String> imageUrls = new ArrayList<>();
    private HackyViewPager pager;
    private TextView indicator;//指示器文本


    /**
     * The transition is overridden after super.finish so that it applies to this activity's
     * closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.main_go_in, R.anim.main_go_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //异常崩溃处理
        MobclickAgent.setCatchUncaughtExceptions(true);
        setContentView(R.layout.pager_image_detail);
        //沉浸式状态栏设置
        com.gyf.immersionbar.ImmersionBar.with(this)
        .init();


        //初始化ImageLoader
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.empty_photo) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.empty_photo) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).build();
        // The ImageLoader singleton is configured with memory and disk caching and a placeholder
        // for empty or failed images before the adapter is set.
        ImageLoader.getInstance().init(config);

        currentPosition = getIntent().getIntExtra("image_index", 0);
        // A missing extra leaves the list null, and the adapter's getCount reports that as zero
        // pages.
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        pager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager.setOffscreenPageLimit(0);//页面缓存个数
        pager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);


        // The indicator first shows page 1. The change listener is attached before setCurrentItem,
        // so a different start page updates the text when it is selected.
        String text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pages are zero-based, so selecting index 2 of 5 shows 3 of 5 through the format
                // string.
                String text = getString(R.string.viewpager_indicator, arg0 + 1, pager.getAdapter().getCount());
                indicator.setText(text);
            }
        });


        // After recreation, such as a rotation, the saved position replaces the intent index.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }

        pager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();

        PageStatistics.pageEndAndPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        PageStatistics.pageStartAndResume(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());

    }

    /**
     * Builds one fragment per URL from the list given at construction. As a
     * FragmentStatePagerAdapter, it may destroy off-screen fragments and recreate them on demand.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> imageUrls;

        public ImagePagerAdapter(FragmentManager fm, List<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = imageUrls.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }

}
