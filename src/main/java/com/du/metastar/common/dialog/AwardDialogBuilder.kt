/*
 * Collects display options and listeners through chained setters, then builds a TaskSuccessDialog
 * from them and shows it, optionally loading a full-screen ad into the dialog's container view.
 * The setters only store values, and nothing is read until showWithAmount or showWithAmountAndType
 * runs, so every setter must be called before either show method to take effect. Both show methods
 * follow the same path: build the dialog from the stored fields, attach the dismiss listener,
 * request an ad into R.id.container when that view and an ad provider both exist, then show the
 * dialog unless the activity is null or finishing.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

import com.du.metastar.common.R

import ad.AdManager

import callback.AdCallback

class AwardDialogBuilder {
    private var title: String? = null
    private var content: String? = null
    private var confirmListener: View.OnClickListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var doubleAward: Boolean = false
    private var openMember: Boolean = false
    private var closeListener: TaskSuccessDialog.OnCloseListener? = null
    /**
     * The stored listener is attached to each dialog the show methods build; calling this again
     * replaces the earlier listener.
     */
    fun setDismissListener(onclick: DialogInterface.OnDismissListener): AwardDialogBuilder {
        dismissListener = onclick
        return this
    }

    fun setConfirmListener(onclick: View.OnClickListener): AwardDialogBuilder {
        confirmListener = onclick
        return this
    }

    /**
     * Uses a fixed type label; apart from that it matches showWithAmountAndType step for step.
     */
    fun showWithAmount(activity: Activity?, amount: String?) {
        // TaskSuccessDialog receives the activity even when it is null, because the null check
        // comes only after the dialog is built.
        val dialog: Dialog? = TaskSuccessDialog(activity)
            .setTitle(title)
            .setOpenMember(openMember)
            .setAmount(amount)
            .setType("金币")
            .setClickListener(confirmListener)
            .setOnCloseListener(closeListener)
            .setContent(content)
            .getDialog()
            ?.apply {
                setOnDismissListener(dismissListener)
            }
        // A null activity returns here, so neither the ad request nor the show happens and the
        // built dialog is dropped.
        if (activity == null) return

        dialog?.let {
            // An ad is requested only when the dialog's layout has R.id.container and AdManager
            // returns a provider; otherwise the dialog shows without an ad.
            if (it.findViewById<ViewGroup>(R.id.container) != null) {
                val adProvider = AdManager.getAdProvider()
                if (adProvider != null) {
                    val container = it.findViewById<ViewGroup>(R.id.container)
                    adProvider.showFullScreenAdInContainer(
                        activity,
                        container,
                        "award_type_image_text_rewards",
                        object : AdCallback() {
                            // A reward closes the dialog, which in turn fires dismissListener;
                            // onError is empty, so after a failed ad the dialog stays open.
                            override fun onReward(isAward: Boolean, adPlatform: String?) {
                                it.dismiss()
                            }

                            override fun onError(code: String?, errMsg: String?) {
                            }
                        })
                }
            }
        }
        // 判断Activity 是否存在
        if (activity.isFinishing) return
        // A finishing activity skips only the show; the ad request above has already been made by
        // this point.
        dialog?.show()
    }


    /**
     * Same flow as showWithAmount, except the caller's type string goes to setType.
     */
    fun showWithAmountAndType(activity: Activity?, amount: String?, type: String?) {

        val dialog: Dialog? = TaskSuccessDialog(activity)
            .setTitle(title)
            .setOpenMember(openMember)
            .setAmount(amount)
            .setType(type)
            .setClickListener(confirmListener)
            .setOnCloseListener(closeListener)
            .setContent(content)
            .getDialog()
            ?.apply {
                setOnDismissListener(dismissListener)
            }
        if (activity == null) return

        dialog?.let {
            if (it.findViewById<ViewGroup>(R.id.container) != null) {
                val adProvider = AdManager.getAdProvider()
                if (adProvider != null) {
                    val container = it.findViewById<ViewGroup>(R.id.container)
                    adProvider.showFullScreenAdInContainer(
                        activity,
                        container,
                        "award_type_image_text_rewards",
                        object : AdCallback() {
                            override fun onReward(isAward: Boolean, adPlatform: String?) {
                                it.dismiss()
                            }

                            override fun onError(code: String?, errMsg: String?) {
                            }
                        })
                }
            }
        }
        // 判断Activity 是否存在
        if (activity.isFinishing) return
        dialog?.show()
    }


    fun setDoubleAward(isDoubleAward: Boolean): AwardDialogBuilder {
        doubleAward = isDoubleAward
        return this
    }

    /**
     * Passed to setOnCloseListener on each built dialog; null clears any earlier listener.
     */
    fun setCloseListener(onCloseListener: TaskSuccessDialog.OnCloseListener?): AwardDialogBuilder {
        closeListener = onCloseListener
        return this
    }

    fun setOpenMember(openMember: Boolean): AwardDialogBuilder {
        this.openMember = openMember
        return this
    }

    fun setContent(content: String?): AwardDialogBuilder {
        this.content = content

        return this
    }


    fun setTitle(title: String?): AwardDialogBuilder {
        this.title = title
        return this
    }


}
