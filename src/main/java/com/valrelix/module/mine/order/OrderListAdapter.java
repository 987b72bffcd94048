/*
 * Base RecyclerView adapter for one list of orders. Subclasses decide how holders are created and
 * bound, while this class owns the backing list and reports one fixed view type for every row.
 * appendItems adds a page after filtering out items whose id is already shown, and it mutates the
 * caller's list while doing so. onCreateViewHolder returns the special holder only when the
 * requested type is -1 and the adapter's own type is 11 or 12; every other combination gets the
 * regular item holder.
 */
package com.valrelix.module.mine.order;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrelix.model.mine.orders.BaseOrderModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class OrderListAdapter<M extends BaseOrderModel> extends RecyclerView.Adapter
{
    protected List<M> items;
    /**
     * Fixed type returned for every row by getItemViewType and also consulted when choosing a
     * holder.
     */
    private int viewType;
    
    public OrderListAdapter(int viewType, List<M> items)
    {
        this.viewType = viewType;
        this.items = items;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder createSpecialViewHolder(ViewGroup parent);

    /**
     * The offset is taken before filtering, so the insert starts at the old end, while the count
     * uses the filtered size. For example, 20 shown and 10 appended with 3 duplicates gives
     * notifyItemRangeInserted(20, 7). appendingItems must be mutable, because duplicates are
     * removed from it in place.
     */
    public void appendItems(List<M> appendingItems)
    {
        int offset = items.size();

        removeExistingItems(appendingItems, items);

        items.addAll(appendingItems);

        notifyItemRangeInserted(offset, appendingItems.size());
    }

    // Drops from appendingItems every item whose id is already present in items.
    private void removeExistingItems(List<M> appendingItems, List<M> items)
    {
        // Ids are held as Objects, so matching relies on each id's equals and hashCode, and a null
        // id matches another null id.
        Set<Object> ids = new HashSet<>();

        for(M item : items)
        {
            ids.add(item.getId());
        }

        // An explicit iterator is used because removing through a for-each loop would throw
        // ConcurrentModificationException.
        for(Iterator<M> iter=appendingItems.iterator(); iter.hasNext();)
        {
            M m = iter.next();

            if(ids.contains(m.getId()))
            {
                iter.remove();
            }
        }
    }

    protected abstract void bindItem(RecyclerView.ViewHolder holder, M item);

    /**
     * The given list is held by reference, so later appendItems calls add to the caller's list,
     * and the whole view redraws.
     */
    public void setItems(List<M> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem(holder, items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if(viewType==-1)
        {
            if(this.viewType==11 || this.viewType==12)
            {
                return createSpecialViewHolder(parent);
            }
        }

        return createItemViewHolder(parent);
    }
}
