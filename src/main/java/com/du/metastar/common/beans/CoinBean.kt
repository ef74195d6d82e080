/*
 * One coin's market data with open, high, low and close prices as floats. It is Serializable, so
 * it can travel in a Bundle.
 */
package com.du.metastar.common.beans

import java.io.Serializable

class CoinBean : Serializable {
    var id: Int = 0
    var logo: String? = null
    var name: String = ""
    var code: String? = null
    var type: String? = null
    var status: Int = 0
    /**
     * QuoteAdapter computes its change rate against this value and shows "0.00%" when it is 0.
     */
    var open: Float = 0f
    var high: Float = 0f
    var low: Float = 0f
    var close: Float = 0f
    var count: Int = 0
    var amount: Float = 0f
    var ch: String = ""
    var sub: String = ""
    /**
     * Seconds since the epoch.
     */
    var time: Long = 0
}
