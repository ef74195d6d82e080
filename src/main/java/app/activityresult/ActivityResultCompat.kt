/*
 * Launches activities for a result through a headless fragment, found by tag in the activity's
 * fragment manager, and reports the outcome to an ActivityResultCallback. Each overload builds an
 * Intent from an ARouter route, a class or a caller-supplied Intent. It merges the given bundle
 * into the Intent's extras and hands it to that fragment. getFragment runs before every launch so
 * the fragment is attached first. The route and Intent overloads turn any exception into
 * callback.onError().
 */
package app.activityresult

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.du.metastar.common.utils.activityresult.ResultHandleAndroidXFragment

/**
 * startActivityForResult兼容类
 */
class ActivityResultCompat {
    companion object Launcher {
        const val TAG = "StartActivityResultCompact"

        // Finds the headless result fragment, adding or re-attaching it when needed
        fun getFragment(
            activity: FragmentActivity,
        ): ResultHandleAndroidXFragment {
            val fragmentManager = activity.supportFragmentManager
            var fragment = fragmentManager.findFragmentByTag(TAG) as ResultHandleAndroidXFragment?
            if (fragment == null) {
                fragment = ResultHandleAndroidXFragment.newInstance()
                fragmentManager
                    .beginTransaction()
                    .add(fragment, TAG)
                    .commitAllowingStateLoss()
                // Runs the add at once so the fragment is attached before startActivityForResult
                // is called on it; commitAllowingStateLoss lets this happen even after state is
                // saved.
                fragmentManager.executePendingTransactions()
            } else {
                // A detached fragment is re-attached rather than adding a second one under the
                // same tag.
                if (fragment.isDetached) {
                    fragmentManager
                        .beginTransaction()
                        .attach(fragment)
                        .commitAllowingStateLoss()
                    fragmentManager.executePendingTransactions()
                }
            }
            return fragment
        }

        fun startActivityForResult(
            activity: FragmentActivity,
            routerName: String,
            bundle: Bundle = Bundle(),
            callback: ActivityResultCallback
        ) {
            try {
                val postcard = ARouter.getInstance().build(routerName).with(bundle)
                // Resolves the route into the postcard so its destination class and extras are
                // filled before the Intent is built.
                LogisticsCenter.completion(postcard)
                val fragment = getFragment(activity)
                val intent = Intent(activity, postcard.destination)
                intent.putExtras(postcard.extras)
                fragment.startActivityForResult(intent, callback)
            } catch (_: Exception) {
                callback.onError()
            }
        }

        /**
         * No try/catch here, so any exception reaches the caller instead of onError.
         */
        fun startActivityForResult(
            activity: FragmentActivity,
            className: Class<*>,
            bundle: Bundle = Bundle(),
            callback: ActivityResultCallback
        ) {
            val fragment = getFragment(activity)
            val intent = Intent(activity, className)
            intent.putExtras(bundle)
            fragment.startActivityForResult(intent, callback)
        }

        fun startActivityForResult(
            activity: FragmentActivity,
            intent: Intent,
            bundle: Bundle = Bundle(),
            callback: ActivityResultCallback
        ) {
            try {
                val fragment = getFragment(activity)
                // Adds the bundle's extras to the caller's own Intent object.
                intent.putExtras(bundle)
                fragment.startActivityForResult(intent, callback)
            } catch (_: Exception) {
                callback.onError()
            }
        }

    }

}
