/*
 * Provides a base for screens. onCreate first applies the language through LocaleManager and
 * registers the activity with ActivityManager. It then sets the theme and inflates getLayoutRes,
 * and runs initView, setTitle, initListen, initData and setBack in that fixed order. Two lazily
 * created loading dialogs can be shown or hidden from any thread, because each call reposts itself
 * to the UI thread when made off it. onDestroy hides both dialogs, clears the shared disposables
 * and unregisters the activity from ActivityManager.
 */
package com.du.metastar.common.base

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import loading.LoadingDialogs
import com.du.metastar.common.R
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.dialog.AdLoadingDialog
import com.du.metastar.common.manager.ActivityManager
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.net.ErrorHandler
import com.du.metastar.common.utils.LocaleManager
import com.du.metastar.common.utils.ToastHelper
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity(){
    abstract fun getLayoutRes(): Int
    abstract fun initView()
    abstract fun initListen()
    abstract fun initData()
    abstract fun initTitle(): String?
    private var loadDialog: Dialog? = null
    private var loadDialogAd: Dialog? = null
     /**
      * Collects subscriptions that onDestroy clears. Being lazy, it is created on first use, which
      * may be the clear call in onDestroy itself.
      */
     val mCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * The lookup runs on first access, so the property must not be read before setContentView; the
     * NONE mode takes no lock, so read it only on the UI thread.
     */
    inline fun <reified T : View> bindView(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
        findViewById<T>(id)
    }
    /**
     * description ： 设置导航栏
     */
    private fun setTitle() {
        // The safe call skips layouts that have no tv_title view, and initTitle's value is then
        // ignored.
        val tv_title = findViewById<TextView>(com.du.metastar.common.R.id.tv_title)
        tv_title?.setText(initTitle())
    }
    fun toast(toast : String?) {
        ToastHelper.showShortMessage(toast)
    }

    fun updateActivityTitle(title: String){
        val tv_title = findViewById<TextView>(com.du.metastar.common.R.id.tv_title)
        tv_title?.setText(title)
    }

    fun toast(toast : Int) {
        ToastHelper.showToastResId(toast)
    }

    public fun toastLong(toast: String?){
        ToastHelper.showToastMessage(toast)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocaleManager.applySystemLanguage(this)
        BaseApplication.init()
        ActivityManager.getInstance().pushActivity(this)
        // Orientation is locked to portrait on every API level except 26 (O).
        if (Build.VERSION.SDK_INT !== Build.VERSION_CODES.O) {
            this.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setStatusBar()
        // The theme is set before setContentView so the inflated layout picks it up; any other
        // saved value leaves the current theme unchanged.
        when(AppUtils.getSavedBackground()){
            "background_white" -> {
                setTheme(R.style.MyAppTheme)
            }
            "background_black" -> {
                setTheme(R.style.MyBlackTheme)
            }
        }
        // The hooks run in this order: views exist before the title and listeners are set, data
        // loads after listeners are attached, and the back button is wired last.
        setContentView(getLayoutRes())
        initView()
        setTitle()
        initListen()
        initData()
        setBack()
    }

    override fun onDestroy() {
        // The dialogs are closed while the window still exists, and clear() disposes pending
        // subscriptions so their callbacks no longer run.
        hideLoading()
        hideLoadingForAd()
        mCompositeDisposable.clear()
        super.onDestroy()
        ActivityManager.getInstance().removeActivity(this);
    }

    override fun onResume() {
        // Both the top activity and this one get the language reapplied before super.onResume.
        LocaleManager.applySystemLanguage(ActivityManager.getTopActivity())
        LocaleManager.applySystemLanguage(this)
        super.onResume()
    }

    /**
     * Dialog
     */
    fun showLoading() {
        //控制Dialog显示在主线程中
        try {
            // On the main thread the dialog is handled directly; otherwise the same steps are
            // posted with runOnUiThread, since dialogs must be shown on the UI thread.
            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                // The dialog is created once and reused by later calls; nothing is shown when it
                // is already visible or the activity is finishing.
                if (null == loadDialog) {
                    loadDialog = LoadingDialogs.create(this)
                }
                loadDialog?.let {
                    if (!it.isShowing && !this.isFinishing) {

                        it.show()
                    }
                }

            } else {
                runOnUiThread(Runnable {
                    if (null == loadDialog) {
                        loadDialog = LoadingDialogs.create(this)
                    }

                    loadDialog?.let {
                        if (!it.isShowing && !this.isFinishing) {

                            it.show()
                        }
                    }
                })


            }
        } catch (e: Exception) {
            // Exceptions go to ErrorHandler instead of reaching the caller.
            ErrorHandler.toErrorMessage(e)
        }

    }

    fun showLoadingForAd(awardType : String) {
        try {
            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                if (null == loadDialogAd) {
                    // awardType is read only when the dialog is first created; later calls reuse
                    // that dialog with the first awardType.
                    loadDialogAd = AdLoadingDialog(this,awardType)
                }
                if (!loadDialogAd!!.isShowing && !this.isFinishing) {
                    loadDialogAd!!.show()
                }
            } else {
                runOnUiThread(Runnable {
                    if (null == loadDialogAd) {
                        loadDialogAd = AdLoadingDialog(this,awardType)
                    }
                    if (!loadDialogAd!!.isShowing && !this.isFinishing) {
                        loadDialogAd!!.show()
                    }
                })

            }
        } catch (e: Exception) {
            ErrorHandler.toErrorMessage(e)
        }
    }

    fun hideLoading() {
        try {
            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                // The dialog is cancelled and then dismissed but kept in the field, so the next
                // showLoading shows the same instance.
                if (loadDialog?.isShowing == true) {
                    loadDialog?.cancel()
                    loadDialog?.dismiss()
                }
            } else {
                runOnUiThread(Runnable {
                    if (loadDialog?.isShowing == true) {
                        loadDialog?.cancel()
                        loadDialog?.dismiss()
                    }
                })
            }
        } catch (e: Exception) {
            ErrorHandler.toErrorMessage(e)
        }
    }

    fun hideLoadingForAd() {
        try {
            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                if (loadDialogAd?.isShowing == true) {
                    loadDialogAd?.cancel()
                    loadDialogAd?.dismiss()
                }
            } else {
                runOnUiThread(Runnable {
                    if (loadDialogAd?.isShowing == true) {
                        loadDialogAd?.cancel()
                        loadDialogAd?.dismiss()
                    }
                })
            }
        } catch (e: Exception) {
            ErrorHandler.toErrorMessage(e)
        }
    }

    private fun setBack(){
        // iv_back is optional; layouts without it get no click handler.
        findViewById<ImageView?>(R.id.iv_back)?.setOnClickListener {
            backPage()
        }
    }

    /**
     * Subclasses override this once to change both the toolbar back button and the system back
     * key, because onBackPressed routes here.
     */
    open fun backPage(){
        finish()
    }

    override fun onBackPressed() {
        backPage()
    }


    /**
     * 设置状态栏文字颜色为黑色
     */
    open fun setStatusBar() {

        // Runs in onCreate before setTheme and setContentView; subclasses may override it to pick
        // a style per theme.
        StatusBarStyle.setLightStatusBar(this)
    }


}
