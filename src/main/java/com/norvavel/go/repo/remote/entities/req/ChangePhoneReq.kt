/*
 * Holds phone, an Int code and phoneNew; each defaults to empty or 0.
 */
package com.norvavel.go.repo.remote.entities.req

data class ChangePhoneReq(val phone: String = "", val code: Int = 0, val phoneNew: String = "")
