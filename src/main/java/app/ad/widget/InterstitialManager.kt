/*
 * Starts the server queries for interstitials and popup announcements, and decides whether and how
 * a returned interstitial entry is shown. requestInterstitial posts the location code;
 * InterstitialCallback picks the first entry and calls showInterstitial, which applies the entry's
 * display rule before showing either a reward ad or an InterstitialDialog. The once-per-launch
 * rule keeps its marks in plaqueShowCounts, an in-memory map held by this singleton for the life
 * of the process. The once-per-day rule stores the last shown date in preferences per user,
 * location and entry. Both checks record the show as a side effect, so calling one counts as a
 * show.
 */
package app.ad.widget

import android.app.Activity
import app.util.AppUtils
import com.du.metastar.common.bean.TableScreenManagement
import com.du.metastar.common.dialog.InterstitialDialog
import com.du.metastar.common.net.ParamKeys
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.utils.PreferenceUtils
import com.du.metastar.common.utils.ServerTimeSync
import ad.AdManager
import java.text.DateFormat
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * 插屏弹窗管理类
 */
object InterstitialManager {

    const val LOCATION_TYPE_1 = 1

    const val LOCATION_TYPE_2 = 2

    const val LOCATION_TYPE_3 = 3

    const val LOCATION_TYPE_4 = 4

    const val LOCATION_TYPE_5 = 5

    interface DialogClickListener {

        /**
         * 插屏点击
         */
        fun onClick(inters: TableScreenManagement?)

    }

    /**
     * 广告展示记录
     */
    @JvmField
    val plaqueShowCounts = LinkedHashMap<String, Int?>()

    /**
     * 本次app启动期间，该弹窗记录中是否已经记录
     */
    fun wasShownInMemory(locationType: Int, tableScreenManagement: TableScreenManagement): Boolean {
        //这种缓存模式下，一个广告启动期间只能显示一次
        val key = "table_plaque_memory_status_show" + "_locationType_${locationType}" + "_tableScreenId_${tableScreenManagement.tableScreenId}"
        // The first call for a location and entry stores 1 and returns false, and every later call
        // in the same process returns true. For example, location 2 and entry 7 use the key
        // table_plaque_memory_status_show_locationType_2_tableScreenId_7.
        return if (plaqueShowCounts[key] != null && plaqueShowCounts[key] != 0) {
            true
        } else {
            // 否则，添加到映射中，并设置值为1
            plaqueShowCounts[key] = 1
            false
        }
    }


    fun wasShownToday(locationType: Int, bean: TableScreenManagement): Boolean {
        // Days are compared as strings formatted in the default locale from server-synced time, so
        // a show blocks further shows until the formatted date changes.
        val dateFormat: DateFormat = DateFormat.getDateInstance()
        val date: String = dateFormat.format(ServerTimeSync.getInstance().currentTimeMillis())

        val key = "table_plaque_status_show" + "_userId_${AppUtils.getUserId()}" + "_locationType_${locationType}" + "_tableScreenId_${bean.tableScreenId}"
        var showed = false
        val logInTime = PreferenceUtils.getString(key)
        // No stored date means the entry was never shown, so today is recorded and the show is
        // allowed.
        if (logInTime.isNullOrEmpty()) {
            PreferenceUtils.putString(key, date)
        } else {
            if (date == logInTime) {
                showed = true
            } else {
                // A different stored date is overwritten with today, so the next call on the same
                // day returns true.
                PreferenceUtils.putString(key, date)
            }
        }
        return showed
    }


    /**
     * 请求插屏弹窗
     *
     * @param activity 上下文
     * @param locationType 弹窗的展示位置
     */
    fun requestInterstitial(activity: Activity?, locationType: Int, dialogClickListener: DialogClickListener? = null) {

        // Logged-out users and a null activity get no request.
        if (AppUtils.isLoggedOut()) {
            return
        }

        if (activity == null) {
            return
        }

        RetrofitClient.getApiService().queryTableScreenOne(
            HashMap<String, Any?>().apply {
                // The location type is sent as the location code, and the response goes to
                // InterstitialCallback with the same location and listener.
                put(ParamKeys.tableScreenLocationCode, locationType)
            })
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(InterstitialCallback(activity, locationType, dialogClickListener))
    }


    /**
     * 请求弹窗公告
     */
    fun requestPlacards(activity: Activity?) {

        if (AppUtils.isLoggedOut()) {
            return
        }

        if (activity == null) {
            return
        }

        // Sent with an empty parameter map; PlacardCallback shows one dialog per returned
        // announcement.
        RetrofitClient.getWsmService().queryPopupAnnouncements(
            HashMap<String, Any?>().apply {

            })
            .compose(RxSchedulers.observableIO2Main())
            .subscribe(PlacardCallback(activity))
    }


    /**
     *@param locationType 弹窗的展示位置
     *
     */
    fun showInterstitial(activity: Activity?, locationType: Int, tableScreenManagement: TableScreenManagement, dialogClickListener: DialogClickListener?) {

        // A finishing activity cannot host the dialog or the ad, so the entry is not recorded as
        // shown.
        if (activity == null || activity.isFinishing) {
            return
        }

        //弹窗设置： 1前台启动期间只能展示一次 2一天以内只能展示一次 其他不展示
        when (tableScreenManagement.outSeting) {
            // outSeting 1 allows one show per process and 2 allows one per day; any other value is
            // never shown.
            1 -> {
                if (wasShownInMemory(locationType, tableScreenManagement)) {
                    return
                }
            }
            2 -> {
                if (wasShownToday(locationType, tableScreenManagement)) {
                    return
                }
            }
            else -> {
                return
            }
        }

        // jumpType 4 shows a reward ad for the entry's ad location id instead of the dialog. With
        // no id or no provider nothing appears, but the check above has already recorded the show.
        if (tableScreenManagement.jumpType == 4) {
            tableScreenManagement.adLocationId?.let {
                AdManager.getAdProvider()?.showAwardAd(activity, it, null)
            }
        } else {
            InterstitialDialog.InterstitialBuilder(activity, tableScreenManagement, dialogClickListener).createDialog().show()
        }
    }


}
