/*
 * Reports whether an app package is installed by asking the package manager for its application
 * info.
 */
package app.ad.widget

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

/**
 * 包管理器安装检测类
 */
object PackageChecker {
    /**
     * 是否安装
     *
     * @param context  上下文
     * @param packName 包名名称
     * @return true：安装 false：未安装
     */
    fun isPackageInstalled(context: Context?, packName: String?): Boolean {
        if (context != null && !TextUtils.isEmpty(packName)) {
            try {
                // An absent package throws NameNotFoundException, which is caught and falls
                // through to false, as does a null context or empty name.
                context.packageManager
                    .getApplicationInfo(packName!!, 0)
                return true
            } catch (err: PackageManager.NameNotFoundException) {
            }
        }
        return false
    }
}
