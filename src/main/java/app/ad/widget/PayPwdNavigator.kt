/*
 * Starts the payment-password screen through AppUtils routing, asks the server whether a payment
 * password exists, and sets that screen's title from the same type code; the three functions share
 * no state and can be called in any order.
 */
package app.ad.widget

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import app.util.AppUtils
import com.du.metastar.common.R
import com.du.metastar.common.bean.HasPayPwdBean
import com.du.metastar.common.net.RetrofitClient
import com.du.metastar.common.net.RxSchedulers
import net.bravelin.LoadingObserver
import java.util.HashMap

/**
 * 支付密码导航工具类
 * 封装了跳转到支付密码页面和调用相关接口的逻辑
 */
object PayPwdNavigator {
    
    /**
     * 跳转到支付密码页面
     * @param payPwdType 支付密码类型
     * @param isFrom 来源页面标识
     */
    fun navigateToPayPwd(payPwdType: String, isFrom: String) {
        // Both real_name and id_card are sent blank, so only pay_pwd_type and is_from carry caller
        // data to the target screen.
        val bundle = Bundle().apply {
            putString("pay_pwd_type", payPwdType)
            putString("real_name", "")
            putString("is_from", isFrom)
            putString("id_card", "")
        }
        AppUtils.navigateTo("/login/PayPwdActivity", bundle)
    }
    
    /**
     * 查询是否有支付密码
     * @param activity Activity实例，为空时不查询
     * @param callback 查询结果回调
     */
    fun queryHasPayPwd(activity: Activity?, callback: LoadingObserver<HasPayPwdBean>) {
        // With a null activity the request is never made and the callback is never notified; the
        // activity is otherwise not used.
        if (activity == null) return
        
        // 调用查询支付密码接口
        RetrofitClient.getApiService().hasTraderPwd(
            HashMap<String, Any>()
        ).compose(RxSchedulers.observableIO2Main())
            .subscribe(callback)
    }
    
    /**
     * 设置支付密码页面标题
     * @param activity Activity实例
     * @param payPwdType 支付密码类型
     */
    fun setPayPwdTitle(activity: Activity, payPwdType: String?) {
        val tvTitle = activity.findViewById<TextView>(R.id.tv_title)
        // The activity's layout must contain tv_title; a null type or any code other than "1", "2"
        // or "3" leaves the title as it is, and "2" and "3" show the same modify text.
        payPwdType?.let {
            when (it) {
                "1" -> {
                    tvTitle.text = AppUtils.getStringById(R.string.set_pay_pwd)
                }
                "2" -> {
                    tvTitle.text = AppUtils.getStringById(R.string.modify_pay_pwd)
                }
                "3" -> {
                    tvTitle.text= AppUtils.getStringById(R.string.modify_pay_pwd)
                }
            }
        }
    }
}
