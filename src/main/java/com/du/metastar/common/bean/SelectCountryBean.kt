/*
 * Holds one country entry in several scripts and gives the index bar its sort text: the English
 * name under an English app locale, pinyin otherwise.
 */
package com.du.metastar.common.bean

import com.du.metastar.common.utils.LocaleManager
import indexbar.IndexPinyinBean
import java.util.Locale

data class SelectCountryBean (
    val sc:String,
    val code: String,
    val pinyin: String,
    val en:String,
    val locale:String,
    val tc:String,
) : IndexPinyinBean() {
    override fun getTarget(): String {
        // Locale equality includes country, so en-US misses ENGLISH and falls through to pinyin.
        return when (LocaleManager.getAppLocale()) {
            Locale.ENGLISH -> {
                en
            }
            Locale.SIMPLIFIED_CHINESE,Locale.TRADITIONAL_CHINESE ->{
                pinyin
            }
            else-> {
                pinyin
            }
        }
    }

    override fun isNeedToPinyin(): Boolean {
        return false
    }
}
