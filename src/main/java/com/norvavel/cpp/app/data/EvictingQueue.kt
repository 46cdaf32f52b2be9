/*
 * Keeps at most limitSize items and drops the oldest when full. A limit of zero or less stores
 * nothing but still returns true.
 */
package com.norvavel.cpp.app.data

import java.util.concurrent.ConcurrentLinkedQueue

class EvictingQueue<E>(private val limitSize: Int) {
    companion object {
        fun <E> create(limitSize: Int): EvictingQueue<E> {
            return EvictingQueue(limitSize)
        }
    }

    private val queue by lazy {
        ConcurrentLinkedQueue<E>()
    }

    @Synchronized
    fun add(t: E): Boolean {
        if (limitSize <= 0) {
            return true
        }
        // Removing before adding holds the size at the limit, so a limit of 3 keeps the latest 3.
        if (queue.size == limitSize) {
            queue.remove()
        }
        return queue.add(t)
    }

    fun clear() = queue.clear()
}
