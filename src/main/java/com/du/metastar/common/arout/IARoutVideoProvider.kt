/*
 * ARouter service contract that attaches a video Fragment, which may be null, and gives the video
 * activity class.
 */
package com.du.metastar.common.arout

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

interface IARoutVideoProvider : IProvider {

    fun attachVideoFragment(fragment: Fragment?)

    fun getVideoActivityClass(): Class<*>
}
