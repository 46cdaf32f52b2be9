/*
 * Writes a version-1 SQLite file by hand at the path Room uses, then opens it through
 * RoomDbModule.provideDatabase, so Room must migrate it to the current schema. The test then
 * checks that an old user row survives with its values, that a column added later reads as null,
 * and that a table added later accepts and returns a row.
 */
package com.norvavel.go.repo.local.db

import android.database.sqlite.SQLiteDatabase
import com.norvavel.cpp.CApp
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.inject.RoomDbModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class MigrationTest {

    @Test
    fun version1DatabaseMigratesTo16KeepingItsRows() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        // the tables no checked-in migration creates, as the entities describe them at version 1
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(YrRoomDatabase.DB_NAME).apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE `user` (`id` TEXT NOT NULL, `account` TEXT, `phone` TEXT, `name` TEXT, `avatar` TEXT, `region` TEXT, `sex` INTEGER NOT NULL, `side` INTEGER NOT NULL, `height` REAL NOT NULL, `weight` REAL NOT NULL, `signature` TEXT, `birthday` TEXT, `injuryDay` TEXT, `injuryType` INTEGER, `injuryOther` TEXT, `completion` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE `auth` (`userId` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `refreshExpired` INTEGER NOT NULL, `expired` INTEGER NOT NULL, `isLogin` INTEGER NOT NULL, `completion` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
            it.execSQL("CREATE TABLE `event_statistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `launchId` INTEGER NOT NULL, `event` TEXT NOT NULL, `userId` TEXT NOT NULL, `content` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE `ble_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)")
            it.execSQL("CREATE TABLE `session_metrics` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))")
            it.execSQL("INSERT INTO `user` (`id`, `phone`, `name`, `sex`, `side`, `height`, `weight`, `completion`) VALUES ('u1', '13800138000', '张三', 1, 2, 170.0, 60.5, 1)")
            // The values follow the column order: userId, accessToken, refreshToken,
            // refreshExpired, expired, isLogin, completion.
            it.execSQL("INSERT INTO `auth` VALUES ('u1', 'at', 'rt', 0, 7200, 1, 1)")
            // This sets SQLite's user_version, which Room reads to choose the migrations it runs.
            it.version = 1
        }

        val db = RoomDbModule.provideDatabase(app)
        val user = db.accountDao().findById("u1")!!
        // The check reads the values back as typed: side 2 stays 2, the REAL 60.5 comes back as
        // 60.5f, and completion 1 reads as true.
        assertEquals(listOf("13800138000", "张三", 2, 60.5f, true), listOf(user.phone, user.name, user.side, user.weight, user.completion))
        // selectedUserId is not in the version-1 table, so a migration adds it, and old rows get
        // null.
        assertNull(user.selectedUserId)
        // the tables later versions added work
        db.deviceDao().insert(Device(id = "d1", userId = "u1", sdStatus = 1))
        // The device row must come back with the sdStatus it was inserted with.
        assertEquals(1, db.deviceDao().findById("d1")?.sdStatus)
        db.close()
    }
}
