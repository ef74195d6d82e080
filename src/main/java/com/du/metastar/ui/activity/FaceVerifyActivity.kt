/*
 * The start button calls livePersonAudit with an empty map and acts on the answer. A result of "1"
 * stores isRealName, toasts, returns RESULT_OK and finishes. Any other result, or a failure
 * response, shows FaceVerifyResultDialog with type "2" and a message; a socket time-out shows it
 * with type "1". In that dialog, a click on tv_retry runs the audit again and a click on any other
 * view finishes the screen.
 */
package com.du.metastar.ui.activity

import android.view.View
import android.widget.TextView
import app.dialog.FaceVerifyResultDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.base.BaseActivity
import com.du.metastar.common.bean.RealNameResultBean
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.PreferenceUtils
import net.bravelin.LoadingObserver
import java.net.SocketTimeoutException

/**
 * Liveness check (人脸核验) after the ID card check: the server compares the face with the verified identity
 * (livePersonAudit). A pass marks the user real-named and returns RESULT_OK; a time-out or a failure shows
 * FaceVerifyResultDialog, whose retry checks again and whose back leaves the screen. Other errors only toast.
 */
@Route(path = "/app/FaceVerifyActivity")
class FaceVerifyActivity : BaseActivity() {

    private val tv_start by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_start) }

    override fun getLayoutRes() = R.layout.activity_face_verify

    override fun initTitle(): String = getString(R.string.string_face_verify_title)

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    override fun initView() {
    }

    override fun initListen() {
        tv_start.setOnClickListener {
            // Taps that ClickFilter.isFastClick flags are ignored, so they start no request.
            if (!ClickFilter.isFastClick()) audit()
        }
    }

    override fun initData() {
    }

    private fun audit() {
        RetrofitClient.getApiService().livePersonAudit(HashMap()).compose(RxSchedulers.observableIO2Main())
            .subscribe(object : LoadingObserver<RealNameResultBean>(this, true) {
                override fun onSuccess(result: RealNameResultBean?) {
                    if (result?.result == "1") {
                        PreferenceUtils.putBoolean("isRealName", true)
                        toast(R.string.string_real_name_success)
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        showResult("2", getString(R.string.string_face_verify_fail))
                    }
                }

                override fun onFailure(code: String?, errorMsg: String?) {
                    // The super call runs LoadingObserver's own failure handling before the dialog
                    // opens. When the server sends no message, the default failure text is shown.
                    super.onFailure(code, errorMsg)
                    showResult("2", errorMsg ?: getString(R.string.string_face_verify_fail))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Only a time-out opens the dialog, with an empty message; other errors stop
                    // after the super call.
                    if (e is SocketTimeoutException) showResult("1", "")
                }
            })
    }

    private fun showResult(type: String, failMsg: String) {
        FaceVerifyResultDialog(type, failMsg, View.OnClickListener { v ->
            if (v.id == R.id.tv_retry) audit() else finish()
        }).initDialog(this)
    }
}
