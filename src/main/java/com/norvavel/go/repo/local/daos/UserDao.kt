/*
 * Room access to user rows by string id, either as a Flow that re-emits on changes or as one-shot
 * reads.
 */
package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.User
import kotlinx.coroutines.flow.Flow

@Dao
abstract class UserDao : EntityDao<User> {

    @Query("select * from user where id = :userId")
    abstract fun observeUser(userId: String): Flow<User?>

    @Query("select * from user where id = :userId")
    abstract fun findById(userId: String): User?

    @Query("select * from user where id in (:userIds)")
    abstract fun findByIds(userIds: List<String>): List<User>

    /**
     * Returns the number of rows updated, which is 0 when no user has that id, so callers can tell
     * whether the selection was stored.
     */
    @Query("update user set selectedUserId = :selectedUserId where id = :userId")
    abstract fun updateUserSelect(userId: String, selectedUserId: String): Int

    @Query("delete from user where id = :id")
    abstract fun deleteById(id: String): Int

}
