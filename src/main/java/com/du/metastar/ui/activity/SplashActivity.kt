/*
 * Runs the launch checks in order: an emulator check, a root check, a one-time user agreement, a
 * storage permission check through the presenter, and then a splash reward ad before moving to the
 * main screen. initView is the single entry point. It runs again when the agreement is accepted
 * and when the presenter reports all permissions open. Ad callbacks, a timeout and lifecycle
 * events all send messages to mHandler. StartMainHandler calls startMainActivity for any message
 * it receives, so the message codes only matter for cancelling the timeout.
 */
package com.du.metastar.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import ad.AdManager
import app.ad.widget.AnalyticsHelper
import callback.AdCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.arout.IARoutTaskAdProvider
import com.du.metastar.common.dialog.ConfirmDialog
import com.du.metastar.common.dialog.UserAgreementDialog
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.utils.DeviceCheckUtils
import com.du.metastar.common.utils.PreferenceUtils
import contract.StoragePermissionView
import java.lang.ref.WeakReference
import logging.Logger
import app.content.StoragePermissionPresenter
import app.util.AppUtils

@Route(path = "/app/SplashActivity")
class SplashActivity : BaseMvpActivity<StoragePermissionPresenter>(),
    StoragePermissionView {

    /**
     * Created in initView only after permission is granted, and null before then, so onResume and
     * the ad callbacks send nothing until the ad flow starts.
     */
    var mHandler: Handler? = null
    /**
     * Set to true on every pause. While it is true, a reward result is ignored and navigation
     * waits for onResume, so the main screen is not opened while this activity is in the
     * background.
     */
    private var mClickDetail = false

    override fun createPresenter(): StoragePermissionPresenter {
        return StoragePermissionPresenter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun initTitle(): String {
        return ""
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    private fun handlerSplashAd(
        splash: IARoutTaskAdProvider,
        contentView: ViewGroup,
        awardType: String
    ) {
        // Fall back to the main screen if the ad does not respond in time
        mHandler?.sendEmptyMessageDelayed(1000, 10000L)
        // Every outcome ends in navigation: a reward result or an error sends message 100, while
        // onAdShow only cancels the 10-second timeout and leaves the ad to finish through
        // onAwardResult.
        splash.showAwardAdWithCallback(this, contentView, awardType, object :
            AdCallback() {
            override fun onAwardResult(isAward: Boolean, adPlatform: String?) {
                // The activity is paused, so onResume will send the message when it comes back.
                if (mClickDetail) return
                mHandler?.sendEmptyMessage(100)
            }

            override fun onAdShow() {
                mHandler?.removeMessages(1000)
            }


            override fun onError(code: String?, errMsg: String?) {
                Logger.log("splash", "awardError---$errMsg")
                mHandler?.sendEmptyMessage(100)
            }
        })
    }

    //用户协议弹窗
    private fun showDialogPermissionAgreement(): Boolean {
        // The flag stays false until the user taps tv_sure, so the dialog appears on each launch
        // until it is accepted; returning true tells initView to stop and wait for that tap.
        if (!PreferenceUtils.getBoolean(PreferenceUtils.dialogPermissionAgreement, false)) {
            UserAgreementDialog(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (v?.id == R.id.tv_sure) {
                            PreferenceUtils.putBoolean(PreferenceUtils.dialogPermissionAgreement, true)
                            // Restarts the checks from the top, and this time the agreement dialog
                            // is skipped.
                            initView()
                        }
                    }
                }).initDialog(this)
            return true
        }
        return false
    }

    override fun initListen() {}

    override fun initData() {}

    override fun initView() {
        //检测模拟器
        if (DeviceCheckUtils.isDialUnavailable()) {
            val title: String = getString(R.string.module_app_phone_real_title_hint)
            val msg: String = getString(R.string.module_app_emulator_content_msg)
            val btnGo: String = getString(R.string.i_know)
            // Nothing in this method continues after the dialog, so on a flagged device the launch
            // stops here.
            ConfirmDialog(this, title, msg, btnGo, null).showDialog()
            return
        }
        //检测root
        if (AppUtils.isRooted()) {
            val title: String = getString(R.string.hint)
            val msg: String = getString(R.string.root_hint)
            val btnGo: String = getString(R.string.i_know)
            ConfirmDialog(this, title, msg, btnGo, null).showDialog()
            return
        }
        // 用户协议
        if (showDialogPermissionAgreement()) return

        // When this returns false nothing else happens here; permissionAllOpen calls initView
        // again once the presenter reports that permission is granted.
        if (mPresenter.checkStoragePermission(this)) {
            val awardType = intent.getStringExtra("awardType") ?: ""
            AnalyticsHelper.trackEvent(this, "click_splash_page")
            // Clears a flag that pauses during the dialogs or the permission prompt may have set,
            // so the reward result is not ignored later.
            mClickDetail = false
            mHandler = StartMainHandler(this)
            val contentView = findViewById<ViewGroup>(R.id.fl_root)
            val adProvider = AdManager.getTaskAdProvider()
            if (adProvider == null) {
                startMainActivity()
                return
            }
            // An awardType passed in by the caller is shown only after queryAwardStatus calls
            // back; without one, the default splash type is shown at once.
            if (awardType.isNotEmpty()) {
                AdManager.getTaskAdProvider()?.queryAwardStatus(awardType) {
                    handlerSplashAd(adProvider, contentView, awardType)
                }
            } else {
                handlerSplashAd(adProvider, contentView, "award_type_splash")
            }
        }
    }

    override fun permissionAllOpen() {
        initView()
    }

    /**
     * The WeakReference lets the activity be collected while messages are still queued; a message
     * handled after that does nothing.
     */
    class StartMainHandler(activity: SplashActivity) : Handler() {
        var activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            activityRef.get()?.startMainActivity()
        }
    }

    fun startMainActivity(){
        val intent = getIntent()
        val data: Uri? = intent?.getData()
        // A VIEW intent that carries a URI is forwarded to MainActivity with its data kept; any
        // other launch goes through the /app/main route.
        if (getIntent()?.getAction() == Intent.ACTION_VIEW && data != null) {
            val intent = Intent(
                this,
                MainActivity::class.java
            )
            intent.data = data
            startActivity(intent)
            finish()
        } else {
            AppUtils.navigateTo("/app/main")
            finish()
        }
    }

    /**
     * Back presses do nothing, so the user cannot leave the splash screen partway through the
     * flow.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending timeout and any queued message, so none of them reaches a destroyed
        // activity.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    override fun onResume() {
        super.onResume()
        if (mClickDetail) {
            mHandler?.sendEmptyMessage(100)
            mClickDetail = false
        }
    }

    override fun onPause() {
        super.onPause()
        mClickDetail = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is not read here; the presenter's requestStoragePermission decides what
        // happens next.
        mPresenter.requestStoragePermission()
    }
}
