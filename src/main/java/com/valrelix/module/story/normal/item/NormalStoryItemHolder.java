/*
 * Caches the views of one story list row and two label sizes, so an adapter can reach them through
 * getters without repeated lookups. The constructor finds each child view once and converts two
 * dimension resources to pixels; nothing reassigns these fields afterwards. equals, hashCode and
 * toString are built from the same seven values, so two holders match only when their view
 * references and sizes are equal.
 */
package com.valrelix.module.story.normal.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;

public class NormalStoryItemHolder extends RecyclerView.ViewHolder {
    private ImageView image;

    private TextView title;

    private TextView label;

    private TextView others;

    private LinearLayout mOtherWrapper;

    /**
     * Label height in whole pixels, read from the dp_16 dimension through the item view's
     * resources, so it follows that view's display density.
     */
    private int mLabelHeight;

    /**
     * Label width in pixels from the dp_32 dimension, converted the same way as the height.
     */
    private int mLabelWidth;

    public NormalStoryItemHolder(View itemView) {
        super(itemView);
        // Each lookup returns null when the inflated layout lacks that id; the getters then return
        // null, and equals, hashCode and toString handle it as an ordinary value.
        image = itemView.findViewById(R.id.home_content_list_item_image);
        title = itemView.findViewById(R.id.home_content_list_item_title);
        label = itemView.findViewById(R.id.home_content_list_item_label);
        others = itemView.findViewById(R.id.home_content_list_item_others);
        mOtherWrapper = itemView.findViewById(R.id.home_content_item_other_wrapper);
        mLabelWidth = itemView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_32);
        mLabelHeight = itemView.getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_16);
    }

    /**
     * Lets equals ask both sides to agree, so a subclass that overrides this to reject plain
     * holders keeps equality symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof NormalStoryItemHolder;
    }

    public TextView getLabel() {
        return this.label;
    }

    public int getLabelHeight() {
        return this.mLabelHeight;
    }

    public int getLabelWidth() {
        return this.mLabelWidth;
    }

    public LinearLayout getOtherWrapper() {
        return this.mOtherWrapper;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NormalStoryItemHolder)) {
            return false;
        }
        NormalStoryItemHolder other = (NormalStoryItemHolder) o;
        // The other holder must accept this one too, which keeps a.equals(b) and b.equals(a) in
        // step across subclasses.
        if (!other.canEqual(this)) {
            return false;
        }
        ImageView this$image = this.getImage(), other$image = other.getImage();
        // Two null views count as equal, and a null view never equals a set one; set views are
        // compared with their own equals.
        if (this$image == null ? other$image != null : !this$image.equals(other$image)) {
            return false;
        }
        TextView this$title = this.getTitle(), other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            return false;
        }
        TextView this$label = this.getLabel(), other$label = other.getLabel();
        if (this$label == null ? other$label != null : !this$label.equals(other$label)) {
            return false;
        }
        TextView this$others = this.getOthers(), other$others = other.getOthers();
        if (this$others == null ? other$others != null : !this$others.equals(other$others)) {
            return false;
        }
        LinearLayout this$mOtherWrapper = this.getOtherWrapper(), other$mOtherWrapper = other.getOtherWrapper();
        if (this$mOtherWrapper == null ? other$mOtherWrapper != null : !this$mOtherWrapper.equals(other$mOtherWrapper)) {
            return false;
        }
        if (this.getLabelHeight() != other.getLabelHeight()) return false;
        return this.getLabelWidth() == other.getLabelWidth();
    }

    public ImageView getImage() {
        return this.image;
    }

    public TextView getOthers() {
        return this.others;
    }

    public TextView getTitle() {
        return this.title;
    }

    /**
     * Folds the same fields as equals, in the same order: multiply by 59, then add the field's
     * hash, or 43 for null. With a null image the first step gives 1 * 59 + 43 = 102; later steps
     * may overflow and wrap, as int arithmetic allows.
     */
    public int hashCode() {
        int result = 1;
        ImageView $image = this.getImage();
        result = result * 59 + ($image == null ? 43 : $image.hashCode());
        TextView $title = this.getTitle();
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        TextView $label = this.getLabel();
        result = result * 59 + ($label == null ? 43 : $label.hashCode());
        TextView $others = this.getOthers();
        result = result * 59 + ($others == null ? 43 : $others.hashCode());
        LinearLayout $mOtherWrapper = this.getOtherWrapper();
        result = result * 59 + ($mOtherWrapper == null ? 43 : $mOtherWrapper.hashCode());
        result = result * 59 + this.getLabelHeight();
        result = result * 59 + this.getLabelWidth();
        return result;
    }

    /**
     * Lists all seven values in field order under the prefix ItemNormalVh.
     */
    public String toString() {
        return "ItemNormalVh(image=" + this.getImage() + ", " + "title=" + this.getTitle() + ", label=" + this.getLabel() + ", others=" + this.getOthers() + ", mOtherWrapper=" + this.getOtherWrapper() + ", mLabelHeight=" + this.getLabelHeight() + ", mLabelWidth=" + this.getLabelWidth() + ")";
    }
}
