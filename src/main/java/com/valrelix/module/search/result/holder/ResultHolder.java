/*
 * Common base for search result view holders, typed by the model entity. Its bind does nothing, so
 * subclasses either override it or add overloads that take a list.
 */
package com.valrelix.module.search.result.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valrelix.framework.base.BaseEntity;


public abstract class ResultHolder<M extends BaseEntity> extends RecyclerView.ViewHolder{

    public ResultHolder(View itemView) {
        super(itemView);
    }


    public void bind(M model, String keyword) {

    }
}
