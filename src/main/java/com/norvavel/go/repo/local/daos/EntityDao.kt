package com.norvavel.go.repo.local.daos

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import com.norvavel.go.repo.local.entities.YrEntity

/**
 * Shared write operations; REPLACE deletes a conflicting row and inserts the new one.
 */
interface EntityDao<E : YrEntity> {

    /**
     * Insert the object in the database.
     *
     * @param e the object to be inserted.
     * @return The SQLite row id
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(e: E): Long

    /**
     * An empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<E>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(e: Array<E>)

    /**
     * Update the object in the database.
     *
     * @param e the object to be updated
     */
    @Update
    suspend fun update(e: E)

    /**
     * Rows are matched by primary key; entities with no stored row are skipped.
     */
    @Update
    suspend fun updateAll(entities: List<E>)

    /**
     * Delete the object from the database
     *
     * @param e the object to be deleted
     * @return The number of rows effected
     */
    @Delete
    suspend fun delete(e: E): Int

}
