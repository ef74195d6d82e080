/*
 * Collects feedback text plus up to three uploaded image URLs and submits them through
 * ImageUploadPresenter. The images list holds uploaded URLs followed by an "ADD_IMAGE"
 * placeholder, which is removed once three URLs are present and put back after a delete. Clicking
 * the add card requests permissions and opens the picker, uploadSuccess inserts each returned URL
 * before the placeholder, refreshUI redraws the grid and the count, and submitFeedback sends the
 * text with the URLs joined by commas.
 */
package com.du.metastar.ui.activity

import android.Manifest
import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.content.ImageUploadPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.adapter.FeedbackAdapter
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.utils.DrawableHelper
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import kotlin.LazyThreadSafetyMode
import contract.FeedbackView

/**
 * 意见反馈（内容中只容许上传3张图片）
 */
@Route(path = "/app/FeedbackActivity")
class FeedbackActivity : BaseMvpActivity<ImageUploadPresenter>(), FeedbackView {

    private val et_feedback: EditText by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.et_feedback)
    }
    private val rv_feedback: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.rv_feedback)
    }
    private val tv_confirm: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tv_confirm)
    }
    private val tv_img_count: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.tv_img_count)
    }
    //图片路径集合
    private val images: MutableList<String> = mutableListOf()
    /**
     * Null until initAdapter runs; every use goes through ?., so calls made before then are
     * skipped.
     */
    private var mFeedbackAdapter: FeedbackAdapter? = null

    private fun clickAddImg() {
        // The picker opens only if both camera and storage permissions are granted; a partial
        // grant just shows the permission toast.
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request(object : RequestCallback {
                override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
                    if (allGranted) {
                        mPresenter.openImagePicker(this@FeedbackActivity)
                    } else {
                        toast(getString(R.string.toast_open_camera_permission))
                    }
                }
            })
    }

    private fun initAdapter() {
        rv_feedback.layoutManager = GridLayoutManager(this, 3)
        mFeedbackAdapter = FeedbackAdapter()
        rv_feedback.adapter = mFeedbackAdapter
        //设置监听
        mFeedbackAdapter?.addChildClickViewIds(R.id.card_add_pic)//加号
        mFeedbackAdapter?.addChildClickViewIds(R.id.iv_del)//删除图片
    }

    private fun refreshUI() {
        // Click positions from the adapter are used as indexes into images, so it must be fed this
        // list in this order.
        mFeedbackAdapter?.setNewData(images)//直接刷新数据，这里需要设置
        mFeedbackAdapter?.notifyDataSetChanged()
        //统计已添加的图片数量（不含“ADD_IMAGE”）
        val pictures = images.filter { it != "ADD_IMAGE" }
        tv_img_count.text =
            getString(R.string.string_feedback_add_picture) + pictures.size + "/3"
    }

    /**
     * 提交意见
     */
    private fun submitFeedback() {
        val content = et_feedback.text.toString()
        // isBlank rejects empty and whitespace-only text before anything is sent.
        if (content.isBlank()) {
            toast(getString(R.string.string_feedback_not_empty))
            return
        }
        //过滤“ADD_IMAGE”
        val imgs = mutableListOf<String>()
        images.forEach {
            if (it != "ADD_IMAGE") imgs.add(it)
        }
        // For example, ["u1","u2","ADD_IMAGE"] gives "u1,u2"; with no uploads an empty string is
        // sent.
        val imgsStr = imgs.joinToString(",")
        mPresenter.submitFeedback(content, imgsStr)
    }

    override fun createPresenter(): ImageUploadPresenter {
        return ImageUploadPresenter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_feedback
    }

    override fun initTitle(): String {
        return getString(R.string.string_mine_feedback)
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    override fun initData() {
        // The list starts with only the placeholder, so the count first reads 0/3.
        images.add("ADD_IMAGE")
        refreshUI()
    }

    override fun initView() {
        //确认按钮背景色
        val drawable: GradientDrawable = DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_30251C,
            cornerRadius = R.dimen.qb_px_16
        )
        tv_confirm.background = drawable

        initAdapter()
        //提交反馈
        tv_confirm.setOnClickListener {
            submitFeedback()
        }
    }

    override fun initListen() {
        //添加或删除图片
        mFeedbackAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.card_add_pic -> {
                    clickAddImg()
                }
                R.id.iv_del -> {
                    // remove drops the first entry equal to the clicked value, so with duplicate
                    // URLs the earliest copy goes; the placeholder is then re-appended at the end
                    // if a third upload had removed it.
                    images.remove(images[position])
                    if (!images.contains("ADD_IMAGE")) {
                        images.add("ADD_IMAGE")
                    }
                    refreshUI()
                }
            }
        }
    }

    override fun uploadSuccess(imgUrl: String) {
        // For example, [ADD] becomes [u1,ADD], then [u1,u2,ADD]; the third URL goes in at index 2,
        // making the size 4, so ADD is dropped, leaving [u1,u2,u3].
        if (images.size < 4) {
            images.add(images.size - 1, imgUrl)
            if (images.size > 3) {
                images.remove("ADD_IMAGE")
            }
            refreshUI()
        }
    }

    override fun feedbackSuccess() {
        toast(getString(R.string.string_feedback_success))
        // The screen closes right after the success toast.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
