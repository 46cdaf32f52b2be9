/*
 * Room queries over link rows addressed to a user through toUserId. Deletes return the number of
 * rows removed.
 */
package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.Link

@Dao
abstract class LinkDao : EntityDao<Link> {

    @Query("select * from link where toUserId = :userId")
    abstract fun findByUserId(userId: String): List<Link>

    /**
     * Removes every link to the user whatever its sender, and returns 0 when none matched.
     */
    @Query("delete from link where toUserId = :userId")
    abstract fun deleteByUserId(userId: String): Int

    /**
     * Matches ids against the fromUserId column. Returns rows removed.
     */
    @Query("delete from link where toUserId = :userId and fromUserId in (:ids)")
    abstract fun deleteByUserIdAndIds(userId: String, ids: List<String>): Int

}
