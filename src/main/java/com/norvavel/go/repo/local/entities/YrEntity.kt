/*
 * Marker interface with no members, implemented by each Room entity class shown.
 */
package com.norvavel.go.repo.local.entities

interface YrEntity
