package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.Session

@Dao
abstract class SessionDao : EntityDao<Session> {

    /**
     * Looks up by user_id, not by a session id; null when the user has none.
     */
    @Query("select * from session where user_id = :id")
    abstract fun selectById(id: String): Session?

    @Query("delete from session where user_id = :userId")
    abstract fun deleteByUserId(userId: String)

}
