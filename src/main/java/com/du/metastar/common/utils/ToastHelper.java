package com.du.metastar.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import com.du.metastar.common.R;
import com.hjq.toast.ToastUtils;

public class ToastHelper {

    /**
     * Only showToast assigns this, so cancelToast has no effect on toasts shown through
     * ToastUtils.
     */
    public static Toast toast;

    /**
     * 取消当前显示的Toast
     */
    public static void cancelToast() {
        // 如果Toast不为空，则取消显示
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 显示一个自定义的Toast通知
     *
     * @param content 通知的内容
     * @param context 上下文环境
     */
    public static void showToast(Context context, CharSequence content) {
        if(content == null) return;
        if(content.length() == 0) return;

        // 取消已有的Toast，避免多个Toast重叠显示
        if (toast != null) {
            toast.cancel();
        }

        // 使用提供的上下文环境和内容创建一个新的Toast，并应用自定义样式
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView toastTextView = layout.findViewById(R.id.tv_message);
        if (toastTextView != null) {
            toastTextView.setText(content);
        } else {
            Log.e("ToastUtils", "TextView with ID tv_message not found in layout_toast.xml");
        }
        toast = new Toast(context);
        toast.setView(layout);

        // 设置Toast的显示位置，这里设置在屏幕中间
        toast.setGravity(Gravity.CENTER, 0, 0);

        // 设置Toast的显示时长为短
        toast.setDuration(Toast.LENGTH_SHORT);

        // 显示Toast
        toast.show();
    }


    /**
     * Shows a toast message with the provided message ID.
     * If the message ID is 0, no toast will be shown.
     *
     * @param msgId The resource ID of the string to be displayed in the toast.
     */
    public static void showToastResId(int msgId) {
        if (msgId == 0) {
            return;
        }

        // showToastInternal ignores the duration passed in; ToastUtils decides it.
        showToastInternal(AppUtils.getStringById(msgId), Toast.LENGTH_LONG);
    }


    /**
     * 显示一个短消息提示框
     *
     * @param msg 要显示的消息内容，可以是文本或格式化的字符串
     */
    public static void showShortMessage(CharSequence msg) {
        // 如果消息内容为空或者消息长度为0，则不显示提示框
        if (msg == null || msg.length() == 0) {
            return;
        }
        // 使用内部方法显示消息提示框，指定显示时长为长
        showToastInternal(msg, Toast.LENGTH_LONG);
    }


    /**
     * 内部方法，用于显示Toast提示。
     *
     * @param msg      要显示的消息内容。如果为null或长度为0，则不显示。
     * @param showTime Toast显示的时间长度。
     */
    @SuppressLint("ShowToast")
    public static void showToastInternal(CharSequence msg, int showTime) {
        // 检查消息内容是否为空或长度为0
        if (msg == null || msg.length() <= 0) {
            return;
        }
        // This exact message is dropped on every path through here, though not in showToast.
        if ("网络繁忙，请稍后重试".contentEquals(msg)) {
            return;
        }
        // Gravity is set globally on ToastUtils on every call.
        ToastUtils.setGravity(Gravity.CENTER);
        ToastUtils.show(msg);

    }

    /**
     * 显示一个Toast消息。
     *
     * @param content 要显示的内容。这可以是字符串。
     */
    public static void showToastMessage(CharSequence content) {
        if (content == null || content.length() == 0) {
            return;
        }
        showToastInternal(content, Toast.LENGTH_LONG);
    }
}
