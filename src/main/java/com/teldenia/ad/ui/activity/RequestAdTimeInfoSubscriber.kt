/*
 * Observer for the time-usage log request, and its success handler ignores the response body.
 */
package com.teldenia.ad.ui.activity

import android.app.Activity
import com.du.metastar.common.bean.EmptyBean
import net.bravelin.LoadingObserver

class RequestAdTimeInfoSubscriber(activity: Activity) : LoadingObserver<EmptyBean>(activity) {
    override fun onSuccess(result: EmptyBean?) {}
}
