/*
 * Moves the Room schema from 14 to 15 by adding six nullable columns to devices, using one ALTER
 * TABLE per column.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_14_15_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_14_15_Impl() {
    super(14, 15);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // SQLite's ALTER TABLE adds one column per statement, so each column needs its own execSQL
    // call; on rows already stored every new value starts as NULL.
    db.execSQL("ALTER TABLE `devices` ADD COLUMN `expiryDate` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `devices` ADD COLUMN `currentDate` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `devices` ADD COLUMN `limitInMinutes` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `devices` ADD COLUMN `limitInStepCount` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `devices` ADD COLUMN `androidBleId` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `devices` ADD COLUMN `iosBleId` TEXT DEFAULT NULL");
  }
}
