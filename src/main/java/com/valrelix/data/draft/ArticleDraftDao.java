package com.valrelix.data.draft;

import com.valrelix.model.article.ArticleDraftModel;

import java.util.List;

public interface ArticleDraftDao {

    /**
     * Returns the new row id. A model id of 0 lets SQLite assign one.
     */
    long insert(ArticleDraftModel articleDraftModel);

    int update(ArticleDraftModel articleDraftModel);

    int delete(ArticleDraftModel articleDraftModel);

    void deleteAll(List<ArticleDraftModel> articleDraftModels);

    // drafts of one user, most recently edited first
    List<ArticleDraftModel> getDraftsByUserId(String userId);

    /**
     * Returns null when no draft has that id.
     */
    ArticleDraftModel getDraftById(long articleDraftId);

    // draft with the highest id, or null when there is none
    ArticleDraftModel getLatestDraft();
}
