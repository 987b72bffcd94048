/*
 * Feeds at most three stock results, with the keyword, into a StockSection item view.
 */
package com.valrelix.module.search.result.holder;

import android.view.View;

import com.valrelix.model.search.StockModel;
import com.valrelix.module.search.normal.section.StockSection;

import java.util.List;

public class StockSectionHolder  extends ResultHolder<StockModel>  {


    public StockSectionHolder(View itemView) {
        super(itemView);

    }

    public void bind(List<StockModel> stockModels, String keyword) {
        if (itemView instanceof StockSection) {

            // Caps the list at the first three, so five models become indices 0 to 2. subList is a
            // view backed by the given list, not a copy.
            List<StockModel> subList = stockModels.size() > 3 ? stockModels.subList(0,3) : stockModels;
            ((StockSection) itemView).setItemsWithKeyword(subList, true, keyword);

        }
    }

}
