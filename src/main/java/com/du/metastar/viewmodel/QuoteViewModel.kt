/*
 * Exposes a coin list and single incoming coin messages as read-only LiveData, each fed by its own
 * setter method.
 */
package com.du.metastar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.du.metastar.common.beans.CoinBean

class QuoteViewModel : ViewModel() {
    private val _quoteAction = MutableLiveData<List<CoinBean>>()
    val quoteAction: LiveData<List<CoinBean>> get() = _quoteAction

    private val _receivedMessage = MutableLiveData<CoinBean>()
    val receivedMessage: LiveData<CoinBean> = _receivedMessage

    /**
     * Assigns value directly, so callers must be on the main thread.
     */
    fun onMessageReceived(coinBean: CoinBean) {
        _receivedMessage.value = coinBean
    }

    fun setCoinsData(coinList: List<CoinBean>) {
        _quoteAction.value = coinList
    }
}
