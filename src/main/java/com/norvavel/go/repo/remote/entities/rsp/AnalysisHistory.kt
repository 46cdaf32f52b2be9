package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable
import java.util.Date

// 历史数据
data class AnalysisHistory(
    var scope: String = "day",
    val timeStart: Date,
    val timeEnd: Date,
    var items: List<SessionItem>,
    var unit:String = ""
) : Serializable
