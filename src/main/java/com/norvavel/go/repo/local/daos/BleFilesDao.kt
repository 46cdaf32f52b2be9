package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.BleFiles
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
abstract class BleFilesDao : EntityDao<BleFiles> {

    /**
     * Oldest first, at most 60 rows; the Flow emits again whenever ble_files changes.
     */
    @Query("select * from ble_files where status = :status order by create_at asc limit 60")
    abstract fun findByStatus(status: Int): Flow<List<BleFiles>>

    /**
     * Files created strictly before startTime, whatever their status.
     */
    @Query("select * from ble_files where create_at < :startTime")
    abstract fun findByStatus(startTime: Date): Flow<List<BleFiles>>

    @Query("delete from ble_files where id = :id")
    abstract fun deleteById(id: Long)

    /**
     * Returns at most the single oldest file below the retry limit; empty list when none qualify.
     */
    @Query("select * from ble_files where upload_retry_num < :retryKey order by create_at asc limit 1")
    abstract fun findNeedRetryUploadFiles(retryKey: Int) : List<BleFiles>

    /**
     * Resets status to 0 and writes the given value into upload_retry_num.
     */
    @Query("update ble_files set status = 0, upload_retry_num = :status where id = :id")
    abstract fun updateUploadErr(id: Long, status: Int)

}
