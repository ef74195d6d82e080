/*
 * Builds an interstitial popup from a TableScreenManagement record: InterstitialBuilder inflates
 * the layout, loads tableScreenImg into the banner with Glide and sizes the window from the screen
 * width. A banner tap reports the record to the optional listener, routes by jumpType and then
 * cancels, while the close icon only cancels. Back and outside taps do not close it.
 */
package com.du.metastar.common.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.du.metastar.common.R
import com.du.metastar.common.bean.TableScreenManagement
import com.du.metastar.common.utils.ToastHelper
import app.ad.widget.InterstitialManager
import app.util.AppUtils

class InterstitialDialog(context: Context) : Dialog(context) {

    class InterstitialBuilder(private var activity: Activity, private var tableScreenManagement: TableScreenManagement, private var listener: InterstitialManager.DialogClickListener? = null) {
        /**
         * Window width is 0.76 of the screen width, and height is 1.68 times that width; a 1080 px
         * wide screen gives 820 by 1377 px after truncation.
         */
        private val ratioWidth = 0.76
        private val ratioHeight = 1.68

        private class ClickDismissListener(private val dialog: CustomDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.cancel()
            }
        }

        fun createDialog(): CustomDialog {
            val dialog = CustomDialog(activity, R.style.custom_dialog)
            val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_interstitial, null)
            val ivCancel = view.findViewById<ImageView>(R.id.ivCancel)
            ivCancel.setOnClickListener(ClickDismissListener(dialog))
            val interBanner = view.findViewById<ImageView>(R.id.intersBanner)
            Glide.with(interBanner)
                .load(tableScreenManagement.tableScreenImg)
                .into(interBanner)
            // The listener sees the record before any navigation starts, and the dialog is
            // cancelled last.
            interBanner.setOnClickListener {
                listener?.onClick(tableScreenManagement)
                handleJump(tableScreenManagement)
                dialog.cancel()
            }
            dialog.setContentView(view)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            //宽度
            val params = dialog.window?.attributes
            if (params != null) {
                params.width = (dialog.context.resources.displayMetrics.widthPixels * ratioWidth).toInt()
                params.height = (params.width * ratioHeight).toInt()
            }
            return dialog
        }

        private fun handleJump(bean: TableScreenManagement) {
            // Only jump types 2, 3 and 5 lead anywhere; with any other value a banner tap just
            // notifies the listener and closes the dialog.
            when (bean.jumpType) {
                2 -> openWebPage(bean)
                3 -> openNativePage(bean)
                5 -> checkJumpPath(bean)
            }
        }

        /**
         * 打开应用内三方网页
         */
        private fun openWebPage(bean: TableScreenManagement) {
            // Each jump handler returns early when jumpParticulars is null or empty, so a record
            // without a target does nothing beyond closing.
            if (TextUtils.isEmpty(bean.jumpParticulars)) return
            val bundle = Bundle()
            // The web screen is reached by its route path, with the target under the "url" key.
            bundle.putString("url", bean.jumpParticulars)
            AppUtils.navigateTo("/common/WebViewActivity", bundle)
        }

        /**
         * 打开原生页面
         */
        private fun openNativePage(bean: TableScreenManagement) {
            if (TextUtils.isEmpty(bean.jumpParticulars)) return
            AppUtils.openInBrowser(activity, bean.jumpParticulars)
        }

        /**
         * 检验跳转的路径是否正确
         */
        private fun checkJumpPath(bean: TableScreenManagement) {
            if (TextUtils.isEmpty(bean.jumpParticulars)) return
            // When handleMetaUrl rejects the path, a toast appears only outside the online
            // environment; online, the failure is silent.
            if (!AppUtils.handleMetaUrl(bean.jumpParticulars)) {
                val jumpUrl = bean.jumpParticulars
                if (!AppUtils.isOnlineEnv()) {
                    ToastHelper.showShortMessage("jumpPath incorrect")
                }
            }
        }
    }
}
