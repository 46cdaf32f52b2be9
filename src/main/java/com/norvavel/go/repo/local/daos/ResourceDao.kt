/*
 * Room lookups of resource values scoped by userId. The column name key is backquoted because KEY
 * is an SQLite keyword.
 */
package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.Resources

@Dao
abstract class ResourceDao : EntityDao<Resources> {

    /**
     * Keys the user has no row for are simply absent from the result.
     */
    @Query("select * from resources where userId = :userId and `key` in (:keys)")
    abstract suspend fun findByUserIdAndKeys(userId: String, keys: List<String>): List<Resources>

    @Query("select * from resources where userId = :userId and `key` = :key")
    abstract suspend fun findByUserIdAndKey(userId: String, key: String): Resources?

}
