package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.Device
import kotlinx.coroutines.flow.Flow

@Dao
abstract class DeviceDao : EntityDao<Device> {

    /**
     * Emits null while no device has this id, and re-emits on table changes.
     */
    @Query("select * from device where id = :id")
    abstract fun flowById(id: String): Flow<Device?>

    @Query("select * from device where id = :id")
    abstract fun findById(id: String): Device?

    @Query("DELETE FROM device WHERE id = :id")
    abstract fun deleteById(id: String)

    /**
     * Removes the user's devices whose id is not listed. An empty list removes all of them.
     */
    @Query("DELETE FROM device WHERE user_id =:userId And id NOT IN (:ids)")
    abstract fun deleteByUserId(userId: String, ids: List<String>)

    /**
     * Clears binding on every device of the user.
     */
    @Query("update device set binding = 0 where user_id = :userId")
    abstract fun updateBindingByUserId(userId: String)

    @Query("select * from device where user_id = :userId")
    abstract fun flowDevices(userId: String): Flow<List<Device>?>

}
