/*
 * ARouter service contract for live features. It has an init step that takes the Application and a
 * release step. It binds live status and icon views from a QueryLivingBean and sends group
 * messages.
 */
package com.du.metastar.common.arout

import android.app.Application
import android.view.View
import com.alibaba.android.arouter.facade.template.IProvider
import com.du.metastar.common.bean.QueryLivingBean

interface IARoutLiveProvider : IProvider {

    fun init(application: Application)

    fun bindLiveStatus(view: View?, liveIcon: View?, result: QueryLivingBean?)

    fun setLiveIconVisible(view: View?, isShow: Boolean)

    fun release()

    fun sendGroupMessage(message: String, userName: String, groupId: String, msgType: Int)
}
