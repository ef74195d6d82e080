/*
 * Base TextWatcher with empty before and after callbacks, leaving subclasses to implement only
 * onTextChanged.
 */
package com.du.metastar.common.utils

import android.text.Editable
import android.text.TextWatcher

abstract class SimpleTextWatcher  : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
