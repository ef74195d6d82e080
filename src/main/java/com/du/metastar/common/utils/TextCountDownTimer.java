package com.du.metastar.common.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * A countdown that writes the time left into a TextView on every tick ("04: 59", see
 * DateUtils.formatClockTime) and tells its listener when it runs out.
 */
public class TextCountDownTimer extends CountDownTimer {

    public interface OnFinishListener {
        void onFinish();
    }

    private final TextView textView;
    private OnFinishListener onFinishListener;

    public TextCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(DateUtils.formatClockTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    /** Stops the countdown; its listener is not called any more. */
    public void release() {
        cancel();
        onFinishListener = null;
    }
}
