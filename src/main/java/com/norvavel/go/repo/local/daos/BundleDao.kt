/*
 * Room DAO for Bundle rows, adding a lookup by string id that returns null when no row matches.
 */
package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import androidx.room.Query
import com.norvavel.go.repo.local.entities.Bundle

@Dao
abstract class BundleDao : EntityDao<Bundle> {

    @Query("select * from bundle where id = :id")
    abstract fun selectById(id: String): Bundle?

}
