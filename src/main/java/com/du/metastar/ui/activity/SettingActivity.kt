/*
 * Shows the signed-in user's settings screen: it fills its fields from values cached in
 * PreferenceUtils, and it turns each click into either a presenter request or a route navigation.
 * The presenter answers through the PersonalInfoView callbacks in this class, which update the
 * views and write successful changes back to the same preference keys ("user_name", "userHead"). A
 * new avatar takes several steps: the permission grant leads to presenter.selectImage. The crop
 * result then arrives in onActivityResult, goes through compressImage and reaches
 * presenter.uploadImage. On success it ends in loadDataModifyHead. The inviter name comes from the
 * loadInviteCode request that initData starts.
 */
package com.du.metastar.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.du.metastar.R
import com.du.metastar.common.bean.InviterInviteCodeBean
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.utils.PreferenceUtils
import app.content.PersonalInfoPresenter
import app.dialog.EditNickNameDialog
import app.dialog.LogoutDialog
import app.util.AppUtils.clearUserSession
import app.util.AppUtils.getAppVersionName
import app.util.AppUtils.navigateClearTop
import app.util.AppUtils.navigateTo
import app.util.AppUtils.openPrivacyPolicyPage
import app.util.AppUtils.openUserAgreementPage
import app.ad.widget.AnalyticsHelper
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import contract.PersonalInfoView
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.FileUtils
import logging.Logger
import java.io.File
import java.util.Locale

/**
 * 设置
 */
@Route(path = "/app/SettingActivity")
class SettingActivity : BaseMvpActivity<PersonalInfoPresenter>(), PersonalInfoView,
    View.OnClickListener {

    /**
     * Each view is looked up once, on first access. It must not be read before the layout from
     * getLayoutRes is in place, because a null lookup would fail the non-null type. NONE locking
     * assumes access only from the main thread.
     */
    private val iv_head: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.iv_head)
    }

    private val tv_nick_name: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_nick_name)
    }

    private val tv_userid: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_userid)
    }

    private val csl_privacy_policy: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.csl_privacy_policy)
    }

    private val csl_user_protocol: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.csl_user_protocol)
    }

    ///邀请人账号
    private val tv_invite_parent_name: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_invite_parent_name)
    }


    private val tv_logout: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_logout)
    }

    private val tv_version_code: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tv_version_code)
    }

    private val csl_pay_pwd: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.csl_pay_pwd)
    }

    private val csl_edit_pwd: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(R.id.csl_edit_pwd)
    }

    /**
     * Held so that loadDataModifyNickName can dismiss the dialog once the server accepts the name.
     * Each click on the nickname creates a new dialog and replaces this one.
     */
    private var editNickNameDialog: EditNickNameDialog? = null

    override fun createPresenter(): PersonalInfoPresenter {
        return PersonalInfoPresenter()
    }

    /**
     * The presenter calls this after logout. The session is cleared before navigating, so the main
     * route opens with no user data and a cleared back stack.
     */
    override fun logoutApp() {
        clearUserSession()
        navigateClearTop("/app/main")
    }

    /**
     * The avatar request runs only when a head URL is cached, so an empty value keeps the layout's
     * default image. The invite-code request is started last, and its answer fills
     * tv_invite_parent_name through loadDataInviterInviteCode.
     */
    override fun initData() {
        tv_nick_name.text = PreferenceUtils.getString("user_name")
        tv_userid.text = PreferenceUtils.getString("userMobile")
        tv_version_code.text = getAppVersionName()
        val head = PreferenceUtils.getString("userHead")
        if (head.isNullOrEmpty().not()) {
            Glide.with(this)
                .load(PreferenceUtils.getString("userHead"))
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(iv_head)
        }
        mPresenter.loadInviteCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    /**
     * Only these seven views react to clicks. The user id, version and inviter texts are
     * display-only.
     */
    override fun initListen() {
        iv_head.setOnClickListener(this)
        tv_nick_name.setOnClickListener(this)
        tv_logout.setOnClickListener(this)
        csl_pay_pwd.setOnClickListener(this)
        csl_edit_pwd.setOnClickListener(this)
        csl_privacy_policy.setOnClickListener(this)
        csl_user_protocol.setOnClickListener(this)
    }

    override fun initTitle(): String {
        return getString(R.string.string_setting_title)
    }

    /**
     * Replaces the logout button's layout background with a rounded solid shape built from color
     * and dimension resource ids.
     */
    override fun initView() {
        val createGradientDrawable = DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_1E1711,
            cornerRadius = R.dimen.qb_px_16
        )
        tv_logout.background = createGradientDrawable
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Runs after a successful upload. Storing the URL with putStringNow lets initData show the
     * same avatar the next time the screen opens.
     */
    override fun loadDataModifyHead(imageUrl: String) {
        Glide.with(this)
            .load(imageUrl)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(iv_head)
        PreferenceUtils.putStringNow("userHead", imageUrl)

        toast(getString(R.string.string_toast_modification_success_avatar))
    }

    /**
     * This is the only place in this class that closes the nickname dialog. If the change is never
     * confirmed, the dialog stays open for another try.
     */
    override fun loadDataModifyNickName(nickName: String) {
        toast(getString(R.string.string_toast_modification_success_nickname))
        tv_nick_name.text = nickName
        PreferenceUtils.putStringNow("user_name", nickName)

        editNickNameDialog?.dismissDialog()
    }

    override fun onClick(v: View?) {
        // ClickFilter.isFastClick decides whether a click counts as too quick after the previous
        // one. When it does, the whole click is ignored, so a double tap does not open two dialogs
        // or start two requests.
        if (ClickFilter.isFastClick()) return
        when (v?.id) {
            R.id.iv_head -> {
                // Both permissions must be granted. Granting only the camera still counts as a
                // refusal and shows the permission toast.
                PermissionX.init(this)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(object : RequestCallback {
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: List<String>,
                            deniedList: List<String>
                        ) {
                            if (allGranted) {
                                mPresenter.selectImage(this@SettingActivity)
                            } else {
                                toast(getString(R.string.toast_open_camera_permission))
                            }
                        }
                    })
            }

            R.id.tv_nick_name -> {
                editNickNameDialog = EditNickNameDialog(object : EditNickNameDialog.OnNickNameListener {
                    override fun onNickNameConfirmed(name: String?) {
                        mPresenter.modifyNickName(name.toString())
                    }
                })
                editNickNameDialog?.initDialog(this@SettingActivity)
            }


            // Opens the login module's password editor with edit_pwd_type set to 1. No request
            // goes through the presenter here.
            R.id.csl_edit_pwd -> {
                val bundle = Bundle()
                bundle.putInt("edit_pwd_type", 1)
                navigateTo("/login/EditPwdActivity", bundle)
            }

            // The presenter makes the check. setPayPwd and editPayPwd below both open
            // PayPwdActivity and differ only in the title they pass.
            R.id.csl_pay_pwd -> {
                mPresenter.checkPayPwd()
            }

            R.id.csl_privacy_policy -> {
                openPrivacyPolicyPage()
            }

            R.id.csl_user_protocol -> {
                openUserAgreementPage()
            }

            R.id.tv_logout -> {

                // The listener fires for the dialog's buttons. Only a click on tv_sure logs the
                // user out and records the click_logout event, and the logout request is sent
                // before the event is tracked.
                LogoutDialog(this, View.OnClickListener { v ->
                    if (v?.id == R.id.tv_sure) {
                        mPresenter.logout()
                        AnalyticsHelper.trackEvent(this, "click_logout")
                    }
                }).show()



            }


        }
    }

    override fun setVersion() {

    }

    /**
     * Passes the "set asset password" title. editPayPwd passes the "modify" title to the same
     * route.
     */
    override fun setPayPwd() {
        val bundle = Bundle()
        bundle.putString(
            "pay_pwd_title",
            getString(R.string.string_asset_pwd_set)
        )
        navigateTo("/login/PayPwdActivity", bundle)
    }

    override fun editPayPwd() {
        val bundle = Bundle()
        bundle.putString(
            "pay_pwd_title",
            getString(R.string.modify_pay_pwd)
        )
        navigateTo("/login/PayPwdActivity", bundle)
    }


    /**
     * Any result other than RESULT_OK returns here, before super is called. Only
     * UCrop.REQUEST_CROP results are processed. Other successful results just fall through to
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode != RESULT_OK) {
            println("上传头像返回结果不是RESULT$resultCode")
            return
        }
        if (requestCode == UCrop.REQUEST_CROP) {

            val resultUri = UCrop.getOutput(data!!)

            // The crop output Uri is resolved to a file path, because Luban loads images from a
            // path.
            val selectAvatarPath = FileUtils.getPath(applicationContext, resultUri)
            // Luban 压缩
            compressImage(selectAvatarPath)
        }

        super.onActivityResult(requestCode, resultCode, data)

    }

    
    /**
     * Luban keeps images under 50 KB as they are and writes compressed copies into cacheDir. The
     * filter lowercases the path with Locale.ROOT, so for example "a.GIF" becomes "a.gif" and is
     * skipped along with empty paths.
     */
    private fun compressImage(originalPath: String) {
        // 创建Luban实例
        Luban.with(this)
            .load(originalPath)
            .ignoreBy(50) // 小于50KB的图片不压缩
            .setTargetDir(cacheDir.absolutePath) // 设置输出目录
            .filter { path ->
                // 跳过空路径和 gif 图片
                !(TextUtils.isEmpty(path) || path.lowercase(Locale.ROOT).endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    // 压缩开始前回调
                    Logger.log("Luban", "正在压缩图片...")
                }

                // A null file is handled like an error: the uncompressed original is uploaded
                // instead. Either way, each outcome of a launched compression leads to a single
                // uploadImage call.
                override fun onSuccess(file: File?) {
                    // 压缩成功后回调
                    if (file != null) {
                        // 压缩成功，使用压缩后的图片
                        val compressedPath = file.absolutePath
                        Logger.log("Luban", "压缩成功：$compressedPath")

                        mPresenter.uploadImage(file.absolutePath)

                    } else {
                        // 压缩失败，使用原图上传
                        mPresenter.uploadImage(originalPath)
                        Logger.log("Luban", "压缩失败")
                    }
                }

                // Errors fall back to uploading the original path, so a compression failure does
                // not stop the avatar change.
                override fun onError(e: Throwable?) {
                    // 压缩失败时回调，使用原图上传
                    mPresenter.uploadImage(originalPath)
                    Logger.log("Luban", "压缩失败: ${e?.message}")
                }
            })
            .launch() // 开始压缩
    }

    /**
     * isInvited is compared as the string "1". Any other value, including null, shows the "no
     * inviter" text instead of a name.
     */
    override fun loadDataInviterInviteCode(inviterInviteCodeBean: InviterInviteCodeBean) {
        if (inviterInviteCodeBean.isInvited == "1") {
            tv_invite_parent_name.text = inviterInviteCodeBean.inviterUserName
        } else {
            tv_invite_parent_name.text = getString(R.string.module_mine_no_invite_parent)
        }
    }
}
