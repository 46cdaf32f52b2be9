/*
 * Moves the Room schema from 2 to 3. It drops ble_files and creates br_files, devices, sessions
 * and bundle with their indexes, then calls the AutoMigration_2_3 spec. Rows in ble_files are
 * discarded, not copied. Each CREATE uses IF NOT EXISTS, so a table or index that already has that
 * name is left as it is.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_2_3_Impl extends Migration {
  private final AutoMigrationSpec callback = new YrRoomDatabase.AutoMigration_2_3();

  public YrRoomDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // DROP TABLE has no IF EXISTS here, so this statement throws if ble_files is absent; the
    // migration expects a version-2 database that has it.
    db.execSQL("DROP TABLE `ble_files`");
    db.execSQL("CREATE TABLE IF NOT EXISTS `br_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `reportKey` TEXT NOT NULL, `dir` TEXT NOT NULL, `name` TEXT NOT NULL, `z7name` TEXT, `byteSize` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `status` INTEGER NOT NULL)");
    // This composite index serves queries that filter on userId, deviceId and reportKey, or on a
    // leading prefix of those, in that order.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_br_files_userId_deviceId_reportKey` ON `br_files` (`userId`, `deviceId`, `reportKey`)");
    db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`id` TEXT NOT NULL, `active` INTEGER NOT NULL, `name` TEXT, `model` TEXT, `desc` TEXT, `remark` TEXT, `sn` TEXT, `prodDate` INTEGER, `version` TEXT, `boardSN1` TEXT, `boardVersion1` TEXT, `boardSN2` TEXT, `boardVersion2` TEXT, `boardSN3` TEXT, `boardVersion3` TEXT, `userId` TEXT NOT NULL, PRIMARY KEY(`id`))");
    // sessions references user.id with ON DELETE CASCADE. When SQLite foreign keys are enforced,
    // deleting a user also deletes that user's sessions.
    db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`id` TEXT NOT NULL, `beginTime` INTEGER, `endTime` INTEGER, `gdStepsCount` INTEGER, `gdTotalDistance` REAL, `gdMeanVelocity` REAL, `gdTotalWalkingTime` REAL, `gdMeanStridePeriod` REAL, `gdMeanStrideLength` REAL, `gdMaxAssistanceForce` REAL, `gdMaxAnkleRangeOfMotion` REAL, `gdMeanAnkleRangeOfMotion` REAL, `gdMeanAssistanceForce` REAL, `gdUpstairsStepsCount` INTEGER, `gdDownstairsStepsCount` INTEGER, `gdStepsCountWAssistance` INTEGER, `userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`userId`) REFERENCES `user`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessions_userId` ON `sessions` (`userId` ASC)");
    // bundle is keyed by the autoincrement aid, and nothing makes id unique, so several rows may
    // share one id.
    db.execSQL("CREATE TABLE IF NOT EXISTS `bundle` (`aid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `status` INTEGER NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `remark` TEXT, `timestamp` INTEGER, `origUri` TEXT, `dataVersion` INTEGER NOT NULL, `dataUri` TEXT, `dataQdf` TEXT, `dataMat` TEXT, `dataCsv` TEXT, `userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `bundlePath` TEXT NOT NULL)");
    // The spec's hook runs last, after every table and index above exists.
    callback.onPostMigrate(db);
  }
}
