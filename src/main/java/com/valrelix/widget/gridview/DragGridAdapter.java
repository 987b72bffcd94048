/*
 * Hooks the drag grid calls to allow swaps, hide a position and flag dragging.
 */
package com.valrelix.widget.gridview;

public interface DragGridAdapter {
    boolean canSwapPositions(int fromPosition, int toPosition);

    void setHiddenPosition(int position);

    void setDragging(boolean dragging);
}
