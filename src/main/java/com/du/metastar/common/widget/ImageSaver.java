/*
 * Saves an image to external storage under DCIM/Camera while showing a progress dialog, then shows
 * the result in a toast. saveImage stores the context and URL in static fields, shows the dialog
 * and starts a thread running saveRunnable. That thread downloads and decodes the image, writes it
 * as JPEG through saveBitmapToGallery, records a message in resultMessage and posts to handler.
 * The handler then dismisses the dialog and toasts the message. All of this state is static and
 * shared, so a second call made before the first finishes replaces the context, URL and dialog
 * that the first one's handler and broadcast will use.
 */
package com.du.metastar.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class ImageSaver {
    public static final String TAG = "PictureActivity";

    public static Context context;
    public static String imageUrl;
    public static Bitmap bitmap;

    /**
     * Holds the message from the most recent save attempt; it is read by the handler after the
     * worker thread sets it.
     */
    public static String resultMessage = "失败";

    public static void saveImage(Context context, String imageUrl) {
        ImageSaver.context = context;
        ImageSaver.imageUrl = imageUrl;
        progressDialog = ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true);
        // A new thread is started for each call, so the download and file write stay off the
        // calling thread.
        new Thread(saveRunnable).start();
    }

    public static ProgressDialog progressDialog;

    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class.
     * The dismiss and the toast run on that thread.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //关闭ProgressDialog
            getProgressDialog().dismiss();
            //toast保存结果提示
            Log.d(TAG, getResultMessage());
            Toast.makeText(getContext(), getResultMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    public static Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                // With an empty URL nothing is downloaded, and the bitmap left from an earlier
                // call or from setBitmap is saved. If that bitmap is null, or decodeStream
                // returned null, compress throws and the catch block records the failure message.
                if (!TextUtils.isEmpty(getImageUrl())) {
                    //获取网络地址流，转换成bitmap
                    URL mImageUrl = new URL(getImageUrl());
                    InputStream is = mImageUrl.openStream();
                    setBitmap(BitmapFactory.decodeStream(is));
                    is.close();
                }
                //保存bitmap至本地
                saveBitmapToGallery(getBitmap());
                setResultMessage("图片保存成功！");
            } catch (IOException e) {
                setResultMessage("图片保存失败！");
                e.printStackTrace();
            } catch (Exception e) {
                setResultMessage("图片保存失败！");
                e.printStackTrace();
            }
            //通知主线程关闭对话框并提示结果
            getHandler().sendMessage(getHandler().obtainMessage());
        }
    };

    /**
     * Writes the bitmap under a random UUID file name, so each save creates a new file. It relies
     * on the static context that saveImage set for the broadcast at the end.
     */
    public static void saveBitmapToGallery(Bitmap bitmap) throws IOException {
        //sd卡根目录
        File sdDir = new File(Environment.getExternalStorageDirectory().getPath());
        //目录不存在则创建
        if (!sdDir.exists()) {
            sdDir.mkdir();
        }
        //设置图片格式
        String fileName = UUID.randomUUID().toString() + ".jpg";

        //getExternalStorageDirectory()获取外部存储目录，即 SDCard
        File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName);
        File parentDir = appDir.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            // Creates DCIM/Camera and any missing parents before the file is opened.
            parentDir.mkdirs();
        }
        //存入SD卡
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(appDir));
        // Compresses at JPEG quality 80, and the finally block closes the stream even if compress
        // throws.
        try {
            //存入流中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            //写入
            bos.flush();
        } finally {
            //关闭
            bos.close();
        }
        //保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to index the new file, so gallery apps can list it.
        Uri uri = Uri.fromFile(appDir);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    public static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static String getResultMessage() {
        return resultMessage;
    }

    /**
     * Like setBitmap, this returns the value it has just assigned.
     */
    public static String setResultMessage(String resultMessage) {
        return ImageSaver.resultMessage = resultMessage;
    }

    public static Context getContext() {
        return context;
    }

    public static String getImageUrl() {
        return imageUrl;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static Bitmap setBitmap(Bitmap bitmap) {
        return ImageSaver.bitmap = bitmap;
    }

    public static Handler getHandler() {
        return handler;
    }
}
