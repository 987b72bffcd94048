/*
 * A callback that receives the adapter position of a tapped bottom-menu cell.
 */
package com.valrelix.module.mine.bottomrv;

public interface MineBottomClickListener {
    void onItemClick(int position);
}
