/*
 * Receives a JavaScript evaluation result and discards it without action.
 */
package com.du.metastar.common.widget

import com.tencent.smtt.sdk.ValueCallback

class JsEvaluateCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
