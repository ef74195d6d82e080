/*
 * Checks camera, external-storage write and audio-recording permissions for an activity, then
 * either reports that all are granted through the callback or tells the user what is missing.
 * checkPermissions counts denied permissions through getManyPermissions, which also writes labels
 * of some denied ones into a shared StringBuilder, each followed by "、". The count decides
 * success, and the collected text decides between a settings dialog and a toast.
 */
package app.ad.widget

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.dialog.PermissionSettingsDialog

class PermissionChecker {

    fun checkPermissions(activity: Activity?, iPermissionResult: PermissionResult) {
        if (null == activity) return
        // 检测权限，统计未获取到的权限
        var cnt = 0
        val sb = StringBuilder()
        // cnt starts at 0 and comes back as the number of denied permissions, from 0 to 3.
        cnt = getManyPermissions(activity, sb, cnt)

        if (cnt == 0) {
            // 如果权限检测通过，回调permissionAllOpen()方法，去做申请到权限后的事情。
            iPermissionResult.permissionAllOpen()
            return
        }
        var realPermWithDesc = ""
        // Example: camera and storage denied with no rationale pending gives "A、B、", trimmed to
        // "A、B" for the dialog; if every denied permission still has a rationale to show, sb stays
        // empty and only a toast appears.
        if (sb.isNotEmpty()) {
            realPermWithDesc = sb.toString()
            // 去掉最后多余的顿号
            realPermWithDesc = realPermWithDesc.substring(0, realPermWithDesc.length - 1)
            PermissionSettingsDialog(
                realPermWithDesc,
                101
            ).initDialog(activity)
        } else {
            AppUtils.showToastRes(R.string.toast_permission_hint)
        }
    }

    /**
     * Each denied permission adds one to the count, but its label is appended only when
     * shouldShowRequestPermissionRationale returns false, so the count and the text can disagree.
     */
    private fun getManyPermissions(activity: Activity, sb: StringBuilder, cnt: Int): Int {
        var cnt1 = cnt
        // 检查相机、存储、录音等权限。
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.CAMERA
                )
            ) {
                sb.append(AppUtils.getStringById(R.string.read_phone_status_permisson))
                sb.append("、")
            }
            cnt1++
        }

        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            cnt1++
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                sb.append(AppUtils.getStringById(R.string.write_permission))
                sb.append("、")
            }
        }

        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            cnt1++
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                sb.append(AppUtils.getStringById(R.string.record_audio_permission))
                sb.append("、")
            }
        }
        return cnt1
    }

    /**
     * Called only when none of the three permissions is denied; there is no callback for the
     * denied case.
     */
    interface PermissionResult {
        fun permissionAllOpen()

    }
}
