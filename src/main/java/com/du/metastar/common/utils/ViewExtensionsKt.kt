/*
 * Kotlin extension helpers: a text-change callback for EditText, a lambda click listener for View,
 * and starting an activity by its class.
 */
package com.du.metastar.common.utils

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * View扩展
 * 监听输入框文本变化
 *
 * @param afterTextChanged 监听变化后的回调方法
 */
fun EditText.onAfterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // String interpolation turns a null Editable into the text "null".
            afterTextChanged.invoke("$editable")
        }

        override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }
    })
}

/**
 * View扩展
 * 监听View点击事件
 */
inline fun View.onViewClicked(crossinline onViewClicked: (View) -> Unit) =
    this.setOnClickListener { onViewClicked(it) }

/**
 * Activity扩展
 * 跳转指定Activity
 */
fun Activity.startTargetActivity(targetActivity: Class<out Activity>) =
    this.startActivity(Intent(this, targetActivity))
