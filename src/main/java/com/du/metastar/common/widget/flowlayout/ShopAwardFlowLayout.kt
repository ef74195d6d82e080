/*
 * Hosts a FlowLayout inflated from view_flowlayout and fills it with one colored TextView per gift
 * tag. Both setters clear the old tags and build each label with a fixed size, padding and
 * margins. They then hand each label to applyTagStyle, which picks a background and text color
 * pair by giftType. The setters differ only in whether the text comes from anchorStr or str.
 */
package com.du.metastar.common.widget.flowlayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.du.metastar.common.R
import com.du.metastar.common.bean.ProductListBean
import com.du.metastar.common.utils.DrawableHelper

class ShopAwardFlowLayout : FrameLayout {

    /**
     * Stays null if the inflated layout has no R.id.flowlayout child; both setters then add
     * nothing.
     */
    private var flowLayout: FlowLayout? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflated without a root and added with default FrameLayout params, so it fills this
        // view.
        val flowlayout: View = inflate(context, R.layout.view_flowlayout, null)
        addView(flowlayout)
        flowLayout = flowlayout.findViewById<FlowLayout>(R.id.flowlayout)
    }

    /**
     * Parallel to textColors: the same index gives one hue's background and text color, so both
     * lists must keep the same length and order.
     */
    private val backgroundColors =
        mutableListOf(
            R.color.color_EDF4FF, // 蓝
            R.color.color_FFF0FF, // 紫
            R.color.color_FFEEF0, // 红
            R.color.color_E7F9EA, // 绿
            R.color.color_FFF4EE, // 橙
            R.color.color_FFF3E2, // 黄
            R.color.color_F6EBD6,  // 金
            )


    private val textColors =
        mutableListOf(
            R.color.color_4D7ED4, 
            R.color.color_A057CB, 
            R.color.color_FF304E, 
            R.color.color_5DBC6C, 
            R.color.color_FF6211, 
            R.color.color_FE9220, 
            R.color.color_B48832, 
            )

    private fun applyTagStyle(tv: TextView, type: String) {
        // Example: giftType "3" gives 3 % 7 = 3 (green) and "9" gives 2 (red). A non-number falls
        // back to 1 (purple). "-1" gives -1, which getOrNull turns into the blue fallback.
        val index = (type.toIntOrNull() ?: 1) % backgroundColors.size
        // 设置背景色
        val backgroundColor = backgroundColors.getOrNull(index) ?: R.color.color_EDF4FF
        // Replaces the caller's flat background with a rounded drawable, passing color and
        // dimension resource ids.
        tv.background = DrawableHelper.createGradientDrawable(
            solidColor = backgroundColor,
            cornerRadius = R.dimen.qb_px_8
        )

        // 设置文字颜色
        val textColor = textColors.getOrNull(index) ?: R.color.color_4D7ED4
        tv.setTextColor(ContextCompat.getColor(context, textColor))
    }



    /**
     * 设置锚点标签
     */
    fun setAnchorFlowData(tags: List<ProductListBean.ProductPageInfoBean.ListBean.SkuListBean.SkuBean.GiftTagListBean>) {
        // Clearing first makes each call replace the tags rather than append to them.
        flowLayout?.removeAllViews()
        for (i in tags.indices) {
            val tv = TextView(context)
            // Ids are the tag positions, so they repeat across separate instances.
            tv.id = i
            // This padding and the margins below are in raw pixels, not dp.
            tv.setPadding(12, 5, 12, 5)

            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(8, 8, 8, 8)
            tv.layoutParams = lp
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tv.setTextColor(Color.BLACK)
            tv.setBackgroundColor(ContextCompat.getColor(tv.context, R.color.bg_color_f8))
            tv.text = tags[i].anchorStr
            val type = tags[i].giftType
            // Runs last, so its palette colors replace the black text and the bg_color_f8
            // background set above.
            applyTagStyle(tv, type)

            flowLayout?.addView(tv)
        }
    }

    /**
     * 设置标签
     */
    fun setFlowData(tags: List<ProductListBean.ProductPageInfoBean.ListBean.SkuListBean.SkuBean.GiftTagListBean>) {
        // Built the same way as setAnchorFlowData, but the label text comes from str.
        flowLayout?.removeAllViews()
        for (i in tags.indices) {
            val tv = TextView(context)
            tv.id = i
            tv.setPadding(12, 5, 12, 5)

            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(8, 8, 8, 8)
            tv.layoutParams = lp
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tv.setTextColor(Color.BLACK)
            tv.setBackgroundColor(ContextCompat.getColor(tv.context, R.color.bg_color_f8))
            tv.text = tags[i].str
            val type = tags[i].giftType
            applyTagStyle(tv, type)

            flowLayout?.addView(tv)
        }
    }
}
