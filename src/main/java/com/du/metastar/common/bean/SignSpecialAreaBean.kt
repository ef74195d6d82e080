/*
 * Mutable holder of three non-null strings, each starting empty until assigned.
 */
package com.du.metastar.common.bean

import androidx.annotation.NonNull

class SignSpecialAreaBean {
    @NonNull
    var coinsCount: String=""
    @NonNull
    var continueSign: String=""
    @NonNull
    var signType: String=""
}
