/*
 * Room entity for the "devices" table, holding a device's identity, serials, board versions,
 * limits and owning user. The board-version getters trim stored strings through boardVersion, and
 * versionToCode turns a dotted version into an integer. The connection flags are kept only in
 * memory.
 */
package com.norvavel.go.repo.local.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.norvavel.cpp.ble.BlePeripheral
import java.util.Date

@Entity(tableName = "devices")
data class Device(
	@PrimaryKey val id: String = "",
	var active: Boolean = false,
	var name: String? = null,
	var customName: String? = null,
	var model: String? = null,
	var desc: String? = null,
	var remark:String? = null,
	var sn: String? = null,
	var prodDate: Date? = null,
	var expiryDate: Date? = null,
	var currentDate: Date? = null,
	var limitInMinutes: Int? = null,
	var limitInStepCount: Int? = null,
	var version: String? = null,
	var boardSN1: String? = null,
	var boardVersion1: String? = null,
	var boardSN2: String? = null,
	var boardVersion2: String? = null,
	var boardSN3: String? = null,
	var boardVersion3: String? = null,
	var userId: String = "",
	var androidBleId: String? = null,
	var iosBleId: String? = null,
	var sdStatus: Int? = null,
	) : YrEntity {
	@Ignore var connecting: Boolean = false
	@Ignore var connected: Boolean = false
	fun isSame(ble: BlePeripheral): Boolean {
		// With sn "ab12", the peripheral name "NorvaVel-AB12" matches because case is ignored;
		// with a null sn, only an equal name matches.
		return (this.sn?.let { ble.name.contains(it, true) } ?: false) || ble.name == this.name
	}


	fun mainBoardVersion(): String = version.boardVersion()

	fun legBoardVersion(): String = boardVersion2.boardVersion()

	fun bleBoardVersion(): String = boardVersion1.boardVersion()

	fun driverBoardVersion(): String = boardVersion3.boardVersion()
	fun displayName(): String? {
		return name?.replace("NorvaVel", "Norvavel")
	}
}
fun BlePeripheral.displayName(): String? {
	return this.name?.replace("NorvaVel", "Norvavel")
}
// First "|"-separated part, or "" when absent
fun String?.boardVersion() : String {
	// "1.4.2|x7" gives "1.4.2".
	return this?.split("|")?.firstOrNull() ?: ""
}
// Last "."-separated part as a number, or 0 when not numeric
fun versionToCode(version: String) : Int {
	// "1.4.17" gives 17, while "1.4.b" gives 0.
	return version.split(".").last().toIntOrNull() ?: 0
}
