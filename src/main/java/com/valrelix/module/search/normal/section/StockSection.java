/*
 * A section for stock results. The name and code are highlighted against the keyword when there is
 * one and shown as plain text otherwise. A tap sends a logged-out user to the login screen; for a
 * logged-in user, a stock with state 0 shows a tip, and any other state opens a web page built
 * from the stock code. The footer asks the presenter to update the search word with mode 3 and the
 * keyword.
 */
package com.valrelix.module.search.normal.section;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.api.ApiUrls;
import com.valrelix.model.search.StockModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.SearchPresenter;
import com.valrelix.module.search.SearchUtils;
import com.valrelix.module.search.normal.viewholder.StockViewHolder;
import com.valrelix.module.web.ProtocolWebActivity;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.toast.ToastHelper;

public class StockSection extends AbstractBaseSection<StockModel, StockViewHolder> {

    public StockSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StockSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockSection(Context context, SearchPresenter presenter) {
        super(context, presenter);
    }

    public String getFooterLabel() {
        return getResources().getString(R.string.stock_section_footer);
    }

    public OnClickListener getFooterOnClickListener() {
        return (view) -> presenter.updateSearchWord(3, this.keyword);
    }

    public String getHeaderLabel() {
        return getResources().getString(R.string.stock_section_header);
    }


    @Override
    public View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(
                R.layout.search_stock_list_item, parent, false);
    }

    @Override
    public StockViewHolder createViewHolder(View v) {
        return new StockViewHolder(v);
    }

    @Override
    public void bindViewHolder(StockModel item, StockViewHolder holder, int position) {
        // With no keyword there is nothing to highlight, so the name and code are set as plain
        // text.
        if (TextUtils.isEmpty(keyword)) {
            holder.getName().setText(item.getName());
            holder.getCode().setText(item.getCode());
        } else {
            SearchUtils.highlight(item.getName(), holder.getName(), this.keyword);
            SearchUtils.highlight(item.getCode(), holder.getCode(), this.keyword);
        }
        holder.itemView.setOnClickListener((view) -> {
            // Login is checked at tap time, so a user who logs in after the row is bound gets the
            // logged-in path.
            if (RuntimeData.getInstance().isLoggedIn()) {
                if (item.getState() == 0) {
                    ToastHelper.showToast(view.getResources().getString(R.string.valrelix_stock_tips));
                } else {
                    Bundle bundle = new Bundle();
                    // The built URL is passed under the "url" key to ProtocolWebActivity.
                    bundle.putString("url", ApiUrls.formatUrl("/rankV2.0/#/total2?code=%s&i=%s&showBack=true", item.getCode()));
                    Navigator.startActivityWithBundle(bundle, ProtocolWebActivity.class);
                }
            } else {
                Navigator.startActivity(LoginByVerificationCodeActivity.class);
            }
        });
    }
}
