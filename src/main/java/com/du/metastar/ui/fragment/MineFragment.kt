/*
 * Drives the account screen: it shows either a login prompt or the user's name, avatar, invite
 * code and a combined balance, plus three lists of menu entries. refreshList is the central
 * refresh. It runs from initData, whenever the fragment is shown again, and after a LoginEvent
 * with code 104. It clears the debug tap digits and, when logged in, fills the profile and
 * balance. Balances are read from preferences when AppUtils reports a cache; otherwise
 * PropertyPresenter loads them and the result arrives in loadUserProperty, which saves them and
 * renders again through refreshAsset.
 */
package com.du.metastar.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.du.metastar.R
import com.du.metastar.adapter.MineSettingAdapter
import com.du.metastar.common.bean.FunctionBean
import com.du.metastar.common.beans.PropertyListBean
import com.du.metastar.common.manager.UrlConfig
import com.du.metastar.common.mvp.BaseMvpFragment
import com.du.metastar.common.utils.ClickFilter
import com.du.metastar.common.utils.LocaleManager
import com.du.metastar.common.utils.PreferenceUtils
import app.dialog.LanguageDialog
import app.content.PropertyPresenter
import app.util.AppUtils
import market.BalanceFormatter
import market.DecimalCalculator
import contract.PropertyView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.LoginEvent
import java.util.Locale

@Route(path = "/app/MineFragment")
class MineFragment : BaseMvpFragment<PropertyPresenter>(), PropertyView, View.OnClickListener {
    /**
     * Asset type codes requested from the presenter when no balance cache exists; 2013 and 2014
     * are also the preference keys that refreshAsset adds together.
     */
    private val assetTypes = arrayOf(
        2011,
        2013,
        2014
    )
    /**
     * Each view is found through requireView on first access, so none of these may be touched
     * before the fragment's view exists. NONE mode does no locking, and every access here comes
     * from lifecycle, click or MAIN-thread EventBus callbacks.
     */
    private val iv_head: ImageView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.iv_head) }
    private val ll_click_login: View by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.ll_click_login) }
    private val ll_userinfo: View by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.ll_userinfo) }
    private val recyclerView_one: RecyclerView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.recyclerView_one) }
    private val recyclerView_two: RecyclerView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.recyclerView_two) }
    private val recyclerView_setting: RecyclerView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.recyclerView_setting) }
    private val cl_assets: View by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.cl_assets) }
    private val tv_invite_code: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tv_invite_code) }
    private val tv_nick_name: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tv_nick_name) }
    private val tv_wsm_amount: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tv_wsm_amount) }
    private val view1 by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.view1) }
    private val view2 by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.view2) }
    private val view3 by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<View>(R.id.view3) }

    /**
     * Digit string that mEnvNum must equal exactly for environment to open the debug page.
     */
    private val mPassword = "1133123321"
    /**
     * Digits are appended by environment and cleared only in refreshList, so the string only grows
     * between refreshes.
     */
    private var mEnvNum = ""

    private fun changeLanguage(languageCode: Locale) {
        LocaleManager.changeLanguage(context, languageCode)
        // Recreating the activity rebuilds this fragment, so the getString labels and menu lists
        // reload in the new locale.
        ActivityCompat.recreate(requireActivity())
    }

    /**
     * The name is stored as the resolved string, which handleItemClick later compares against
     * getString for the same resource ids.
     */
    private fun createFunctionBean(nameResId: Int, imageResId: Int): FunctionBean {
        return FunctionBean().apply {
            name = getString(nameResId)
            imageRes = imageResId
        }
    }

    // Taps on view1/view2/view3 in the right order open the debug page.
    private fun environment(num: String) {
        mEnvNum += num
        // The comparison is exact equality, so a longer or shorter digit string never matches.
        if (mEnvNum == mPassword) {
            UrlConfig.openWebView("debugPage")
        }
    }

    /**
     * Dispatches on the localized label rather than an id; this works because the list items and
     * these branches resolve the same resources in the same locale. Real name, feedback and
     * settings need a login and otherwise open login with request code 104, whose LoginEvent later
     * triggers refreshList. Language and download work without a login. A label matching no branch
     * does nothing.
     */
    private fun handleItemClick(itemName: String) {
        when (itemName) {
            getString(R.string.string_mine_real_name) -> {
                if (AppUtils.isLoggedOut()) {
                    goLoginActivity(104)
                } else {
                    UrlConfig.openWebView("kyc")
                }
            }

            getString(R.string.string_mine_language) -> showLanguageDialog()
            getString(R.string.string_mine_feedback) -> {
                if (AppUtils.isLoggedOut()) {
                    goLoginActivity(104)
                } else {
                    AppUtils.navigateTo("/app/FeedbackActivity")
                }
            }

            getString(R.string.string_mine_download) -> {
                AppUtils.navigateTo("/app/OfficialWebsiteActivity")
            }

            getString(R.string.string_mine_setting) -> {
                if (AppUtils.isLoggedOut()) {
                    goLoginActivity(104)
                } else {
                    AppUtils.navigateTo("/app/SettingActivity")
                }
            }
        }
    }

    private fun initAdapter(recyclerView: RecyclerView, list: List<FunctionBean>) {
        val adapter = MineSettingAdapter()
        recyclerView.adapter = adapter
        adapter.setNewData(list.toMutableList())
        // position indexes the captured list, which holds the same items handed to the adapter
        // through setNewData.
        adapter.setOnItemClickListener { _, _, position ->
            if (ClickFilter.isFastClick()) return@setOnItemClickListener
            val mineItem = list[position].name

            handleItemClick(mineItem)
        }
    }

    /**
     * Builds three separate lists, each with its own adapter: real name and language, then
     * feedback and download, then settings alone.
     */
    private fun initAdapters() {
        initAdapter(
            recyclerView_one,
            listOf(
                createFunctionBean(R.string.string_mine_real_name, R.drawable.ic_mine_real_name),
                createFunctionBean(R.string.string_mine_language, R.drawable.ic_mine_language)
            )
        )

        initAdapter(
            recyclerView_two,
            listOf(
                createFunctionBean(R.string.string_mine_feedback, R.drawable.ic_mine_feedback),
                createFunctionBean(R.string.string_mine_download, R.drawable.ic_mine_download)
            )
        )

        initAdapter(
            recyclerView_setting,
            listOf(
                createFunctionBean(R.string.string_mine_setting, R.drawable.ic_mine_setting)
            )
        )
    }

    private fun refreshAsset() {
        if (AppUtils.hasAssetCache()) {
            val wsmAmount = PreferenceUtils.getStringOrDefault("2013", "")
            val wsmAmountOrds = PreferenceUtils.getStringOrDefault("2014", "")
            // If either cached value is non-empty, the two strings are added by DecimalCalculator;
            // only when both are empty is the fixed eight-decimal zero shown.
            if (wsmAmount.isNotEmpty() || wsmAmountOrds.isNotEmpty()) {
                tv_wsm_amount.text = DecimalCalculator.addAsString(wsmAmount, wsmAmountOrds)
            } else {
                tv_wsm_amount.text = "0.00000000"
            }
        } else {
            // Nothing is displayed here; the text updates later when the presenter calls
            // loadUserProperty.
            mPresenter.loadProperties(assetTypes)
        }
    }

    /**
     * In the logged-out branch the profile and balance texts are not cleared; they are only hidden
     * by making ll_userinfo INVISIBLE.
     */
    private fun refreshList() {
        mEnvNum = ""
        if (AppUtils.isLoggedOut()) {
            ll_click_login.visibility = View.VISIBLE
            ll_userinfo.visibility = View.INVISIBLE
        } else {
            setUserInfo()
            refreshAsset()
        }
    }

    private fun showLanguageDialog() {
        // The dialog receives these display names, and its callback supplies the Locale to apply.
        val languages = listOf(
            "English",
            "简体中文",
            "繁體中文",
        )

        // Skipped when the fragment is not attached to an activity.
        activity?.let {
            LanguageDialog(it, languages) { selectedLanguage ->
                changeLanguage(selectedLanguage)
            }.show()
        }
    }

    override fun initData() {
        refreshList()
        initAdapters()
    }

    override fun initListen() {
        // All seven views route to onClick on this fragment.
        cl_assets.setOnClickListener(this)

        tv_invite_code.setOnClickListener(this)
        ll_userinfo.setOnClickListener(this)
        ll_click_login.setOnClickListener(this)
        view1.setOnClickListener(this)
        view2.setOnClickListener(this)
        view3.setOnClickListener(this)
    }

    override fun loadUserProperty(result: PropertyListBean?) {
        // A null result, a null list or an empty list returns early and leaves the previous
        // balance text in place.
        val accountVoList = result?.accountVoList ?: return
        if (accountVoList.isEmpty()) return

        accountVoList.forEach {
            // Each account's balance is stored by its assetType before refreshAsset reads the
            // values back.
            AppUtils.saveAssetBalance(it.assetType, BalanceFormatter.format(it.balance))
        }

        refreshAsset()
    }

    override fun onClick(v: View?) {
        // Digit taps are collected before the fast-click check, so quick successive taps on view1,
        // view2 and view3 still count.
        when (v?.id) {
            R.id.view1 -> environment("1")
            R.id.view2 -> environment("2")

            R.id.view3 -> environment("3")
        }

        if (ClickFilter.isFastClick()) return
        when (v?.id) {
            // Copies the stored invite code, not the shown text, which wraps the code in a label.
            R.id.tv_invite_code -> AppUtils.copyToClipboard(PreferenceUtils.getString("inviteCode"))

            R.id.cl_assets -> {
                if (AppUtils.isLoggedOut()) {
                    goLoginActivity(104)
                } else {
                    UrlConfig.openWebView("MyAssets")
                }
            }

            R.id.ll_userinfo -> {
                if (AppUtils.isLoggedOut()) {
                    goLoginActivity(104)
                } else {
                    AppUtils.navigateTo("/app/SettingActivity")
                }
            }

            // This row is visible only in the logged-out state set by refreshList.
            R.id.ll_click_login -> goLoginActivity(104)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show/hide switching does not pass through onResume, so login state and balances are
        // refreshed here when the fragment becomes visible.
        if (!hidden) {
            refreshList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(loginEvent: LoginEvent) {
        // 104 matches the request code passed to every goLoginActivity call in this fragment.
        if (loginEvent.code == 104) {
            refreshList()
        }
    }

    override fun onResume() {
        super.onResume()
        // On resume only the profile fields are refreshed; balances are not reloaded.
        if (!AppUtils.isLoggedOut()) {
            setUserInfo()
        }
    }

    override fun setUserInfo() {
        if (!AppUtils.isLoggedOut()) {
            ll_click_login.visibility = View.INVISIBLE
            ll_userinfo.visibility = View.VISIBLE
            tv_nick_name.text = PreferenceUtils.getString("user_name")
            PreferenceUtils.getString("userHead")
            // The avatar is loaded only when a URL is stored, so a logged-in user without one
            // keeps the layout's image.
            if (!TextUtils.isEmpty(PreferenceUtils.getString("userHead"))) {
                Glide.with(this).load(PreferenceUtils.getString("userHead")).apply(RequestOptions.bitmapTransform(
                    CircleCrop())).into(iv_head)
            }

            tv_invite_code.text =
                getString(R.string.string_mine_invite_code, PreferenceUtils.getString("inviteCode"))
        }
    }

    override fun createPresenter() = PropertyPresenter()

    override fun getLayoutRes() = R.layout.fragment_mine

    override fun initView() {
        // Registration here pairs with the unregister in onDestroy; onLoginSuccess receives events
        // only while registered.
        EventBus.getDefault().register(this)
    }

}
