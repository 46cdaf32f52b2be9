/*
 * Declares the Room database over ten entity tables at schema version 16, with YrTypeConverter
 * handling columns Room cannot store directly. The companion holds the file name, the version, one
 * hand-written migration and the array of step migrations. The nested empty AutoMigrationSpec
 * classes carry no renames or deletions, so those steps need no extra hooks.
 */
package com.norvavel.go.repo.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norvavel.go.repo.local.YrDatabase
import com.norvavel.go.repo.local.entities.BleFiles
import com.norvavel.go.repo.local.entities.Bundle
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.EventStatistics
import com.norvavel.go.repo.local.entities.Link
import com.norvavel.go.repo.local.entities.Resources
import com.norvavel.go.repo.local.entities.Session
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.local.entities.YrAuth

/**
 * exportSchema is false, so no schema JSON is written at build time.
 */
@Database(
    entities = [BleFiles::class, Bundle::class, Device::class, EventStatistics::class, Link::class,
        Resources::class, Session::class, SummaryReport::class, User::class, YrAuth::class],
    version = YrRoomDatabase.DB_VERSION,
    exportSchema = false
)
/**
 * Registered at database level, so every entity and DAO can use its Date, float-array and SrItem
 * conversions.
 */
@TypeConverters(
    YrTypeConverter::class
)
/**
 * Implements YrDatabase so callers can depend on that interface and not on Room.
 */
abstract class YrRoomDatabase : RoomDatabase(), YrDatabase {
    companion object {
        /**
         * SQLite file name that the database opens on the device.
         */
        const val DB_NAME = "yr.go.db"
        /**
         * Each increase needs a step in MIGRATIONS that ends at the new value.
         */
        const val DB_VERSION = 16

        /**
         * Adds the z7version integer column to br_files, and existing rows get 0, matching the
         * default of BleFiles.z7version.
         */
        val MIGRATION_11_12: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE br_files ADD COLUMN z7version INT DEFAULT 0")
            }
        }

        /**
         * The checked-in auto-migrations, 1 to 16 a step at a time; RoomDbModule registers them.
         */
        val MIGRATIONS: Array<Migration> = arrayOf(
            YrRoomDatabase_AutoMigration_1_2_Impl(), YrRoomDatabase_AutoMigration_2_3_Impl(),
            YrRoomDatabase_AutoMigration_3_4_Impl(), YrRoomDatabase_AutoMigration_4_5_Impl(),
            YrRoomDatabase_AutoMigration_5_6_Impl(), YrRoomDatabase_AutoMigration_6_7_Impl(),
            YrRoomDatabase_AutoMigration_7_8_Impl(), YrRoomDatabase_AutoMigration_8_9_Impl(),
            YrRoomDatabase_AutoMigration_9_10_Impl(), YrRoomDatabase_AutoMigration_10_11_Impl(),
            YrRoomDatabase_AutoMigration_11_12_Impl(), YrRoomDatabase_AutoMigration_12_13_Impl(),
            YrRoomDatabase_AutoMigration_13_14_Impl(), YrRoomDatabase_AutoMigration_14_15_Impl(),
            YrRoomDatabase_AutoMigration_15_16_Impl(),
        )
    }

    /**
     * Empty specs mean those auto-migration steps run with no custom callbacks.
     */
    class AutoMigration_1_2 : AutoMigrationSpec;
    class AutoMigration_2_3 : AutoMigrationSpec;
    class AutoMigration_3_4 : AutoMigrationSpec;
    class AutoMigration_5_6 : AutoMigrationSpec;
    class AutoMigration_9_10 : AutoMigrationSpec;

}
