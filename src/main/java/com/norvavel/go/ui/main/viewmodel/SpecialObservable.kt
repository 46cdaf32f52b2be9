/*
 * A property delegate that calls checkAppVersionSupport only when the array first changes from
 * empty to two or more entries where at least one of the first two is non-blank, for example from
 * [] to ["2.1", ""]. Later changes never trigger it.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.repo.remote.entities.req.SupportCheckedReq
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SpecialObservable(
    initialValue: Array<String>,
    val model: YrScannerViewModel) : ObservableProperty<Array<String>>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: Array<String>,
        newValue: Array<String>) {
        if (oldValue.isEmpty() && newValue.run { size >= 2 && !(get(0).isBlank() && get(1).isBlank()) }) {
            model.checkAppVersionSupport(
                SupportCheckedReq(model.yrManager.mmkv.loginAccountId, null, newValue[0], newValue[1])
            )
        }
    }

}
