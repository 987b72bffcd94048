/*
 * Declares callbacks that replace or append a list of the first entity type, optionally together
 * with a second-type list.
 */
package com.valrelix.module.search.result;

import com.valrelix.framework.base.BaseEntity;

import java.util.List;

public interface SearchResultCallback<M1 extends BaseEntity, M2 extends BaseEntity> {
    void setItems(List<M1> m1List);

    void setItemsWithExtra(List<M1> m1List, List<M2> m2List);

    void appendItems(List<M1> m1List);
}
