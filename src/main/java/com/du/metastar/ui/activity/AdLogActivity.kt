/*
 * A debug screen for ad data whose buttons show or clear two lists obtained from the ad provider
 * returned by AdManager, fetch the ad config and toast the result, open AdLogListActivity with a
 * per-button "ad_type" extra, and open every router path that matches a typed keyword. Each
 * handler asks AdManager for the provider at click time and reaches it only through safe calls.
 * With a null provider, the clear and fetch actions do nothing and the show actions open an empty
 * dialog. The clear actions call clear() on whatever list object the provider returns.
 */
package com.du.metastar.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.arout.IARoutTaskAdProvider
import com.du.metastar.common.dialog.ConfirmDialog
import app.common.RouterPaths
import app.util.AppUtils
import ad.AdManager
import java.lang.reflect.Modifier
import kotlin.LazyThreadSafetyMode

@Route(path = "/app/AdLogActivity")
class AdLogActivity : Activity() {

    /**
     * Reference to this screen, passed as the context for the dialogs and the keyword route
     * opener.
     */
    val activity = this
    /**
     * Resolved on first read, which must come after setContentView in onCreate; openRouteByKeyword
     * is its only reader, and it runs on the main thread, so the lazy needs no locking.
     */
    val inputRouteName by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.et_input_route_name) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the findViewById calls below, which would otherwise find no views.
        setContentView(R.layout.activity_ad_log)
        // Each button is bound to one handler; the clicked view is passed along, but no handler
        // reads it.
        findViewById<TextView>(R.id.tv_show_ad_info).setOnClickListener { showAdInfoDialog(activity, it) }
        findViewById<TextView>(R.id.tv_clear_ad_info).setOnClickListener { clearAdInfo(it) }
        findViewById<TextView>(R.id.tv_show_api_info).setOnClickListener { showApiInfoDialog(activity,it) }
        findViewById<TextView>(R.id.tv_clear_api_info).setOnClickListener { clearApiInfo(it) }
        findViewById<TextView>(R.id.tv_update_ad).setOnClickListener { updateAd(it) }
        findViewById<TextView>(R.id.tv_show_ad_video_list_info).setOnClickListener { showVideoAdLogs(it) }
        findViewById<TextView>(R.id.tv_show_ad_banner_list_info).setOnClickListener { showBannerAdLogs(it) }
        findViewById<TextView>(R.id.tv_show_ad_image_list_info).setOnClickListener { showImageTextAdLogs(it) }
        findViewById<TextView>(R.id.tv_show_ad_splash_list_info).setOnClickListener { showSplashAdLogs(it) }
        findViewById<TextView>(R.id.tv_show_ad_table_screen_list_info).setOnClickListener { showTableScreenAdLogs(it) }
        findViewById<TextView>(R.id.tv_show_ad_15_second_image_list_info).setOnClickListener { showImageText15SecondsAdLogs(it) }
        findViewById<TextView>(R.id.tv_show_ad_dialog_click_image_list_info).setOnClickListener { showImageTextDialogClickAdLogs(it) }
        findViewById<TextView>(R.id.tv_show_ad_immersive_video_list_info).setOnClickListener { showImmersiveVideoAdLogs(it) }
        findViewById<TextView>(R.id.tv_can_open_all_page).setOnClickListener { openRouteByKeyword(activity, it) }
    }

    private fun updateAd(view: View) {
        val iVideoProvider = AdManager.getAdProvider()
        // The result arrives through the callback, and a null value is toasted as an empty string.
        iVideoProvider?.fetchAdConfig(object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
                AppUtils.showToast(value ?: "")
            }
        })
    }

    private fun clearApiInfo(view: View) {

        val iVideoProvider = AdManager.getAdProvider()
        val posTypeList = iVideoProvider?.getPosTypeList()
        // Only the list from getPosTypeList is emptied, so the next showApiInfoDialog shows an
        // empty message.
        posTypeList?.clear()
    }

    private fun clearAdInfo(view: View) {

        val iVideoProvider: IARoutTaskAdProvider? = AdManager.getAdProvider()
        val useApiList = iVideoProvider?.getAwardTypeList()
        // Empties the list from getAwardTypeList, which is the one showAdInfoDialog displays.
        useApiList?.clear()
    }

    private fun showApiInfoDialog(
        activity: AdLogActivity,
        view: View
    ) {
        val iVideoProvider = AdManager.getAdProvider()
        val posTypeList = iVideoProvider?.getPosTypeList()
        val stringBuilder = StringBuilder()
        // Entries are joined with no separator, unlike showAdInfoDialog.
        posTypeList?.forEach {
            stringBuilder.append(it)
        }
        // The dialog has an empty title and a single button labelled with the "know" string, and
        // its listener does nothing on click.
        ConfirmDialog(activity, "", stringBuilder.toString(), AppUtils.getStringById(R.string.know), ApiInfoDialogListener(), false).showDialog()
    }

    /**
     * 对话框按钮点击，不做处理
     */
    class ApiInfoDialogListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private fun showAdInfoDialog(
        activity: AdLogActivity,
        view: View
    ) {
        val iVideoProvider = AdManager.getAdProvider()
        val useApiList = iVideoProvider?.getAwardTypeList()
        val stringBuilder = StringBuilder()
        // Each entry is followed by a blank line, so the entries A and B give "A\n\nB\n\n".
        useApiList?.forEach {
            stringBuilder.append(it)
                .append("\n")
                .append("\n")
        }
        ConfirmDialog(activity, "", stringBuilder.toString(), AppUtils.getStringById(R.string.know), AdInfoDialogListener(), false).showDialog()
    }

    /**
     * 对话框按钮点击，不做处理
     */
    class AdInfoDialogListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * All log buttons share this pattern and differ only in the "ad_type" value, which
     * AdLogListActivity reads with getStringExtra.
     */
    private fun showImmersiveVideoAdLogs(it: View) {
        val bundle = Bundle()
        bundle.putString("ad_type", "immersive_video")
        AppUtils.navigateTo("/app/AdLogListActivity", bundle)
    }

    private fun showImageTextDialogClickAdLogs(it: View) {
        val bundle = Bundle()
        bundle.putString("ad_type", "image_text_show_dialog_click")
        AppUtils.navigateTo("/app/AdLogListActivity", bundle)
    }

    private fun showImageText15SecondsAdLogs(it: View) {
        val bundle = Bundle()
        bundle.putString("ad_type", "image_text_15_seconds")
        AppUtils.navigateTo("/app/AdLogListActivity", bundle)
    }

    private fun showTableScreenAdLogs(it: View) {
        val bundle = Bundle()
        bundle.putString("ad_type", "table_screen")
        AppUtils.navigateTo("/app/AdLogListActivity", bundle)
    }

    private fun showSplashAdLogs(it: View) {
        val bundle = Bundle()
        bundle.putString("ad_type", "splash")
        AppUtils.navigateTo("/app/AdLogListActivity", bundle)
    }

    private fun showImageTextAdLogs(it: View) {
        val bundle = Bundle()
        bundle.putString("ad_type", "image_text")
        AppUtils.navigateTo("/app/AdLogListActivity", bundle)
    }

    private fun showBannerAdLogs(it: View) {
        val bundle = Bundle()
        bundle.putString("ad_type", "banner")
        AppUtils.navigateTo("/app/AdLogListActivity", bundle)
    }

    private fun showVideoAdLogs(view: View) {
        val bundle = Bundle()
        bundle.putString("ad_type", "video")
        AppUtils.navigateTo("/app/AdLogListActivity", bundle)
    }

    // 打开所有路径包含输入关键字的页面
    private fun openRouteByKeyword(
        activity: AdLogActivity,
        it: View
    ) {
        // The keyword is trimmed; an empty keyword matches every path, because contains("") is
        // always true, so every static String path gets opened.
        val keyword = inputRouteName.text.toString().trim()

        // Reads the constants of RouterPaths by reflection, so new path constants are picked up
        // without changes here.
        val fields = RouterPaths::class.java.getDeclaredFields()
        try {
            for (f in fields){
                // Makes private fields readable too.
                f.isAccessible = true
                val type = f.type.toString()
                // Class.toString() yields "class java.lang.String", hence endsWith; instance
                // fields are skipped.
                if (type.endsWith("java.lang.String") && Modifier.isStatic(f.modifiers)) {
                    // For a static field the object argument to get is ignored.
                    val path = f.get(RouterPaths::class.java) as? String
                    if (path != null && path.contains(keyword, ignoreCase = true)) {
                        // Each match navigates immediately, so several matches open several pages
                        // one after another.
                        AppUtils.navigateToRoute(path)
                    }
                }
            }
        } catch (e: Exception) {
            // Any reflection failure ends the loop; pages already opened stay open.
            e.printStackTrace()
        }
    }
}
