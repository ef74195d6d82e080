/*
 * ARouter service contract that supplies the discovery screen as a Fragment.
 */
package com.du.metastar.common.arout

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

interface IARoutDiscoveryProvider : IProvider {

    fun getDiscoveryFragment(): Fragment
}
