/*
 * Pairs optional auth and user records, both null until assigned.
 */
package com.norvavel.go.repo.local.resultentities

import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.local.entities.YrAuth

data class AuthWithUser(var auth: YrAuth? = null, var user: User? = null)
