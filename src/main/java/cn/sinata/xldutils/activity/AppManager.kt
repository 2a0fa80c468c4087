/*
 * Keeps a process-wide list of activities and finishes the ones a predicate picks. Each chosen
 * activity is removed from the list before finish is called.
 */
package cn.sinata.xldutils.activity

import android.app.Activity

/**
 * 记录打开着的 Activity（BaseActivity 在 onCreate / onDestroy 时登记），以便一次关闭多个。
 */
class AppManager private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** 关闭全部 */
    fun killAll() {
        finish { true }
    }

    /** 关闭除 cls 之外的全部 */
    fun killAll(cls: Class<*>) {
        finish { !cls.isInstance(it) }
    }

    /** 关闭 cls 的全部实例 */
    fun killActivity(cls: Class<*>) {
        finish { cls.isInstance(it) }
    }

    private fun finish(which: (Activity) -> Boolean) {
        // filter builds a separate list first, so removing from activities inside forEach does not
        // disturb the loop.
        activities.filter(which).forEach {
            activities.remove(it)
            it.finish()
        }
    }

    companion object {
        /**
         * Built once, when the companion is initialised.
         */
        private val instance = AppManager()

        fun getInstance(): AppManager = instance
    }
}
