/*
 * Shows an announcement dialog built from a PlacardViewBean: it inflates a fixed layout, fills in
 * title, content, times and image, and shows a link row only when a link is present. Each call to
 * show builds a new dialog and stores it in dialog, and the close and sure views dismiss that
 * stored dialog. A link click passes the bean's link type and value to AppUtils.handlePageConfig,
 * but only while the activity is still valid.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.util.AppUtils

import com.du.metastar.common.R
import com.du.metastar.common.bean.PageConfigBean
import com.du.metastar.common.bean.PlacardViewBean
import com.du.metastar.common.utils.isActivityInvalid
import com.du.metastar.common.utils.loadUrlWithActivity

class PlacardDialog(var activity: Activity?, private val placardViewBean: PlacardViewBean) {
    var dialog: Dialog? = null
    /**
     * Outside touches do not cancel the dialog but the back key does; these calls do nothing while
     * dialog is still null.
     */
    fun applyDialogFlags() {
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
    }

    lateinit var mView: View

    fun show() {
        // A null activity returns at once, and mView stays uninitialised.
        val act=activity?:return
        mView = View.inflate(act, R.layout.dialog_styles_gong_gao, null)
        dialog = CustomDialog.Builder(act)
            .setView(mView)
            .setWidthRatio(0.83f)
            .build()
        val btnSure = mView.findViewById<TextView>(R.id.tv_sure)
        val title = mView.findViewById<TextView>(R.id.title)
        title.text = placardViewBean.title

        val content = mView.findViewById<TextView>(R.id.tv_content)
        content.text = placardViewBean.content

        val icon_close = mView.findViewById<ImageView>(R.id.iv_close)
        val tvTime = mView.findViewById<TextView>(R.id.tv_time)
        tvTime.text = placardViewBean.addTimeStr
        val tvDateTime = mView.findViewById<TextView>(R.id.title_time)
        // The same addTimeStr fills two views, and this one adds a label prefix.
        tvDateTime.text = "公告时间: ${placardViewBean.addTimeStr}"

        val imageUrl = placardViewBean.imageUrl //图片地址
        // A null imageUrl becomes empty, which makes loadImage hide the image view.
        loadImage(mView, R.id.iv_image, imageUrl ?: "")
        icon_close?.setOnClickListener {
            dialog?.dismiss()
        }
        btnSure.setOnClickListener {
            dialog?.dismiss()
        }
        //查看连接点击事件
        val llLookLink = mView.findViewById<LinearLayout>(R.id.ll_look_link) //查看连接点击事件
        // A null linkUrl and an empty one both give length 0, so in either case the link row is
        // hidden.
        val len = (placardViewBean.linkUrl ?: "").length
        if (len > 0) {
            llLookLink.visibility = View.VISIBLE
            llLookLink.setOnClickListener {
                // activity is read again at click time, because it is a var and the activity may
                // have ended after show.
                if (!isActivityInvalid(activity)) {
                    val bean = PageConfigBean.PageConfigurationsBean()
                    bean.keyType = placardViewBean.linkUrlType
                    bean.value = placardViewBean.linkUrl
                    AppUtils.handlePageConfig(activity, bean)
                }
            }
        } else {
            llLookLink.visibility = View.GONE
        }
        applyDialogFlags()
        // 判断Activity 是否存在
        if (act.isFinishing) return
        dialog?.show()
    }

    /**
     * An empty URL hides the view; any other URL makes it visible and loads it through
     * loadUrlWithActivity with this dialog's activity.
     */
    fun loadImage(view: View, imageResId: Int, imageUrl: String) {
        val imageView = view.findViewById<ImageView>(imageResId)
        if (imageUrl.isNotEmpty()) {
            imageView.visibility = View.VISIBLE
            loadUrlWithActivity(activity, imageUrl, imageView)
        } else {
            imageView.visibility = View.GONE
        }
    }
}
