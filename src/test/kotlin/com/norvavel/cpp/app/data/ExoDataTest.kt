/*
 * Drives the ExoData singleton under Robolectric in four cases. A set and a get of the force
 * profile round-trip through MockHardware, and an unanswered request times out. Streamed packets
 * fill the LiveData holders and MMKV, and a frame with a changed CRC byte is ignored. ExoData and
 * MockHardware are process-wide singletons, so setUp installs a no-op session record and tearDown
 * stops the mock and flushes the main looper before the next test. Replies come from the mock's
 * thread, so tests poll with waitFor while idling the main looper.
 */
package com.norvavel.cpp.app.data

import android.os.Looper
import com.norvavel.cpp.CApp
import com.norvavel.cpp.YrConstants
import com.norvavel.cpp.app.data.record.ISessionRecord
import com.norvavel.cpp.app.data.streaming.DataContainer
import com.norvavel.cpp.app.data.streaming.TimeManager
import com.norvavel.cpp.app.data.streaming.YrApi
import com.norvavel.cpp.jni.JniManager
import com.norvavel.cpp.lib.db.devPeakY
import com.tencent.mmkv.MMKV
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** ExoData as the app drives it, against MockHardware (the exoskeleton's stand-in) or raw frames. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class ExoDataTest {
    /**
     * This is the same instance in every test, so values left in its holders carry over between
     * tests.
     */
    private val exo = ExoData.getInstance()

    /** What MainActivity installs; ExoData starts it on the first streamed packet. */
    private val sessionRecord = object : ISessionRecord {
        override val isManuallyRecording = false
        override fun start() {}
        override fun stop() {}
        override fun startManuallyRecord() {}
        override fun stopManuallyRecord() {}
        override fun setProtoBuildInfoMainBoard(version: String) {}
        override fun savePacket(commPacket: ProtoBuf.CommPacket, systemStateBitfield: Int, timeManager: TimeManager,
                                jniManager: JniManager, dataContainer: DataContainer) {}
    }

    @Before
    fun setUp() {
        // Replaces whatever recorder a previous test installed.
        exo.mSessionRecord = sessionRecord
    }

    @After
    fun tearDown() {
        // The mock is stopped before the flag is cleared, so it streams nothing into the next
        // test.
        MockHardware.getInstance().stop()
        YrConstants.USE_MOCK_DEVICE = false
        // ExoData outlives the test: deliver the LiveData values still posted, or the next test's
        // fresh main looper never gets them and postValue stays stuck on a pending value.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun startMock() {
        YrConstants.USE_MOCK_DEVICE = true
        MockHardware.getInstance().start()
    }

    /** Runs the main looper until cond holds; the mock answers and streams from its timer thread. */
    private fun waitFor(cond: () -> Boolean) {
        // There is a five-second ceiling. check throws IllegalStateException("timed out"), so a
        // hang fails the test instead of blocking it.
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            // Runs the tasks queued on the main looper since the last pass; cond cannot see values
            // posted there until they run.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun forceProfileSetThenReadBackRoundTripsThroughTheMock() {
        startMock()
        // buildPartial skips the required-field check. The set reply must then equal this message
        // field for field.
        val profile = ProtoBuf.ForceProfilePacket.newBuilder()
            .setYPeakL(0f).setYPeakR(120f).setXOnset(10f).setXPeak(40f).setXOffset(70f)
            .setMode(ProtoBuf.ForceProfilePacket.Mode.MODE_AUTO)
            .buildPartial()
        // AtomicReference makes the value written in the callback visible to the polling loop.
        val setReply = AtomicReference<ProtoBuf.ForceProfilePacket>()
        exo.sendProtoBufRequest(exo.paramProfile.makeSetRequest(profile) { setReply.set(it) })
        waitFor { setReply.get() != null }
        assertEquals(profile, setReply.get())

        val getReply = AtomicReference<ProtoBuf.ForceProfilePacket>()
        // A separate get shows the mock kept the profile, not just echoed the set.
        exo.sendProtoBufRequest(exo.paramProfile.makeGetRequest { getReply.set(it) })
        waitFor { getReply.get() != null }
        assertEquals(profile, getReply.get())
    }

    @Test
    fun aRequestWithRetriesTimesOutWhenNoAttemptIsAnswered() {
        var timedOut = false
        exo.sendProtoBufRequest(exo.paramProfile.makeGetRequest(object : ProtoBufResponse<ProtoBuf.ForceProfilePacket> {
            override fun onSuccess(response: ProtoBuf.ForceProfilePacket) {}
            override fun onTimeOut() { timedOut = true }
        }))
        // No mock is started here, so nothing answers. Each pass advances the paused main-looper
        // clock by one timeoutMs and runs the timeouts that fall due, with no real waiting.
        repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(exo.paramProfile.timeoutMs.toLong())) }
        assertTrue(timedOut)
    }

    @Test
    fun streamedPacketsUpdateBatteryBitfieldGaitSenseAndForceProfile() {
        // Resets the holders first, so values left by an earlier test cannot satisfy waitFor at
        // once.
        exo.paramBatteryPacket.liveDataMessage.value = ProtoBuf.BatteryPacket.getDefaultInstance()
        exo.paramProfile.liveDataMessage.value = ProtoBuf.ForceProfilePacket.getDefaultInstance()
        exo.gaitSensePacket.value = null
        startMock()
        waitFor {
            (exo.paramBatteryPacket.liveDataMessage.value?.voltage ?: 0f) > 0f &&
                (exo.paramProfile.liveDataMessage.value?.yPeakR ?: 0f) > 0f &&
                exo.gaitSensePacket.value != null
        }
        // The 0.25 delta lets the streamed voltage differ slightly from 24.5.
        assertEquals(24.5f, exo.paramBatteryPacket.liveDataMessage.value!!.voltage, 0.25f)
        assertEquals(0x3FF, exo.paramBitfield.liveDataMessage.value!!.bitfield)
        assertEquals(2, exo.gaitSensePacket.value!!.gaitSenseStatsCount)
        // the streamed profile is also kept in MMKV (MMKVHelper, through Koin)
        val mmkv = KoinJavaComponent.get<MMKV>(MMKV::class.java)
        assertEquals(exo.paramProfile.liveDataMessage.value!!.yPeakR, mmkv.devPeakY)
    }

    @Test
    fun transmissionFrameWithBadCrcIsDropped() {
        val packet = ProtoBuf.TransmissionPacket.newBuilder()
            .addCommPackets(ProtoBuf.CommPacket.newBuilder()
                .setBatteryPacket(ProtoBuf.BatteryPacket.newBuilder().setVoltage(23f).setSoc(77)))
            .build()
        val frame = YrApi.addPacketHeader(64.toByte(), packet.toByteArray())
        // Byte 2 is the CRC, so the payload stays intact and only the checksum can reject the
        // frame.
        val bad = frame.copyOf().also { it[2] = (it[2] + 1).toByte() }

        exo.onUartRx(bad, YrConstants.MOCK_IDENTIFIER)
        shadowOf(Looper.getMainLooper()).idle()
        // assertNotEquals rather than a null check, because an earlier test may have left a
        // different soc in the holder.
        assertNotEquals(77, exo.paramBatteryPacket.liveDataMessage.value?.soc)

        // The unchanged frame is accepted, so the drop above came from the CRC byte alone.
        exo.onUartRx(frame, YrConstants.MOCK_IDENTIFIER)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(77, exo.paramBatteryPacket.liveDataMessage.value?.soc)
    }
}
