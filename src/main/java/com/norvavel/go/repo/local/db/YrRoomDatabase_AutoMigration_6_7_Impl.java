/*
 * Moves the Room schema from 6 to 7 by adding a nullable time text column to summary_report, which
 * is NULL on existing rows.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_6_7_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_6_7_Impl() {
    super(6, 7);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `summary_report` ADD COLUMN `time` TEXT DEFAULT NULL");
  }
}
