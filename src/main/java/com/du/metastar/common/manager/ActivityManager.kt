package com.du.metastar.common.manager

import android.app.Activity
import app.common.RouterPaths
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.dialog.ConfirmDialog
import java.lang.ref.WeakReference
import java.util.Stack

/** The stack of open activities (BaseActivity pushes and removes them) and the way back to the login screen. */
object ActivityManager {

    private val activityStack = Stack<Activity>()

    private var currentActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun getInstance(): ActivityManager = this

    @JvmStatic
    fun getActivityStack(): Stack<Activity> = activityStack

    fun pushActivity(activity: Activity) {
        activityStack.push(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /** The activity the user sees: the newest one still open, else the one MainActivity registered. */
    @JvmStatic
    fun getTopActivity(): Activity? =
        activityStack.lastOrNull { !it.isFinishing } ?: currentActivity?.get()

    @JvmStatic
    fun setCurrentActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    @JvmStatic
    fun clearCurrentActivity() {
        currentActivity = null
    }

    /** Closes every screen and opens the login screen (the session is already cleared by the caller). */
    fun logoutToLogin() {
        for (activity in ArrayList(activityStack)) activity.finish()
        AppUtils.navigateNewTask(RouterPaths.logInRoute)
    }

    /** The session ended elsewhere: tells the user why, then goes to the login screen. */
    fun onLoginFailed(msg: String?) {
        val activity = getTopActivity()
        if (activity == null) {
            logoutToLogin()
            return
        }
        ConfirmDialog(activity, "", msg ?: "", activity.getString(R.string.know), { logoutToLogin() }, false)
            .showDialog()
    }
}
