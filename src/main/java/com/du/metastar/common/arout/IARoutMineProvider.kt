/*
 * ARouter service contract giving the mine activity class and the user-center URL.
 */
package com.du.metastar.common.arout

import com.alibaba.android.arouter.facade.template.IProvider

interface IARoutMineProvider : IProvider {

    fun getMineActivityClass(): Class<*>

    fun getUserCenterUrl(): String
}
