/*
 * Lets the user submit a name and ID number for real-name verification and locks the form once
 * verification is known. The stored "isRealName" preference decides the starting state. When it is
 * true, the presenter loads the saved record, which comes back through realName to fill and
 * disable the fields. When it is false, unRealName enables the form. On confirm, cardVerify checks
 * the input locally and then calls submitRealName. The success callback saves the flag, locks the
 * form and sets RESULT_OK for the caller.
 */
package com.du.metastar.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.bean.RealNameBean
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.DrawableHelper
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.utils.ToastHelper

import app.util.AppUtils
import app.content.RealNamePresenter

import market.IdCardValidator

import contract.RealNameView

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

import kotlin.LazyThreadSafetyMode

/**
 * desc:实名认证
 */
@Route(path = "/app/RealNameActivity")
class RealNameActivity : BaseMvpActivity<RealNamePresenter>(), RealNameView {
    override fun getLayoutRes(): Int {
        return R.layout.activity_realname
    }

    override fun initTitle(): String {
        return getString(R.string.string_real_name_title)
    }

    override fun initView() {
        val backgroundShape = DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_101010,
            strokeWidth = R.dimen.qb_px_2,
            strokeColor = R.color.color_86471C,
            cornerRadius = R.dimen.qb_px_16
        )
        val backgroundShape2 = DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_30251C,
            cornerRadius = R.dimen.qb_px_16
        )
        et_real_name.setBackground(backgroundShape)
        et_id_card.setBackground(backgroundShape)
        tv_confirm.setBackground(backgroundShape2)
    }

    override fun createPresenter(): RealNamePresenter {
        return RealNamePresenter()
    }

    /**
     * Null until initData reads the preference. After that it mirrors the saved flag and decides
     * whether confirm submits or only shows a message.
     */
    private var isRealName: Boolean? = null
    private val et_id_card by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.et_id_card) }
    private val et_real_name by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.et_real_name) }
    private val tv_confirm by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv_confirm) }
    private var mRealName: String? = null
    private var mIdCard: String? = null
    override fun realName(realNameBean: RealNameBean) {
        et_real_name.setText(realNameBean.name)
        et_id_card.setText(realNameBean.idCard)
        setRealNameConfirmed()
    }

    /**
     * Saving true here means the next time this screen opens, it skips the editable form and loads
     * the saved record instead.
     */
    private fun setRealNameConfirmed(){
        isRealName = true
        PreferenceUtils.putBoolean("isRealName", isRealName)
        tv_confirm.text = getString(R.string.string_real_name_already)
        tv_confirm.setTextColor(AppUtils.getColor(R.color.color_B0A69F))
        et_real_name.isEnabled = false
        et_id_card.isEnabled = false
    }

    override fun realNameSuccess() {
        ToastHelper.showShortMessage(getString(R.string.string_real_name_success))
        setRealNameConfirmed()
        // Reports success to the launching screen with an empty Intent; this code does not finish
        // the activity.
        setResult(RESULT_OK, Intent())
    }

    override fun initListen() {
        tv_confirm.setOnClickListener {
            if (ClickFilter.isFastClick()) return@setOnClickListener
            if (isRealName == true) {
                ToastHelper.showShortMessage(getString(R.string.string_real_name_already))
            } else cardVerify()
        }
    }

    override fun initData() {
        isRealName = PreferenceUtils.getBoolean("isRealName", false)
        if (isRealName == true) {
            mPresenter.loadRealNameStatus()
        } else unRealName()
    }

    override fun setStatusBar() {
        StatusBarStyle.setStatusBarDarkFont(this, false)
    }

    private fun initAdapter() {
    }

    /**
     * 身份证验证，年满16周岁才可提交
     */
    private fun cardVerify() {
        // The trimmed raw text is used for the birth-date substrings below, while the upper-cased
        // copy in mIdCard is what gets validated and submitted.
        val mIdCardStr = et_id_card.text.toString().trim()
        mRealName = et_real_name.text.toString().trim()
        if (TextUtils.isEmpty(mRealName)) {
            toast(getString(R.string.string_real_name_name_empty))
            return
        }
        if (TextUtils.isEmpty(mIdCardStr)) {
            toast(getString(R.string.string_real_name_idcard_empty))
            return
        }
        // Upper-casing turns a trailing x into X before validation, so a lowercase letter is
        // treated the same as an uppercase one.
        mIdCard = mIdCardStr.uppercase(Locale.getDefault()).trim()
        // Only the validator's exact success message counts as valid; any other returned text
        // rejects the ID.
        if (!IdCardValidator.verify(mIdCard)
                .equals("该身份证有效！")
        ) {
            toast(getString(R.string.string_real_name_id_card_incorrect))
            return
        }
        // Indices 6–9 are read as the birth year, 10–11 as the month and 12–13 as the day.
        val idcardage = mIdCardStr.substring(6, 10).toInt()
        val calendar = GregorianCalendar()
        val year = calendar[Calendar.YEAR]
        // This builds the sixteenth birthday: birth year plus 16, with the month made zero-based
        // for GregorianCalendar. For example, month digits 03 give month index 2.
        val sixteenth = GregorianCalendar(idcardage + 16, mIdCardStr.substring(10, 12).toInt() - 1, mIdCardStr.substring(12, 14).toInt())
        // The year difference rejects anyone who turns 16 in a later year. The date comparison
        // rejects anyone who turns 16 later in the current year.
        if (year - idcardage < 16 || sixteenth.after(calendar)) {
            toast(getString(R.string.string_real_name_input_age_16))
            return
        }
        // Both values were assigned earlier on this path, so the non-null assertions hold here.
        mPresenter.submitRealName(mIdCard!!, mRealName!!)
    }

    /**
     * Reached from initData when no saved flag is true. It stores false and re-enables both fields
     * and the confirm button with its active colour.
     */
    override fun unRealName() {
        isRealName = false
        PreferenceUtils.putBoolean("isRealName", isRealName)
        et_real_name.isEnabled = true
        et_id_card.isEnabled = true
        tv_confirm.isEnabled = true
        tv_confirm.setTextColor(AppUtils.getColor(R.color.color_F17515))
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
