/*
 * Moves the Room schema from 3 to 4 by replacing sessions with a table named session, which has
 * summ- and inst- columns in place of the gd- ones. It then calls the AutoMigration_3_4 spec. No
 * rows are carried across, so stored sessions are lost.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_3_4_Impl extends Migration {
  private final AutoMigrationSpec callback = new YrRoomDatabase.AutoMigration_3_4();

  public YrRoomDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // Dropping sessions also drops index_sessions_userId, so an index is created again below under
    // the new table's name.
    db.execSQL("DROP TABLE `sessions`");
    db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` TEXT NOT NULL, `beginTime` INTEGER, `endTime` INTEGER, `summStepsCount` INTEGER, `summTotalDistance` REAL, `summMeanVelocity` REAL, `summTotalWalkingTime` REAL, `summMeanStridePeriod` REAL, `summMeanStrideLength` REAL, `summMaxAssistanceForce` REAL, `summMaxAnkleRangeOfMotion` REAL, `summMeanAnkleRangeOfMotion` REAL, `summMeanAssistanceForce` REAL, `summUpstairsStepsCount` INTEGER, `summDownstairsStepsCount` INTEGER, `summStepsCountWAssistance` INTEGER, `instStrideLength` REAL, `instMaxStrideLength` REAL, `instMeanStrideLength` REAL, `instStridePeriod` REAL, `instMaxStridePeriod` REAL, `instMeanStridePeriod` REAL, `instAnkleRangeOfMotion` REAL, `instMaxAnkleRangeOfMotion` REAL, `instMeanAnkleRangeOfMotion` REAL, `instAssistanceForce` REAL, `instMaxAssistanceForce` REAL, `instMeanAssistanceForce` REAL, `instStairsType` INTEGER, `userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`userId`) REFERENCES `user`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // Indexes the foreign-key column userId, which keeps the same ON DELETE CASCADE link to
    // user.id as before.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_session_userId` ON `session` (`userId` ASC)");
    callback.onPostMigrate(db);
  }
}
