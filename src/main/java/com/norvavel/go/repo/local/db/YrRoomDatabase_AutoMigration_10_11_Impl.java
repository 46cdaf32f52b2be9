/*
 * Moves the Room schema from version 10 to 11 by adding a nullable customName text column to
 * devices, so existing rows get NULL.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_10_11_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_10_11_Impl() {
    super(10, 11);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `devices` ADD COLUMN `customName` TEXT DEFAULT NULL");
  }
}
