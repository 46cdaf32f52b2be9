/*
 * Singleton repository whose checkFw passes its arguments straight to AppDataSource.checkFwVersion
 * and returns the VersionRsp it gets back.
 */
package com.norvavel.go.repo.data

import com.tencent.mmkv.MMKV
import com.norvavel.go.repo.remote.data.AppDataSource
import com.norvavel.go.repo.remote.entities.rsp.VersionRsp
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.coroutineScope

@Singleton
class AppRepo @Inject constructor(
    val source: AppDataSource,
    val mmkv: MMKV
) {

    suspend fun checkFw(
        name: String,
        code: Int = 0,
        pkg: String,
        type: String
    ): VersionRsp {
        // coroutineScope returns only after any child coroutines the call starts have finished,
        // and a failure in one of them propagates to the caller.
        return coroutineScope {
            source.checkFwVersion(name, code, pkg, type)
        }
    }
}
