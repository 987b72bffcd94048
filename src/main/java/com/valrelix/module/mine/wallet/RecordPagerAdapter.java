/*
 * Supplies the pages of a ViewPager, each an AbstractList inflated from the same layout and kept
 * in a cache keyed by position. A page is built and configured only the first time its position is
 * instantiated. Later instantiations and getList calls get that same view back, so a page keeps
 * its state after the pager removes it.
 */
package com.valrelix.module.mine.wallet;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;
import com.valrelix.module.mine.order.AbstractList;

public class RecordPagerAdapter extends PagerAdapter {

    private int pageCount = 0;
    /**
     * Holds one list per position. Entries are never removed, so destroyItem only detaches the
     * view.
     */
    private SparseArray<AbstractList> listCache;

    RecordPagerAdapter(int pageCount) {
        this.pageCount = pageCount;
        this.listCache = new SparseArray<>(this.pageCount);
    }

    /**
     * Returns null for any position the pager has not instantiated yet.
     */
    public AbstractList getList(int position) {
        return listCache.get(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @SuppressLint("ResourceType")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AbstractList list = listCache.get(position);
        if (list == null) {
            list = (AbstractList) LayoutInflater.from(container.getContext()).
                    inflate(R.layout.record_list_all, container, false);
            listCache.put(position, list);

            // Position 1 gets type 11 and the recharge header, position 2 gets type 12 and the
            // consume header, and every other position, including 0, gets type 10. A header is
            // added only when the inflated view is a RecordList.
            switch (position) {
                case 1:
                    list.setListType(11);
                    if (list instanceof RecordList) {
                        ((RecordList)list).addSubTabView(R.layout.record_list_item_header_recharge);
                    }
                    break;
                case 2:
                    list.setListType(12);
                    if (list instanceof RecordList) {
                        ((RecordList)list).addSubTabView(R.layout.record_list_item_header_consume);
                    }
                    break;
                default:
                    list.setListType(10);
                    break;
            }
            // Runs once per page, after the type and any sub-tab header are set.
            list.initHeader();
        }
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cached list stays in listCache and is re-added by the next instantiateItem for this
        // position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
