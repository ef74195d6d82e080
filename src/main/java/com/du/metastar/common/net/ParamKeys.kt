/*
 * Holds the parameter names and fixed string values used to build network requests, all of them
 * compile-time constants except tableScreenLocationCode. Several constants share a value:
 * VALUE_1_A, VALUE_1_R and VALUE_1_F are all "1", VALUE_2_S and VALUE_2_G are both "2", and NAME
 * and USER_NAME are both "name". Callers therefore choose a constant by its name rather than its
 * value, and editing one of a matching group leaves the others unchanged.
 */
package com.du.metastar.common.net

/**
 * @des 存放参数名
 */
object ParamKeys {


    const val CODE = "code"

    /**
     * Changing this value does not change VALUE_1_R or VALUE_1_F, even though all three hold the
     * same string.
     */
    const val VALUE_1_A = "1"

    const val KEY = "key"

    const val BALL_TYPE = "ballType"

    /**
     * 交易密碼
     */
    const val NEW_TRADER_PWD = "newTraderPwd"

    const val INVITE_CODE = "inviteCode"

    const val T_PARAM = "t"

    const val APP_NAME = "appName"

    const val ACCOUNT_TYPE = "accountType"

    const val WELFARE_TYPE = "welfareType"

    const val AD_PLATFORM = "adPlatform"

    /**
     * 设备名称
     */
    const val DEVICE_NAME = "deviceName"

    const val POSITION_TYPE = "positionType"

    const val FIX_APP_VERSION = "fixAppVersion"

    const val ANDROID_CHANNEL = "androidChannel"

    const val APP_THEME = "appTheme"

    const val AD_TYPE = "adType"

    const val AD_LOCATION_ID = "adLocationId"

    const val GAME_ID = "gameId"

    const val VALUE_1_R = "1"

    /**
     * VALUE_2_G holds the same "2", so code that compares against one of them also matches values
     * built from the other.
     */
    const val VALUE_2_S = "2"

    const val VALUE_400 = "400"

    const val VALUE_600 = "600"

    const val VALUE_700 = "700"

    const val VALUE_800 = "800"

    const val VALUE_900 = "900"

    const val VALUE_1100 = "1100"

    const val VALUE_1200 = "1200"

    const val VALUE_1400 = "1400"

    /**
     * 等级
     */
    const val LEVEL = "level"

    const val VALUE_1300 = "1300"

    const val PAGE_NO = "pageNo"

    const val VALUE_2000 = "2000"

    const val PAGE_SIZE = "pageSize"

    const val VALUE_2400 = "2400"

    const val PID = "pid"

    const val VALUE_2500 = "2500"

    const val ID = "id"

    const val VALUE_1_F = "1"

    const val TYPE = "type"


    /**
     * 固定值字段type
     */
    const val VALUE_2_G = "2"

    /**
     * USER_NAME further down holds the same "name" key, so putting both into one parameter map
     * leaves a single entry, and the later put wins.
     */
    const val NAME = "name"

    const val NICK_NAME = "nickName"

    /**
     * 3 固定值
     */
    const val VALUE_3 = "3"

    const val VALUE_15 = "15"

    /**
     * 头像地址
     */
    const val HEAD_URL = "headUrl"

    const val VALUE_17 = "17"


    // 用户名称
    const val USER_NAME = "name"

    const val VALUE_18 = "18"

    // 身份证号码
    const val ID_CARD = "idCard"


    const val VALUE_4 = "4"

    const val WY_TOKEN = "wyToken"


    const val VALUE_5 = "5"

    const val VALUE_6 = "6"

    const val INFO = "info"

    const val THUMBS = "thumbs"

    const val VALUE_16 = "16"

    // 类型列表
    const val ASSET_TYPE_LIST = "assetTypeList"

    const val VALUE_19 = "19"

    const val WELFARE_DAILY_ID = "welfareDailyId"

    const val VALUE_20 = "20"


    // 类型
    const val ASSET_TYPE = "assetType"

    const val VALUE_21 = "21"

    const val VALUE_27 = "27"

    const val USER_MOBILE = "userMobile"


    const val VALUE_28 = "28"

    const val NEW_USER_MOBILE = "newUserMobile"

    const val VALUE_29 = "29"

    const val AUTH_TYPE = "authType"

    const val VALUE_37 = "37"

    const val LOGIN_PASSWORD = "loginPassword"


    const val VALUE_100 = "100"

    const val NEW_LOGIN_PWD = "newLoginPwd"

    const val VALUE_39 = "39"

    const val OLD_LOGIN_PWD = "oldLoginPwd"

    const val VALUE_44 = "44"

    const val VER_CODE = "verCode"

    const val VALUE_45 = "45"

    /**
     * This is a plain val, not const, so it is not inlined at compile time; Java callers read it
     * through ParamKeys.INSTANCE.getTableScreenLocationCode() rather than as a static constant.
     */
    val tableScreenLocationCode = "tableScreenLocationCode"

}
