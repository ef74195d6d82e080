/*
 * Provides top-level helpers that wrap Glide to load resource ids, drawables, URLs and GIFs into
 * ImageViews, or to fetch bitmaps off-view through a listener. Helpers that take an Activity first
 * call isActivityInvalid and skip the load when the activity is null, finishing or destroyed,
 * because Glide.with throws for a destroyed activity. Helpers that take only a view need a
 * non-null view, and some of them swallow exceptions. Other variants switch off caching or decode
 * at the original size in RGB_565.
 */
package com.du.metastar.common.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Nullable
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.du.metastar.common.application.BaseApplication
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * @des Glide
 */

/**
 * 根据Id加载资源
 */
fun loadResourceWithActivity(act: Activity?, @DrawableRes @RawRes @Nullable res: Int, view: ImageView?) {
    // The check must come before act!! and Glide.with, because Glide.with throws on a destroyed
    // activity and act!! throws on null.
    if (!isActivityInvalid(act) && view != null) {
        try {
            // ContextCompat.getDrawable throws Resources.NotFoundException for an unknown id, and
            // the catch drops that along with any Glide error, leaving the view unchanged.
            Glide.with(act!!).load(ContextCompat.getDrawable(act, res)).into(view)
        } catch (ignore: Exception) { }
    }
}

/**
 * 根据url加载图片
 */
fun loadUrlWithActivity(act: Activity?, url: String?, view: ImageView?) {
    if (!isActivityInvalid(act) && view != null) {
        // A null url is passed on to Glide, which treats it as a failed load rather than throwing.
        Glide.with(act!!).load(url).into(view)
    }
}

fun loadDrawable(drawable: Drawable?, view: ImageView?) {
    if (view != null) {
        try {
            Glide.with(view.context).load(drawable).into(view)
        } catch (e: Exception) {
        }
    }
}

/**
 * 根据Id加载资源
 */
fun loadResourceId(@DrawableRes @RawRes @Nullable res: Int, view: ImageView?) {
    if (view != null) {
        try {
            // Glide.with(view) ties the request to the lifecycle of the view's host fragment or
            // activity.
            Glide.with(view).load(ContextCompat.getDrawable(view.context, res)).into(view)
        } catch (e: Exception) {
        }
    }
}

/**
 * 根据路径加载资源
 */
fun loadUrl(url: String?, view: ImageView?) {
    if (view != null)
        Glide.with(view).load(url).into(view)
}

/**
 * 根据Id加载资源
 */
fun loadResource(@DrawableRes @RawRes @Nullable res: Int, view: ImageView?) {
    if (view != null) {
        try {
            // This passes the id itself as the model, not a drawable, so Glide resolves the
            // resource and can cache it by that id.
            Glide.with(view).load(res).into(view)
        } catch (ignore: Exception) { }
    }
}

/**
 * 根据路径加载资源
 */
fun loadUrlFitCenter(url: String?, view: ImageView?) {
    if (view != null)
        Glide.with(view).load(url).fitCenter().into(view)
}

//Bitmap for ActivityState

fun submitBitmapResource(@DrawableRes @RawRes @Nullable res: Int, act: Activity?, width: Int, height: Int, requestListener: RequestListener<Bitmap>) {
    if (!isActivityInvalid(act)) {
        // submit returns a FutureTarget that is not attached to any view, so the bitmap reaches
        // the caller only through requestListener.
        Glide.with(act!!).asBitmap().load(res).listener(requestListener).submit(width, height)
    }
}

fun submitBitmapUrl(url: String?, act: Activity?, width: Int, height: Int, requestListener: RequestListener<Bitmap>) {
    if (!isActivityInvalid(act)) {
        Glide.with(act!!).asBitmap().load(url).listener(requestListener).submit(width, height)
    }
}

fun loadLoopingGif(@DrawableRes @RawRes @Nullable res: Int, view: ImageView, loopNumber: Int) {
    glideImageLoadGif(res, view, loopNumber, null)
}

fun glideImageLoadGif(@DrawableRes @RawRes @Nullable res: Int, view: ImageView, loopCount: Int, animationCallback: Animatable2Compat.AnimationCallback?) {
    // The application context keeps this request out of any activity's lifecycle, so it is not
    // paused or cleared when a screen stops.
    Glide.with(BaseApplication.application).asGif().load(res).addListener(object : RequestListener<GifDrawable> {
        override fun onResourceReady(resource: GifDrawable, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    super.onAnimationEnd(drawable)
                    // The callback is removed after the first end event, so a drawable that is
                    // reused later does not forward stale end events to the caller.
                    resource.unregisterAnimationCallback(this)
                    animationCallback?.onAnimationEnd(drawable)
                }

                override fun onAnimationStart(drawable: Drawable?) {
                    super.onAnimationStart(drawable)
                    animationCallback?.onAnimationStart(drawable)
                }
            })
            // Glide's GifDrawable.LOOP_FOREVER (-1) repeats without end, and LOOP_INTRINSIC (0)
            // uses the GIF's own count; a value of 3 plays it three times.
            resource.setLoopCount(loopCount)
            resource.start()
            // Returning false lets Glide still set the drawable on the view target.
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
            e?.printStackTrace()
            // Returning true marks the failure as handled, so Glide does not apply an error
            // drawable to the view.
            return true
        }
    }).into(view)
}


fun loadUrlNoCache(url: String?, view: ImageView?, callback: RequestListener<Drawable>? = null) {
    if (view != null) {
        val options: BaseRequestOptions<RequestOptions> = RequestOptions()
        // RequestOptions changes itself in place and returns itself, so the discarded return
        // values still leave both settings on options.
        options.skipMemoryCache(true)
        /* 不从内存中加载 */options.diskCacheStrategy(DiskCacheStrategy.NONE) /* 不加载磁盘中的数据 */
        Glide.with(view).load(url).listener(callback).apply(options).into(view)
    }
}

fun loadUrlCenterCropBlur(url: String?, view: ImageView?) {
    if (view != null)
        // Transforms run in order, so BlurTransformation(1, 3) receives the already cropped bitmap.
        Glide.with(view).load(url).transform(CenterCrop(), BlurTransformation(1, 3)).into(view)
}

fun loadResourceRgb565(@DrawableRes @RawRes @Nullable res: Int, target: ImageView) {
    // SIZE_ORIGINAL decodes at the image's own size rather than the view's. PREFER_RGB_565 uses 2
    // bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB rather than 4 MB.
    // Because it is only a preference, Glide may still use ARGB_8888 for images with transparency.
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).format(DecodeFormat.PREFER_RGB_565)
    // The options apply to this request only; the shared request manager keeps its defaults.
    Glide.with(target).load(res).apply(options).into(target)
}

fun loadUrlBitmapCallback(url: String?, target: ImageView, sizeListener: BitmapSizeListener?) {
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).format(DecodeFormat.PREFER_RGB_565)
    Glide.with(target).asBitmap().load(url).apply(options).listener(object : RequestListener<Bitmap> {
        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // With SIZE_ORIGINAL these are the source image's pixel dimensions, not the view's,
            // and a null bitmap reports 0 by 0.
            sizeListener?.onBitmapSize(resource?.width?:0, resource?.height?:0)
            return false
        }
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            // On failure sizeListener is not called, and returning true stops Glide from applying
            // an error drawable.
            return true
        }
    }).into(target)
}

fun isActivityInvalid(act: Activity?): Boolean {
    // isFinishing turns true as soon as finish() is called, before onDestroy, so the load is
    // skipped during that window too.
    return act == null || act.isFinishing || act.isDestroyed
}
