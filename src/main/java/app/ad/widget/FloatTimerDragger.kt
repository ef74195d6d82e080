package app.ad.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.du.metastar.common.R
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.net.ErrorHandler
import com.du.metastar.common.widget.HomeTimerView

class FloatTimerDragger {
    
    private var lastRawX: Int = 0
    private var lastRawY: Int = 0
    private var expanded: Boolean = false
    /**
     * Negative bounds let the view be dragged up to this many pixels past the left edge (and past
     * the right edge, by symmetry).
     */
    private val minLeft = -BaseApplication.application.resources.getDimension(R.dimen.qb_px_100).toInt()
    private val snapMargin = BaseApplication.application.resources.getDimension(R.dimen.qb_px_30).toInt()
    /**
     * Same overhang allowance for the top, and by symmetry the bottom.
     */
    private val minTop = -BaseApplication.application.resources.getDimension(R.dimen.qb_px_100).toInt()
    private val edgeMargin = BaseApplication.application.resources.getDimension(R.dimen.qb_px_150).toInt()

    /**
     * Snaps the drag view to the nearest screen edge.
     *
     * @param view The view to snap to an edge of the screen.
     */
    fun snapToEdge(view: View, parentLayout: ViewGroup) {
        // The horizontal midpoint for the view's left edge. A view left of it snaps to the left
        // edge, otherwise to the right edge.
        val leftThreshold = (parentLayout.width - view.width) / 2
        if (view.left < leftThreshold) {
            // Snap to the left edge
            val animLen = (view.left - snapMargin) * 300 / (leftThreshold - snapMargin)
            animateLeft(view, parentLayout, view.left, snapMargin, animLen)
        } else {
            // Snap to the right edge
            val animLen = (parentLayout.width - view.width - snapMargin - view.left) * 300 / (parentLayout.width - view.width - snapMargin - leftThreshold)
            animateLeft(view, parentLayout, view.left, parentLayout.width - view.width - snapMargin, animLen)
        }
        
        // Only a view inside the top or bottom edgeMargin band moves vertically. A view in the
        // middle band keeps its top.
        if (view.top < edgeMargin) {
            val animLen = (edgeMargin - view.top) * 300 / edgeMargin
            animateTop(view, parentLayout, view.top, edgeMargin, animLen + 200)
        } else if (view.top > parentLayout.height - view.height - edgeMargin) {
            val animLen = view.top * 300 / (parentLayout.height - view.height - edgeMargin)
            animateTop(view, parentLayout, view.top, parentLayout.height - view.height - edgeMargin, animLen)
        }
    }

    /**
     * Slides the drag view aside to the left and dims it.
     *
     * @param dragView The view representing the drag button.
     */
    fun tuckAside(dragView: View?) {
        val halfWidth = (dragView?.width ?: 0) / 2
        val leftMargin = ((dragView?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
        // Slide distance leaves half the view plus the qb_px_30 dimension visible. Width 200,
        // leftMargin 30 and dimension 30 give 100+30-30 = 100 px.
        val margin = halfWidth + leftMargin - (dragView?.resources?.getDimension(R.dimen.qb_px_30)?.toInt() ?: 0)
        
        val slideOut = ObjectAnimator.ofFloat(dragView, "translationX", 0f, -margin.toFloat()).apply {
            duration = 250
        }
        val fadeOut = ObjectAnimator.ofFloat(dragView, "alpha", 1f, 0.6f).apply {
            duration = 250
        }
        AnimatorSet().apply {
            play(slideOut).with(fadeOut)
            start()
        }
    }

    /**
     * Restores the drag view from being tucked aside.
     *
     * @param dragView The view representing the drag button.
     */
    fun restoreFromTuck(dragView: View?) {
        val halfWidth = (dragView?.width ?: 0) / 2
        val leftMargin = ((dragView?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
        // Must equal the distance used in tuckAside. The touch listener is removed while tucked,
        // so leftMargin cannot change in between.
        val margin = halfWidth + leftMargin - (dragView?.resources?.getDimension(R.dimen.qb_px_30)?.toInt() ?: 0)
        
        val slideIn = ObjectAnimator.ofFloat(dragView, "translationX", -margin.toFloat(), 0f).apply {
            duration = 250
        }
        val fadeIn = ObjectAnimator.ofFloat(dragView, "alpha", 0.6f, 1f).apply {
            duration = 250
        }
        AnimatorSet().apply {
            play(slideIn).with(fadeIn)
            start()
        }
    }

    /**
     * Makes the timer view draggable and wires up its click handlers.
     *
     * @param dragView The view representing the drag button.
     */
    fun bindDragView(dragView: HomeTimerView?, parentLayout: ViewGroup) {
        // Only attaching the listener is guarded; exceptions thrown later inside touch handling
        // are not caught here.
        try {
            addTouchListener(dragView, parentLayout)
        } catch (e: Exception) {
            ErrorHandler.toErrorMessage(e)
        }
        
        val closeView = dragView?.findViewById<ImageView>(R.id.iv_close)
        val close1View = dragView?.findViewById<ImageView>(R.id.iv_close1)
        
        // The first tap tucks the view and stops dragging; the second tap hides it for good.
        closeView?.setOnClickListener {
            if (expanded) {
                dragView?.showHomeTimerView = false
                dragView?.visibility = View.GONE
            } else {
                expanded = true
                // The touch listener returns true for every event, so the view's own click
                // listener cannot fire until it is removed. Removing it lets a tap on the tucked
                // view restore it.
                removeTouchListener(dragView)
                tuckAside(dragView)
            }
        }
        
        dragView?.setOnClickListener {
            if (expanded) {
                expanded = false
                restoreFromTuck(dragView)
                try {
                    addTouchListener(dragView, parentLayout)
                } catch (e: Exception) {
                    ErrorHandler.toErrorMessage(e)
                }
            }
        }
        
        // Hides immediately, whether tucked or not.
        close1View?.setOnClickListener {
            dragView?.showHomeTimerView = false
            dragView?.visibility = View.GONE
        }
    }

    /**
     * Removes the touch listener from the drag view.
     *
     * @param dragView The view representing the drag button.
     */
    private fun removeTouchListener(dragView: View?) {
        dragView?.setOnTouchListener(null)
    }

    /**
     * Adds a touch listener to the drag view to handle dragging.
     *
     * @param dragView The view representing the drag button.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addTouchListener(dragView: View?, parentLayout: ViewGroup) {
        dragView?.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used because event-relative coordinates shift as
                    // the view itself moves under the finger.
                    lastRawX = motionEvent.rawX.toInt()
                    lastRawY = motionEvent.rawY.toInt()
                }
                
                MotionEvent.ACTION_MOVE -> {
                    var top = view.top
                    var left = view.left
                    var bottom = view.bottom
                    var right = view.right
                    
                    val deltaX = motionEvent.rawX.toInt() - lastRawX
                    val deltaY = motionEvent.rawY.toInt() - lastRawY
                    
                    // Clamping is applied to the current position before adding this move's delta.
                    if (top < minTop) {
                        top = minTop
                        bottom = minTop + view.height
                    }
                    
                    val parentHeight = parentLayout.height
                    val parentWidth = parentLayout.width
                    
                    // minTop is negative, so the bottom may extend past the parent by the same
                    // overhang.
                    if (bottom > parentHeight - minTop) {
                        top = parentHeight - minTop - view.height
                    }
                    
                    if (left < minLeft) {
                        left = minLeft
                        right = minLeft + view.width
                    }
                    
                    if (right > parentWidth - minLeft) {
                        left = parentWidth - minLeft - view.width
                    }
                    
                    // Requires the view's layout params to be MarginLayoutParams, otherwise this
                    // cast throws during the drag.
                    val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = top + deltaY
                    layoutParams.leftMargin = left + deltaX
                    view.layoutParams = layoutParams
                    
                    // Reset so the next move applies only the incremental delta.
                    lastRawX = motionEvent.rawX.toInt()
                    lastRawY = motionEvent.rawY.toInt()
                }
                
                MotionEvent.ACTION_UP -> {
                    snapToEdge(view, parentLayout)
                }
            }
            // Consuming every event means no click is delivered while dragging is enabled.
            true
        }
    }

    /**
     * Animates the horizontal movement of the drag view.
     *
     * @param view The view to animate.
     * @param start The starting x position.
     * @param end The ending x position.
     * @param duration The duration of the animation.
     */
    private fun animateLeft(view: View, parentLayout: ViewGroup, start: Int, end: Int, duration: Int) {
        ValueAnimator.ofInt(start, end).apply {
            addUpdateListener { animation ->
                (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = animation.animatedValue as Int
                    // Keeps rightMargin consistent with the new leftMargin so both margins
                    // describe the same position.
                    rightMargin = parentLayout.width - leftMargin - view.width
                    view.layoutParams = this
                }
            }
            this@apply.duration = if (duration < 0) 0 else duration.toLong()
            start()
        }
    }

    /**
     * Animates the vertical movement of the drag view.
     *
     * @param view The view to animate.
     * @param start The starting y position.
     * @param end The ending y position.
     * @param duration The duration of the animation.
     */
    private fun animateTop(view: View, parentLayout: ViewGroup, start: Int, end: Int, duration: Int) {
        ValueAnimator.ofInt(start, end).apply {
            addUpdateListener { animation ->
                (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = animation.animatedValue as Int
                    view.layoutParams = this
                }
            }
            this@apply.duration = if (duration < 0) 0 else duration.toLong()
            start()
        }
    }
}
