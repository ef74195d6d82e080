/*
 * Runs a countdown on a TextView for resending a verification code. Each tick disables the view
 * and shows the prefix, the formatted remaining time and the suffix. On finish, a registered
 * listener is called; with no listener, the view becomes a clickable resend label. The view is
 * held only weakly, and once it has been collected the next callback cancels the timer instead of
 * touching the UI. reset cancels the countdown and drops the listener, so a restarted countdown
 * ends with the default resend label.
 */
package app.verify;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.du.metastar.common.utils.DateUtils;
import com.du.star.R;

import java.lang.ref.WeakReference;

/**
 * {@link android.os.CountDownTimer} 辅助类，主要用来管理验证码倒计时的 UI 以及 {@link android.content.Context} 的内存泄露。
 */
public class CaptchaCountDownTimer extends CountDownTimer {

    /**
     * Prefix and suffix default to empty strings, so onTick can concatenate them when a
     * constructor does not set them.
     */
    public String prefix = "";
    public String suffix = "";
    /**
     * A weak reference lets the TextView and its screen be collected while the timer is still
     * pending.
     */
    private WeakReference<TextView> textViewRef;
    private OnFinishListener finishListener;

    public interface OnFinishListener {
        /**
         * 倒计时结束
         */
        void finish();
    }

    /**
     *
     * @param textView 用来显示倒计时数字的控件
     * @param millisInFuture 倒计时的时间
     * @param countDownInterval 多久回调一次
     */
    public CaptchaCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        textViewRef = new WeakReference<>(textView);
    }

    public void reset() {
        cancel();
        if (finishListener!=null){
            finishListener=null;
        }
    }
    public void setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
    }

    /**
     *
     * @param textView 用来显示倒计时数字的控件
     * @param prefix 显示内容的前缀
     * @param suffix 显示内容的后缀
     * @param millisInFuture 倒计时的时间
     * @param countDownInterval 多久回调一次
     */
    public CaptchaCountDownTimer(TextView textView,String prefix,String suffix ,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        textViewRef = new WeakReference<>(textView);
        this.prefix=prefix;
        this.suffix=suffix;
    }


    /**
     *
     * @param textView 用来显示倒计时数字的控件
     * @param suffix 显示内容的后缀
     * @param millisInFuture 倒计时的时间
     * @param countDownInterval 多久回调一次
     */
    public CaptchaCountDownTimer(TextView textView,String suffix,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        textViewRef = new WeakReference<>(textView);
        this.suffix=suffix;
    }
    /**
     * A set listener replaces the default restore completely, so the listener must re-enable the
     * view itself.
     */
    @Override
    public void onFinish() {
        TextView textView = textViewRef.get();
        if (textView == null) {
            cancel();
        } else {
            if (finishListener!=null){
                finishListener.finish();
            }else{
                textView.setText(R.string.module_mine_resend);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_F17515));
                textView.setEnabled(true);
            }
        }
    }

    /**
     * Each tick sets the disabled state and colour again, so the view stays locked for the whole
     * countdown.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        TextView textView = textViewRef.get();
        if (textView == null) {
            cancel();
        } else {
            textView.setEnabled(false);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_F17515));
            textView.setText(prefix+DateUtils.formatElapsedTime(millisUntilFinished)+suffix);
        }
    }
}
