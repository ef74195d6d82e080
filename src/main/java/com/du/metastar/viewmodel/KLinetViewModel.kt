package com.du.metastar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.du.metastar.common.beans.CoinBean

class KLinetViewModel : ViewModel() {
    private val _KLineAction = MutableLiveData<CoinBean>()
    val kLineAction: LiveData<CoinBean> get() = _KLineAction

    fun updateDataKLine(coinBean: CoinBean) {
        // postValue may be called off the main thread. Rapid posts deliver only the latest value.
        _KLineAction.postValue(coinBean)
    }
}
