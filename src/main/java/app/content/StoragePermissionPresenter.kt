/*
 * Checks the legacy write-external-storage permission in two ways. requestStoragePermission only
 * inspects the current state: if the permission is granted it tells the view, and otherwise it
 * shows the settings dialog with request code 101. The dialog names the permission only when the
 * system would not show a rationale. checkStoragePermission actually asks the system, with request
 * code 100, and reports whether the permission was already held, so the caller must handle the
 * outcome in its own permission callback.
 */
package app.content

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.api.ServiceApi
import app.util.AppUtils
import mvp.BasePresenter
import com.du.metastar.common.dialog.PermissionSettingsDialog
import com.du.star.R
import contract.StoragePermissionView
import java.util.ArrayList

class StoragePermissionPresenter : BasePresenter<ServiceApi, StoragePermissionView>() {
    /**
     * 检查读写权限，未开启时弹出设置提示
     */
    fun requestStoragePermission() {
        if (getActivity() == null) {
            return
        }
        // Collects the names of permissions to list in the dialog, each followed by a 、 separator;
        // isRefuse records whether any permission is missing.
        val sb = StringBuilder()
        var isRefuse = false
        if (ContextCompat.checkSelfPermission(
                getActivity()!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // No rationale while the permission is still denied means either a first request or
            // that the user chose not to be asked again; in that case the permission name is
            // listed in the dialog.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity()!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                sb.append(AppUtils.getStringById(R.string.write_permission)).append("、")
            }
            isRefuse = true
        }
        if (!isRefuse) {
            getView()?.permissionAllOpen()
            return
        }
        if (sb.isNotEmpty()) {
            // Drops the single trailing separator character, so one name plus 、 becomes just the
            // name.
            val permissionTypes = sb.toString().substring(0, sb.length - 1)
            PermissionSettingsDialog(permissionTypes,101).initDialog(activity)
        } else {
            // The permission is denied but a rationale is due, so the dialog is shown with no
            // permission names.
            PermissionSettingsDialog("",101).initDialog(activity)
        }
    }

    /**
     * 检查读写权限
     */
    fun checkStoragePermission(activity: Activity): Boolean {
        // Runtime permissions exist only from API 23; older versions grant them at install time,
        // so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 先判断有没有权限
            val requestPermissions = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (requestPermissions.size == 0) {
                return true
            } else {
                val permissions = requestPermissions.toTypedArray()
                // 权限请求码
                activity.requestPermissions(
                    permissions,
                    100
                )
            }
            // False means a request is pending, not that it was refused; the answer arrives in the
            // activity's permission result for code 100.
            return false
        }
        return true
    }

    override fun createPresenter(): ServiceApi {
        return ServiceApi()
    }
}
