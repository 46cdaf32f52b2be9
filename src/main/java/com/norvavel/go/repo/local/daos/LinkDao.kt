package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.Link

@Dao
abstract class LinkDao : EntityDao<Link> {

    @Query("select * from links where user_id = :userId")
    abstract fun findByUserId(userId: String): List<Link>

    @Query("delete from links where user_id = :userId")
    abstract fun deleteByUserId(userId: String): Int

    /**
     * Matches ids against the `key` column, quoted because KEY is an SQL keyword. Returns rows
     * removed.
     */
    @Query("delete from links where user_id = :userId and `key` in (:ids)")
    abstract fun deleteByUserIdAndIds(userId: String, ids: List<String>): Int

}
