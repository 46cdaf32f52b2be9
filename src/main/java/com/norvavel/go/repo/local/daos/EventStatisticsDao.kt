package com.norvavel.go.repo.local.daos

import androidx.room.Dao
import com.norvavel.go.repo.local.entities.EventStatistics

/**
 * Only the shared insert, update and delete operations exist here.
 */
@Dao
abstract class EventStatisticsDao : EntityDao<EventStatistics> {

}
