/*
 * View helpers for description text. One builds a rounded background from resources. Another
 * switches a description between folded and unfolded by changing its bottom margin and the label
 * of a companion toggle view. The third truncates text to a line limit once the TextView has been
 * laid out, because width and line count are only known after layout, and shows a separate end
 * view when truncation happened.
 */
package com.du.metastar.common.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.util.AppUtils
import com.du.metastar.common.R
import kotlin.jvm.JvmStatic

object TextViewUtils {

    /**
     * Colour and corner radius are passed as resource ids for DrawableHelper to resolve.
     */
    @JvmStatic
    fun createRoundedBackground(): Drawable {
        return DrawableHelper.createGradientDrawable(
            solidColor = R.color.color_33ffffff,
            cornerRadius = R.dimen.qb_px_4
        )
    }

    @JvmStatic
    fun toggleDescription(descriptionUnfold: Boolean, mTvDesc: TextView, tv_show_describe: TextView) {
        if (descriptionUnfold) {
            val layoutParams1 = mTvDesc.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams1.apply {
                bottomMargin = AppUtils.getDimenPx(R.dimen.qb_px_110)
            }
            // Reassigning the layout params is what makes the view lay out again with the new
            // margin.
            mTvDesc.layoutParams = layoutParams1
            tv_show_describe.setText(R.string.put_away)
        } else {
            val layoutParams1 = mTvDesc.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams1.apply {
                bottomMargin = AppUtils.getDimenPx(R.dimen.qb_px_70)
            }
            mTvDesc.layoutParams = layoutParams1
            tv_show_describe.setText(R.string.unfold)
        }
    }

    @JvmStatic
    fun setEllipsizedText(
        textView: TextView,
        maxLines: Int,
        originText: String,
        endTextLength: Int,
        textViewEnd: TextView,
        showFull: Boolean
    ) {

        // With empty text no listener is registered and the TextView is left unchanged.
        if (TextUtils.isEmpty(originText)) {
            return
        }

        // The listener runs on the next global layout, when width and lineCount are valid, and
        // removes itself after its first run.
        textView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                try {
                    // With showFull the text is shown uncut and textViewEnd's visibility is left
                    // as it was.
                    if (showFull) {
                        textView.text = originText
                    } else {
                        textView.text = originText
                        val lineCount = textView.lineCount
                        if (lineCount > maxLines) {
                            textView.maxLines = maxLines
                            val paddingLeftDistance = textView.paddingLeft
                            val paddingRightDistance = textView.paddingRight
                            val paint = textView.paint
                            // Width reserved for the end text is eight times the text size, and it
                            // is subtracted twice from the budget below.
                            val dimensionEndText =
                                textView.textSize*8
                            val layoutWidth = textView.width
                            val maxWidth =
                                maxLines * (layoutWidth - paddingRightDistance - paddingLeftDistance) - dimensionEndText - dimensionEndText
                            // ellipsize measures the text as one continuous line, so the maxWidth
                            // budget stands in for maxLines wrapped lines and the cut text ends
                            // with an ellipsis.
                            textView.text = TextUtils.ellipsize(
                                originText,
                                paint, maxWidth.toFloat(), TextUtils.TruncateAt.END
                            ).toString()
                            textViewEnd.visibility = View.VISIBLE
                        } else {
                            textView.text = originText
                            textViewEnd.visibility = View.GONE
                        }
                    }
                    removeLayoutListener()
                } catch (e: Exception) {
                    removeLayoutListener()
                } finally {
                    removeLayoutListener()
                }
            }

            private fun removeLayoutListener() {
                textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

}
