/*
 * Moves the Room schema from 5 to 6. It drops session_metrics and rebuilds br_files without its
 * reportKey and sessionId columns, then calls the AutoMigration_5_6 spec.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_5_6_Impl extends Migration {
  private final AutoMigrationSpec callback = new YrRoomDatabase.AutoMigration_5_6();

  public YrRoomDatabase_AutoMigration_5_6_Impl() {
    super(5, 6);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("DROP TABLE `session_metrics`");
    // The rebuild removes columns while keeping every row and its id: create a copy holding only
    // the kept columns, copy the rows, drop the old table, rename the copy. The INSERT lists the
    // same eleven columns on both sides, in the same order.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_br_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `dir` TEXT NOT NULL, `name` TEXT NOT NULL, `z7name` TEXT, `byteSize` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
    db.execSQL("INSERT INTO `_new_br_files` (`id`,`fileName`,`userId`,`deviceId`,`dir`,`name`,`z7name`,`byteSize`,`createTime`,`timestamp`,`status`) SELECT `id`,`fileName`,`userId`,`deviceId`,`dir`,`name`,`z7name`,`byteSize`,`createTime`,`timestamp`,`status` FROM `br_files`");
    // Dropping br_files also removes index_br_files_userId_deviceId_reportKey, so a two-column
    // index is created after the rename.
    db.execSQL("DROP TABLE `br_files`");
    db.execSQL("ALTER TABLE `_new_br_files` RENAME TO `br_files`");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_br_files_userId_deviceId` ON `br_files` (`userId`, `deviceId`)");
    callback.onPostMigrate(db);
  }
}
