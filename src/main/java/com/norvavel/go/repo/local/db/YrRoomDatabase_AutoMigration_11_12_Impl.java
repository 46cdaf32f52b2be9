/*
 * Moves the Room schema from 11 to 12 by adding z7version to br_files. The column is NOT NULL, so
 * DEFAULT 0 is what gives existing rows a value.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_11_12_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_11_12_Impl() {
    super(11, 12);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `br_files` ADD COLUMN `z7version` INTEGER NOT NULL DEFAULT 0");
  }
}
