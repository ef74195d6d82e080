// Stand-in for BigImageViewer's ImagePreview (cc.shinichi.library.ImagePreview, not served by any registry): shows
// one image full screen in a black Dialog over the given Activity, loaded by Glide. A tap closes it, a long press
// goes to the long-click listener, a vertical drag past a sixth of the screen closes it when drag-close is on,
// and the optional "保存" button copies the image into the app's Pictures folder. Only the members the app calls
// (the app's obfuscated l()/H()/Q()/b0()/L()/E()/g0() are getInstance/setContext/setImage/setShowDownButton/
// setEnableDragClose/setBigImageLongClickListener/start).
package cc.shinichi.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

public class ImagePreview {
    private static final String TAG = "ImagePreview";
    private static final ImagePreview INSTANCE = new ImagePreview();

    private WeakReference<Context> contextRef;
    private String image;
    private boolean showDownButton = true;
    private boolean enableDragClose;
    private OnBigImageLongClickListener bigImageLongClickListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        contextRef = new WeakReference<>(context);
        return this;
    }

    public ImagePreview setImage(String url) {
        image = url;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        showDownButton = show;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        enableDragClose = enable;
        return this;
    }

    public ImagePreview setBigImageLongClickListener(OnBigImageLongClickListener listener) {
        bigImageLongClickListener = listener;
        return this;
    }

    /** Shows the preview and clears the settings for the next caller. */
    public void start() {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            throw new IllegalStateException("call setContext(Context) before start()");
        }
        if (TextUtils.isEmpty(image)) {
            throw new IllegalStateException("call setImage(String) before start()");
        }
        // Android-PickerView's library expects the context to be an Activity and opens its own
        // preview Activity. This stub instead walks the ContextWrapper chain looking for an
        // Activity and shows a Dialog over it. When no live Activity is found, it only logs a
        // warning and does not throw.
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "no live Activity behind " + context + ", preview of " + image + " not shown");
        } else {
            showDialog(activity, image, showDownButton, enableDragClose, bigImageLongClickListener);
        }
        contextRef = null;
        image = null;
        showDownButton = true;
        enableDragClose = false;
        bigImageLongClickListener = null;
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static void showDialog(Activity activity, String url, boolean showDown, boolean dragClose,
                                   OnBigImageLongClickListener longClick) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        // The stub always passes position 0. The library passes the index of the image being shown
        // in its image list.
        imageView.setOnLongClickListener(v -> longClick != null && longClick.onLongClick(activity, v, 0));
        DragFrame root = new DragFrame(activity, imageView, dragClose, dialog);
        root.setBackgroundColor(Color.BLACK);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showDown) {
            TextView save = new TextView(activity);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            save.setPadding(pad, pad, pad, pad);
            save.setOnClickListener(v -> saveImage(activity, url));
            root.addView(save, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        dialog.setContentView(root);
        Glide.with(activity).load(url).into(imageView);
        dialog.show();
    }

    private static void saveImage(Activity activity, String url) {
        Context app = activity.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String message;
            try {
                File source = Glide.with(app).asFile().load(url).submit().get();
                File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = new File(app.getFilesDir(), Environment.DIRECTORY_PICTURES);
                }
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new java.io.IOException("cannot create " + dir);
                }
                File target = new File(dir, "preview_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                message = "已保存: " + target.getAbsolutePath();
            } catch (Exception e) {
                Log.w(TAG, "saving " + url + " failed", e);
                message = "保存失败";
            }
            String text = message;
            main.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }, "ImagePreview-save").start();
    }

    /** Lets a vertical drag move the image and close the dialog past a sixth of the height. */
    private static final class DragFrame extends FrameLayout {
        private final ImageView image;
        private final boolean dragClose;
        private final Dialog dialog;
        private final int touchSlop;
        private float downY;
        private boolean dragging;

        DragFrame(Context context, ImageView image, boolean dragClose, Dialog dialog) {
            super(context);
            this.image = image;
            this.dragClose = dragClose;
            this.dialog = dialog;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!dragClose) {
                return false;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                dragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
                dragging = true;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragClose) {
                return super.onTouchEvent(ev);
            }
            float dy = ev.getY() - downY;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    image.setTranslationY(dy);
                    getBackground().setAlpha((int) (255 * Math.max(0f, 1f - Math.abs(dy) / getHeight())));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > getHeight() / 6f) {
                        dialog.dismiss();
                    } else {
                        image.setTranslationY(0);
                        getBackground().setAlpha(255);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
