/*
 * Moves the Room schema from 13 to 14 by adding two retry columns to br_files.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_13_14_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_13_14_Impl() {
    super(13, 14);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // retryCount is NOT NULL, so DEFAULT 0 is what lets SQLite add it to existing rows; retryKey
    // below stays NULL.
    db.execSQL("ALTER TABLE `br_files` ADD COLUMN `retryCount` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `br_files` ADD COLUMN `retryKey` INTEGER DEFAULT NULL");
  }
}
