/*
 * Wraps one summary report for display; null when none exists.
 */
package com.norvavel.go.ui.data.viewmodel

import com.norvavel.go.repo.local.entities.SummaryReport

data class DataViewState(
    val summary: SummaryReport?
)
