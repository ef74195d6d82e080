/*
 * Handles real-name verification. loadRealNameStatus reads the current status and routes it to one
 * of two view callbacks. submitRealName sends an ID card number and a name and reports success.
 * Each request has its own inner observer, bound to this presenter's view.
 */
package app.content

import android.app.Activity
import app.api.RealNameApi
import com.du.metastar.common.bean.RealNameBean
import contract.RealNameView
import com.du.metastar.common.bean.EmptyBean
import net.bravelin.LoadingObserver
import mvp.BasePresenter

/**
 * 查询实名认证
 * */
class RealNamePresenter : BasePresenter<RealNameApi, RealNameView>() {

    fun loadRealNameStatus() {
        model?.getRealNameInfo()?.subscribe(RealNameObserver(getActivity()))
    }

    fun submitRealName(mIdCard: String, realNameStr: String) {
        model?.verifyRealName(mIdCard, realNameStr)?.subscribe(
            RealNameSubmitObserver(getActivity())
        )
    }

    inner class RealNameObserver(activity: Activity?) :
        LoadingObserver<RealNameBean>(activity, true) {
        public override fun onSuccess(t: RealNameBean?) {
            // Only status 0 and status 3 reach the view. A null bean or any other status value
            // leaves the view untouched.
            when (t?.status) {
                0 -> {
                    view?.unRealName()
                }

                3 -> {
                    view?.realName(t)
                }
            }
        }
    }

    inner class RealNameSubmitObserver(activity: Activity?) :
        LoadingObserver<EmptyBean>(activity, true) {
        /**
         * The EmptyBean content is ignored, so reaching onSuccess is enough to trigger
         * realNameSuccess.
         */
        public override fun onSuccess(t: EmptyBean?) {
            view?.realNameSuccess()
        }
    }


    override fun createModel(): RealNameApi = RealNameApi()
}
