package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.SummaryReport

@Dao
abstract class SummaryReportDao : EntityDao<SummaryReport> {

    @Query("delete from summary_report where userId = :userId")
    abstract fun deleteByUserId(userId: String)

    /**
     * The report with the latest sessionTime, or null when the user has none.
     */
    @Query("select * from summary_report where userId = :userId order by sessionTime desc limit 1")
    abstract fun findOneByUserId(userId: String): SummaryReport?

    @Query("select * from summary_report where id = :id limit 1")
    abstract fun selectById(id: Long): SummaryReport?

}
