/*
 * Runs a settings screen for switching between the online and test environments, toggling the
 * ad-log launcher flag, and opening a typed URL either directly or inside the dialog web view
 * route. initView sets up both checkboxes from current AppUtils state and initListen wires the two
 * jump buttons; each checkbox change stores a preference, then either closes the screen or
 * restarts the process.
 */
package com.du.metastar.ui.activity

import android.os.Process
import android.text.TextUtils
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import app.util.AppUtils
import com.du.metastar.common.manager.UrlConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.base.BaseActivity
import com.du.metastar.common.utils.PreferenceUtils
import com.umeng.analytics.MobclickAgent
import kotlin.LazyThreadSafetyMode

@Route(path = "/app/EnvironmentActivity")
class EnvironmentActivity : BaseActivity() {
    /**
     * Each view is looked up on first access with no locking, so it must only be read on the main
     * thread after the layout from getLayoutRes is in place.
     */
    private val cb_switch: CompoundButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.cb_switch)
    }
    private val cb_show_ad_log_launcher: CompoundButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.cb_show_ad_log_launcher)
    }
    private val et_input: EditText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.et_input)
    }
    private val et_input_dialog: EditText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.et_input_dialog)
    }
    private val tv_jump: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tv_jump)
    }
    private val tv_jump_dialog: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tv_jump_dialog)
    }
    private fun showAdLogCheckBox() {
        // The state is set before the listener is attached, so this initial value neither writes
        // the preference nor closes the screen.
        cb_show_ad_log_launcher.setChecked(AppUtils.isAdLogShown())
        cb_show_ad_log_launcher.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                PreferenceUtils.putBoolean(
                    "module_mine_tool_key_show_ad_log_launcher_activity",
                    true
                )
            } else {
                PreferenceUtils.putBoolean(
                    "module_mine_tool_key_show_ad_log_launcher_activity",
                    false
                )
            }
            // Any change, on or off, closes the screen right after the flag is stored.
            finish()
        }
    }

    private fun showOnlineCheckBox() {
        // Checked means online; as with the ad-log box, the listener is attached only after the
        // initial state and label are set.
        cb_switch!!.isChecked = AppUtils.isOnlineEnv()
        if (AppUtils.isOnlineEnv()) {
            cb_switch!!.text = "当前环境是正式环境，要切换到测试环境"
        } else {
            cb_switch!!.text = "当前环境是测试环境，要切换到正式环境"
        }
        cb_switch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked!!) {
                // Only "1" (checked) or "2" (unchecked) is ever written here.
                PreferenceUtils.putString(PreferenceUtils.environmentSwitch, "1")
            } else {
                PreferenceUtils.putString(PreferenceUtils.environmentSwitch, "2")
            }
            AppUtils.clearUserSession()
            // 切换环境后重启应用
            cb_switch!!.postDelayed({
                AppUtils.navigateTo("/app/SplashActivity")
                MobclickAgent.onKillProcess(BaseApplication.application)
                Process.killProcess(Process.myPid())
            }, 500)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_environment
    }

    override fun initTitle(): String? {
        return ""
    }

    override fun initData() {}
    override fun initView() {
        showOnlineCheckBox()
        showAdLogCheckBox()
    }

    override fun initListen() {
        tv_jump.setOnClickListener {
            val url = et_input.text.toString().trim()
            // Trimming first makes whitespace-only input count as empty.
            if (TextUtils.isEmpty(url)) {
                toast("请输入跳转地址")
            } else {
                UrlConfig.openUrl(url)
            }
        }
        tv_jump_dialog.setOnClickListener {
            val url = et_input_dialog.text.toString().trim()
            if (TextUtils.isEmpty(url)) {
                toast("请输入跳转地址")
            } else {
                // Only '#' and '&' are escaped so they stay inside the url value, e.g.
                // "h.com/a?x=1&y=2#t" becomes "...&url=h.com/a?x=1%26y=2%23t".
                UrlConfig.openUrl(
                    "meta://sm_global?group=common&path=DialogWebViewActivity&url=" + url.replace(
                        "#",
                        "%23"
                    ).replace("&", "%26")
                )
            }
        }
    }
}
