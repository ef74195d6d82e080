/*
 * Shows a notice built from a PlacardViewBean: content, title, time, an image and an optional
 * "look" link. setPlacardView creates the layout once, reuses it on later calls, and hides each
 * part whose value is empty. A click on the link becomes a page config that
 * AppUtils.handlePageConfig opens, but only when the context is an Activity.
 */
package com.du.metastar.common.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.du.metastar.common.R
import com.du.metastar.common.bean.PageConfigBean
import com.du.metastar.common.bean.PlacardViewBean
import com.du.metastar.common.utils.loadUrlWithActivity

import kotlin.jvm.JvmOverloads

import app.util.AppUtils

class PlacardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {



    /**
     * The body is empty; onDetachedFromWindow calls it on every detach.
     */
    fun releaseResources() {

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseResources()
    }


    /**
     * Nothing happens unless the context is an Activity; keyType and value are copied from the
     * bean, so with a null bean both are null.
     */
    private fun onLinkClick(bean: PlacardViewBean?, view: View){
      if(context is Activity){
          val configurationsBean = PageConfigBean.PageConfigurationsBean()
          configurationsBean.keyType = bean?.linkUrlType
          configurationsBean.value = bean?.linkUrl
          AppUtils.handlePageConfig(context as Activity,configurationsBean)
      }
    }


    fun setImageOrHide(view :View, viewId: Int, text: String){
        val imageView : ImageView = view.findViewById(viewId)
        if (text.isNotEmpty()) {
            imageView.visibility = View.VISIBLE
            // The safe cast passes null when the context is not an Activity.
            loadUrlWithActivity(context as? Activity,text,imageView)
        } else {
            imageView.visibility = View.GONE
        }
    }



    /**
     * The view with viewId must be a TextView inside view; an empty text hides it instead of
     * showing a blank line.
     */
    fun setTextOrHide(view :View, viewId: Int , text: String){
        val tvContent = view.findViewById<TextView>(viewId)
        if (text.isNotEmpty()) {
            tvContent.visibility = View.VISIBLE
            tvContent.text = text
        } else {
            tvContent.visibility = View.GONE
        }
    }

    fun setPlacardView(bean: PlacardViewBean?){
        // The existing root is reused, so calling this again updates the same views instead of
        // stacking copies.
        var rootView = findViewById<LinearLayout>(R.id.ll_placard_root)
        if(rootView == null){
            // The layout is inflated with attachToRoot false so that the LinearLayout itself is
            // returned, then added by hand.
            rootView = LayoutInflater.from(context).inflate(R.layout.item_placard_view, this, false) as LinearLayout
            addView(rootView)
        }
        // A null bean turns every field into "", so all parts are hidden.
        setTextOrHide(rootView,R.id.tv_content,bean?.content?: "")
        setTextOrHide(rootView,R.id.tv_title,bean?.title?: "")
        setTextOrHide(rootView,R.id.tv_time,bean?.addTimeStr?: "")
        setImageOrHide(rootView,R.id.iv_image,bean?.imageUrl?: "")
        val lookLinkView : LinearLayout = rootView.findViewById(R.id.ll_look_link)
        // The link row shows only for a non-empty linkUrl; the click listener keeps this bean
        // until the next call replaces it.
        if((bean?.linkUrl?: "").isNotEmpty()){
            lookLinkView.visibility = View.VISIBLE
            lookLinkView.setOnClickListener {
                onLinkClick(bean,it)
            }
        }else{
            lookLinkView.visibility = View.GONE
        }
    }
}
