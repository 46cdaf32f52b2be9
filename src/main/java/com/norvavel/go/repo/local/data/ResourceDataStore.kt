/*
 * Stores and reads per-user string key-value resources through ResourceDao, converting between Map
 * entries and Resources rows.
 */
package com.norvavel.go.repo.local.data

import com.norvavel.go.repo.local.daos.ResourceDao
import com.norvavel.go.repo.local.entities.Resources
import javax.inject.Inject

class ResourceDataStore @Inject constructor(
    val db: ResourceDao
) {

    suspend fun onUpdateResource(userId: String, map: Map<String, String>): Boolean {
        // A REPLACE insert overwrites rows that share a primary key, and the method returns true
        // whenever the insert returns.
        db.insertAll(map.map { Resources(it.key, userId, it.value) })
        return true
    }

    suspend fun getResources(userId: String, keys: List<String>): Map<String, String> {
        return db.findByUserIdAndKeys(userId, keys).associate {
            it.key to it.value
        }
    }

    suspend fun getResource(userId: String, key: String): String? {
        return db.findByUserIdAndKey(userId, key)?.value
    }
}
