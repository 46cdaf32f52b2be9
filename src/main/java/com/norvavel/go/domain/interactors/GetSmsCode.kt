/*
 * Asks for an SMS code of the given type to be sent to a phone and returns the source's response.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.repo.remote.data.GetSmsCodeSource
import com.norvavel.go.repo.remote.entities.SmsType
import com.norvavel.go.repo.remote.entities.rsp.SmsCodeRsp
import javax.inject.Inject

class GetSmsCode @Inject constructor(private val getSmsCodeSource: GetSmsCodeSource) : YrInteractor<GetSmsCode.Params, SmsCodeRsp>() {
    data class Params(val phone: String, val type: SmsType)

    /**
     * Calls the source in the caller's context, with no switch to the IO dispatcher.
     */
    override suspend fun doWork(params: Params): SmsCodeRsp {
        return getSmsCodeSource.sendSmsCode(params.type, params.phone)
    }
}
