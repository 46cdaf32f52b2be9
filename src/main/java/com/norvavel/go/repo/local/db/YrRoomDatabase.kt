package com.norvavel.go.repo.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norvavel.go.repo.local.YrDatabase
import com.norvavel.go.repo.local.entities.BleFiles

@Database(
    entities = [BleFiles::class, ],
    version = YrRoomDatabase.DB_VERSION,
    exportSchema = false
)
@TypeConverters(
    YrTypeConverter::class
)
internal abstract class YrRoomDatabase : RoomDatabase(), YrDatabase {
    companion object {
        const val DB_NAME = "yr.go.db"
        /**
         * Room compares this with the version stored in the database file, so each change to it
         * needs a migration path from every older version still on devices.
         */
        const val DB_VERSION = 16

        val MIGRATION_11_12: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE br_files ADD COLUMN z7version INT DEFAULT 0")
            }
        }
    }

    /**
     * These specs are empty: the steps they name declare no renamed or deleted tables or columns.
     */
    class AutoMigration_1_2 : AutoMigrationSpec;
    class AutoMigration_2_3 : AutoMigrationSpec;
    class AutoMigration_3_4 : AutoMigrationSpec;
    class AutoMigration_5_6 : AutoMigrationSpec;
    class AutoMigration_9_10 : AutoMigrationSpec;

}
