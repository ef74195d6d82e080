// Stand-in for hjq ToastUtils / Toaster (com.hjq.toast.ToastUtils, not served by any registry): init(Application),
// setGravity(int) and show(CharSequence), shown as a plain android.widget.Toast on the main thread. A new toast
// replaces the one still on screen.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {
    /** Texts longer than this stay up for Toast.LENGTH_LONG. */
    private static final int SHORT_TEXT_MAX = 20;

    private static Application application;
    private static Handler mainHandler;
    private static int gravity = -1;
    private static Toast current;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /** Applies to every toast shown afterwards. */
    public static void setGravity(int newGravity) {
        gravity = newGravity;
    }

    public static void show(CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            mainHandler.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (current != null) {
            current.cancel();
        }
        int duration = text.length() > SHORT_TEXT_MAX ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(application, text, duration);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
        current = toast;
    }
}
