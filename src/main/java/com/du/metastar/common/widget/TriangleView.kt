/*
 * Draws a filled, anti-aliased triangle pointing up, down, right or left inside its measured
 * bounds. The constructors first set up the paint and a default upward direction, then read the
 * color and direction from XML, so the paint already exists when its color is applied. onMeasure
 * stores the width and height that onDraw later uses as the triangle's box, and it falls back to a
 * small default size when the size isn't exact.
 */
package com.du.metastar.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.du.metastar.common.R
import com.du.metastar.common.utils.DensityUtils
import logging.Logger

class TriangleView : View {
  /**
   * These values are compared against direction in onDraw and are the values expected from the
   * trv_direction attribute.
   */
  val directionUp = 0
  val directionDown = 1
  val directionRight = 2
  val directionLeft = 3
  /**
   * Fallback size in dp, used by onMeasure when the size is not given exactly.
   */
  val defaultWidth = 10
  val defaultHeight = 6
  val defaultColor = R.color.color_000000

  private var paint: Paint? = null
  private var path: Path? = null

  /**
   * Set in onMeasure and read in onDraw as the triangle's box in pixels.
   */
  private var width = 0
  private var height = 0
  var color = 0
  var direction = 0

  constructor(context: Context) : super(context) {
    Logger.log("javaClass", "constructor1")
    initPaint()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    Logger.log("javaClass", "constructor2")
    initPaint()
    readAttributes(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    Logger.log("javaClass", "constructor3")
    initPaint()
    readAttributes(context, attrs)
  }

  private fun initPaint() {
    paint = Paint()
    paint?.isAntiAlias = true
    paint?.style = Paint.Style.FILL
    path = Path()
    direction = directionUp
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?) {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriangleView)
    color = typedArray.getColor(R.styleable.TriangleView_trv_color, ContextCompat.getColor(this.context, defaultColor))
    // Falls back to the direction set by initPaint, which is directionUp.
    direction = typedArray.getInt(R.styleable.TriangleView_trv_direction, direction)
    typedArray.recycle()

    paint?.color = color
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val mWidthTemp = width.toFloat()
    val mHeightTemp = height.toFloat()
    Logger.log("javaClass", "onDraw  mWidthTemp:  $mWidthTemp=====mHeightTemp:   $mHeightTemp")
    path?.reset()
    // Example for a 30 by 18 box pointing up: the corners are (0,18) and (30,18), with the apex at
    // (15,0). Any direction value other than the four constants leaves the path empty, so nothing
    // is drawn.
    if (this.direction == directionUp) {
      path?.moveTo(0f, mHeightTemp)  // 此点为多边形的起点
      path?.lineTo(mWidthTemp, mHeightTemp)  //右下
      path?.lineTo(mWidthTemp / 2, 0f) //顶部
    } else if (this.direction == directionDown) {
      path?.moveTo(0f, 0f)
      path?.lineTo(mWidthTemp / 2, mHeightTemp)
      path?.lineTo(mWidthTemp, 0f)
    } else if (this.direction == directionRight) {
      path?.moveTo(0f, 0f)
      path?.lineTo(0f, mHeightTemp)
      path?.lineTo(mWidthTemp, mHeightTemp / 2)
    } else if (this.direction == directionLeft) {
      path?.moveTo(0f, mHeightTemp / 2)
      path?.lineTo(mWidthTemp, mHeightTemp)
      path?.lineTo(mWidthTemp, 0f)
    }

    path?.close()
    if (paint != null && path != null) {
      canvas.drawPath(path!!, paint!!)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    Logger.log("javaClass", "onMeasure1")
    width = MeasureSpec.getSize(widthMeasureSpec)
    height = MeasureSpec.getSize(heightMeasureSpec)

    Logger.log("javaClass", "onMeasure2  mWidth:  $width===========mHeight: $height")
    val widthMode = MeasureSpec.getMode(widthMeasureSpec)
    val heightMode = MeasureSpec.getMode(heightMeasureSpec)

    //wrap_content
    if (width == 0 || widthMode != MeasureSpec.EXACTLY) {
      // Any mode but EXACTLY, or a zero size, replaces the spec size with the dp default converted
      // to pixels, so wrap_content gives a 10 by 6 dp triangle.
      width = DensityUtils.dpToPx(context, defaultWidth.toFloat())
    }
    if (height == 0 || heightMode != MeasureSpec.EXACTLY) {
      height = DensityUtils.dpToPx(context, defaultHeight.toFloat())
    }

    Logger.log("javaClass", "onMeasure3  mWidth:  $width===========mHeight: $height")
    setMeasuredDimension(width, height)
  }

  fun setTrvColor(trvColor: Int) {
    // Changes only the paint, not the color field, then invalidates so the view redraws with the
    // new color.
    paint?.color = trvColor
    invalidate()
  }

}
