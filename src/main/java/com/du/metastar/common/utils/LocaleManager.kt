/*
 * Chooses and applies the app's display language, limited to English, simplified Chinese and
 * traditional Chinese. The chosen tag is persisted through PreferenceUtils, and the in-memory
 * currentLocale is shared through the getter and setter. Applying a locale sets the JVM default
 * and rewrites the resource configuration of both the given context and the application. When no
 * tag is saved yet, resolveLanguage needs setAppLocale to have been called with a non-null locale.
 */
package com.du.metastar.common.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import com.du.metastar.common.application.BaseApplication
import logging.Logger
import java.util.Locale

/**
 * 语言切换管理类
 */
class LocaleManager {

    //语言切换工具类
    companion object {

        //当前语言类型
        private var currentLocale: Locale? = null

        //获取当前语言类型
        fun getAppLocale(): Locale? {
            return currentLocale
        }

        //设置当前语言类型
        fun setAppLocale(locale: Locale?) {
            currentLocale = locale
        }

        /**
         * 根据保存的语言设置切换语言
         */
        fun applySystemLanguage(context: Context?) {
            // Unlike changeLanguage, this leaves currentLocale untouched and only applies the
            // resolved locale.
            val resolveLanguage = resolveLanguage()
            Logger.log("语言切换- 用户选择并需要更改的语言", resolveLanguage.toLanguageTag())
            Locale.setDefault(resolveLanguage)
            updateConfiguration(context, resolveLanguage)
            updateConfiguration(BaseApplication.application, resolveLanguage)
        }

        /**
         * @param locale 切换语言
         *
         * 支持以下 3 个直接调用
         * Locale.SIMPLIFIED_CHINESE 中文
         * Locale.ENGLISH 英文
         * Locale.TRADITIONAL_CHINESE 台湾繁体中文
         */
        fun changeLanguage(context: Context?, locale: Locale) {
            Logger.log("语言切换- 用户选择并需要更改的语言", locale)
            // Saving the tag makes later resolveLanguage calls return this choice.
            PreferenceUtils.putString(PreferenceUtils.saveLanguage, locale.toLanguageTag())
            setAppLocale(locale)
            Locale.setDefault(locale)
            updateConfiguration(context, locale)
            updateConfiguration(BaseApplication.application, locale)
        }

        /**
         *
         * 根据 API 实现语言国际化
         */
        fun updateConfiguration(context: Context?, localChange: Locale) {
            val config: Configuration? = context?.resources?.configuration
            config?.locale = localChange
            // Below API 25 only the single locale is set; from API 25 the locale list is also
            // replaced with just this locale.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                config?.setLocale(localChange)
            } else {
                config?.setLocale(localChange)
                config?.setLocales(LocaleList(localChange))
            }
            // With a null context or missing resources, every step here does nothing.
            context?.resources?.updateConfiguration(config, context.resources.displayMetrics)
        }

        /**
         * 获取最终显示的语言
         */
        @TargetApi(24)
        fun resolveLanguage(): Locale {
            var s = PreferenceUtils.getStringOrDefault(PreferenceUtils.saveLanguage, "") ?: ""
            if (s.isEmpty()) {
                // With no saved tag, the app locale is used and saved. A tag containing "CN", such
                // as "zh-CN", becomes the simplified Chinese tag, while "zh-TW" is kept as it is.
                var language = getAppLocale()!!.toLanguageTag()
                if (language.contains("CN")) {
                    language = Locale.SIMPLIFIED_CHINESE.toLanguageTag()
                }
                s = language
                PreferenceUtils.putString(PreferenceUtils.saveLanguage, s)
            }
            Logger.log("语言切换 系统语言", s)
            return parseLocale(s)
        }

        /**
         * 获取 Locale
         */
        fun resolveSystemLocale(): Locale {
            val systemPreferredLanguage = getSystemPreferredLocale().toLanguageTag()
            return parseLocale(systemPreferredLanguage)
        }

        /**
         * 获取系统首选语言
         */
        fun getSystemPreferredLocale(): Locale {
            // From API 24 this returns the first entry of the user's locale list; otherwise it
            // returns the JVM default.
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList.getDefault().get(0)
            } else {
                Locale.getDefault()
            }
            Logger.log("返回的默认语言", locale.toLanguageTag())
            return locale
        }

        /**
         * Maps a tag onto one of the three supported locales: "en-US" gives English, "zh-Hans-CN"
         * gives simplified Chinese because one part equals "CN", "zh-Hant-TW" or "zh-Hans" gives
         * traditional Chinese, and any other language, such as "fr-FR", gives English.
         */
        fun parseLocale(systemPreferredLanguage: String): Locale {
            val split = systemPreferredLanguage.split("-")
            val language = split.getOrNull(0) ?: Locale.ENGLISH.language
            val country = split.getOrNull(1)
            when (language) {
                Locale.ENGLISH.language -> return Locale.ENGLISH
                Locale.CHINESE.language -> {
                    return if (split.contains(Locale.SIMPLIFIED_CHINESE.country)) {
                        Locale.SIMPLIFIED_CHINESE
                    } else {
                        Locale.TRADITIONAL_CHINESE
                    }
                }

                else -> return Locale.ENGLISH
            }
        }
    }
}
