package com.cyrerio.library

import android.app.Activity

/**
 * The activities that are open, in the order they were created: base activities add themselves in
 * onCreate and remove themselves when they finish, so the last one is the one in front.
 */
object AppManager {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        // An activity is kept once, at the position of its latest add.
        activities.remove(activity)
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * The activity added last, or null when none is open.
     */
    fun currentActivity(): Activity? = activities.lastOrNull()

    /**
     * The most recently added open activity of exactly this class, or null.
     */
    fun <T : Activity> getActivity(cls: Class<T>): T? {
        for (i in activities.indices.reversed()) {
            val activity = activities[i]
            if (activity.javaClass == cls) {
                return cls.cast(activity)
            }
        }
        return null
    }

    /**
     * Finishes every open activity except [keep] (all of them when it is null) and forgets them.
     */
    @JvmOverloads
    fun finishAllActivity(keep: Activity? = null) {
        // A copy, since finishing an activity may remove it from the list while we walk it.
        for (activity in ArrayList(activities)) {
            if (activity !== keep) {
                activities.remove(activity)
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        }
    }
}
