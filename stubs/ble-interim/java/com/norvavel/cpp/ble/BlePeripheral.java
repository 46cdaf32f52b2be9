// Interim stand-in for com.norvavel.cpp.ble.BlePeripheral, which the device layer (issue 3) writes:
// only the member the data layer calls (the advertised name). Delete this folder, and its line in
// pom.xml, once the device layer's BlePeripheral is in the build.
package com.norvavel.cpp.ble;

public class BlePeripheral {
    private final String name;

    public BlePeripheral(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
