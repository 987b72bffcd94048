/*
 * Supplies the Room plumbing behind AppDatabase: an open helper that creates article_draft_box on
 * a new file, checks the stored table against the expected columns each time the file is opened,
 * and runs registered callbacks; an invalidation tracker watching that one table; and one lazily
 * made DAO bound to this database. Room calls createOpenHelper and createInvalidationTracker while
 * the builder in AppDatabase runs, so a schema change has to update the DDL, the validation map
 * and the DAO SQL together.
 */
package com.valrelix.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valrelix.data.draft.ArticleDraftDao;
import com.valrelix.data.draft.ArticleDraftDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room.databaseBuilder locates this subclass by the AppDatabase_Impl name and instantiates it when
 * build is called.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile pairs with the unlocked read in getArticleDao so a published DAO is seen fully
   * constructed.
   */
  private volatile ArticleDraftDao articleDao;

  @Override
  public ArticleDraftDao getArticleDao() {
    // Fast path: once set, the DAO is returned without taking the lock.
    if (articleDao != null) {
      return articleDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so concurrent first callers share one ArticleDraftDaoImpl.
        if(articleDao == null) {
          articleDao = new ArticleDraftDaoImpl(this);
        }
        return articleDao;
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version; the first hash passed after the delegate is identical to the one
    // written into room_master_table below, and RoomOpenHelper compares the two when the file is
    // opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This DDL must agree column for column with the expected TableInfo built in onValidateSchema. Type, NOT
        // NULL and DEFAULT '' all count, or a freshly created file fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `article_draft_box` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `article_title` TEXT, `article_abstract` TEXT DEFAULT '', `article_content` TEXT DEFAULT '', `last_edit_time` INTEGER NOT NULL, `image_ids` TEXT, `title_image_id` TEXT DEFAULT '')");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at that key, so running createAllTables again
        // rewrites the hash instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56a47cbb5316998af47ce26621038efe')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the draft table is dropped; the master row is rewritten by createAllTables, and
        // each registered callback is then told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `article_draft_box`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the tracker initialised before user callbacks run, so their
        // onOpen sees a database that is already tracked.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, notNull, primary-key position and default; id alone is
        // key position 1, and both INTEGER columns are NOT NULL to match the DDL.
        final HashMap<String, TableInfo.Column> _columnsArticleDraftBox = new HashMap<String, TableInfo.Column>(8);
        _columnsArticleDraftBox.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleDraftBox.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleDraftBox.put("article_title", new TableInfo.Column("article_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is the SQL text '' with quotes, matching DEFAULT '' in createAllTables.
        _columnsArticleDraftBox.put("article_abstract", new TableInfo.Column("article_abstract", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleDraftBox.put("article_content", new TableInfo.Column("article_content", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleDraftBox.put("last_edit_time", new TableInfo.Column("last_edit_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleDraftBox.put("image_ids", new TableInfo.Column("image_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleDraftBox.put("title_image_id", new TableInfo.Column("title_image_id", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleDraftBox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleDraftBox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleDraftBox = new TableInfo("article_draft_box", _columnsArticleDraftBox, _foreignKeysArticleDraftBox, _indicesArticleDraftBox);
        // Reads the live table; a missing column or a different type, nullability or default fails
        // equals, and the Expected/Found text becomes the error Room raises.
        final TableInfo _existingArticleDraftBox = TableInfo.read(_db, "article_draft_box");
        if (! _infoArticleDraftBox.equals(_existingArticleDraftBox)) {
          return new RoomOpenHelper.ValidationResult(false, "article_draft_box(com.valrelix.model.article.ArticleDraftModel).\n"
                  + " Expected:\n" + _infoArticleDraftBox + "\n"
                  + " Found:\n" + _existingArticleDraftBox);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "56a47cbb5316998af47ce26621038efe", "fd92ff073ca0540aedbc8fe9da6a3a7f");
    // configuration.name is the file name given to Room.databaseBuilder in AppDatabase.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The only tracked table, with empty maps because no FTS shadow tables or views are declared.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "article_draft_box");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, since the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `article_draft_box`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; when the caller holds an outer one, endTransaction
      // closed only the inner level, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
