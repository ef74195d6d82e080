/*
 * Shows a full-screen loading dialog. If the dialog stays visible for AdRewardManager.timeOut
 * seconds, it asks the ad provider to load the ad position named by awardType. The show listener
 * queues a delayed message on the handler, and the dismiss listener clears every pending message,
 * so dismissing early means no load call.
 */
package com.du.metastar.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.du.metastar.common.R

import app.ad.widget.AdRewardManager
import ad.AdManager

class AdLoadingDialog(context: Context, val awardType: String): Dialog(context, R.style.dialog_style1) {

    /**
     * Lazy, so the handler is first created when the show listener runs, and it binds to that
     * thread's looper.
     */
    private val handler by lazy { DialogHandler(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_loading_ad, null)

        setContentView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        // 超时后通知广告提供方
        setOnShowListener {
            val message = Message.obtain()
            message.what = 1
            // The timeout is multiplied by 1000 because sendMessageDelayed takes milliseconds, so
            // a timeOut of 5 gives a 5000 ms delay.
            handler.sendMessageDelayed(message, AdRewardManager.timeOut *1000L)
        }

        setOnDismissListener {
            // A null token removes every message, which cancels the pending timeout request.
            handler.removeCallbacksAndMessages(null)
        }
    }

    class DialogHandler(var dialog: AdLoadingDialog) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what) {
                1 -> {
                    // When no provider is registered, the safe call skips the load.
                    AdManager.getProvider()?.loadAdPosition(dialog.awardType)
                }
            }
        }
    }
}
