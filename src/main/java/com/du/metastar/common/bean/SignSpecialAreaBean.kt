package com.du.metastar.common.bean

import tc.NonNull2

/**
 * All three values are mutable text starting empty, so a fresh instance holds no counts.
 */
class SignSpecialAreaBean {
    @NonNull2
    var coinsCount: String=""
    @NonNull2
    var continueSign: String=""
    @NonNull2
    var signType: String=""
}
