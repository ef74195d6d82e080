// Helper of the ad SDK stand-ins in stubs/ (ZJ SDK com.zj.zjsdk, iBookStar com.iBookStar); not part
// of any SDK. It builds the plain views those stand-ins show and posts their callbacks on the main
// looper, as the SDKs deliver them on the main thread.
package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStubUi {

    /** Content description of the close (or skip) control of every stand-in ad view. */
    public static final String CLOSE = "ad_close";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStubUi() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /**
     * A plain ad view: a grey panel showing label (a click on it calls onClick) with a close
     * control named closeText in its top right corner (a click calls onClose).
     */
    public static FrameLayout adView(Context context, String label, String closeText,
                                     View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.DKGRAY);
        TextView body = new TextView(context);
        body.setText(label);
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setMinHeight(200);
        body.setOnClickListener(onClick);
        root.addView(body, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText(closeText);
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 12, 24, 12);
        close.setContentDescription(CLOSE);
        close.setOnClickListener(onClose);
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return root;
    }

    /** A dialog over activity holding content: full screen, or a centred panel. */
    public static Dialog dialog(Activity activity, View content, boolean fullScreen) {
        Dialog dialog = new Dialog(activity, fullScreen
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        return dialog;
    }
}
