// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core.BottomPopupView, not served by any registry): a
// popup whose content is the layout of getImplLayoutId(), inflated into this view on the first show() (then
// onCreate() runs, where subclasses find their views), placed at the bottom of a dimmed full-screen Dialog.
// Tapping the dimmed area or Back dismisses it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BottomPopupView extends FrameLayout {
    private static final int DIM_COLOR = 0x80000000;

    private boolean created;
    private Dialog dialog;

    public BottomPopupView(Context context) {
        super(context);
    }

    /** The layout shown at the bottom of the screen. */
    protected abstract int getImplLayoutId();

    /** Runs once, after the layout of getImplLayoutId() has been inflated into this view. */
    protected void onCreate() {
    }

    public BottomPopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        if (!created) {
            setBackgroundColor(DIM_COLOR);
            FrameLayout bottom = new FrameLayout(getContext());
            bottom.setClickable(true); // taps on the content must not reach the dimmed area
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), bottom, true);
            addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            setOnClickListener(v -> dismiss());
            created = true;
            onCreate();
        }
        if (getParent() instanceof ViewGroup) { // still inside the window of the previous show()
            ((ViewGroup) getParent()).removeView(this);
        }
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        d.setOnDismissListener(di -> {
            if (dialog == di) {
                dialog = null;
            }
        });
        dialog = d;
        d.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
