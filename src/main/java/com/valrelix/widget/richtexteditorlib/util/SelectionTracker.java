/*
 * Keeps ids in two collections, pinnedIds and a queue of at most maxSelected recent ids. toggle
 * moves a pinned id into the queue, first pushing the oldest queued id back to pinnedIds if the
 * queue is full. It moves a queued id back to pinnedIds. Each move is reported to the optional
 * listener, and ids in neither collection are ignored.
 */
package com.valrelix.widget.richtexteditorlib.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 维护item的选择状态
 */
public class SelectionTracker {

    public interface SelectionListener {
        void onSelected(long id);
        void onDeselected(long id);
    }

    private int maxSelected = 1;
    /**
     * The constructor argument is only an initial capacity. The limit of maxSelected entries is
     * enforced in toggle.
     */
    private ArrayDeque<Long> recentIds = new ArrayDeque<>(maxSelected);
    private ArrayList<Long> pinnedIds = new ArrayList<>();

    private SelectionListener listener;

    private SelectionTracker() {}

    public static SelectionTracker create() {
        return new SelectionTracker();
    }

    public SelectionTracker addPinned(long id) {
        pinnedIds.add(id);
        return this;
    }

    public SelectionTracker addAllPinned(Long... ids) {
        Collections.addAll(pinnedIds, ids);
        return this;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public boolean isSelected(long id) {
        return pinnedIds.contains(id) || recentIds.contains(id);
    }

    public void toggle(long id) {
        if (pinnedIds.contains(id)) {
            // A long cannot narrow to int, so this resolves to remove(Object) and drops only the
            // first equal Long. A duplicate added through addPinned stays pinned.
            pinnedIds.remove(id);

            // clear others
            if (maxSelected > 0 && recentIds.size() >= maxSelected) {
                // poll cannot return null here, because size >= maxSelected > 0. With maxSelected
                // 1, toggling 5 and then 7 sends 5 back to pinnedIds and fires onDeselected(5),
                // then onSelected(7).
                long deselectedId = recentIds.poll();
                pinnedIds.add(deselectedId);
                if (listener != null) {
                    listener.onDeselected(deselectedId);
                }
            }

            recentIds.add(id);
            if (listener != null) {
                listener.onSelected(id);
            }
        } else {
            if (recentIds.contains(id)) {
                recentIds.remove(id);
                pinnedIds.add(id);
                if (listener != null) {
                    listener.onDeselected(id);
                }
            }
        }
    }
}
