/*
 * Holds one ad entry with a default for every field; only adId is fixed, and the rest can be
 * changed after creation.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class AdItem(
    val adId:String = "",
    var title:String = "",
    var desc:String? = null,
    var label:String = "",
    var position:String = "",
    var url:String = "",
    var banner:String = "",
    var sort:Int = 0
):Serializable
