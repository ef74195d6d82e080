/*
 * Applies the system language to and logs the class name of each created activity. On every resume
 * it calls ActivityFragmentLogger's attachLogView, and when the ad-log flag is on it adds a
 * floating icon to the window that opens the ad-log screen when tapped. The icon is added at most
 * once per decor view, because its id is checked before inflating. DraggableTouchListener shares
 * touch state across one gesture: movement inside a slop derived from the icon size counts as a
 * tap, and anything larger drags the icon.
 */
package ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.du.metastar.common.R
import com.du.metastar.common.utils.ActivityFragmentLogger
import com.du.metastar.common.utils.LocaleManager
import app.util.AppUtils
import logging.Logger
import kotlin.math.abs

class AdLogLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LocaleManager.applySystemLanguage(activity)
        Logger.log("activity名字", activity.javaClass.name)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityFragmentLogger().attachLogView(activity)

        if (AppUtils.isAdLogShown()) {
            // Skips the ad-log screen itself, so the screen the icon opens never gets its own
            // icon.
            if (activity.javaClass.name.contains("AdLogActivity")) return

            val decorView = activity.window.decorView as ViewGroup
            // Decor views that are not a FrameLayout are skipped silently and get no icon.
            if (decorView is FrameLayout) {
                // Resume runs many times per activity, so this id lookup stops a second icon from
                // being stacked on the first.
                if (decorView.findViewById<ImageView>(R.id.view_show_ad_log) == null) {
                    val childView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_show_ad_log, decorView, false)
                    decorView.addView(childView)

                    val ivRecommend = decorView.findViewById<ImageView>(R.id.view_show_ad_log)
                    val iconSizeDp = 18f
                    val iconSizePx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        iconSizeDp,
                        activity.resources.displayMetrics
                    ).toInt()
                    // For example, at a density of 2.0 the 18dp icon is 36px, giving a 9px slop.
                    val clickSlop = iconSizePx / 4// 点击偏移阈值（像素）
                    ivRecommend.setOnTouchListener(DraggableTouchListener(ivRecommend, clickSlop))
                    ivRecommend.setOnClickListener {
                        AppUtils.navigateTo("/app/AdLogActivity")
                    }
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    class DraggableTouchListener(
        private val view: View,
        private val clickSlop: Int
    ) : View.OnTouchListener {
        private var dragOffsetX = 0f
        private var dragOffsetY = 0f
        private var downRawX = 0f
        private var downRawY = 0f
        /**
         * Set true on ACTION_DOWN and cleared once a drag begins, so it actually marks a gesture
         * that is still a tap.
         */
        private var hasMoved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val rawX = event.rawX
            val rawY = event.rawY

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    hasMoved = true
                    downRawX = rawX
                    downRawY = rawY
                    // Stores the gap between the view's corner and the finger, so the view keeps
                    // that offset under the finger while dragging instead of jumping.
                    dragOffsetX = view.x - event.rawX
                    dragOffsetY = view.y - event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    // While the finger stays inside the slop and no drag has started, events are
                    // consumed without moving the view.
                    if (abs(rawX - downRawX) < clickSlop &&
                        abs(rawY - downRawY) < clickSlop && hasMoved
                    ) {
                        hasMoved = true
                        return true
                    }
                    // Once the slop is exceeded, hasMoved stays false for the rest of the gesture,
                    // so small later moves still drag and UP will not click.
                    hasMoved = false
                    view.x = event.rawX + dragOffsetX
                    view.y = event.rawY + dragOffsetY
                }

                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    // A click fires only on UP, not CANCEL, and only if no drag has started during
                    // this gesture.
                    if (event.action == MotionEvent.ACTION_UP && (rawX - downRawX) < clickSlop && hasMoved) {
                        view.performClick()
                    }
                }

                else -> return false
            }
            return true
        }
    }
}
