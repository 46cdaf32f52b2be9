/*
 * Holds the day, week and month summaries, a last-7-days summary and an about item, all nullable
 * and defaulting to null, so a partly filled response still builds.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class AnalysisSummary(
    var weekSummary: NormalSummary? = null,
    var daySummary: NormalSummary? = null,
    var monthSummary: NormalSummary? = null,
    var last7days: Days7Summary? = null,
    var about: AboutItem? = null
) : Serializable
