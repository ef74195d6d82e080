/*
 * Bridges the dialog-hosted ad to the caller. On error or dismissal, it first notifies the wrapped
 * callback, then dismisses the dialog if there is one.
 */
package com.teldenia.ad

import android.app.Dialog
import callback.AdCallback

internal class DialogAwardCallback(
    private val callback: AdCallback,
    private val dialog: Dialog?
) : AdCallback() {

    override fun onAdClose(isAward: Boolean, adPlatform: String?) {
    }

    override fun onAdError(code: String?, errMsg: String?) {
        callback.onAdError(code, errMsg)
        dialog?.dismiss()
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        callback.onAdDismissed()
        dialog?.dismiss()
    }
}
