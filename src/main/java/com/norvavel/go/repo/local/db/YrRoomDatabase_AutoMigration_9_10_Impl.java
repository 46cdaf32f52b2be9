/*
 * Moves the Room schema from 9 to 10 by dropping session and creating sessions with the same
 * metric columns, then calls the AutoMigration_9_10 spec. No rows are copied, so stored sessions
 * are lost. Dropping session also removes its index_session_userId index.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_9_10_Impl extends Migration {
  private final AutoMigrationSpec callback = new YrRoomDatabase.AutoMigration_9_10();

  public YrRoomDatabase_AutoMigration_9_10_Impl() {
    super(9, 10);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("DROP TABLE `session`");
    // Unlike the table it replaces, this sessions table has no foreign key to user and no userId
    // index, so deleting a user no longer cascades to these rows.
    db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`id` TEXT NOT NULL, `beginTime` INTEGER, `endTime` INTEGER, `summStepsCount` INTEGER, `summTotalDistance` REAL, `summMeanVelocity` REAL, `summTotalWalkingTime` REAL, `summMeanStridePeriod` REAL, `summMeanStrideLength` REAL, `summMaxAssistanceForce` REAL, `summMaxAnkleRangeOfMotion` REAL, `summMeanAnkleRangeOfMotion` REAL, `summMeanAssistanceForce` REAL, `summUpstairsStepsCount` INTEGER, `summDownstairsStepsCount` INTEGER, `summStepsCountWAssistance` INTEGER, `instStrideLength` REAL, `instMaxStrideLength` REAL, `instMeanStrideLength` REAL, `instStridePeriod` REAL, `instMaxStridePeriod` REAL, `instMeanStridePeriod` REAL, `instAnkleRangeOfMotion` REAL, `instMaxAnkleRangeOfMotion` REAL, `instMeanAnkleRangeOfMotion` REAL, `instAssistanceForce` REAL, `instMaxAssistanceForce` REAL, `instMeanAssistanceForce` REAL, `instStairsType` INTEGER, `userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, PRIMARY KEY(`id`))");
    callback.onPostMigrate(db);
  }
}
