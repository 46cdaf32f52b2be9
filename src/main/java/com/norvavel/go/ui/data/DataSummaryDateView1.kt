package com.norvavel.go.ui.data

// No-op callback used as the default for DateView.
internal object DataSummaryDateView1 : (Float) -> Unit {
    /**
     * The value is ignored; this callback does nothing.
     */
    override fun invoke(value: Float) {
    }
}
