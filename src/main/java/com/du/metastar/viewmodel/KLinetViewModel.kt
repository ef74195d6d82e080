package com.du.metastar.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.du.metastar.common.beans.CoinBean

class KLinetViewModel : ViewModel() {
    private val _KLineAction = MutableLiveData<CoinBean>()
    val kLineAction: LiveData<CoinBean> get() = _KLineAction

    private val mainThread = Handler(Looper.getMainLooper())

    fun updateDataKLine(coinBean: CoinBean) {
        // Called off the main thread. Every tick is delivered: postValue would keep only the latest of the ticks
        // that arrive together, one per subscribed period, and the other periods' charts would miss theirs.
        mainThread.post { _KLineAction.value = coinBean }
    }
}
