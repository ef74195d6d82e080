/*
 * Makes a view inside a parent container float: it follows the finger, snaps toward a side edge
 * and a top or bottom band on release, and can be slid mostly off screen or hidden. attach wires a
 * touch listener and click listeners on the view and its iv_close child. The companion handlers
 * share the instance's fields: last raw coordinates, tap-versus-drag state and the expanded flag.
 * Dragging and snapping rewrite MarginLayoutParams, while collapse and expand only animate
 * translationX and alpha. Collapsing removes the touch listener and a tap on the view reinstalls
 * it, so the two click handlers alternate through expanded.
 */
package app.ad.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.net.ErrorHandler
import com.module.ui.R
import logging.Logger

/**
 * 可拖拽悬浮视图控制器。
 * 负责拖拽、贴边吸附、展开/收起与关闭。
 */
class DraggableFloatView {

    companion object {
        /**
         * Runs on each animation frame. It sets leftMargin to the animated value and rightMargin
         * to what remains of the parent's width, so left margin, view width and right margin add
         * up to the parent width. For example, parent 1080, view 200 and value 30 give a right
         * margin of 850.
         */
        private fun applyLeftMargin(
            view: View,
            parentView: ViewGroup,
            valueAnimator: ValueAnimator
        ) {
            val animated = valueAnimator.animatedValue as Int
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = animated
            layoutParams.rightMargin =
                parentView.width - animated - view.width
            // Reassigning the params requests a new layout; changing the fields alone would not
            // move the view.
            view.layoutParams = layoutParams
        }

        /**
         * Frame callback for vertical animation; only topMargin changes and bottomMargin is left
         * as it is.
         */
        private fun applyTopMargin(
            view: View,
            valueAnimator: ValueAnimator
        ) {
            val animated = valueAnimator.animatedValue as Int
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = animated
            view.layoutParams = layoutParams
        }

        /**
         * 触摸事件
         */
        private fun onDragTouch(
            floatView: DraggableFloatView,
            dragView: View,
            parentView: ViewGroup,
            onClickListener: View.OnClickListener,
            view: View,
            event: MotionEvent
        ): Boolean {
            Logger.log("拖拽的日志", event.action)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A press starts as a tap; any move beyond the threshold below clears this, so
                    // ACTION_UP can tell taps from drags.
                    floatView.clickState = 1
                    floatView.lastRawX = event.rawX.toInt() //MotionEvent对象的getRawX方法，获取事件点距离屏幕左边的距离
                    floatView.lastRawY = event.rawY.toInt() //MotionEvent对象的getRawY方法，获取事件点距离屏幕上边的距离
                }
                MotionEvent.ACTION_MOVE -> {
                    val slideX =
                        event.rawX.toInt() - floatView.lastRawX //getX方法和getRawX方法的区别：前者是事件点距离组件左边的距离，后者是事件点距离屏幕左边的距离
                    val slideY = event.rawY.toInt() - floatView.lastRawY
                    Logger.log("拖拽的日志", "slideX:$slideX,slideY:$slideY")
                    // Movements of 6 px or less on both axes do not move the view. The last
                    // coordinates are refreshed after every move, so each event's delta is
                    // measured from the previous event, not from the press.
                    if (Math.abs(slideX) > 6 || Math.abs(slideY) > 6) {
                        floatView.clickState = 0
                        var viewTop = dragView.top
                        var viewLeft = dragView.left
                        var viewBottom = dragView.bottom
                        var viewRight = dragView.right
                        // The current bounds are clamped before the delta is added. minTop and
                        // minLeft are negative, so the view may sit up to that many pixels beyond
                        // each edge, and one move can still pass the bound by its own delta.
                        if (viewTop < floatView.minTop) {
                            viewTop = floatView.minTop
                            viewBottom = viewTop + dragView.height
                        }
                        if (viewBottom > parentView.height - floatView.minTop) {
                            viewTop = parentView.height - floatView.minTop - dragView.height
                        }
                        if (viewLeft < floatView.minLeft) {
                            viewLeft = floatView.minLeft
                            viewRight = viewLeft + dragView.width
                        }
                        if (viewRight > parentView.width - floatView.minLeft) {
                            viewLeft = parentView.width - dragView.width - floatView.minLeft
                        }
                        //设置拖拽视图的上、左边距
                        val layoutParams = dragView.layoutParams as ViewGroup.MarginLayoutParams
                        // The new position is the clamped layout position plus this event's delta;
                        // top 400 and slideY 12 give a topMargin of 412.
                        layoutParams.topMargin = viewTop + slideY
                        layoutParams.leftMargin = viewLeft + slideX
                        dragView.layoutParams = layoutParams
                    }
                    //记住当前坐标
                    floatView.lastRawX = event.rawX.toInt()
                    floatView.lastRawY = event.rawY.toInt()
                }
                // Release always snaps to an edge, after a tap as well as after a drag.
                MotionEvent.ACTION_UP -> {
                    //点击事件
                    if (floatView.clickState == 1) {
                        // Because this listener returns true, the view's own click listener from
                        // attach does not see taps while it is installed, so a tap is passed
                        // straight to the caller's listener.
                        onClickListener.onClick(dragView)
                    }
                    //贴边
                    floatView.snapToEdge(dragView, parentView)
                }
            }
            return true //消费触摸事件
        }

        private fun onCloseClicked(
            floatView: DraggableFloatView,
            dragView: ViewGroup,
            view: View?
        ) {
            // expanded is true only after a collapse, so a second close tap hides the view and a
            // first one collapses it.
            if (floatView.expanded) {
                //直接关闭
                dragView.visibility = View.GONE
            } else {
                floatView.expanded = true
                // Removing the touch listener lets taps reach the view's click listener, which is
                // how onDragViewClicked can expand it again. It also stops dragging from changing
                // the margins that expand will read.
                floatView.clearTouchListener(dragView)
                floatView.collapse(dragView)
            }
        }

        private fun onDragViewClicked(
            floatView: DraggableFloatView,
            dragView: ViewGroup,
            parentView: ViewGroup,
            onClickListener: View.OnClickListener,
            view: View
        ) {
            // Acts only while collapsed; in the normal state taps are consumed by the touch
            // listener and do not reach this handler.
            if (floatView.expanded) {
                floatView.expanded = false
                //展开
                floatView.expand(dragView)
                // Reinstalling the touch listener restores dragging and again keeps taps away from
                // this handler.
                try {
                    floatView.setTouchListener(dragView, parentView, onClickListener)
                } catch (e: Exception) {
                    ErrorHandler.toErrorMessage(e)
                }
            }
        }
    }

    /**
     * 移动到边缘后距离边缘的空隙
     */
    var minLeft = -BaseApplication.application.resources.getDimension(R.dimen.qb_px_100).toInt()
    /**
     * Gap kept from the left or right edge after snapping.
     */
    var snapMarginLeft = BaseApplication.application.resources.getDimension(R.dimen.qb_px_30).toInt()
    var minTop =
        -BaseApplication.application.resources.getDimension(R.dimen.qb_px_100).toInt() // 移动到边缘后距离边缘的空隙 如果是负数就是隐藏在边缘了 如果是正数就会留有空隙
    /**
     * Vertical band. On release, a view closer than this to the top or to the bottom is animated
     * back to this distance.
     */
    var topLimit = BaseApplication.application.resources.getDimension(R.dimen.qb_px_150).toInt() // 限定顶部距离
    var expanded = false //控制关闭或展开
    /**
     * Raw screen coordinates of the previous touch event, updated on down and on every move.
     */
    var lastRawX = 0
    var lastRawY = 0
    var clickState = 0 // 点击状态  1.单击 0.拖动


    /**
     * X轴-左右改变距离
     * @param dragView 拖拽的view
     * @param parentView 父容器
     * @param leftFrom 起始左边间距
     * @param leftTo 移动到的左边间距
     * @param duration 时长
     */
    fun animateLeft(
        dragView: View,
        parentView: ViewGroup,
        leftFrom: Int,
        leftTo: Int,
        duration: Int
    ) {
        val valueAnimator = ValueAnimator.ofInt(leftFrom, leftTo)
        valueAnimator.addUpdateListener { applyLeftMargin(dragView, parentView, it) }
        // snapToEdge produces negative durations when the view is already past its target. These
        // are treated as 0, so the view jumps there.
        valueAnimator.duration = ((if (duration < 0) 0 else duration).toLong())
        valueAnimator.start()
    }

    /**
     * Y轴-上下改变距离
     * @param dragView 拖拽的view
     * @param parentView 父容器
     * @param topFrom 起始顶部间距
     * @param topTo 移动到的顶部间距
     * @param duration 时长
     */
    fun animateTop(
        dragView: View,
        parentView: ViewGroup,
        topFrom: Int,
        topTo: Int,
        duration: Int
    ) {
        val valueAnimator = ValueAnimator.ofInt(topFrom, topTo)
        valueAnimator.addUpdateListener { applyTopMargin(dragView, it) }
        valueAnimator.duration = ((if (duration < 0) 0 else duration).toLong())
        valueAnimator.start()
    }

    /**
     * 绑定
     * @param dragView 拖拽视图
     * @param parentView 父视图
     * @param onClickListener 点击事件
     */
    fun attach(
        dragView: ViewGroup?,
        parentView: ViewGroup,
        onClickListener: View.OnClickListener,
    ) {
        try {
            // Errors while installing the touch listener go to ErrorHandler, so the click
            // listeners below are still bound.
            setTouchListener(dragView, parentView, onClickListener)
        } catch (e: Exception) {
            ErrorHandler.toErrorMessage(e)
        }
        // If dragView is null nothing is bound. The close icon is looked up by id inside dragView,
        // so a layout without iv_close gets no close handling.
        dragView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { view ->
            onCloseClicked(
                this,
                dragView,
                view
            )
        }
        // 点击事件
        dragView?.setOnClickListener { view ->
            onDragViewClicked(
                this,
                dragView,
                parentView,
                onClickListener,
                view
            )
        }
    }

    //收缩
    fun collapse(dragView: View?) {
        // The shift is width/2 + leftMargin - qb_px_30. For a view laid out at its leftMargin,
        // this puts its left edge at that dimension minus half the width. For example, width 200,
        // leftMargin 30 and dimension 30 give startX 130 and endX 100, so the view moves from 30
        // to -70 and 130 px stay visible.
        val startX = (dragView?.width ?: 0) / 2 + ((dragView?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
        val value = dragView?.resources?.getDimension(R.dimen.qb_px_30)?.toInt() ?: 0
        val endX = startX - value
        val animatorCollapse = ObjectAnimator.ofFloat(dragView, "translationX", 0F, -endX.toFloat())
        //动画
        animatorCollapse.duration = 250
        // Alpha fades to 0.6 together with the slide; both run for 250 ms in one AnimatorSet.
        val alphaCollapse = ObjectAnimator.ofFloat(dragView, "alpha", 1.0f, 0.6f)
        alphaCollapse.duration = 250
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorCollapse).with(alphaCollapse)
        animatorSet.start()
    }

    //展开动画
    fun expand(dragView: View?) {
        // Recomputes the same offset as collapse. It matches only if width and leftMargin are
        // unchanged, and the removed touch listener keeps dragging from changing them.
        val startX = (dragView?.width ?: 0) / 2 + ((dragView?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
        val value = dragView?.resources?.getDimension(R.dimen.qb_px_30)?.toInt() ?: 0
        val endX = startX - value
        // Starts from the collapsed offset, returns translationX to 0 and restores full alpha.
        val animatorExpand = ObjectAnimator.ofFloat(dragView, "translationX", -endX.toFloat(), 0F)
        //动画
        animatorExpand.duration = 250
        val alphaExpand = ObjectAnimator.ofFloat(dragView, "alpha", 0.6f, 1.0f)
        alphaExpand.duration = 250
        val animatorSet = AnimatorSet()
        animatorSet.play(animatorExpand).with(alphaExpand)
        animatorSet.start()
    }


    /**
     * @param dragView 拖拽的view
     * @param parentView 父容器
     */
    fun snapToEdge(dragView: View, parentView: ViewGroup) {
        //dragView.getLeft() 获得 控件的左空隙 距离父容器包裹部分
        val centerX = (parentView.width - dragView.width) / 2 //横轴 中间位置
        // centerX is the left position that centres the view; a view left of it snaps left,
        // otherwise right. The duration scales with distance: parent 1080, view 200 and
        // snapMarginLeft 30 give centerX 440, and left 235 gives 300*205/410 = 150 ms.
        if (dragView.left < centerX) {
            //如果进入 表示元素边缘已经靠近左边
            //移动到左边距
            val time =
                300 * (dragView.left - snapMarginLeft) / (centerX - snapMarginLeft) //动画 执行时间
            // If the view was dragged past snapMarginLeft, time is negative and animateLeft runs
            // with 0 ms.
            animateLeft(dragView, parentView, dragView.left, snapMarginLeft, time)
        } else {
            //移动到右边距，需要减掉view本身的宽度
            val time =
                300 * (parentView.width - dragView.width - snapMarginLeft - dragView.left) / (parentView.width - dragView.width - snapMarginLeft - centerX) //动画 执行时间
            // The target leaves snapMarginLeft on the right. With the numbers above it is 850, and
            // left 800 gives 300*50/410 = 36 ms.
            animateLeft(
                dragView,
                parentView,
                dragView.left,
                parentView.width - dragView.width - snapMarginLeft,
                time
            )
        }
        // Vertically, only views outside the band from topLimit to parent height - view height -
        // topLimit move; others keep their top. Above the band the time grows with distance, so
        // topLimit 150 and top 75 give 150 + 200 = 350 ms.
        if (dragView.top < topLimit) {
            //移动到顶部
            val time = 300 * (topLimit - dragView.top) / topLimit //动画 执行时间
            // Adds 200 ms so that a view already near its target still animates visibly.
            animateTop(dragView, parentView, dragView.top, topLimit, time + 200)
        } else if (dragView.top > parentView.height - dragView.height - topLimit) {
            //移动到底部
            val time = 300 * dragView.top / (parentView.height - dragView.height - topLimit)
            // Here the time is the current top over the target, so top 1600 with target 1500 gives
            // 320 ms.
            animateTop(
                dragView,
                parentView,
                dragView.top,
                parentView.height - dragView.height - topLimit,
                time
            )
        }
    }

    /**
     * 清理onTouch监听
     */
    fun clearTouchListener(dragView: View?) {
        // Called on collapse, so dragging stops while the view is collapsed and taps reach the
        // view's click listener.
        dragView?.setOnTouchListener(null)
    }

    /**
     * 触摸事件
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setTouchListener(
        dragView: View?,
        parentView: ViewGroup,
        onClickListener: View.OnClickListener
    ) {
        // A null view is ignored. Each call replaces any previous touch listener, and the lambda
        // captures this instance so its fields carry state across events.
        dragView?.setOnTouchListener { view, event ->
            onDragTouch(
                this,
                dragView,
                parentView,
                onClickListener,
                view,
                event
            )
        }
    }
}
