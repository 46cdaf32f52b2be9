/*
 * Room queries over the devices table, keyed by string id and grouped by userId. Reads come either
 * once or as Flows that emit again when the table changes.
 */
package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.Device
import kotlinx.coroutines.flow.Flow

@Dao
abstract class DeviceDao : EntityDao<Device> {

    @Query("select * from devices where id = :id")
    abstract fun flowById(id: String): Flow<Device?>

    @Query("select * from devices where id = :id")
    abstract fun findById(id: String): Device?

    @Query("DELETE FROM devices WHERE id = :id")
    abstract fun deleteById(id: String)

    /**
     * Prunes the user's devices whose ids are not in ids. An empty list excludes nothing, so every
     * device of that user is deleted.
     */
    @Query("DELETE FROM devices WHERE userId =:userId And id NOT IN (:ids)")
    abstract fun deleteByUserId(userId: String, ids: List<String>)

    /**
     * Clears active on every device of the user.
     */
    @Query("update devices set active = 0 where userId = :userId")
    abstract fun updateBindingByUserId(userId: String)

    @Query("select * from devices where userId = :userId")
    abstract fun flowDevices(userId: String): Flow<List<Device>>

}
