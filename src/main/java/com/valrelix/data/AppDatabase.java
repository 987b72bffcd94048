/*
 * Keeps one process-wide Room database for drafts, built on first use and returned to every later
 * caller. getInstance creates it under double-checked locking on the class and registers two
 * migrations, each adding one TEXT column to article_draft_box, so an older file is brought
 * forward before use.
 */
package com.valrelix.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valrelix.data.draft.ArticleDraftDao;

/**
 * Single Room database for the app, backed by the file valrelix.db and shared through getInstance.
 */
public  abstract class AppDatabase extends RoomDatabase {

    /**
     * volatile so a thread that skips the lock still sees a fully built database once another
     * thread has assigned it.
     */
    private volatile static AppDatabase instance;

    public abstract ArticleDraftDao getArticleDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // The second check stops two threads that both saw null from building two
                // databases.
                if (instance == null) {
                    // The application context keeps this long-lived singleton from holding on to
                    // the caller's Activity.
                    RoomDatabase.Builder<AppDatabase> builder =
                            Room.databaseBuilder(context.getApplicationContext(),AppDatabase.class,"valrelix.db");
                    // Room chains the registered steps, so a version 1 file runs 1→2 and then 2→3.
                    builder.addMigrations(MIGRATION_1_2);
                    builder.addMigrations(MIGRATION_2_3);
                    // builds the database instance
                    instance = builder.build();
                }
            }
        }
        return instance;

    }

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows get NULL here, since the column has no default.
            database.execSQL("ALTER TABLE article_draft_box  ADD COLUMN user_id TEXT");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE article_draft_box  ADD COLUMN image_ids TEXT");
        }
    };
}
