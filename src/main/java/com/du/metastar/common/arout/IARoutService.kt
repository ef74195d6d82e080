/*
 * ARouter service contract for opening a mini program by app id and URL, and for launching a game
 * by id.
 */
package com.du.metastar.common.arout

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IARoutService : IProvider {
    fun openMiniProgram(context: Context, appid: String, url: String)

    fun launchGame(context: Context?, gameId: String)
}
