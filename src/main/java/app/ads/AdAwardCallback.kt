/*
 * Callback for ad award results; failure handling defaults to doing nothing.
 */
package app.ads

import com.du.metastar.common.bean.AdAwardInfo

interface AdAwardCallback {

    fun onAwardReceived(awardInfo: AdAwardInfo?)

    fun onFail(code: String?, errorMsg: String?) {

    }
}
