/*
 * Base for dialogs whose layout resource is chosen by a subclass. mView and dialog are shared
 * state set only by initDialog, so mView stays uninitialised and dialog stays null until
 * initDialog runs with a non-null activity. dismissDialog and showDialog catch exceptions and
 * report them through UMCrash instead of throwing.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.module.ui.R
import com.umeng.umcrash.UMCrash

import logging.Logger

/**
 * Subclasses supply the layout. initDialog inflates it, builds the dialog, wires the close
 * buttons, calls initViews and then shows.
 */
abstract class BaseDialog {
    /**
     * mView父布局
     */
    lateinit var mView: View
    /**
     * The show and dismiss helpers use safe calls, so before initDialog they do nothing.
     */
    var dialog: Dialog?=null
    abstract fun getLayoutRes():Int

    abstract fun initViews(activity: Activity?)


    /**
     * With a null activity nothing is built; reading mView afterwards throws because it was never
     * initialised.
     */
    fun initDialog(activity: Activity?,themeResId:Int=R.style.custom_dialog) {
        if (activity == null) return
        mView = View.inflate(activity, getLayoutRes(), null)

        dialog = CustomDialog.Builder(activity)
            .setView(mView)
            .setWidthRatio(getWidthRatio())
            .setStyleRes(themeResId)
            .setHeightRatio(getDimAmount())
            .setBackListener(getDialogAnimation())
            .build()


        //点击任意按钮后关闭弹框
        mView.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismissDialog()
        }
        //取消按钮
        mView.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dismissDialog()
        }
        // A view keeps one click listener, so a tv_sure listener set later in initViews replaces
        // this dismiss handler.
        mView.findViewById<TextView>(R.id.tv_sure)?.setOnClickListener {
            dismissDialog()
        }

        // Runs after the dialog is built and the default listeners are wired, so subclasses can
        // override those listeners and can use dialog.
        initViews(activity)
        // 判断Activity 是否存在
        if (activity.isFinishing) return
        showDialog()
    }





    fun dismissDialog() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            UMCrash.generateCustomLog(e, "baseDialog--弹窗关闭时报错")
            e.printStackTrace()
        }
    }


    /**
     * Runs only when show returned without throwing.
     */
    open fun onShown() {

    }
    fun  showDialog(){
        Logger.log("dialog名字:",javaClass.name)
        try {
            dialog?.show()
            onShown()
        } catch (e: Exception) {
            UMCrash.generateCustomLog(e, "baseDialog--弹窗显示时报错")
            e.printStackTrace()
        }
    }


    open fun getDialogAnimation(): CustomDialog.OnBackPressedListener? {
        return null
    }

    /**
     * 返回宽度
     */
    open fun getWidthRatio(): Float {
        // Default value for setWidthRatio; subclasses override it to change the dialog width.
        return 0.8f
    }

    open fun getDimAmount(): Float {
        return 0f
    }
}
