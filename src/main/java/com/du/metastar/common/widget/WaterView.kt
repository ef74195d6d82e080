/*
 * Shows a set of configured items as floating bubbles inside a frame, each inflated from a layout,
 * placed at fractional coordinates of the frame's size and faded and scaled in. Callers pass items
 * through addWater, addWaters, setWaters or updateWaters. Every path except updateWaters' in-place
 * countdown refresh goes through setData, which clears children and pending frames, rebuilds the
 * children on a later main-thread pass and restarts the frame loop. A Handler posts a message to
 * itself every FRAME_DELAY_MS to bob each child vertically, using a speed, direction and base y
 * stored as view tags. Taps go to an optional interceptor and, when it answers false, navigate by
 * the item's jumpType.
 */
package com.du.metastar.common.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get

import app.util.AppUtils
import com.alibaba.android.arouter.launcher.ARouter

import com.du.metastar.common.R
import com.du.metastar.common.bean.TaskMiningBean
import com.du.metastar.common.bean.WaterConfigBean
import com.du.metastar.common.utils.DateUtils
import com.du.metastar.common.utils.loadUrlWithActivity

import java.util.Random

import logging.Logger

class WaterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Consulted on every tap; with none set, a tap does nothing, because a null result never
     * equals false.
     */
    private var clickInterceptor: WaterClickInterceptor? = null

    /**
     * True once the frame loop has started, until reset; keeps startAnimation from queuing a
     * second loop.
     */
    private var animating: Boolean = false
    /**
     * Checked by the handler before each frame; once true, the loop ends because no further
     * message is sent.
     */
    private var stopped: Boolean = false
    /**
     * Pixels moved per frame; at 12 ms per frame, 0.6 gives about 50 px per second.
     */
    private val speeds = listOf(0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f)
    private val mRandom : Random by lazy { Random() }
    /**
     * Children are added in this list's order, so updateWaters can map list index to child index.
     */
    private var waters = mutableListOf<WaterConfigBean.WaterItemBean>()

    @SuppressLint("HandlerLeak")
    private val animHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (stopped) {
                Logger.log("", "动画是否关闭: $stopped")
                return
            }

            stepAnimation()

            // Each frame schedules the next, so one message is in flight at a time and removing
            // callbacks ends the loop.
            sendEmptyMessageDelayed(WHAT_ANIMATE, FRAME_DELAY_MS)
        }
    }

    interface WaterClickInterceptor {
        /**
         * Returning false lets the view navigate; true or null suppresses navigation.
         */
        fun onIntercept(item: WaterConfigBean.WaterItemBean): Boolean?
    }

    fun setWaterClickInterceptor(waterClickInterceptor: WaterClickInterceptor) {
        clickInterceptor = waterClickInterceptor
    }

    private fun createWaterViews() {
        waters.forEachIndexed { index, bean ->
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_mining_water,
                this,
                false
            )
            addView(view)
            view.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // The interceptor sees the current list entry at this position, which
                    // updateWaters may replace without rebuilding, while navigation uses the bean
                    // captured when the view was built.
                    if (clickInterceptor?.onIntercept(waters[index]) == false) {
                        when (bean.jumpType) {
                            "1", "3" -> {
                                AppUtils.navigateTo(bean.path ?: "")
                            }

                            "2" -> {
                                // The hard cast throws ClassCastException unless the context is an
                                // Activity.
                                val activity: Activity = context as Activity
                                ARouter.getInstance().build(bean.path).navigation(activity)
                            }
                        }
                    }
                }
            })
            val ivIcon = view.findViewById<ImageView>(R.id.iv_show_icon)
            loadUrlWithActivity(context as? Activity, bean.imageUrl, ivIcon)
            // The icon is square: with imgRatio 0.8 and a 100 px dimension it becomes 80 by 80; a
            // null ratio means 1.
            ivIcon.layoutParams = ConstraintLayout.LayoutParams(
                ((bean.imgRatio?:1f) * AppUtils.getDimenPx(R.dimen.qb_px_115)).toInt(),
                ((bean.imgRatio?:1f) * AppUtils.getDimenPx(R.dimen.qb_px_115)).toInt()
            )
            val tvName = view.findViewById<TextView>(R.id.tv_name)
            tvName.text = bean.name
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimenPx(R.dimen.qb_px_22) * (bean.textRatio?:1f))
            val tvCountDown = view.findViewById<TextView>(R.id.tv_count_down)
            tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimenPx(R.dimen.qb_px_22) * (bean.textRatio?:1f))
            if (bean.jumpType == JUMP_TYPE_MINING) {
                updateCountDown(view, bean)
            } else {
                tvCountDown.visibility = GONE
            }
            if (TextUtils.isEmpty(bean.name)) {
                tvName.visibility = GONE
            } else {
                tvName.visibility = VISIBLE
            }

            // A random starting direction keeps the items from bobbing in step.
            view.setTag(R.id.isUp, mRandom.nextBoolean())
            // Width and height are read when the posted pass runs, so x 0.25 in a 400 px wide
            // frame gives 100.
            view.x = (bean.x ?: 0f) * width
            view.y = (bean.y ?: 0f) * height
            Logger.log(TAG,"water.width："+width+"_water.height："+height)
            Logger.log(TAG, "view.x："+view.x+"____view.y："+view.y+"_____index:"+index+"____name:"+bean.name+"___water.x:"+bean.x+"_____water.y:"+bean.y)
            // This is the base of the band that stepAnimation keeps within MAX_OFFSET, so it must
            // be stored after y is set.
            view.setTag(R.id.original_y, view.getY())
            setSpd(view)
            animateIn(view)

        }
    }

    /**
     * Order matters: reset raises stopped and clears animating so the old loop dies and
     * startAnimation is not skipped, then stopped is lowered so the new first frame is not
     * dropped.
     */
    private fun setData(waters:MutableList<WaterConfigBean.WaterItemBean>) {
        reset()
        stopped = false
        // Frames can run before the posted build adds children; with no children stepAnimation
        // does nothing.
        createViewsLater(waters)


        startAnimation()
    }


    /**
     * Picks one of six speeds at random, at creation and whenever a child reaches the top of its
     * band.
     */
    private fun setSpd(view: View) {
        val spd: Float = speeds.get(mRandom.nextInt(speeds.size))
        view.setTag(R.id.spd, spd)
    }


    private fun animateIn(view: View) {
        // Starting at zero alpha and zero scale makes each item grow from its center over 500 ms.
        view.setAlpha(0f)
        view.setScaleX(0f)
        view.setScaleY(0f)
        view.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(ANIMATION_DURATION_MS.toLong())
            .start()
    }

    private fun reset() {
        stopped = true
        animating = false

        removeAllViews()
        animHandler.removeCallbacksAndMessages(null)
    }

    fun createViewsLater(waters: List<WaterConfigBean.WaterItemBean>) {
        // removeAllViews runs again here to drop any children added between reset and this pass.
        post {
            removeAllViews()
            this.createWaterViews()
        }
    }

    /**
     * These mutators lock on this view, so they do not interleave on the shared list.
     */
    @Synchronized
    fun addWater(water: WaterConfigBean.WaterItemBean) {
        waters.add(water)
        setData(waters)
    }

    @Synchronized
    fun addWaters(newWaters: MutableList<WaterConfigBean.WaterItemBean>) {
        if (newWaters.size > 0) {
            waters.addAll(newWaters)
            setData(waters)
        }
    }

    @Synchronized
    fun setWaters(waters: List<WaterConfigBean.WaterItemBean>) {
        // An empty list is ignored, leaving the current items and animation as they are, also when
        // updateWaters forwards it.
        if (waters.isNotEmpty()) {
            this.waters.clear()
            this.waters.addAll(waters)
            setData(this.waters)
        }
    }

    @Synchronized
    fun updateWaters(waters: MutableList<WaterConfigBean.WaterItemBean>) {
        // A rebuild happens unless length, child count and ids by position all match: ids [a,b]
        // against [a,c] rebuilds, while [a,b] against [a,b] only refreshes countdowns.
        if (waters.size != this.waters.size) {
            setWaters(waters)
        } else {
            if (waters.size == childCount) {
                var needRefresh = false
                for (i in 0..waters.size - 1) {
                    if (waters.get(i).id != this.waters.get(i).id) {
                        needRefresh = true
                        break
                    }
                }
                if (needRefresh) {
                    setWaters(waters)
                } else {
                    // The copy becomes the backing list, so later addWater calls append to it
                    // rather than to the caller's list.
                    this.waters = waters.toMutableList()
                    waters.forEachIndexed { index, bean ->
                        if (bean.jumpType == JUMP_TYPE_MINING) {
                            val view = getChildAt(index)
                            updateCountDown(view, bean)
                        }
                    }
                }
            } else {
                setWaters(waters)
            }
        }
    }

    /**
     * Leaves animating set, so only setData, through reset, starts the loop again.
     */
    fun stopAnimation() {
        stopped = true
        animHandler.removeCallbacksAndMessages(null)
    }

    private fun updateCountDown(view: View, water: WaterConfigBean.WaterItemBean) {
        val ivIcon = view.findViewById<ImageView>(R.id.iv_show_icon)
        val tvCountDown = view.findViewById<TextView>(R.id.tv_count_down)
        // If gameCoin is null the label is shown with whatever text it already had.
        tvCountDown.visibility = VISIBLE
        val info: TaskMiningBean.ListBean? = water.gameCoin
        if (info != null) {
            val downTime = info.downTime
            if (downTime > 0) {
                // downTime is multiplied by 1000 before formatting, so 90 is passed as 90000.
                tvCountDown.text = DateUtils.formatClockTime(downTime * 1000)
                ivIcon.setAlpha(0.4f)
                // A disabled view does not fire its click listener, so taps are blocked while the
                // countdown runs; the else branch enables the view again.
                view.setEnabled(false)
            } else {
                tvCountDown.text = info.award
                ivIcon.setAlpha(1f)
                view.setEnabled(true)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    // Floats each child up and down within MAX_OFFSET of its original y
    private fun stepAnimation() {
        val childCount: Int = this.childCount
        for (i in 0..<childCount) {
            val view: View = this[i]

            // These casts throw if a child lacks the tags; every child comes from
            // createWaterViews, which sets all three.
            val speed = view.getTag(R.id.spd) as Float
            val originalY = view.getTag(R.id.original_y) as Float
            val isUp = view.getTag(R.id.isUp) as Boolean

            // Moving up lowers y, because screen y grows downward.
            var newY = if (isUp) (view.getY() - speed) else (view.getY() + speed)
            val yOffset = newY - originalY
            // With base 100 and speed 0.5 moving up, y goes from 90.2 to 89.7, is clamped to 90,
            // gets a new speed and turns down; overshooting below the band turns it up.
            if (yOffset > MAX_OFFSET) {
                newY = originalY + MAX_OFFSET
                view.setTag(R.id.isUp, true)
            } else if (yOffset < -MAX_OFFSET) {
                newY = originalY - MAX_OFFSET
                setSpd(view)
                view.setTag(R.id.isUp, false)
            }
            view.setY(newY)
        }
    }

    private fun startAnimation() {
        if (animating) {
            return
        }
        animating = true
        stopped = false
        animHandler.sendEmptyMessage(WHAT_ANIMATE)
    }

    companion object {

        private const val TAG = "WaterView"

        /**
         * Items of this jumpType show a countdown, and a tap on them leads to no navigation.
         */
        const val JUMP_TYPE_MINING: String = "4"

        /**
         * Bob amplitude in pixels on either side of the base y.
         */
        private const val MAX_OFFSET = 10
        private const val FRAME_DELAY_MS = 12L
        private const val ANIMATION_DURATION_MS = 500

        private const val WHAT_ANIMATE = 1
    }
}
