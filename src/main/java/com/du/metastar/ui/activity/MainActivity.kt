/*
 * Hosts a four-tab home screen whose bottom bar drives which fragment is shown in the container,
 * and reacts to version-update permission and install results. onCreate builds the layout through
 * showMainActivityLayout, which fills the bar and calls initFragment. initFragment installs the
 * selection listener that feeds selectFragment. selectFragment creates each tab's fragment by
 * router path on first use, caches it in a field, and hands it to showFragment, which adds it once
 * and hides every other added fragment. The selected index is saved in the instance state and read
 * back on recreation. EventBus string messages can also switch tabs.
 */
package com.du.metastar.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.du.metastar.R
import com.du.metastar.common.application.BaseApplication
import com.du.metastar.common.manager.ActivityManager
import com.du.metastar.common.manager.StatusBarStyle
import com.du.metastar.common.mvp.BaseMvpActivity
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import com.du.metastar.common.widget.bottombar.BottomBarItem
import com.du.metastar.common.widget.bottombar.BottomBarLayout
import com.du.metastar.common.widget.bottombar.BottomTabItem
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.Disposable
import kotlin.LazyThreadSafetyMode
import com.alibaba.android.arouter.launcher.ARouter
import app.content.UpdatePresenter
import contract.MainView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.AppUtils
import app.ad.widget.InterstitialManager
import app.ad.widget.AnalyticsHelper
import logging.Logger
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/main")
class MainActivity : BaseMvpActivity<UpdatePresenter>(), MainView {

	/**
	 * Every fragment that showFragment has added to the container, in order of first display; used
	 * to hide all but the shown one.
	 */
	private val fragmentList = ArrayList<Fragment>()

	/**
	 * Tab fragments stay null until their tab is first selected, then are reused for every later
	 * selection.
	 */
	private var mMiningFragment: Fragment? = null
	private var discoverFragment: Fragment? = null
	private var mineFragment: Fragment? = null
	private var teamFragment: Fragment? = null

	/**
	 * Index of the selected tab, 0 to 3, written by the listener and saved in onSaveInstanceState.
	 */
	private var mCurrentPosition = 0
	private var mPrePosition = 0

	private val CURRENT_POSITION: String = "current_position"

	private val bottomBar: BottomBarLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<BottomBarLayout>(R.id.bottomBar) }
	private val layout: ConstraintLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<ConstraintLayout>(R.id.layout) }

	private var mDisposable: Disposable? = null

	/**
	 * Request codes matched in onRequestPermissionsResult and onActivityResult.
	 */
	companion object {
		const val CODE_PERMISSIONS_WRITE = 1010
		const val CODE_REQUEST_UN_KNOW_APP = 1020
	}

	/**
	 * Tab order here fixes the positions that selectFragment switches on: 0 home, 1 team, 2
	 * discover, 3 mine.
	 */
	private fun getTabData(): MutableList<BottomTabItem> {
		val list = ArrayList<BottomTabItem>()
		list.add(BottomTabItem(getString(R.string.string_bottom_home), R.drawable.ic_home_mining_normal, R.drawable.ic_home_mining_select))
		list.add(BottomTabItem(getString(R.string.string_bottom_team), R.drawable.ic_home_team_normal, R.drawable.ic_home_team_select))
		list.add(BottomTabItem(getString(R.string.string_bottom_discover), R.drawable.ic_home_discover_normal, R.drawable.ic_home_discover_select))
		list.add(BottomTabItem(getString(R.string.string_bottom_mine), R.drawable.ic_home_mine_normal, R.drawable.ic_home_mine_select))
		return list
	}

	/**
	 * Restores the saved tab index, then registers the listener before selecting that index, so
	 * selecting a tab goes through selectFragment.
	 */
	private fun initFragment(savedInstanceState: Bundle?) {
		if (savedInstanceState != null) {
			mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION, 0)
		}
		bottomBar.setOnItemSelectedListener(object : BottomBarLayout.OnItemSelectedListener {
			override fun onItemSelected(bottomBarItem: BottomBarItem?, previousPosition: Int, currentPosition: Int) {
				if (currentPosition == 0) {
					// Stops any rotation that showMainBarLoading started on the home icon.
					bottomBar.getBottomItem(0).imageView.clearAnimation()
				}
				Logger.log("首页点击事件", "单击 previousPosition:$previousPosition currentPosition:$currentPosition")
				mPrePosition = previousPosition
				mCurrentPosition = currentPosition
				AppUtils.messageCount = currentPosition
				selectFragment(currentPosition)
			}
		})
		bottomBar.setCurrentItem(mCurrentPosition)
		initDataWhenAuthorized()
	}

	/**
	 * Only positions 0, 1 and 3 send an analytics event; any index outside 0 to 3 does nothing.
	 */
	private fun selectFragment(position: Int) {
		when (position) {
			0 -> {
				AnalyticsHelper.trackEvent(this, "click_home_page")
				if (mMiningFragment == null) {
					mMiningFragment = ARouter.getInstance().build("/app/MiningFragment").navigation() as Fragment
				}
				mMiningFragment?.run {
					// Placards are requested on each selection of tab 0, not only on its first
					// creation.
					InterstitialManager.requestPlacards(this@MainActivity)
					showFragment(this)
					changeStatusForTheme()
				}
			}
			1 -> {
				AnalyticsHelper.trackEvent(this, "click_task_page")
				if (teamFragment == null) {
					teamFragment = ARouter.getInstance().build("/app/TeamFragment").navigation() as Fragment
				}
				showFragment(teamFragment!!)
				changeStatusForTheme()
			}
			2 -> {
				if (discoverFragment == null) {
					discoverFragment = ARouter.getInstance().build("/app/DiscoverFragment").navigation() as Fragment
				}
				showFragment(discoverFragment!!)
				changeStatusForTheme()
			}
			3 -> {
				AnalyticsHelper.trackEvent(this, "click_mine_page")
				if (mineFragment == null) {
					mineFragment = ARouter.getInstance().build("/app/MineFragment").navigation() as Fragment
				}
				showFragment(mineFragment!!)
				changeStatusForTheme()
			}
		}
	}

	/**
	 * Records the index and opens the login screen, then 600 ms later moves the bar back to tab 0.
	 */
	private fun showDialogLogin(index: Int) {
		Logger.log("showDialogLogin", "index")
		AppUtils.loginIndex = index
		AppUtils.navigateTo("/login/LogInActivity")
		bottomBar.postDelayed(Runnable { bottomBar.setCurrentItem(0) }, 600)
	}

	private fun showFragment(fragment: Fragment) {
		// A fragment not yet added is removed first, then added to the container, and recorded
		// once here. Both in one transaction: a remove committed alone destroys the fragment,
		// which clears the container id that the add has already given it.
		if (!fragment.isAdded) {
			supportFragmentManager
				.beginTransaction()
				.remove(fragment)
				.add(R.id.container, fragment)
				.commitAllowingStateLoss()
			addToList(fragment)
		}

		// Each hide is its own transaction, committed allowing state loss like the add and show.
		for (f in fragmentList) {
			if (f == fragment) {
				continue
			}
			supportFragmentManager
				.beginTransaction()
				.hide(f)
				.commitAllowingStateLoss()
		}

		supportFragmentManager
			.beginTransaction()
			.show(fragment)
			.commitAllowingStateLoss()

	}

	private fun addToList(fragment: Fragment?) {
		if (fragment == null) {
			return
		}
		fragmentList.add(fragment!!)
	}

	/**
	 * Swaps the home tab icon for a refresh drawable and spins it until tab 0 is selected again.
	 */
	private fun showMainBarLoading() {
		var iv: ImageView = bottomBar.getBottomItem(0).imageView
		iv.setImageDrawable(AppUtils.getDrawableById(R.drawable.ic_refresh_home))
		val anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_main_home)
		iv.startAnimation(anim)
	}

	private fun changeStatusForTheme() {
		StatusBarStyle.setStatusBarDarkFont(this,false)
	}
 
 
	private fun initDataWhenAuthorized() {
		mPresenter.createApkDirAsync()
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		Logger.logInfo("easymoney", "onNewIntent")
	}

	/**
	 * The version check runs on every resume, so returning from another screen checks again.
	 */
	override fun onResume() {
		super.onResume()
		mPresenter.checkVersion()
		Logger.log("alex", "MainActivity----------onResume")
	}

	override fun onPause() {
		super.onPause()
		Logger.log("alex", "MainActivity----------onPause")
		mDisposable?.dispose()
	}

	/**
	 * AppUtils.isPendingRefresh is true only between onStart and onStop, while the activity is
	 * visible.
	 */
	override fun onStart() {
		super.onStart()
		AppUtils.isPendingRefresh = true
	}

	override fun onStop() {
		super.onStop()
		AppUtils.isPendingRefresh = false
	}

	private var firstPressedTime = 0L

	/**
	 * A second back press within 2000 ms exits the process: a press at t=10000 stores the time,
	 * and one at t=11500 gives 1500 < 2000, so analytics is told and the process is killed.
	 */
	override fun onBackPressed() {
		if (System.currentTimeMillis() - firstPressedTime < 2000L) {
			super.onBackPressed()
			MobclickAgent.onKillProcess(BaseApplication.application)
			Process.killProcess(Process.myPid())
		} else {
			toast(getString(R.string.tap_again_to_exit))
			firstPressedTime = System.currentTimeMillis()
		}

	}

	override fun showMainActivityLayout() {
		layout.visibility = View.VISIBLE
		mPresenter?.logIntentData(intent)
		// The data URL is handled only on a fresh start, so a recreated activity does not process
		// the same link again.
		if (mSavedInstanceState == null) intent?.dataString?.let { AppUtils.handleMetaUrl(it) }
		bottomBar.setData(getTabData())
		initFragment(mSavedInstanceState)
	}

	override fun setStatusBar() {
		changeStatusForTheme()
	}

	override fun initListen() {
	}

	override fun initData() {
		mPresenter.loadConfig()
	}

	override fun initView() {
	 
	}

	override fun createPresenter(): UpdatePresenter {
		return UpdatePresenter()
	}

	override fun getLayoutRes(): Int {
		return R.layout.activity_main
	}

	override fun initTitle(): String {
		return ""
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
	                                        grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == CODE_PERMISSIONS_WRITE) {
			// 文件写入权限
			if (!(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
				!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				toast(getString(R.string.toast_open_write_permission))
			}
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mPresenter.startDownload()
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A cancelled result means installing from unknown sources stays disallowed; any other
		// result retries the download check.
		if (requestCode == CODE_REQUEST_UN_KNOW_APP) {
			//没有允许安装未知来源的应用权限
			if (resultCode == Activity.RESULT_CANCELED) {
				toastLong(getString(R.string.allow_install_un_know_apk))
			} else {
				mPresenter.checkAndDownload()
			}
		}
	}

	/**
	 * "home" switches to tab 0 only if another tab is selected; "mine" always selects tab 3; null
	 * and other strings are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onMessageEvent(msg: String?) {
		when (msg) {
			"home" -> {
				if (bottomBar.currentItem != 0) {
					bottomBar.setCurrentItem(0)
				}
			}
			"mine" -> {
				bottomBar.setCurrentItem(3)
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		Logger.log("alex", "MainActivity--onDestroy")
		// Undoes the EventBus registration and current-activity record made in onCreate.
		EventBus.getDefault().unregister(this)
		ActivityManager.clearCurrentActivity()
		mDisposable?.dispose()
		mDisposable = null
	}

	private var mSavedInstanceState: Bundle? = null

	/**
	 * The tab index is written before super so it is in the bundle the framework keeps.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		try {
			outState.putInt(CURRENT_POSITION, mCurrentPosition)
		} catch (e: Exception) {
			e.printStackTrace()
		}
		super.onSaveInstanceState(outState)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// The daily record request is sent before anything else and both its result and error are
		// ignored.
		RetrofitClient.getApiService().addUserDayRecord(HashMap()).compose(RxSchedulers.observableIO2Main())
			.subscribe({ _ -> }, { _ ->
				// do nothing(eat shit)
			})
		BaseApplication.initFlag = true

		// mSavedInstanceState is still null here, since it is assigned below, so super always
		// receives null and restores no fragments from saved state.
		super.onCreate(mSavedInstanceState)

		// A launcher intent arriving when this is not the task root finishes the extra instance
		// and stops here.
		if (!isTaskRoot && intent != null) {
			val action = intent.action
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
				finish()
				return
			}
		}
		ActivityManager.setCurrentActivity(this)
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
		// Kept for showMainActivityLayout and initFragment, which read the tab index and decide on
		// URL handling.
		mSavedInstanceState = savedInstanceState

		Logger.setEnabled(!AppUtils.isOnlineEnv())
		// Registered before the layout is built, so tab-switch messages can arrive once the bar
		// exists.
		EventBus.getDefault().register(this);

		showMainActivityLayout()

		mPresenter.loadAnnouncement()

	}
}
