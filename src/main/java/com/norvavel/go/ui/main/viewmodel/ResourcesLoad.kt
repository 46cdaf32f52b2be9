/*
 * Requests the resource map for the logged-in account; any value in the map may be null.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.repo.remote.entities.req.ResourcesGetReq

suspend fun loadResources(model: YrScannerViewModel): Map<String, String?> {
    return model.resourceRepo.getResources(ResourcesGetReq(model.yrManager.mmkv.loginAccountId))
}
