/*
 * Carries the search keywords on top of the paging state inherited from PageDialogModel.
 */
package com.valrelix.model.search;

import com.valrelix.model.other.PageDialogModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper is false, so equals and hashCode compare only keywords and ignore inherited fields.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class SearchNewsPageDialogModel extends PageDialogModel {

    public SearchNewsPageDialogModel(String keywords) {
        this.keywords = keywords;
    }

    private String keywords;

    public SearchNewsPageDialogModel() {
    }

}
