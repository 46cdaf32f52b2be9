/*
 * Lists SMS request kinds with fixed integer codes from 0 (EMPTY) to 7.
 */
package com.norvavel.go.repo.remote.entities

import androidx.annotation.Keep

@Keep
enum class SmsType(val value: Int) {
    EMPTY(0),
    REG(1),
    LOGIN(2),
    RETRIEVE(3),
    MODIFY_PHONE_NUMBER(4),
    SMS_VERIFY(5),
    EMAIL(6),
    YR_ORG(7),

}
