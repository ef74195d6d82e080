/*
 * Static launcher helpers with no state: one sends the user to the home screen by starting a MAIN
 * intent in the HOME category, and the other switches a component of the calling app's package
 * between enabled and disabled through the package manager.
 */
package com.du.metastar.common.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * 应用Launcher事件 相关工具类
 *
 */
class AppLauncher {

    //Launcher动作实现
    companion object {

        /**
         * 回到桌面
         */
        fun goToHomeScreen(context: Context) {
            val home = Intent("android.intent.action.MAIN")
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            home.addCategory("android.intent.category.HOME")
            context.startActivity(home)
        }

        /**
         * 禁用启用组件
         */
        fun setComponentEnabled(
            context: Context,
            componentClassName: String,
            enabled: Boolean
        ) {
            val componentName = ComponentName(context, componentClassName)
            val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            // DONT_KILL_APP keeps the app process running while the component state changes.
            context.packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP)
        }
    }
}
