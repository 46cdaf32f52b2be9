/*
 * Wraps one required success flag. Unlike AnalysisSummary, it does not implement Serializable.
 */
package com.norvavel.go.repo.remote.entities.rsp

data class CheckRsp(val success: Boolean)
