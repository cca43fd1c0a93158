package com.torsaza.xianghuihui.utils

import android.app.Activity

/**
 * The one stack of open activities that both base classes (base.BaseActivity and ui.BaseActivity) keep.
 */
object ActivityManager {
    private val activities = ArrayList<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** The open activities, the newest last. */
    @JvmStatic
    fun getActivities(): List<Activity> = activities.toList()

    @JvmStatic
    fun finishAll() {
        for (activity in activities.toList()) {
            activity.finish()
        }
        activities.clear()
    }
}
