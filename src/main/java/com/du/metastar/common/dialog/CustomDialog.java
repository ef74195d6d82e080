/*
 * Extends the platform Dialog so that the back key can be routed to a caller-supplied callback. It
 * also adds a builder that creates the dialog, sets its content view and sizes its window as a
 * fraction of the screen. The builder's fields are copied into a dialog only when build runs, so
 * changes made afterwards do not affect dialogs already built.
 */
package com.du.metastar.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.module.ui.R;

public class CustomDialog extends Dialog {
    public OnBackPressedListener backListener;

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        // With a listener set, the back key calls only the listener and skips the default
        // handling, so the dialog stays open unless the listener dismisses it.
        if (backListener != null) {
            backListener.onBack();
        } else {
            super.onBackPressed();
        }
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setBackListener(OnBackPressedListener backListener) {
        this.backListener = backListener;
    }

    public static class Builder{
        public Context context;
        public float widthRatio = 0.8f;
        /**
         * A value of 0, or any negative ratio, leaves the window's height attribute untouched;
         * only positive values resize it.
         */
        public float heightRatio = 0f;
        public int styleRes = R.style.custom_dialog;
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable = true;
        public View view;
        public OnBackPressedListener backListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public Builder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        public Builder setStyleRes(int styleRes) {
            this.styleRes = styleRes;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setBackListener(OnBackPressedListener listener) {
            backListener = listener;
            return this;
        }

        public CustomDialog build() {
            // styleRes is passed to the constructor, so it applies from creation.
            CustomDialog dialog = new CustomDialog(context, styleRes);
            if (view != null) {
                dialog.setContentView(view);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Width is the screen width times widthRatio, truncated: with the default 0.8 on a
                // 1080-pixel-wide display, params.width becomes 864.
                params.width = (int) (metrics.widthPixels * widthRatio);
                if (heightRatio > 0){
                    // For example, a ratio of 0.5 on a 1920-pixel-high display gives 960 pixels.
                    params.height = (int) (metrics.heightPixels * heightRatio);
                }
                window.setAttributes(params);
            }
            // A null listener passes through, leaving the back key on its default path.
            dialog.setBackListener(backListener);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    public interface OnBackPressedListener{
        void onBack();
    }
}
