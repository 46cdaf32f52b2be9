/*
 * Checks on runTest's virtual clock, with no real waiting, that a countdown from 3 shows 3 at once
 * and steps down once per elapsed second.
 */
package com.norvavel.go.util

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SMS resend countdown (AuthViewModel starts it at 60); in the sandbox, where Dispatchers.Main is Android's. */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCoroutinesApi::class)
class ObservableTimerCounterTest {
    @Test
    fun theCountdownShowsItsStartAndReachesZeroAfterThatManySeconds() = runTest {
        val timer = ObservableTimerCounter(3)
        launch { timer.startTimer() }
        runCurrent()
        assertEquals(3, timer.counter())
        // At 2.5 s the ticks at 1 s and 2 s have fired, giving 3 − 2 = 1; the extra half second
        // keeps the check clear of the 3 s tick.
        advanceTimeBy(2_500)
        assertEquals(1, timer.counter())
        advanceTimeBy(1_000)
        assertEquals(0, timer.counter())
    }
}
