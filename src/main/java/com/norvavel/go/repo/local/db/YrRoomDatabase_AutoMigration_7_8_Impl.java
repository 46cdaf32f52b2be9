/*
 * Moves the Room schema from 7 to 8 by adding a nullable integer type column to user, so existing
 * users get NULL.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_7_8_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_7_8_Impl() {
    super(7, 8);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user` ADD COLUMN `type` INTEGER DEFAULT NULL");
  }
}
