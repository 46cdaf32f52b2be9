/*
 * Receives UI events from QuickRepo, identified by resource ids.
 */
package com.norvavel.go.ui.auth.ocl

interface ViewClickListener {
    fun onClick(id: Int)
}
