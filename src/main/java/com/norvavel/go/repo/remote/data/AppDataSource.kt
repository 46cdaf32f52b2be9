/*
 * Fetches a firmware version record from AppService inside withRetry. A response code other than 1
 * becomes an ApiException, and otherwise the response data is returned.
 */
package com.norvavel.go.repo.remote.data

import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.remote.api.AppService
import com.norvavel.go.repo.remote.entities.rsp.VersionRsp
import com.norvavel.go.repo.remote.extensions.withRetry
import javax.inject.Inject
import retrofit2.await

class AppDataSource @Inject constructor(val appService: AppService) {

    suspend fun checkFwVersion(
        name: String,
        code: Int = 0,
        pkg: String,
        type: String
    ): VersionRsp = withRetry {
        val rsp = appService.checkFw(name, code, pkg, type).await()
        // Only code 1 counts as success. After it, data is asserted non-null, so a null payload
        // throws.
        if (rsp.code != 1) {
            throw ApiException(rsp.msg ?: "", rsp.code)
        }
        return@withRetry rsp.data!!
    }
}
