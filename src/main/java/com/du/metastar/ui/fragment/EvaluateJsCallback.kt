/*
 * Receives the result of page JavaScript evaluation and discards it.
 */
package com.du.metastar.ui.fragment

import com.tencent.smtt.sdk.ValueCallback

class EvaluateJsCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
    }

}
