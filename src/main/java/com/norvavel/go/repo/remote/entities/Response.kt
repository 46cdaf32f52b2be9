/*
 * Declares the generic reply wrapper, where callers treat code 1 as success, and named numeric
 * error codes for network, firmware and account failures.
 */
package com.norvavel.go.repo.remote.entities

import androidx.annotation.Keep

@Keep
data class Response<T>(val code: Int, val msg: String? = null, val data: T? = null)

// 系统服务
const val ERR_NET = 900

const val FW_VERSION_LOW = 931

// 账户异常
const val ERR_ORG_PATIENT_IN_USED = 31010
const val DEVICE_IN_USED = 30035
const val ERR_SMS_OVER_LIMIT = 31073
const val ERR_ORG_PATIENT_IN_SELECTED = 31009
const val ERR_PHONE_MATCH = 31063
