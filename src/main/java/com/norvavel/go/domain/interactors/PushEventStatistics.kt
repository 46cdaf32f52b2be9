/*
 * Appends each pushed statistics event as one comma-separated line to a text file in the app's
 * events directory, named from the user id and the day. doWork holds a mutex so concurrent events
 * are written whole and one at a time. It opens the stream lazily on the first call and writes on
 * the IO dispatcher. close flushes and drops the stream, so a later call opens it again.
 */
package com.norvavel.go.domain.interactors

import android.content.Context
import com.norvavel.cpp.CApp
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.repo.local.entities.EventStatistics
import java.io.IOException
import java.io.OutputStream
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Singleton
class PushEventStatistics @Inject constructor(
    val dispatchers: AppCoroutineDispatchers
) : Interactor<PushEventStatistics.Params>() {

    data class Params(
        val event: EventStatistics
    )

    val time = System.currentTimeMillis()
    /**
     * Set once when this singleton is built, so each file it opens is named for that day.
     */
    var day: String = TimeUtil.formateDayShort(Date())
    private var outputStream: OutputStream? = null
    private val mutex = Mutex()
    var userId: String? = null
    protected override suspend fun doWork(params: Params) {
        mutex.withLock {
        val event = params.event
        // Open the per-user, per-day events file on first use
        if (userId == null || outputStream == null) {
            userId = event.userId
            val context: Context = CApp.application()
            val filename = "${userId}_${day}.txt"
            outputStream = FileUtil.openFileOutputStream(context, fileName = filename, dirName = "events", append = true)
        }
        withContext(Dispatchers.IO) {
            // Null content leaves an empty field, so the line still has four comma-separated
            // fields.
            outputStream?.write(
                "${event.event},${event.content ?: ""},${TimeUtil.formateTimeMs(event.startTime)},${event.userId}\n".encodeToByteArray()
            )
        }
        }
    }

    @Throws(IOException::class)
    fun close() {
        outputStream?.flush()
        outputStream?.close()
        outputStream = null
    }
}
