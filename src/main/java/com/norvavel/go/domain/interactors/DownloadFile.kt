/*
 * Downloads a URL over HTTP with OkHttp and reports the transfer as a stream of DownloadStatus
 * events built in a channelFlow. Each call sends DownloadStart, then Downloading events with a
 * percentage and the body length, then Downloaded with a success flag and an optional message. The
 * body is copied in 4096-byte chunks into a file stream opened through FileUtil under the
 * directory named by Params.type.
 */
package com.norvavel.go.domain.interactors

import android.os.Environment
import com.norvavel.cpp.CApp
import com.norvavel.cpp.lib.utils.FileUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadFile @Inject constructor() {

    // 下载开始
    object DownloadStart : DownloadStatus()

    // 正在下载中
    class Downloading(val progress: Float, val contentLength: Long) : DownloadStatus()

    // 下载结束
    class Downloaded(val success: Boolean, val message: String? = null) : DownloadStatus()

    /**
     * The whole request, copy and cleanup run on Dispatchers.IO. A thrown request error or a
     * non-2xx status sends Downloaded(false) and stops before any file is opened.
     */
    suspend operator fun invoke(params: Params): Flow<DownloadStatus> = channelFlow<DownloadStatus> {
        withContext(Dispatchers.IO) {
            send(DownloadStart)
            val response = try {
                OkHttpClient().newCall(
                    Request.Builder().url(params.urlString).build()
                ).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                send(Downloaded(false, e.message))
                return@withContext
            }
            // 文件下载失败
            if (!response.isSuccessful) {
                response.close()
                send(Downloaded(false))
                return@withContext
            }
            try {
                val body = response.body ?: return@withContext
                val contentLength = body.contentLength()
                val input = body.byteStream()
                // Without a given name, the current time in milliseconds becomes the file name.
                val fileName: String = params.fileName ?: System.currentTimeMillis().toString()
                val output = FileUtil.openFileOutputStream(CApp.application(), params.type, fileName)
                // A null stream ends the download with a failure message, and no bytes are read.
                if (output == null) {
                    send(Downloaded(false, "本地文件写入失败！"))
                    return@withContext
                }
                val buffer = ByteArray(4096)
                var transmittedByte = 0L
                var lastProgress = 0f
                // 开始
                send(Downloading(0f, contentLength))
                try {
                    var byteCount: Int
                    while (input.read(buffer).also { byteCount = it } != -1) {
                        transmittedByte += byteCount
                        output.write(buffer, 0, byteCount)
                        // The percentage uses the bytes copied so far. With contentLength 409600,
                        // the first chunk gives 1.0 and the second gives 2.0.
                        val progress = transmittedByte * 100f / contentLength
                        // A Downloading event is sent only after more than one point of progress.
                        // In the example, 1.0 is skipped and 2.0 is sent, which keeps the event
                        // count near one hundred.
                        if (progress - lastProgress > 1) {
                            lastProgress = progress
                            send(Downloading(progress, contentLength))
                        }
                    }
                    // 成功
                    send(Downloading(100f, contentLength))
                    send(Downloaded(true))
                } catch (e: Exception) {
                    e.printStackTrace()
                    send(Downloaded(false, e.message))
                } finally {
                    output.flush()
                    output.close()
                    // 在IO线程关闭输入流
                    withContext(Dispatchers.IO) {
                        input.close()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                send(Downloaded(false, e.message))
            } finally {
                // The response is closed on every path that reaches this try, including a null
                // body.
                response.close()
            }
        }
    }

    sealed class DownloadStatus

    data class Params(
        val urlString: String,
        // 文件名称
        val fileName: String? = null,
        // 下载路径，参考Environment.DIRECTORY_DOWNLOADS等常量
        val type: String = Environment.DIRECTORY_DOWNLOADS
    )
}
