/*
 * Exercises BLE scanning, connecting and the GATT UART against Robolectric's shadow Bluetooth
 * stack. setUp grants the scan and connect permissions, enables the shadow adapter and installs a
 * listener. The listener records connect and disconnect events, auto-connects through
 * BlePeripheral.connect and accepts only names containing the mock's serial number. One test runs
 * from scan to a serial-number reply from MockHardware, and one feeds raw scan results through the
 * shadow scanner callback. The third scripts a GATT service by hand to check queued writes and
 * notifications.
 */
package com.norvavel.cpp.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Looper
import com.norvavel.cpp.CApp
import com.norvavel.cpp.YrConstants
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.cpp.ble.viewmodel.ScannerViewModel
import com.norvavel.go.data.GoSessionRecord
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Scanning and connecting as YrScannerViewModel drives ScannerViewModel and ExoData; the UART over GATT. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class BleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val adapter: BluetoothAdapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    /**
     * Filled by the listener callbacks and polled with waitFor.
     */
    private val connected = mutableListOf<BlePeripheral>()
    private val disconnected = mutableListOf<BlePeripheral>()
    private lateinit var vm: ScannerViewModel

    @Before
    fun setUp() {
        // These are the runtime permissions Android 12 and later require for BLE scanning and
        // connecting.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
        // as MainActivity does
        ExoData.getInstance().mSessionRecord = GoSessionRecord()
        vm = ScannerViewModel(app)
        vm.setListener(object : ScannerViewModel.ScannerViewModelListener {
            override fun onConnectedCallback(blePeripheral: BlePeripheral) { connected += blePeripheral }
            override fun onDisconnectedCallback(blePeripheral: BlePeripheral) { disconnected += blePeripheral }
            override fun autoConnectToDevice(peripheral: BlePeripheral) = peripheral.connect(null)
            override fun checkDeviceMatch(blePeripheral: BlePeripheral) =
                blePeripheral.name.contains(MockHardware.SERIAL_NUMBER)
        })
    }

    @After
    fun tearDown() {
        // Tears down in order: connections first, then scanning, then ExoData's UART, then the
        // flag, with a final looper flush.
        vm.disconnectAllPeripherals()
        vm.stop()
        ExoData.getInstance().disableUart()
        YrConstants.USE_MOCK_DEVICE = false
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun scanFindsTheMockAndAutoConnectSetsUpItsUart() {
        // With this flag set, the scan lists the mock alone, without any result passing through
        // the shadow scanner.
        YrConstants.USE_MOCK_DEVICE = true
        vm.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, vm.isScanning.value)
        // single() fails if anything besides the mock was listed.
        val mock = vm.filteredBlePeripherals.value!!.single()
        assertEquals(YrConstants.MOCK_IDENTIFIER, mock.identifier)

        // autoConnect is on and the listener takes the mock: it is connected
        waitFor { connected.isNotEmpty() }
        assertTrue(mock.isConnected)
        // as YrScannerViewModel.onConnected: setupUart until it reports the UART up
        val exo = ExoData.getInstance()
        // The first call's result is ignored; the test waits for setup to finish through
        // isUartInitialized.
        exo.setupUart(app, mock.identifier)
        waitFor { exo.isUartInitialized }
        // Once the UART is up, setupUart answers true.
        assertTrue(exo.setupUart(app, mock.identifier))

        // frames now flow to the mock and back
        val reply = AtomicReference<ProtoBufApi.StringMessage>()
        // The serial-number get crosses the UART to the mock and comes back in the reply.
        exo.sendProtoBufRequest(exo.paramSerialNum.makeGetRequest { reply.set(it) })
        waitFor { reply.get() != null }
        assertEquals(MockHardware.SERIAL_NUMBER, reply.get().`val`)

        vm.disconnectAllPeripherals()
        waitFor { disconnected.isNotEmpty() }
        // assertEquals checks the disconnected peripheral equals the one that was scanned.
        assertEquals(mock, disconnected.single())
    }

    @Test
    fun onlyDevicesNamedLikeTheExoskeletonAreListed() {
        // Auto-connect is off so the listed device stays unconnected.
        vm.autoConnect = false
        vm.start()
        // single() requires that start() registered exactly one scan callback.
        val callback = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        // There are three results: one named with the BLE_NAME prefix, one with an unrelated name
        // and one with no name. Only the first should be listed.
        for ((address, name) in listOf("AA:00:00:00:00:01" to "${YrConstants.BLE_NAME}-0042", "AA:00:00:00:00:02" to "Headphones",
                "AA:00:00:00:00:03" to null)) {
            val device = adapter.getRemoteDevice(address)
            shadowOf(device).setName(name)
            // The result has rssi -60, timestamp 0 and no scan record; the name comes from the
            // shadowed device.
            callback.onScanResult(1, ScanResult(device, null, -60, 0L))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("AA:00:00:00:00:01"), vm.filteredBlePeripherals.value!!.map { it.identifier })
    }

    @Test
    fun uartOverGattQueuesWritesAndHandsNotificationsOn() {
        val device = adapter.getRemoteDevice("AA:00:00:00:00:04")
        // Built outside ScannerViewModel so its GATT can be scripted directly.
        val peripheral = BlePeripheral(device)
        peripheral.connect(app)
        val gatt = peripheral.gatt
        // TX has the notify property and carries the CCCD descriptor; RX only has the write
        // property.
        val tx = BluetoothGattCharacteristic(BlePeripheralUart.UUID_TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        tx.addDescriptor(BluetoothGattDescriptor(BlePeripheralUart.UUID_CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        val rx = BluetoothGattCharacteristic(BlePeripheralUart.UUID_RX, BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(BlePeripheralUart.UUID_SERVICE, 0).apply {
            addCharacteristic(tx)
            addCharacteristic(rx)
        })
        // Fakes the stack's connection event; status 0 is BluetoothGatt.GATT_SUCCESS.
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_CONNECTED)
        assertTrue(peripheral.isConnected)

        val received = mutableListOf<String>()
        // Every payload the manager receives is kept as a String.
        val manager = UartDataManager(app, { data, _ -> received += String(data) }, false)
        val uart = BlePeripheralUart(peripheral)
        val enabled = mutableListOf<Int>()
        uart.uartEnable(manager) { enabled += it }
        // uartEnable reported exactly once, with status 0.
        assertEquals(listOf(0), enabled)

        // GATT takes one write at a time: back-to-back sends are queued, none refused
        val sent = mutableListOf<Int>()
        for (frame in listOf("one", "two", "three")) manager.send(uart, frame.toByteArray()) { sent += it }
        // Each send reports 0 straight away. The shadow keeps only the latest write, and that it
        // holds "three" shows the queue reached the last frame.
        assertEquals(listOf(0, 0, 0), sent)
        assertEquals("three", String(shadowOf(gatt).latestWrittenBytes))

        // A notification on TX, as the device would send it, reaches the manager's receive
        // callback.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx, "pong".toByteArray())
        assertEquals(listOf("pong"), received)
    }
}
