/*
 * Wraps one lazily opened private SharedPreferences file behind static getters and setters, keyed
 * by the string constants declared here. Getters fall back to 0, an empty string or a
 * caller-supplied default when a key is absent. Setters differ only in how they persist. The
 * apply-based ones update memory at once and write to disk in the background. The commit-based
 * ones (the Sync and Now variants) block until the disk write finishes and discard its success
 * flag.
 */
package com.du.metastar.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.du.metastar.common.application.BaseApplication;

public class PreferenceUtils {

    public static SharedPreferences sharedPreferences;
    /**
     * These string values, not the field names, are the stored keys, so changing one leaves data
     * saved under the old value unreachable.
     */
    public static String dialogPermissionAgreement = "dialog_permission_agreement";
    public static String saveLanguage = "save_language";
    public static String chartType = "chart_type";
    public static String klineMainType = "kline_main_type"; // K线类型
    public static String environmentSwitch = "environment_switch"; // 环境设置
    public static String splashAdOrder = "splash_ad_order"; // 启动页加载广告顺序
    public static String controlAwardTime = "control_award_time"; // 控制奖励时间
    public static final String tokenKey = "token"; // 用户登录的token
    public static final String userNameKey = "user_name"; // 用户名
    public static final String userHeadKey = "userHead"; // 用户头像
    public static final String isActivatedKey = "isActivated"; // 用户是否激活
    public static final String isRealNameKey = "isRealName"; // 用户是否实名
    public static final String userMobileKey = "userMobile"; // 用户手机号
    public static final String inviteCodeKey = "inviteCode"; // 我的邀请码
    public static final String downloadUrlKey = "downloadUrl"; // 下载地址
    public static final String webSocketUrlKey = "webSocketUrl"; // WebSocket地址
    public static final String userIdKey = "userId"; // 用户id
    public static final String key2011 = "2011";
    public static final String key2013 = "2013";
    public static final String key2014 = "2014";
    public static final String refreshTokenKey = "refreshToken"; // 用于刷新token
    public static final String refreshTokenTimeKey = "refresh_token_time"; // 用于刷新token的时间
    public static final String haotuAdCountKey = "haotu_ad_count"; // 好图广告的观看次数
    public static final String homeAwardAdTimeKey = "home_award_ad_time"; // 首页奖励广告时间
    public static final String moduleMineToolKeyShowAdLogLauncherActivityKey = "module_mine_tool_key_show_ad_log_launcher_activity"; // 启动页广告展示日志
    public static final String moduleMineToolKeySaveChoiceBackgroundKey = "module_mine_tool_key_save_choice_background"; // 保存选择的背景
    public static final String coralTaskImageTextCountKey = "coral_task_image_text_count"; // 珊瑚任务图文计数
    /**
     * Names the preferences file itself, opened by getPreferences, rather than a key inside it.
     */
    public static final String commonSharedPreferenceConfigKey = "common_shared_preference_config"; // 通用配置文件


    public synchronized static SharedPreferences getPreferences() {
        // synchronized so that concurrent first calls create a single cached instance from the
        // application context.
        if (sharedPreferences == null) {
            sharedPreferences = BaseApplication.application
                    .getSharedPreferences(PreferenceUtils.commonSharedPreferenceConfigKey,
                            Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 清空SP内容
     **/
    public static void clearAll() {
        // Removes every key in this file, including the login values stored under the keys above;
        // the separate device-id preferences file is not touched.
        getPreferences().edit().clear().apply();
    }

    /**
     * 检索数据。
     **/
    public static boolean getBoolean(String key, boolean defValue) {
        // SharedPreferences typed getters throw ClassCastException when the key was stored with a
        // different type.
        return getPreferences().getBoolean(key, defValue);
    }

    public static double getFloat(String key) {
        // Stored as a float and widened to double on return; an absent key gives 0.
        return getPreferences().getFloat(key, 0);
    }

    public static int getInt(String key) {

        return getPreferences().getInt(key, 0);

    }

    public static int getIntWithDefault(String key, int defaultVale) {

        return getPreferences().getInt(key, defaultVale);

    }

    public static Integer getInteger(String key) {
        // Same as getInt but boxed; never null, because the default 0 applies.
        return getPreferences().getInt(key, 0);

    }

    public static String getStringWithDefault(String key, String defaultValue) {

        return getPreferences().getString(key, defaultValue);

    }


    public static long getLong(String key) {

        return getPreferences().getLong(key, 0L);

    }

    /**
     * 返回指定的 key 的内容。
     **/
    public static String getString(String key) {
        // An absent key yields an empty string, never null.
        return getPreferences().getString(key, "");

    }


    /**
     * 返回指定的 key 的内容。
     **/
    public static String getStringOrDefault(String key, String defValue) {
        return getPreferences().getString(key, defValue);

    }

    public static void logAll() {
        // Writes the whole stored map to logcat at error level.
        Log.e("SP数据", "" + getPreferences().getAll());
    }


    /**
     * 设置数据。
     **/
    public static void putBoolean(String key, Boolean value) {
        // The Boolean is unboxed, so passing null throws NullPointerException; the same holds for
        // the Integer setters.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public static void putInt(String key, Integer value) {

        // putInt and putIntAsync both use apply; putIntSync is the blocking variant.
        getPreferences().edit().putInt(key, value).apply();

    }

    public static void putIntSync(String key, Integer value) {

        getPreferences().edit().putInt(key, value).commit();

    }

    public static void putIntAsync(String key, Integer value) {

        getPreferences().edit().putInt(key, value).apply();

    }

    public static void putStringSync(String key, String value) {

        // commit blocks the calling thread until the write reaches disk, and its boolean result is
        // discarded.
        getPreferences().edit().putString(key, value).commit();

    }


    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();

    }


    /**
     * 同步存储long类型
     */
    public static void putLongSync(String key, long value) {

        getPreferences().edit().putLong(key, value).commit();

    }

    /**
     * 设置数据。
     **/
    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }


    /**
     * 设置数据。
     **/
    public static void putStringNow(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }


    /**
     * 删除一个key
     **/
    public static void remove(String key) {
        // Applied in the background; removing a key that is absent changes nothing.
        getPreferences().edit().remove(key).apply();
    }

}
