package com.teldenia.ad

import android.view.View

/**
 * In this package, the dialog is dismissed only through DialogAwardCallback.
 */
internal class DialogCloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view's id is read but no action is taken.
        v?.id
    }
}
