package com.norvavel.go.repo.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "event_statistics")
data class EventStatistics(
    @PrimaryKey(autoGenerate = true) val id: Int,
    var launchId: Long = 0L,
    val event: String,
    var userId: String,
    val content: String? = null,
    val startTime: Date = Date(),
    var endTime: Date = Date()
) : YrEntity {

    companion object {
        const val me = "me"
        const val add = "add"
        const val alldata = "alldata"
        const val pulldown = "pulldown"
        const val control = "control"
        const val power = "power"
        const val accurate = "accurate"
        const val record = "record"
        const val minus = "minus"

        fun create(
            event: String,
            userId: String,
            content: String? = null
        ): EventStatistics {
            // Room treats an id of 0 as unset because of autoGenerate, so it assigns a key on
            // insert. startTime and endTime both default to the moment this object is built, and
            // endTime is var so it can be changed later.
            return EventStatistics(
                id = 0,
                launchId = 0L,
                event = event,
                userId = userId,
                content = content
            )
        }
    }
}
