/*
 * Shows a download link stored under the preference key "downloadUrl" and copies it to the
 * clipboard on tap. initData displays the stored value, or an empty string when none is stored.
 * The copy listener reads the preference again at click time, so the copied text is whatever is
 * stored then, not necessarily the text on screen.
 */
package com.du.metastar.ui.activity

import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.base.BaseActivity
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.utils.PreferenceUtils

import app.util.AppUtils

import kotlin.LazyThreadSafetyMode

/**
 * desc:下载页面
 */
@Route(path = "/app/OfficialWebsiteActivity")
class OfficialWebsiteActivity: BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_official_website
    }

    override fun initTitle(): String {
        return getString(R.string.string_mine_download)
    }

    override fun initView() {

    }

    /**
     * Each view is found on first access and then cached without synchronization, so it must not
     * be touched before the layout from getLayoutRes has been set.
     */
    private val tv_downLoad_link by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_downLoad_link) }
    private val tv_downLoad_link_copy by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_downLoad_link_copy) }
    override fun initListen() {
        tv_downLoad_link_copy.setOnClickListener {
            AppUtils.copyToClipboard(PreferenceUtils.getString("downloadUrl"))
        }
    }

    override fun initData() {
        tv_downLoad_link.text = PreferenceUtils.getStringOrDefault("downloadUrl", "")
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
