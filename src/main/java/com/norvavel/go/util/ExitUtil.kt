/*
 * Keeps one lazily created registry of Activities in insertion order. Code can get the latest
 * entry, finish every entry of one exact class, or finish all entries and end the process. The
 * list holds only what callers register through addActivity and drop through remove, and it is a
 * plain LinkedList without synchronization.
 */
package com.norvavel.go.util

import android.app.Activity

import java.util.LinkedList

import kotlin.system.exitProcess

class ExitUtil private constructor() {
    private val mList: LinkedList<Activity> = LinkedList<Activity>()

    fun remove(activity: Activity){
        mList.remove(activity)
    }

    fun addActivity(activity: Activity) {
        mList.add(activity)
    }

    /**
     * Returns the most recently added Activity, or null when none is registered.
     */
    fun curActivity(): Activity? {
        println("push size:${mList.size}")
        if (mList.size > 0) {
            return mList[mList.size - 1]
        } else {
            return null
        }
    }

    /**
     * 根据类名关闭Activity
     */
    fun finishActivity(cls: Class<*>) {
        // Matches are gathered first and removed afterwards, because removing from mList while
        // iterating it would throw ConcurrentModificationException. The class check is exact, so
        // subclasses are not matched.
        val toFinish = ArrayList<Activity>()
        for (activity in mList) {
            if (activity.javaClass == cls) {
                toFinish.add(activity)
            }
        }
        val iterator = toFinish.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            activity.finish()
            mList.remove(activity)
        }
    }


    fun finishAllActivity() {
        try {
            val iterator = mList.iterator()
            while (iterator.hasNext()) {
                val activity = iterator.next()
                activity.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The list is cleared even if a finish call throws partway through.
            mList.clear()
        }
    }

    /**
     * 关闭Activity列表中的所有Activity并退出程序
     */
    fun exit() {
        try {
            finishAllActivity()
        } finally {
            // Placing exitProcess in finally ends the process even when finishing fails.
            exitProcess(0)
        }
    }

    companion object {
        private val exitUtil: ExitUtil by lazy { ExitUtil() }

        fun getInstance() = exitUtil
    }
}
