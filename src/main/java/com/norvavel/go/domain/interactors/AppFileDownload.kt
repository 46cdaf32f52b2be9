/*
 * Downloads a URL over HTTP into a named file in the app's external cache "download" directory and
 * returns that file, while reporting progress through the shared status flow. The work runs on the
 * IO dispatcher. The response is checked before any bytes are read. Status moves from
 * DownloadStart through Downloading updates to Downloaded, or to DownloadErr on failure. One
 * instance owns one status flow, so calls made on the same instance report into the same flow.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.go.exceptions.ApiException
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

//app文件下载
class AppFileDownload @Inject constructor() {

    sealed class DownloadStatus
    object DownloadStart : DownloadStatus()
    class Downloading(val progress: Float, val contentLength: Long) : DownloadStatus()
    class Downloaded(val filePath: String) : DownloadStatus()
    class DownloadErr(val throwable: Throwable) : DownloadStatus()

    data class Params(val urlString: String, val fileName: String)

    /**
     * As a StateFlow it keeps only the latest value, so collectors may skip intermediate progress
     * steps; tryEmit on it never fails, and it is not reset to DownloadStart between calls.
     */
    val status: MutableStateFlow<DownloadStatus> = MutableStateFlow(DownloadStart)

    suspend operator fun invoke(params: Params): File {
        return withContext(Dispatchers.IO) {
            val client = OkHttpClient()
            val request = Request.Builder().url(params.urlString).build()
            val response = client.newCall(request).execute()
            val body = response.body
            // A non-success status or a missing body emits DownloadErr, closes the response and
            // throws ApiException carrying the HTTP message, so the copy below never runs.
            if (!response.isSuccessful || body == null) {
                status.tryEmit(DownloadErr(ApiException(response.message)))
                response.close()
                throw ApiException(response.message)
            }
            try {
                val contentLength = body.contentLength()
                val input = body.byteStream()
                // FileOutputStream replaces any existing file of the same name.
                FileUtil.getAppExternalCacheDir("download").resolve(params.fileName).let { file ->
                    val fos = FileOutputStream(file)
                    val data = ByteArray(4096 * 1)
                    var total = 0L
                    var progress = 0f
                    var count: Int
                    status.tryEmit(Downloading(progress, contentLength))
                    try {
                        while (input.read(data).also { count = it } != -1) {
                            total += count
                            fos.write(data, 0, count)
                            // Percentage of contentLength received so far; with contentLength
                            // 1000, after 25 bytes new is 2.5, which beats progress 0 by more than
                            // 1, so it is emitted and becomes the new baseline.
                            val new = total * 100f / contentLength
                            // only report when progress has advanced by more than one percent
                            if (new - progress > 1) {
                                progress = new
                                status.tryEmit(Downloading(progress, contentLength))
                            }
                        }
                        // The threshold can skip the last few percent, so 100 is emitted
                        // explicitly before Downloaded.
                        status.tryEmit(Downloading(100f, contentLength))
                        status.tryEmit(Downloaded(file.canonicalPath))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        status.tryEmit(DownloadErr(e))
                        throw e
                    } finally {
                        fos.flush()
                        fos.close()
                        input.close()
                    }
                    file
                }
            } catch (e: Exception) {
                e.printStackTrace()
                status.tryEmit(DownloadErr(e))
                throw e
            } finally {
                response.close()
            }
        }
    }
}
