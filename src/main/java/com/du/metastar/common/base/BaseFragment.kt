package com.du.metastar.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.common.RouterPaths
import app.util.AppUtils
import com.du.metastar.common.utils.ToastHelper

/**
 * The fragments' base, the counterpart of BaseActivity: the subclass gives its layout, and once the view
 * exists initView, initListen and initData run in that order.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutRes(): Int

    abstract fun initView()

    abstract fun initListen()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListen()
        initData()
    }

    fun toast(msg: String?) {
        ToastHelper.showShortMessage(msg)
    }

    fun toast(@StringRes resId: Int) {
        ToastHelper.showToastResId(resId)
    }

    /**
     * Opens the login screen. [code] tells what the user tapped: after logging in, LoginActivity posts it
     * back in a LoginEvent so that this screen can go on with it.
     */
    fun goLoginActivity(code: Int) {
        val bundle = Bundle()
        bundle.putInt("login_source", code)
        AppUtils.navigateTo(RouterPaths.logInRoute, bundle)
    }
}
