/*
 * Wraps runtime permission checks and requests, plus the settings screens for app details and
 * location. Every method accepts a nullable host: with null, the boolean checks return false and
 * the others do nothing. Requests made through an activity report their results to that activity,
 * and those made through a fragment report to the fragment. When no location settings screen
 * exists, the user sees a toast and a custom log goes to UMCrash instead.
 */
package com.du.metastar.common.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.AppUtils
import com.du.metastar.common.R
import com.umeng.umcrash.UMCrash

/**
 * 权限申请工具类
 * Description: 这是一个用于简化权限申请的辅助类。它提供了一些便捷的方法，用于检查权限和请求权限。
 */
object PermissionHelper {

    const val WRITE_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE

    const val READ_PHONE_STATE_PERMISSION = Manifest.permission.READ_PHONE_STATE

    const val FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION

    const val CAMERA_PERMISSION = Manifest.permission.CAMERA

    /**
     * 检查权限是否允许
     * @param context 上下文对象
     * @param permission 权限名称
     * @return 如果权限被允许，则返回 true；否则返回 false
     */
    fun hasPermission(context: Context?, permission: String): Boolean {
        context ?: return false
        // Before API 23 permissions are granted at install time, so this returns true there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * 检查权限是否被拒绝，且不再弹出权限请求界面
     * @param activity 活动对象
     * @param permission 权限名称
     * @return 如果权限被拒绝且不再弹出请求界面，则返回 true；否则返回 false
     */
    fun isPermissionPermanentlyDenied(activity: Activity?, permission: String): Boolean {
        activity ?: return false
        // The result only means something after a denial, because the rationale flag is also false
        // before the permission was ever requested, and that case would also report true here.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * 打开应用程序设置界面
     * @param activity 活动对象
     * @param requestCode 请求码，用于标识请求
     */
    fun openAppSettings(activity: Activity?, requestCode: Int) {
        activity?.apply {
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // Inside the intent's apply block, packageName and startActivityForResult resolve
                // to the activity, so this app's details page opens and the result comes back with
                // requestCode.
                data = Uri.fromParts("package", packageName, null)
                startActivityForResult(this, requestCode)
            }
        }
    }

    /**
     * 请求多个权限
     * @param activity 活动对象
     * @param permissions 需要请求的权限数组
     * @param requestCode 请求码，用于标识请求
     */
    fun requestPermissions(
        activity: Activity?,
        permissions: Array<String>,
        requestCode: Int
    ) {
        activity?.apply {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    /**
     * 检查定位服务是否开启
     * @param activity 活动对象
     * @return 如果 GPS 定位未关闭，则返回 true；否则返回 false
     */
    fun isLocationEnabled(activity: Activity?): Boolean {
        activity ?: return false
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Only the GPS provider is checked. If no location settings screen resolves or no
        // LocationManager is available, location counts as enabled.
        val isLocalEnable = if (intent.resolveActivity(activity.packageManager) != null) {
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: true
        } else {
            true
        }
        return isLocalEnable
    }

    /**
     * 打开设备的位置设置页面
     * @param activity 活动对象
     * @param code 请求码，用于标识请求
     */
    fun openLocationSettings(activity: Activity?, code: Int) {
        activity ?: return
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Checking resolveActivity first avoids an ActivityNotFoundException on devices without a
        // location settings screen.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, code)
        } else {
            AppUtils.showToastRes(R.string.life_local_service_fail)
            UMCrash.generateCustomLog(Exception("生活服务报错"), "用户打开位置服务失败")
        }
    }

    /**
     * 打开设备的位置设置页面
     * @param fragment Fragment 实例
     * @param code 请求码，用于标识请求
     */
    fun openLocationSettingsFromFragment(fragment: Fragment?, code: Int) {
        fragment ?: return
        // The activity is needed only for its package manager, and a detached fragment returns
        // here without doing anything.
        val activity = fragment.activity ?: return
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        if (intent.resolveActivity(activity.packageManager) != null) {
            // Started through the fragment, so the result reaches the fragment's onActivityResult.
            fragment.startActivityForResult(intent, code)
        } else {
            AppUtils.showToastRes(R.string.life_local_service_fail)
            UMCrash.generateCustomLog(Exception("生活服务报错"), "用户打开位置服务失败")
        }
    }

    /**
     * 从 Fragment 请求多个权限
     * @param fragment Fragment 实例
     * @param permissions 需要请求的权限数组
     * @param requestCode 请求码，用于标识请求
     */
    fun requestPermissionsFromFragment(
        fragment: Fragment?,
        permissions: Array<String>,
        requestCode: Int
    ) {
        fragment?.apply {
            // With two arguments this calls Fragment.requestPermissions rather than this object's
            // three-argument method, so results arrive in the fragment's
            // onRequestPermissionsResult.
            requestPermissions(permissions, requestCode)
        }
    }
}
