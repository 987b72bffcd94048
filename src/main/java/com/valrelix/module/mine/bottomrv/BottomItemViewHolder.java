/*
 * Holds the four views of one cell in the "mine" bottom menu: the container, the icon that can
 * show a tip, the count text and the title. It finds them once in the inflated item layout and
 * exposes them through getters that MineBottomAdapter uses when binding. equals, hashCode and
 * toString all work on these four view references.
 */
package com.valrelix.module.mine.bottomrv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.widget.custom.TipRadioButton;

public class BottomItemViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout layout;
    private TipRadioButton image;
    private TextView countText;
    private TextView title;

    public BottomItemViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.my_bottom_rv_item_rv);
        image = itemView.findViewById(R.id.my_bottom_rv_item_icon);
        countText = itemView.findViewById(R.id.count_red_spot);
        title = itemView.findViewById(R.id.my_bottom_rv_item_tv);
    }

    /**
     * A subclass that overrides canEqual can refuse to be equal to this class, which keeps equals
     * symmetric between the two.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof BottomItemViewHolder;
    }

    /**
     * Two holders are equal only when each of the four views matches, with null matching null, and
     * the other side's canEqual agrees. LinearLayout and TextView do not override equals, so those
     * two views match only when they are the same instance.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BottomItemViewHolder)) return false;
        final BottomItemViewHolder other = (BottomItemViewHolder) o;
        if (!other.canEqual(this)) return false;
        final Object this$layout = this.getLayout();
        final Object other$layout = other.getLayout();
        if (this$layout == null ? other$layout != null : !this$layout.equals(other$layout))
            return false;
        final Object this$image = this.getImage();
        final Object other$image = other.getImage();
        if (this$image == null ? other$image != null : !this$image.equals(other$image))
            return false;
        final Object this$countText = this.getCountText();
        final Object other$countText = other.getCountText();
        if (this$countText == null ? other$countText != null : !this$countText.equals(other$countText))
            return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title))
            return false;
        return true;
    }

    public int hashCode() {
        // The result starts at 1, and for each field it is multiplied by 59 and the field's hash
        // is added, with 43 standing in for null. With all four fields null:
        // 1→102→6061→357642→21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $layout = this.getLayout();
        result = result * PRIME + ($layout == null ? 43 : $layout.hashCode());
        final Object $image = this.getImage();
        result = result * PRIME + ($image == null ? 43 : $image.hashCode());
        final Object $countText = this.getCountText();
        result = result * PRIME + ($countText == null ? 43 : $countText.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        return result;
    }

    public String toString() {
        // The labels "ItemBottomRv" and "countTv" are written as literals and do not follow the
        // class or field names.
        return "ItemBottomRv(layout=" + this.getLayout() + ", image=" + this.getImage() + ", countTv=" + this.getCountText() + ", title=" + this.getTitle() + ")";
    }

    public LinearLayout getLayout() {
        return this.layout;
    }

    public TipRadioButton getImage() {
        return this.image;
    }

    public TextView getCountText() {
        return this.countText;
    }

    public TextView getTitle() {
        return this.title;
    }

}
