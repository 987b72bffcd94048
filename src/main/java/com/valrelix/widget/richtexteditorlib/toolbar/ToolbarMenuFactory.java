/*
 * Turns numeric toolbar type codes into bottom-menu button items. The listener overload of
 * createItem compares the code against sixteen values and calls the matching protected builder.
 * That builder picks an icon drawable, gets the item from ToolbarItemFactory and attaches the
 * listener. The listener-less overload handles only codes 2 and 3. Every builder goes through one
 * of four private helpers, which differ only in the ToolbarItemFactory method they call and the
 * fixed boolean they pass. Codes with no branch give null, so callers must check the result.
 */
package com.valrelix.widget.richtexteditorlib.toolbar;

import android.content.Context;

import com.prirenix.app000004.R;
import com.prirenix.app000004.lubottommenu.api.MenuItemClickListener;
import com.prirenix.app000004.lubottommenu.logiclist.ToolbarItemFactory;
import com.prirenix.app000004.lubottommenu.menuitem.IfRewardViewButtonItem;
import com.prirenix.app000004.lubottommenu.menuitem.ImageViewButtonItem;
import com.prirenix.app000004.lubottommenu.menuitem.SummaryViewButtonItem;

public class ToolbarMenuFactory extends MenuItemFactory {

    /**
     * Code 1, matching its branch in createItem. Like undo, redo, link and the halving line, it is
     * built through buildImageItem, which passes false.
     */
    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createInsertImageItem(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildImageItem(context, 1L, R.drawable.insert_image);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createPlaceholderItem(Context context) {
        // Code 2 carries no listener and is reachable only through the two-argument createItem.
        // The listener overload has no branch for 2 and returns null for it.
        return buildEnabledItem(context, 2L, R.drawable.a);
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createMoreItem(Context context) {
        // Code 3 is likewise listener-less and served only by the two-argument createItem.
        return buildEnabledItem(context, 3L, R.drawable.more);
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createUndoItem(Context context, MenuItemClickListener listener) {
        // Code 4. createItem tests 5 before 4, but each branch checks a distinct value, so the
        // order of the tests does not change the result.
        ImageViewButtonItem item = buildImageItem(context, 4L, R.drawable.undo);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createRedoItem(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildImageItem(context, 5L, R.drawable.redo);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createBoldItem(Context context, MenuItemClickListener listener) {
        // Bold, italic, strikethrough, blockquote, the four headings and font colour all go
        // through buildEnabledItem, which passes true as the last argument.
        ImageViewButtonItem item = buildEnabledItem(context, 6L, R.drawable.bold);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createItalicItem(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildEnabledItem(context, 7L, R.drawable.italic);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createStrikethroughItem(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildEnabledItem(context, 8L, R.drawable.strikethrough);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected IfRewardViewButtonItem createRewardItem(Context context, MenuItemClickListener listener) {
        // Code 0 takes the ToolbarItemFactory.createRewardItem path with true, instead of the
        // image-item path.
        IfRewardViewButtonItem item = buildRewardItem(context, 0L, R.drawable.write_title_reward_normal);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createBlockquoteItem(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildEnabledItem(context, 9L, R.drawable.blockquote);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createHeading1Item(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildEnabledItem(context, 10L, R.drawable.h1);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createHeading2Item(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildEnabledItem(context, 11L, R.drawable.h2);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createHeading3Item(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildEnabledItem(context, 12L, R.drawable.h3);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createHeading4Item(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildEnabledItem(context, 13L, R.drawable.h4);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createFontColorItem(Context context, MenuItemClickListener listener) {
        // Font colour uses code 17. No builder uses 16, so createItem called with 16L falls
        // through to null.
        ImageViewButtonItem item = buildEnabledItem(context, 17L, R.drawable.fontcolor);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createLinkItem(Context context, MenuItemClickListener listener) {
        // Link is code 15 and the halving line below is code 14. createItem matches by value, so
        // the order of declaration does not matter.
        ImageViewButtonItem item = buildImageItem(context, 15L, R.drawable.link);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected ImageViewButtonItem createHalvingLineItem(Context context, MenuItemClickListener listener) {
        ImageViewButtonItem item = buildImageItem(context, 14L, R.drawable.halving_line);
        item.setOnItemClickListener(listener);
        return item;
    }

    @SuppressWarnings("WeakerAccess")
    protected SummaryViewButtonItem createLongEssaySummaryItem(Context context, MenuItemClickListener listener) {
        // Code 18 is built through ToolbarItemFactory.createSummaryItem with true.
        SummaryViewButtonItem item = buildSummaryItem(context, 18L, R.drawable.long_essay_summary);
        item.setOnItemClickListener(listener);
        return item;
    }

    /**
     * Passes true as the fourth argument to ToolbarItemFactory.createImageItem. buildImageItem
     * below differs only by passing false.
     */
    private ImageViewButtonItem buildEnabledItem(Context context, long type, int resId) {
        return ToolbarItemFactory.createImageItem(context, type, resId, true);
    }

    private ImageViewButtonItem buildImageItem(Context context, long type, int resId) {
        return ToolbarItemFactory.createImageItem(context, type, resId, false);
    }

    private IfRewardViewButtonItem buildRewardItem(Context context, long type, int resId) {
        return ToolbarItemFactory.createRewardItem(context, type, resId, true);
    }

    private SummaryViewButtonItem buildSummaryItem(Context context, long type, int resId) {
        return ToolbarItemFactory.createSummaryItem(context, type, resId, true);
    }

    @Override
    public ImageViewButtonItem createItem(Context context, Long type, MenuItemClickListener listener) {
        // intValue unboxes the Long, so a null type throws NullPointerException. Only the low 32
        // bits are compared: 4294967313L (2^32 + 17) also reaches the font-colour branch.
        if (type.intValue() == 17) {
            return createFontColorItem(context, listener);
        } else if (type.intValue() == 1) {
            return createInsertImageItem(context, listener);
        } else if (type.intValue() == 5) {
            return createRedoItem(context, listener);
        } else if (type.intValue() == 4) {
            return createUndoItem(context, listener);
        } else if (type.intValue() == 6) {
            return createBoldItem(context, listener);
        } else if (type.intValue() == 7) {
            return createItalicItem(context, listener);
        } else if (type.intValue() == 8) {
            return createStrikethroughItem(context, listener);
        } else if (type.intValue() == 9) {
            return createBlockquoteItem(context, listener);
        } else if (type.intValue() == 0) {
            // createRewardItem returns IfRewardViewButtonItem, and returning it here compiles only
            // because that type is a subtype of the declared ImageViewButtonItem. The same holds
            // for SummaryViewButtonItem at code 18.
            return createRewardItem(context, listener);
        } else if (type.intValue() == 10) {
            return createHeading1Item(context, listener);
        } else if (type.intValue() == 11) {
            return createHeading2Item(context, listener);
        } else if (type.intValue() == 12) {
            return createHeading3Item(context, listener);
        } else if (type.intValue() == 13) {
            return createHeading4Item(context, listener);
        } else if (type.intValue() == 14) {
            return createHalvingLineItem(context, listener);
        } else if (type.intValue() == 15) {
            return createLinkItem(context, listener);
        } else if (type.intValue() == 18) {
            return createLongEssaySummaryItem(context, listener);
        } else {
            // Codes 2, 3 and 16, and any value below 0 or above 18, land here.
            return null;
        }
    }

    @Override
    public ImageViewButtonItem createItem(Context context, Long type) {
        // Only the listener-less codes are handled here. A code such as 6 returns null rather than
        // a bold item without a listener.
        if (type.intValue() == 2) {
            return createPlaceholderItem(context);
        } else if (type.intValue() == 3) {
            return createMoreItem(context);
        } else {
            return null;
        }
    }
}
