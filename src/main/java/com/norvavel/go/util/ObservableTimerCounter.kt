/*
 * Counts down from a given number of seconds, publishing each value through a state flow that
 * reads -1 until the first start.
 */
package com.norvavel.go.util

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ObservableTimerCounter(val initial: Int) {
    private val count: MutableStateFlow<Int> = MutableStateFlow(-1)
    val counter: StateFlow<Int>
        get() = count.asStateFlow()
    fun counter() = count.value

    suspend fun startTimer() {
        count.value = initial
        // With initial 3 the value goes 3, 2, 1, 0, one second apart.
        repeat(initial) {
            if (count.value > 0) {
                delay(1_000)
                count.value -= 1
            }
        }
    }
}
