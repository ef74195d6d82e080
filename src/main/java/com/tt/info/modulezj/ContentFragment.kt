/*
 * Hosts a content ad inside a fragment: once the view exists it loads the ad for mPosId, passes
 * the SDK's video events to mListenerKs and its errors to commonError, and shows the ad in
 * R.id.container through the child fragment manager. Load errors and show errors both go through
 * commonError. Its loading flag lets one error through until a delayed retry clears it. Only error
 * 990004 triggers a retry, which re-initializes ZjAdProvider and reloads after 500 ms, up to six
 * times in all.
 */
package com.tt.info.modulezj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.teldenia.ad.R
import com.zj.zjsdk.api.v2.contentad.ZJContentAd
import com.zj.zjsdk.api.v2.contentad.ZJContentAdInteractionListener
import com.zj.zjsdk.api.v2.contentad.ZJContentAdItem
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener
import com.zj.zjsdk.api.v2.contentad.ZJContentAdVideoListener
import logging.Logger
import app.zennedex.VideoEventListener
import app.zennedex.ZjAdProvider

class ContentFragment : Fragment() {
    val TAG = "module_ad"
    /**
     * Must be set before the view is created; loadData dereferences it with !! and throws if it is
     * still null.
     */
    var mPosId: String? = null
    var mListenerKs: VideoEventListener? = null
    private var mAd: ZJContentAd? = null
    /**
     * Latch set by the first error and cleared only by a scheduled retry, so errors that arrive in
     * between, or after retries stop, are dropped.
     */
    private var loading = false
    private var retryCount = 0

    private fun commonError(view: View?, errorCode: Int, msg: String) {
        if (loading) {
            return
        }
        loading = true
        Logger.log(TAG, "onContentAdShowError--${errorCode}----${msg}")
        // Checked after the latch is set, so the fragment stays latched once the limit is passed:
        // retries run at counts 0 through 5, the sixth leaves retryCount at 6, and the next error
        // stops here.
        if (retryCount > 5) {
            return
        }
        // Runs for every error that gets past the limit, with empty type and id, whether or not a
        // retry follows.
        mListenerKs?.onVideoResume("", "")
        // Any other code leaves loading true, so no later error is handled.
        if (errorCode == 990004) {
            // Re-initialize the SDK and retry loading after a short delay
            retryCount++
            ZjAdProvider.retryInit(context)
            // The retry is posted on the view; if view is null nothing is scheduled and loading
            // stays true.
            view?.postDelayed({
                loading = false
                Logger.log(TAG, "初始化失败重新初始化")
                loadData(view)
            }, 500)
        }
    }

    private fun loadData(view: View) {
        Logger.log(TAG, "contentFragment--loadData--${ZjAdProvider.ready}")
        // Each load registers new listeners on the returned ad and captures view so that errors
        // can post a retry on it.
        ZJContentAd.loadAd(mPosId!!, object : ZJContentAdLoadListener {
            override fun onAdLoaded(ad: ZJContentAd) {
                Logger.log(TAG, "onAdLoaded--")
                mAd = ad
                // Each video event is passed on with "1" when materialType is 2 and "2" otherwise,
                // together with the item id.
                mAd?.setVideoListener(object : ZJContentAdVideoListener {
                    override fun onVideoPlayCompleted(item: ZJContentAdItem) {
                        if (item.materialType == 2) {
                            mListenerKs?.onVideoClose("1", item.id)
                        } else {
                            mListenerKs?.onVideoClose("2", item.id)

                        }
                    }

                    override fun onVideoPlayError(
                        item: ZJContentAdItem,
                        errorCode: Int,
                        extra: Int
                    ) {
                        if (item.materialType == 2) {
                            mListenerKs?.onVideoResume("1", item.id)
                        } else {
                            mListenerKs?.onVideoResume("2", item.id)

                        }

                    }

                    override fun onVideoPlayPaused(item: ZJContentAdItem) {
                        if (item.materialType == 2) {
                            mListenerKs?.onVideoStart("1", item.id)
                        } else {
                            mListenerKs?.onVideoStart("2", item.id)

                        }
                    }

                    override fun onVideoPlayResume(item: ZJContentAdItem) {
                        if (item.materialType == 2) {
                            mListenerKs?.onVideoFinish("1", item.id)
                        } else {
                            mListenerKs?.onVideoFinish("2", item.id)

                        }
                    }

                    override fun onVideoPlayStart(item: ZJContentAdItem) {
                        if (item.materialType == 2) {
                            mListenerKs?.onVideoPause("1", item.id)
                        } else {
                            mListenerKs?.onVideoPause("2", item.id)

                        }
                    }

                })
                ad.setInteractionListener(object : ZJContentAdInteractionListener {
                    override fun onContentAdShowError(errorCode: Int, msg: String) {
                        commonError(view, errorCode, msg)
                    }

                    override fun onContentAdShow() {
                        Logger.log(TAG, "onContentAdShow--")
                    }
                })
                // Shown as soon as it loads, if the fragment is still attached.
                showAd()
            }

            override fun onError(code: Int, msg: String) {
                commonError(view, code, msg)
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated view is passed in because commonError needs it to post the delayed retry.
        loadData(view)
    }


    private fun showAd() {
        // Skipped if the fragment is detached when the load completes.
        if (!isAdded) return
        // The isAdded check above guarantees requireActivity has an activity to return.
        mAd?.showAd(requireActivity(), R.id.container, childFragmentManager)
    }


}
