/*
 * When AppUtils.isAdLogShown() allows it, adds a debug overlay to an activity's window: a button
 * that, on each tap, lists the activity's support fragment tree as indented class names.
 * attachLogView must run first, since it inflates the overlay into the decor view and wires the
 * click. The click then calls toggleLogView, which rebuilds the list through the recursive
 * collectFragments, writes each entry to logcat and into the overlay's text view, and flips that
 * view between shown and hidden.
 */
package com.du.metastar.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.AppUtils
import com.du.metastar.common.R

class ActivityFragmentLogger {

    companion object {
        private val TAG: String = AppUtils.getLogTag()
    }

    /**
     * Rebuilds the text on every tap, including taps that hide it, so the list reflects the
     * fragments present at that moment.
     */
    private fun toggleLogView(
        activity: Activity,
        logView: TextView,
        v: View?
    ) {
        val list = arrayListOf<String>()
        // Starting at depth 1 puts top-level fragments one indent level below the activity name.
        collectFragments(list, 1, activity)
        val sb = StringBuffer()
        list.forEach {
            Log.d("", "")
            Log.d("activity fragment", it)
            sb.append(it).appendLine()
        }
        logView.text = sb.toString()
        // Visibility is flipped only after the text is set, so the first tap after attach shows
        // fresh content.
        logView.visibility = if (logView.visibility == View.VISIBLE)
            View.GONE
        else
            View.VISIBLE
    }

    /**
     * Walks depth first, adding a fragment's children right after it. For an activity with
     * fragment A holding child B the list is: activity name, then "\t\tA", then "\t\t\t\tB", two
     * tabs per level. A plain Activity that is not a FragmentActivity adds nothing.
     */
    private fun collectFragments(alList: ArrayList<String>, floor: Int, obj: Any?) {
        // Fragments with these class names are left out of the list, but their children are still
        // walked.
        val list = setOf(
            "com.gyf.immersionbar.SupportRequestManagerFragment",
            "com.bumptech.glide.manager.SupportRequestManagerFragment"
        )
        var prefix = ""
        for (i in 0 until floor) {
            prefix += "\t\t"
        }
        if (obj is FragmentActivity) {
            alList.add(obj.javaClass.name)
            val fragments = obj.supportFragmentManager.fragments
            fragments.forEach {
                Log.d("", "")
                val name = it.javaClass.name
                if (!list.contains(name)) {
                    alList.add(prefix + name)
                }
                // Recursion only happens when the child manager has fragments, so leaves cost no
                // extra call.
                if (it.childFragmentManager.fragments.size > 0) {
                    collectFragments(alList, floor + 1, it)
                }
            }
        } else if (obj is Fragment) {
            val fragments = obj.childFragmentManager.fragments
            fragments.forEach {
                val name = it.javaClass.name
                if (!list.contains(name)) {
                    alList.add(prefix + name)
                }
                if (it.childFragmentManager.fragments.size > 0) {
                    collectFragments(alList, floor + 1, it)
                }
            }
        }
    }

    @SuppressLint("CutPasteId")
    fun attachLogView(activity: Activity) {
        // Any exception during attach, including the decor cast or the forced unwraps below,
        // leaves the activity without the overlay and is not rethrown.
        try {
            if (!AppUtils.isAdLogShown()) return
            val decorView = activity.window.decorView
            (decorView as ViewGroup).let {
                // The overlay is only added when the decor view is a FrameLayout.
                if (it !is FrameLayout) return
                // Only attach the log view once
                if (it.findViewById<ImageView>(R.id.view_show_activity_fragment_log) != null) return
                val logView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_show_activity_fragment, it, false)
                // Added as the last child, so it is drawn above the activity's content.
                it.addView(logView)
                val logButton: ImageView? =
                    it.findViewById(R.id.view_show_activity_fragment_log)
                val logView1: TextView? =
                    it.findViewById(R.id.tv_show_activity_fragment_log)
                // Starts hidden so the first tap, which toggles visibility, shows the list.
                logView1!!.visibility = View.GONE
                logButton!!.setOnClickListener { v ->
                    toggleLogView(
                        activity,
                        logView1,
                        v
                    )
                }
            }
        } catch (e: Exception) {
        }
    }
}
