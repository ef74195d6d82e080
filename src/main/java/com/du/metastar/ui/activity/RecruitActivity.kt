/*
 * Shows the user's invite link and invite code, lets either be copied, and opens the invite poster
 * screen. initData asks the presenter for share info. The success callback loadDataShareInfo fills
 * mShareUrl, mInviteCode and mImgPoster and displays the link and code. requestError falls back to
 * the invite code stored in preferences. The click handlers read those three fields at click time,
 * so before a result arrives they see null and the poster button only shows a toast.
 */
package com.du.metastar.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.bean.ShareUrlBean
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.utils.PreferenceUtils
import app.util.AppUtils.copyToClipboard
import app.util.AppUtils.navigateTo
import kotlin.LazyThreadSafetyMode
import app.content.ShareUrlPresenter
import contract.RecruitView

@Route(path = "/app/RecruitActivity")
class RecruitActivity : BaseMvpActivity<ShareUrlPresenter>(), RecruitView {
    /**
     * Each view is found once, on first use, by an unsynchronized lazy lookup, so these should
     * only be touched from the main thread.
     */
    private val tv_invite_code: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_invite_code)
    }
    private val tv_invite_code_copy: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_invite_code_copy)
    }
    private val tv_invite_link: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_invite_link)
    }
    private val tv_invite_link_copy: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_invite_link_copy)
    }
    private val tv_recruit_poster: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_recruit_poster)
    }

    /**
     * All three stay null until loadDataShareInfo or requestError assigns them.
     */
    private var mShareUrl: String? = null
    private var mInviteCode: String? = null
    private var mImgPoster: String? = null

    override fun initData() {
        // 获取分享地址
        mPresenter.loadShareUrl()
    }

    override fun initView() {
    }

    override fun initListen() {
        // 邀请海报
        tv_recruit_poster.setOnClickListener {
            handleRecruitPosterClick()
        }

        // 复制邀请码
        tv_invite_code_copy.setOnClickListener {
            copyToClipboard(mInviteCode)
        }

        tv_invite_link_copy.setOnClickListener {
            copyToClipboard(mShareUrl)
        }
    }

    private fun handleRecruitPosterClick() {
        // A null or empty poster stops navigation, for example when the result carried no share
        // images.
        if (mImgPoster.isNullOrEmpty()) {
            toast(getString(R.string.string_toast_invite_poster))
            return
        }

        // The receiving route reads these three keys; the link and code may still be null here.
        val bundle = Bundle().apply {
            putString("invite_url", mShareUrl)
            putString("invite_code", mInviteCode)
            putString("invite_poster", mImgPoster)
        }
        navigateTo("/app/InviteActivity", bundle)
    }


    override fun createPresenter(): ShareUrlPresenter {
        return ShareUrlPresenter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recruit
    }

    override fun initTitle(): String {
        return getString(R.string.string_team_recruit)
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    /**
     * 加载分享地址成功
     */
    override fun loadDataShareInfo(result: ShareUrlBean?) {
        // A null result changes nothing, so the labels keep whatever text they had.
        result?.let {
            mShareUrl = it.shareUrl
            mInviteCode = it.inviteCode
            // Only the first share image is used; an empty list leaves the poster null, which
            // keeps the poster button on its toast.
            mImgPoster = it.shareImages.firstOrNull()?.image

            // 邀请码为空时，再从本地取
            if (mInviteCode.isNullOrEmpty()) {
                // For example, a server result with an empty inviteCode shows the code saved under
                // "inviteCode" instead.
                mInviteCode = PreferenceUtils.getString("inviteCode")
            }

            // 展示分享地址和邀请码
            tv_invite_link.text = mShareUrl
            tv_invite_code.text = mInviteCode
        }
    }

    override fun requestError() {
        // On failure only the code is restored; the link and poster keep their earlier values,
        // which are null if no request has succeeded.
        mInviteCode = PreferenceUtils.getString("inviteCode")
        tv_invite_code.text = mInviteCode
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
