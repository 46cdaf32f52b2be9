/*
 * Puts connected devices first, then connecting ones, then the rest; a device with both flags set
 * counts as connected.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.local.entities.Device
import kotlin.comparisons.compareValues

class DeviceOrderComparator : Comparator<Device> {
    override fun compare(o1: Device, o2: Device) =
        compareValues(
            if (o1.connected) -1 else if (o1.connecting) 0 else 1,
            if (o2.connected) -1 else if (o2.connecting) 0 else 1
        )
}
