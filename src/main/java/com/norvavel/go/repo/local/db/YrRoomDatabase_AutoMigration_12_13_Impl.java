/*
 * Moves the Room schema from 12 to 13 by adding a nullable bundleCount integer to sessions, which
 * stays NULL on rows already stored.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_12_13_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_12_13_Impl() {
    super(12, 13);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `sessions` ADD COLUMN `bundleCount` INTEGER DEFAULT NULL");
  }
}
