/*
 * Holds the string names of analytics events as compile-time constants in one object, so callers
 * share one name instead of typing the literal each time. There is no logic or state here. Each
 * member is a const val, so its value is inlined into every call site at compile time, and a
 * changed value only takes effect in code that is recompiled. Every value but one repeats the
 * constant name in lower case.
 */
package app.common

/**
 * 保存所有事件埋点头的类
 */
object TrackingEvents2 {
    /**
     * Constant names can be renamed freely. The string values are what callers actually pass, so
     * editing one changes the event name they pass along.
     */
    const val CLICK_EDIT_PERSON_INFO = "click_edit_person_info"
    const val CLICK_PAY_SETTING = "click_pay_setting"
    const val CLICK_BIND_WECHAT = "click_bind_wechat"
    const val CLICK_LOGOUT = "click_logout"
    const val CLICK_ADD_INVITE_CODE = "click_add_invite_code"
    const val CLICK_OPEN_GAME = "click_open_game"
    const val CLICK_STAR_DETAIL = "click_star_detail"
    const val CLICK_STAR_SUBMIT_ORDER = "click_star_submit_order"
    const val CLICK_PAY_SUCCESS = "click_pay_success"
    const val CLICK_INVITE_POSTER = "click_invite_poster"
    const val CLICK_INVITE_ACTION = "click_invite_action"
    const val CLICK_AD_REQUEST_COUNT = "click_ad_request_count"
    const val CLICK_TASK_DAILY_TASK = "click_task_daily_task"
    const val CLICK_STAR_ORDER_DETAIL = "click_star_order_detail"
    const val CLICK_MINE_TAKE_OUT_PAGE = "click_mine_take_out_page"
    const val CLICK_MINE_TAKE_OUT_ACTION = "click_mine_take_out_action"
    const val CLICK_MINE_TAKE_OUT_LIST = "click_mine_take_out_list"
    const val CLICK_MINE_TRADE_SCAN = "click_mine_trade_scan"
    const val CLICK_MINE_TRADE_PAY = "click_mine_trade_pay"
    const val CLICK_MINE_QR_CODE = "click_mine_qr_code"
    const val CLICK_TASK_MINING = "click_task_mining"
    const val CLICK_AUTH_BUSINESS_LIST = "click_auth_business_list"
    const val CLICK_TEAM_AWARD_LIST = "click_team_award_list"
    /**
     * Unlike the other values, this one is upper case and drops the _UPPER suffix of the constant
     * name. Anything that matches on it must use the exact upper-case string.
     */
    const val CLICK_TEAM_AWARD_RULE_UPPER = "CLICK_TEAM_AWARD_RULE"
    const val CLICK_TOP_UP_LIST = "click_top_up_list"
    const val CLICK_TOP_UP_PAGE = "click_top_up_page"
    const val CLICK_MINING_TASK_WSM = "click_mining_task_wsm"
    const val CLICK_HOME_USER_CENTER = "click_home_user_center"
    const val CLICK_MINING_TASK_HASH = "click_mining_task_hash"
    /**
     * The OPEN_*_PAGE entries name page openings rather than clicks and are interleaved with
     * unrelated entries. Declaration order inside the object has no effect.
     */
    const val OPEN_GROUP_CHAT_PAGE = "open_group_chat_page"
    const val CLICK_MINING_REWARD_WSM = "click_mining_reward_wsm"
    const val OPEN_GROUP_CHAT_MESSAGE_PAGE = "open_group_chat_message_page"
    const val CLICK_MINING_REWARD_HASH = "click_mining_reward_hash"
    const val OPEN_GROUP_CHAT_INFO_PAGE = "open_group_chat_info_page"
    const val REGISTER_SUCCESS = "register_success"
    const val OPEN_GROUP_CHAT_HISTORY_PAGE = "open_group_chat_history_page"
    const val SHOW_HOME_KS_VIDEO_AD = "show_home_ks_video_ad"
    const val OPEN_GROUP_CHAT_ALL_GROUP_PAGE = "open_group_chat_all_group_page"
    const val HOME_AWARD_CLOSE_CLICK = "home_award_close_click"
    const val OPEN_CALENDAR_PAGE = "open_calendar_page"
    const val CONTENT_VIDEO_REWARD = "content_video_reward"
    const val OPEN_LIVE_PULL_PAGE = "open_live_pull_page"
    const val AD_VIDEO_REWARD = "ad_video_reward"
    const val HOME_VIDEO_KS_TOTAL_SHOW = "home_video_ks_total_show"
    const val NO_AD_SHOW_COUNT = "no_ad_show_count"
    const val AWARD_VIDEO_AD_CLOSE = "award_video_ad_close"
    /**
     * These CLICK_*_PAGE entries follow the same lower-case pattern. A new entry needs its own
     * string, since nothing here checks for duplicate values.
     */
    const val CLICK_HOME_PAGE = "click_home_page"
    const val CLICK_TASK_PAGE = "click_task_page"
    const val CLICK_STAR_PAGE = "click_star_page"
    const val CLICK_MINE_PAGE = "click_mine_page"
    const val CLICK_USER_CENTER_PAGE = "click_user_center_page"
    const val CLICK_GROUP_CHAT_PAGE = "click_group_chat_page"
    const val CLICK_STAR_ORDER_PAGE = "click_star_order_page"
    const val CLICK_ACCOUNT_PAGE = "click_account_page"
    const val CLICK_MINE_FRIENDS = "click_mine_friends"
    const val CLICK_INVITE_FRIENDS = "click_invite_friends"
    const val CLICK_PRIVATE_POLICY = "click_private_policy"
    const val CLICK_USER_PROTOCOL = "click_user_protocol"
    const val CLICK_SETTING = "click_setting"
    const val CLICK_COPY_INVITE_CODE = "click_copy_invite_code"
}
