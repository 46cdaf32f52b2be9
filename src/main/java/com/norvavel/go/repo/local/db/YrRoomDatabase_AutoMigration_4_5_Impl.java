/*
 * Moves the Room schema from 4 to 5 by creating summary_report. An autoincrement id keys its rows,
 * and its summ- metrics are stored as TEXT rather than numbers.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_4_5_Impl extends Migration {
  public YrRoomDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // Only userId, sessionTime and endTime are required; every metric column may be NULL.
    db.execSQL("CREATE TABLE IF NOT EXISTS `summary_report` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `sessionTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `summSymmetry` TEXT, `summNormality` TEXT, `summStepsCount` TEXT, `summTotalDistance` TEXT, `summMeanVelocity` TEXT, `summTotalWalkingTime` TEXT, `summMeanStridePeriod` TEXT, `summMeanStrideLength` TEXT, `summMaxAssistanceForce` TEXT, `summMaxAnkleRangeOfMotion` TEXT, `summMeanAnkleRangeOfMotion` TEXT, `summMeanAssistanceForce` TEXT, `summUpstairsStepsCount` TEXT, `summDownstairsStepsCount` TEXT, `summStepsCountWAssistance` TEXT)");
  }
}
