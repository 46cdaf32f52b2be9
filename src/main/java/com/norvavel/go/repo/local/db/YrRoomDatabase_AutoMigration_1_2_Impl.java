/*
 * Moves the Room schema from 1 to 2 by creating the resources table, keyed by key alone, and then
 * passing the database to the AutoMigration_1_2 spec.
 */
package com.norvavel.go.repo.local.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class YrRoomDatabase_AutoMigration_1_2_Impl extends Migration {
  /**
   * The spec whose onPostMigrate is called once the SQL in migrate has run.
   */
  private final AutoMigrationSpec callback = new YrRoomDatabase.AutoMigration_1_2();

  public YrRoomDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `resources` (`key` TEXT NOT NULL, `userId` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
    // This runs after the CREATE, so the hook sees the new table.
    callback.onPostMigrate(db);
  }
}
