/*
 * Finds a nearby classic Bluetooth device by name and opens an RFCOMM socket to it so raw bytes
 * can be sent. init() logs the adapter, may ask for discoverable mode, registers
 * mBluetoothReceiver, requests permissions and starts discovery. When the receiver sees a name
 * equal to BLUETOOTH_NAME it stops discovery and starts a ConnectThread, which stores the socket
 * in mmSocket and sets connected once connect() returns. write() sends only while both are set,
 * and onDestroy() closes the socket and unregisters the receiver, so it must follow init().
 */
package com.norvavel.go.data.ble

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.widget.Toast
import com.norvavel.go.ui.compose.toast
import java.io.IOException
import java.util.UUID

@SuppressLint("MissingPermission")
class BleClient(val cxt: Activity) {



    private val SERVICE_UUID =
        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    private val REQUEST_ENABLE_BT = 3001
    private val REQUEST_BLE = 3002
    /**
     * Written by ConnectThread and read on other threads, hence volatile; it becomes true only
     * after connect() succeeds and false only in stop().
     */
    @Volatile
    private var connected = false
    var mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val BLUETOOTH_NAME = "HUAWEI M5"
    @Volatile
    var mmSocket: BluetoothSocket? = null

    fun init() {

        val name = mBluetoothAdapter.getName()
        val address = mBluetoothAdapter.getAddress()
        Log.d(TAG, "bluetooth name =$name address =$address")

        //获取已经绑定的蓝牙设备
        val pairedDevices = mBluetoothAdapter.getBondedDevices()
        Log.d(TAG, "bonded device size =" + pairedDevices.size)
        for (bluetooth in pairedDevices) {
            Log.d(TAG, "bonded device name =" + bluetooth.getName() + " address" + bluetooth.getAddress())
        }
        if (mBluetoothAdapter.isEnabled() && mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            //弹出dialog提示打开可检测模式
            val discoverableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
            // Requests 120 seconds of discoverability, but only when Bluetooth is on and the
            // adapter is not already connectable and discoverable.
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 120)
            cxt.startActivity(discoverableIntent)
        }
        //注册蓝牙搜索广播接受者，接收并处理搜索结果
        val intent = IntentFilter()
        intent.addAction(BluetoothDevice.ACTION_FOUND)
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        cxt.registerReceiver(mBluetoothReceiver, intent)
        cxt. requestPermissions(
            arrayOf<String>(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            REQUEST_BLE
        )
        // start() runs as soon as the request is sent, before any permission answer reaches the
        // activity.
        start()
    }

    private var builder = StringBuilder()

    private fun showError(error: String) {

        // Posted to the UI thread because write() may run on any thread, which also keeps builder
        // confined to one thread.
        cxt.runOnUiThread {
            val text: String = """
                $error
                
                """.trimIndent()
            // Messages pile up in one toast until the text passes 20 characters. The first status
            // line from start() is about a dozen characters, so the second pushes the total over
            // 20, both are shown together, and the builder is then cleared.
            builder.append(
                text
            )
            cxt.toast(builder.toString(), Toast.LENGTH_LONG)
            if(builder.toString().length>20){
                builder= StringBuilder()
            }
        }

    }

    private fun start() {
        if(connected){
            showError("蓝牙已连接")
            return
        }
        showError("蓝牙是否启用：" + mBluetoothAdapter.isEnabled())
        showError("蓝牙是否正在发现：" + mBluetoothAdapter.isDiscovering())
        // Repeated calls do not restart a scan already running; results arrive as ACTION_FOUND in
        // mBluetoothReceiver.
        if (!mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.startDiscovery()
        }
    }

    private fun stop() {
        if(!connected){
            showError("蓝牙未连接")
        }
        mBluetoothAdapter.cancelDiscovery()
        if (mmSocket != null) {
            if (mmSocket != null) try {
                mmSocket!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                connected = false
            }
            connected = false
        }
    }

    private val mBluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Log.e(TAG, "onReceive: action[$action]")
            if (BluetoothDevice.ACTION_FOUND == action) {
                val remoteDevice =
                    intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)
                        ?: return
                val remoteName = remoteDevice.name
                if (remoteName == null) {
                    return
                }
                Log.d(TAG, "name=" + remoteName + "address=" + remoteDevice.address)
                // Discovery is cancelled before connecting so the scan does not compete with
                // connect().
                if (remoteName != null && remoteName == BLUETOOTH_NAME) {
                    mBluetoothAdapter.cancelDiscovery()
                    showError("匹配设备成功；开始连接到设备")
                    ConnectThread(remoteDevice).start()
                }
            } else {
                if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                }
            }
        }
    }

    fun write(data:ByteArray) {
        try {
            // Without a completed connection only a toast is shown. An IOException while writing
            // is only logged and leaves connected unchanged.
            if (mmSocket == null || !connected) {
                if(!connected){
                    showError("蓝牙未连接 w")
                }

                return
            }
            val outputStream =
                if (mmSocket != null) mmSocket!!.outputStream else null
            if (outputStream != null) {
                outputStream.write(data)
            }
            showError("发送成功")
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e(TAG, "Exception during write", e)
        }
    }

    fun onDestroy() {
        // stop() runs whether or not connected, and the receiver is then unregistered.
        stop()
        // unregisterReceiver throws if the receiver was never registered, so this needs a prior
        // init().
        cxt. unregisterReceiver(mBluetoothReceiver)
    }

    private inner class ConnectThread(device: BluetoothDevice) : Thread() {

        /**
         * The socket is created when the thread object is built and is stored in mmSocket at once,
         * replacing any earlier one. If creation fails, mmSocket becomes null and run() returns.
         */
        init {
            var tmp: BluetoothSocket? = null

            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            try {
                tmp = device.createRfcommSocketToServiceRecord(
                    SERVICE_UUID
                )
            } catch (e: IOException) {
                Log.e(
                    TAG,
                    "create() failed",
                    e
                )
            }
             mmSocket = tmp
        }

        override fun run() {
            Log.i(TAG, "BEGIN mConnectThread")

            // Make a connection to the BluetoothSocket
            try {
                // This is a blocking call and will only return on a
                // successful connection or an exception
                val socket = mmSocket ?: return
                // Blocks until the link is up or fails; connected is set only after a normal
                // return, so write() never uses a socket that is still connecting.
                socket.connect()
                connected = true
            } catch (e: IOException) {         // Close the socket
                connectionFailed()
                // After a failed connect, the socket is closed, connected stays false and mmSocket
                // still holds the closed socket.
                try {
                    mmSocket?.close()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
                return
            }

        }
        fun cancel() {
            try {
                mmSocket?.close()
            } catch (e: IOException) {
                Log.e(TAG, "close() of connect socket failed", e)
            }
        }
    }

    private fun connectionFailed() {
    }

    companion object{
        private const val TAG = "BleClient"
    }

}
