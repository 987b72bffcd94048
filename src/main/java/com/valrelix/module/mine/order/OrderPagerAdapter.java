/*
 * Supplies one order-list view per ViewPager page. Each view is inflated the first time its page
 * is instantiated and then cached in a SparseArray by position, so later instantiations reattach
 * the same view with its loaded state. Page 1 gets list type 1, page 2 gets type 0, and every
 * other page gets type 2. releaseLists unregisters every cached list that is registered on the
 * default EventBus and is meant for teardown of the host screen.
 */
package com.valrelix.module.mine.order;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prirenix.app000004.R;

import org.greenrobot.eventbus.EventBus;

public class OrderPagerAdapter extends PagerAdapter
{
    /**
     * Entries are only ever added; destroyItem detaches a view but never evicts it from this
     * cache.
     */
    private SparseArray<AbstractList> pageLists;

    private int pageCount = 0;

    public OrderPagerAdapter(int pageCount)
    {
        this.pageCount = pageCount;
        this.pageLists = new SparseArray<>(this.pageCount);
    }

    /**
     * Returns null for a page that has not been instantiated yet.
     */
    public AbstractList getList(int position)
    {
        return pageLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The view leaves the container but stays cached, so returning to the page reuses it
        // without inflating again.
        container.removeView(((View) object));
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        AbstractList childOrderList = pageLists.get(position);

        if(null==childOrderList)
        {
            // attachToRoot is false so that the inflated list itself is returned and attached only
            // once, by the addView below.
            childOrderList = (AbstractList) LayoutInflater.from(container.getContext()).inflate(R.layout.order_list, container, false);

            switch (position)
            {
                case 1:
                {
                    childOrderList.setListType(1);
                    break;
                }
                case 2:
                {
                    childOrderList.setListType(0);
                    break;
                }
                default:
                {
                    childOrderList.setListType(2);
                    break;
                }
            }

            pageLists.put(position, childOrderList);

            // Runs only on first creation; a reused page keeps its existing header.
            childOrderList.initHeader();
        }

        container.addView(childOrderList);

        return childOrderList;
    }

    public void releaseLists()
    {
        // Values are walked by index with valueAt because the keys are page positions and need not
        // be contiguous.
        for(int i=0; i<this.pageLists.size(); i++)
        {
            AbstractList childOrderList = pageLists.valueAt(i);

            if(null!=childOrderList && EventBus.getDefault().isRegistered(childOrderList))
            {
                EventBus.getDefault().unregister(childOrderList);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
