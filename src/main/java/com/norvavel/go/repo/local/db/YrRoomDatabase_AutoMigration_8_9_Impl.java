/*
 * Moves the Room schema from 8 to 9 by adding three nullable text columns to user and creating the
 * link table.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_8_9_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user` ADD COLUMN `createdBy` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `user` ADD COLUMN `orgId` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `user` ADD COLUMN `selectedUserId` TEXT DEFAULT NULL");
    // link is keyed by its own id, so the same fromUserId and toUserId pair may appear in several
    // rows.
    db.execSQL("CREATE TABLE IF NOT EXISTS `link` (`fromUserId` TEXT NOT NULL, `toUserId` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
  }
}
