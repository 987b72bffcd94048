/*
 * Maps ArticleDraftModel objects to and from rows of article_draft_box through the RoomDatabase
 * given to the constructor. Three statement adapters, built once, hold the insert, delete-by-id
 * and full-row update SQL and bind a model's fields to numbered placeholders; insert, update,
 * delete and deleteAll run them inside a transaction and return the new row id or the number of
 * rows affected. The three reads acquire a pooled query, bind their argument, copy each row's
 * eight columns into a new model by column name, and release cursor and query in finally.
 */
package com.valrelix.data.draft;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valrelix.model.article.ArticleDraftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for article_draft_box. Every write runs between beginTransaction and endTransaction on the database. Reads build
 * new model objects on every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArticleDraftDaoImpl implements ArticleDraftDao {
  // Shared by every adapter and query, so all reads and writes go through this database's
  // connection and transactions.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArticleDraftModel> __insertionAdapterOfArticleDraftModel;

  // Binds only the id, so the other fields of the model passed in play no part in which row is
  // deleted.
  private final EntityDeletionOrUpdateAdapter<ArticleDraftModel> __deletionAdapterOfArticleDraftModel;

  private final EntityDeletionOrUpdateAdapter<ArticleDraftModel> __updateAdapterOfArticleDraftModel;

  public ArticleDraftDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 8 follow the column list in createQuery, and bind must keep that order.
    this.__insertionAdapterOfArticleDraftModel = new EntityInsertionAdapter<ArticleDraftModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns the next id: if 4 is
        // the highest id used so far, the row gets 5. Any other id is stored as given, and OR
        // ABORT fails the insert when that id already exists.
        return "INSERT OR ABORT INTO `article_draft_box` (`id`,`user_id`,`article_title`,`article_abstract`,`article_content`,`last_edit_time`,`image_ids`,`title_image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleDraftModel value) {
        stmt.bindLong(1, value.getId());
        // A null string binds SQL NULL, which overrides a column DEFAULT '', so a null abstract,
        // content or title image id is stored as NULL, not ''.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getArticleTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArticleTitle());
        }
        if (value.getArticleAbstract() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArticleAbstract());
        }
        if (value.getArticleContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArticleContent());
        }
        stmt.bindLong(6, value.getLastEditTime());
        if (value.getImageIds() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageIds());
        }
        if (value.getTitleImageId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitleImageId());
        }
      }
    };
    this.__deletionAdapterOfArticleDraftModel = new EntityDeletionOrUpdateAdapter<ArticleDraftModel>(__db) {
      @Override
      public String createQuery() {
        // A model whose id matches no row deletes nothing and counts 0.
        return "DELETE FROM `article_draft_box` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleDraftModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfArticleDraftModel = new EntityDeletionOrUpdateAdapter<ArticleDraftModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 and 9 both take getId, so the id is rewritten with its own value and the
        // row is found by that id; a model whose id has no row changes nothing and inserts
        // nothing.
        return "UPDATE OR REPLACE `article_draft_box` SET `id` = ?,`user_id` = ?,`article_title` = ?,`article_abstract` = ?,`article_content` = ?,`last_edit_time` = ?,`image_ids` = ?,`title_image_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleDraftModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getArticleTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArticleTitle());
        }
        if (value.getArticleAbstract() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArticleAbstract());
        }
        if (value.getArticleContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArticleContent());
        }
        stmt.bindLong(6, value.getLastEditTime());
        if (value.getImageIds() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageIds());
        }
        if (value.getTitleImageId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitleImageId());
        }
        // Placeholder 9 is the WHERE id, bound from the same getId as placeholder 1.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public void deleteAll(List<ArticleDraftModel> articleDraftModels) {
    // If handleMultiple throws, setTransactionSuccessful is skipped, and endTransaction still runs in the finally block. An empty list
    // deletes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The delete runs once per item; items whose id has no row simply delete nothing, and no
      // count is returned.
      __deletionAdapterOfArticleDraftModel.handleMultiple(articleDraftModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(ArticleDraftModel articleDraftModel) {
    // Room's guard against a blocking DAO call made while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row, which for this INTEGER PRIMARY KEY table is its id, e.g.
      // 5 in the case above. The id is not written back into the model, so a caller keeping the
      // object sets it.
      long _result = __insertionAdapterOfArticleDraftModel.insertAndReturnId(articleDraftModel);
      // Marked successful only after the insert returns; if it throws, endTransaction in finally
      // rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(ArticleDraftModel articleDraftModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the rows affected, 0 or 1 since id is the primary key.
      _total += __deletionAdapterOfArticleDraftModel.handle(articleDraftModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(ArticleDraftModel articleDraftModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // 0 here means no row had the model's id, not a failure.
      _total += __updateAdapterOfArticleDraftModel.handle(articleDraftModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ArticleDraftModel> getDraftsByUserId(String userId) {
    // Newest last_edit_time first; rows with equal times come back in no guaranteed order.
    final String _sql = "SELECT * FROM article_draft_box WHERE user_id = ? order by last_edit_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and user_id = NULL is never true in SQL, so the result is empty
    // rather than the drafts whose user_id is NULL.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once before the loop; a column missing from the SELECT *
      // result throws here instead of misreading rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfArticleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "article_title");
      final int _cursorIndexOfArticleAbstract = CursorUtil.getColumnIndexOrThrow(_cursor, "article_abstract");
      final int _cursorIndexOfArticleContent = CursorUtil.getColumnIndexOrThrow(_cursor, "article_content");
      final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
      final int _cursorIndexOfImageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "image_ids");
      final int _cursorIndexOfTitleImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "title_image_id");
      // getCount sizes the list up front; it may be 0.
      final List<ArticleDraftModel> _result = new ArrayList<ArticleDraftModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleDraftModel _item;
        _item = new ArticleDraftModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        // getString returns null for a NULL cell, so null user ids, titles and other text
        // round-trip as null.
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpArticleTitle;
        _tmpArticleTitle = _cursor.getString(_cursorIndexOfArticleTitle);
        _item.setArticleTitle(_tmpArticleTitle);
        final String _tmpArticleAbstract;
        _tmpArticleAbstract = _cursor.getString(_cursorIndexOfArticleAbstract);
        _item.setArticleAbstract(_tmpArticleAbstract);
        final String _tmpArticleContent;
        _tmpArticleContent = _cursor.getString(_cursorIndexOfArticleContent);
        _item.setArticleContent(_tmpArticleContent);
        final long _tmpLastEditTime;
        _tmpLastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
        _item.setLastEditTime(_tmpLastEditTime);
        final String _tmpImageIds;
        _tmpImageIds = _cursor.getString(_cursorIndexOfImageIds);
        _item.setImageIds(_tmpImageIds);
        final String _tmpTitleImageId;
        _tmpTitleImageId = _cursor.getString(_cursorIndexOfTitleImageId);
        _item.setTitleImageId(_tmpTitleImageId);
        _result.add(_item);
      }
      // An empty list, never null, when the user has no drafts.
      return _result;
    } finally {
      // The cursor is closed and release is called on the statement even when reading a row throws.
      _cursor.close();
      // After release the query object returns to Room's pool, so it must not be used again.
      _statement.release();
    }
  }

  @Override
  public ArticleDraftModel getDraftById(long articleDraftId) {
    // id is the primary key, so limit 1 does not drop any match.
    final String _sql = "SELECT * FROM article_draft_box WHERE id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, articleDraftId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfArticleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "article_title");
      final int _cursorIndexOfArticleAbstract = CursorUtil.getColumnIndexOrThrow(_cursor, "article_abstract");
      final int _cursorIndexOfArticleContent = CursorUtil.getColumnIndexOrThrow(_cursor, "article_content");
      final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
      final int _cursorIndexOfImageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "image_ids");
      final int _cursorIndexOfTitleImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "title_image_id");
      final ArticleDraftModel _result;
      // moveToFirst is false when no row has that id, giving the null branch.
      if(_cursor.moveToFirst()) {
        _result = new ArticleDraftModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpArticleTitle;
        _tmpArticleTitle = _cursor.getString(_cursorIndexOfArticleTitle);
        _result.setArticleTitle(_tmpArticleTitle);
        final String _tmpArticleAbstract;
        _tmpArticleAbstract = _cursor.getString(_cursorIndexOfArticleAbstract);
        _result.setArticleAbstract(_tmpArticleAbstract);
        final String _tmpArticleContent;
        _tmpArticleContent = _cursor.getString(_cursorIndexOfArticleContent);
        _result.setArticleContent(_tmpArticleContent);
        final long _tmpLastEditTime;
        _tmpLastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
        _result.setLastEditTime(_tmpLastEditTime);
        final String _tmpImageIds;
        _tmpImageIds = _cursor.getString(_cursorIndexOfImageIds);
        _result.setImageIds(_tmpImageIds);
        final String _tmpTitleImageId;
        _tmpTitleImageId = _cursor.getString(_cursorIndexOfTitleImageId);
        _result.setTitleImageId(_tmpTitleImageId);
      } else {
        // Callers must check for null; a missing id does not throw.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArticleDraftModel getLatestDraft() {
    // Highest id across all users, with no user filter; for ids SQLite assigned this is the latest
    // insert, not the latest edit, unlike getDraftsByUserId.
    final String _sql = "SELECT * FROM article_draft_box order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfArticleTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "article_title");
      final int _cursorIndexOfArticleAbstract = CursorUtil.getColumnIndexOrThrow(_cursor, "article_abstract");
      final int _cursorIndexOfArticleContent = CursorUtil.getColumnIndexOrThrow(_cursor, "article_content");
      final int _cursorIndexOfLastEditTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_edit_time");
      final int _cursorIndexOfImageIds = CursorUtil.getColumnIndexOrThrow(_cursor, "image_ids");
      final int _cursorIndexOfTitleImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "title_image_id");
      final ArticleDraftModel _result;
      // An empty table leaves moveToFirst false and returns null.
      if(_cursor.moveToFirst()) {
        _result = new ArticleDraftModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpArticleTitle;
        _tmpArticleTitle = _cursor.getString(_cursorIndexOfArticleTitle);
        _result.setArticleTitle(_tmpArticleTitle);
        final String _tmpArticleAbstract;
        _tmpArticleAbstract = _cursor.getString(_cursorIndexOfArticleAbstract);
        _result.setArticleAbstract(_tmpArticleAbstract);
        final String _tmpArticleContent;
        _tmpArticleContent = _cursor.getString(_cursorIndexOfArticleContent);
        _result.setArticleContent(_tmpArticleContent);
        final long _tmpLastEditTime;
        _tmpLastEditTime = _cursor.getLong(_cursorIndexOfLastEditTime);
        _result.setLastEditTime(_tmpLastEditTime);
        final String _tmpImageIds;
        _tmpImageIds = _cursor.getString(_cursorIndexOfImageIds);
        _result.setImageIds(_tmpImageIds);
        final String _tmpTitleImageId;
        _tmpTitleImageId = _cursor.getString(_cursorIndexOfTitleImageId);
        _result.setTitleImageId(_tmpTitleImageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed in finally so the cursor and pooled query are freed even when reading a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
