/*
 * Room DAO for YrAuth rows, offering only the inherited EntityDao operations.
 */
package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import com.norvavel.go.repo.local.entities.YrAuth

@Dao
abstract class AuthDao : EntityDao<YrAuth>
