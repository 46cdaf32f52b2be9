package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.BleFiles
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
abstract class BleFilesDao : EntityDao<BleFiles> {

    /**
     * Oldest first, at most 60 rows; the Flow emits again whenever br_files changes.
     */
    @Query("select * from br_files where status = :status order by createTime asc limit 60")
    abstract fun findByStatus(status: Int): Flow<List<BleFiles>>

    /**
     * Files created strictly before startTime, whatever their status.
     */
    @Query("select * from br_files where createTime < :startTime")
    abstract fun findByStatus(startTime: Date): Flow<List<BleFiles>>

    @Query("delete from br_files where id = :id")
    abstract fun deleteById(id: Long)

    /**
     * Returns at most the single oldest file below the retry limit; empty list when none qualify.
     */
    @Query("select * from br_files where retryCount < :retryKey order by createTime asc limit 1")
    abstract fun findNeedRetryUploadFiles(retryKey: Int) : List<BleFiles>

    /**
     * Resets status to 0 and writes the given value into retryCount.
     */
    @Query("update br_files set status = 0, retryCount = :status where id = :id")
    abstract fun updateUploadErr(id: Long, status: Int)

}
