/*
 * Makes a TimePickerView dialog span the screen. It removes the container's side margins, sets the
 * dialog window to the display width, and shows it at the bottom with a slide animation.
 */
package app.ad.widget

import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import com.du.metastar.common.R
import com.bigkoo.pickerview.view.TimePickerView

/**
 * 选择器弹窗宽度适配 Helper
 */
class PickerWindowHelper {
    companion object {
        fun setupWindow(pvCustomTime: TimePickerView) {
            // 手动设置宽度：左右边距去除，使其充满父窗口
            val lp = pvCustomTime.getDialogContainerLayout().layoutParams as? ViewGroup.MarginLayoutParams
            // If the container's params are not MarginLayoutParams, lp is null and no margins are
            // changed.
            lp?.apply {
                leftMargin = 0
                rightMargin = 0
            }
            pvCustomTime.getDialogContainerLayout().layoutParams = lp
            pvCustomTime.getDialog().window?.apply {
                val attr = attributes
                //底部弹出，恢复宽度
                val dm: DisplayMetrics = pvCustomTime.getDialogContainerLayout().context.resources.displayMetrics
                attr?.width = dm.widthPixels
                this.attributes = attr
                setWindowAnimations(R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
            }
        }
    }
}
