/*
 * Shows an invite poster built from intent extras and stored user preferences, then hands the
 * poster layout to ShareHelper for sharing. initData reads the share URL, invite code and poster
 * image URL from the intent. It loads the poster and avatar with Glide, fills the nickname and
 * code labels, and renders the share URL as a 250x250 QR bitmap. Tapping the code label copies an
 * invite code to the clipboard.
 */
package com.du.metastar.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.widget.AnalyticsHelper
import app.util.AppUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.du.metastar.R
import com.du.metastar.common.base.BaseActivity
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.utils.PreferenceUtils
import kotlin.LazyThreadSafetyMode
import qrcode.QrCodeUtils
import share.ShareHelper

@Route(path = "/app/InviteActivity")
class InvitePosterActivity : BaseActivity() {
    /**
     * NONE skips locking. Each view is looked up once, on first access, so that access has to come
     * after the layout is set.
     */
    private val cl_invite: ConstraintLayout by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ConstraintLayout>(R.id.cl_invite)
    }
    private val ll_bottom_share_view: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.ll_bottom_share_view)
    }
    private val iv_invite: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.iv_invite)
    }
    private val iv_head: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.iv_head)
    }
    private val tv_nick_name: TextView  by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_nick_name)
    }
    private val tv_invite_code: TextView  by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_invite_code)
    }
    private val iv_qr_code4: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.iv_qr_code4)
    }
    private var mShareUrl: String? = null
    private var mInviteCode: String? = null
    private var mImgPoster: String? = null
    override fun initListen() {
        tv_invite_code.setOnClickListener {
            // Copies the value stored under the "inviteCode" preference, not the intent's
            // invite_code that the label displays.
            AppUtils.copyToClipboard(PreferenceUtils.getString("inviteCode"))
        }
    }

    override fun setStatusBar() {
        StatusBarStyle.setDarkBlueStatusBar(this)
    }

    override fun getLayoutRes(): Int = R.layout.activity_invite_poster

    override fun initTitle(): String = ""

    override fun initView() {
        // Records the event each time the view is initialised.
        AnalyticsHelper.trackEvent(this, "click_invite_poster")
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        // A missing extra becomes an empty string, so Glide, the formatter and the QR generator
        // receive "" rather than null.
        mShareUrl = intent?.getStringExtra("invite_url") ?: ""
        mInviteCode = intent?.getStringExtra("invite_code") ?: ""
        mImgPoster = intent?.getStringExtra("invite_poster") ?: ""
        // RoundedCorners(12) clips the poster's corners to a 12-pixel radius.
        Glide.with(this).load(mImgPoster).apply(
            RequestOptions.bitmapTransform(RoundedCorners(12)))
            .into(iv_invite)

        tv_nick_name.text = PreferenceUtils.getString("user_name")
        tv_invite_code.background = DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_FDEEE2,
            cornerRadius = R.dimen.qb_px_8
        )
        // Substitutes the invite code into the localized template.
        tv_invite_code.text = String.format(getString(R.string.string_team_invite_code), mInviteCode)
        // The avatar is loaded only when a head URL is stored; otherwise iv_head keeps its layout
        // default.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("userHead"))) {
            Glide.with(this).load(PreferenceUtils.getString("userHead")).apply(
                RequestOptions.bitmapTransform(CircleCrop())
            ).into(iv_head)
        }
        iv_qr_code4.setImageBitmap(QrCodeUtils.createQRCode(mShareUrl, 250, 250, null))
        // Passes the share controls row, the poster container and the share URL to ShareHelper.
        ShareHelper.initPosterShare(this, ll_bottom_share_view, cl_invite, mShareUrl)
    }

}
