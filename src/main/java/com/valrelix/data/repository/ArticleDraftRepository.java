/*
 * Thin repository that forwards draft lookups by user id to the ArticleDraftDao given at
 * construction, adding no caching or filtering of its own.
 */
package com.valrelix.data.repository;

import com.valrelix.data.draft.ArticleDraftDao;
import com.valrelix.model.article.ArticleDraftModel;

import java.util.List;

public class ArticleDraftRepository {

	private ArticleDraftDao draftSource;

	public ArticleDraftRepository(ArticleDraftDao draftSource) {
		this.draftSource = draftSource;
	}

	public List<ArticleDraftModel> getDrafts(String userId) {
		return draftSource.getDraftsByUserId(userId);
	}
}
