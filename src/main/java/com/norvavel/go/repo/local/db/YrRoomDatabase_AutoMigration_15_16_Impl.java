package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_15_16_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_15_16_Impl() {
    super(15, 16);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // Nullable with a NULL default; existing devices carry no value until one is written.
    db.execSQL("ALTER TABLE `devices` ADD COLUMN `sdStatus` INTEGER DEFAULT NULL");
  }
}
