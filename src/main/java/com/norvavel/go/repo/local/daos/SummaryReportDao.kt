package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.SummaryReport

@Dao
abstract class SummaryReportDao : EntityDao<SummaryReport> {

    @Query("delete from summary_report where user_id = :userId")
    abstract fun deleteByUserId(userId: String)

    /**
     * The report with the latest session_time, or null when the user has none.
     */
    @Query("select * from summary_report where user_id = :userId order by session_time desc limit 1")
    abstract fun findOneByUserId(userId: String): SummaryReport?

    @Query("select * from summary_report where aid = :id limit 1")
    abstract fun selectById(id: Long): SummaryReport?

}
