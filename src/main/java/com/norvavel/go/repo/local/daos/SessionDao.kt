package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.Session

@Dao
abstract class SessionDao : EntityDao<Session> {

    /**
     * Looks up by userId, not by a session id; null when the user has none.
     */
    @Query("select * from sessions where userId = :id")
    abstract fun selectById(id: String): Session?

    @Query("delete from sessions where userId = :userId")
    abstract fun deleteByUserId(userId: String)

}
