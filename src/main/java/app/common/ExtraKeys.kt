/*
 * Collects the string keys under which values such as login flags, invite data, password types and
 * ad details are stored and read back. Writer and reader must use the same constant, because a key
 * matches only by its exact text.
 */
package app.common

object ExtraKeys{
    const val isLogInKey="is_log_in"
    const val isShowGameUrlKey="is_show_game_url"
    const val groupChatQrEncryptKey="group_chat_qr_encrypt"
    const val idKey="id"
    const val klineCoinKey="kline_coin"
    const val klineChartTypeKey="kline_chart_type"
    const val teamLevelKey="team_level"
    const val inviteUrlKey="invite_url"
    const val inviteCodeKey="invite_code"
    const val invitePosterKey="invite_poster"
    const val quoteTypeKey="quote_type"
    const val searchKey="search"
    const val userMobileEmailKey="user_mobile_email"
    const val userPwdKey="user_pwd"
    const val payPwdTitleKey="pay_pwd_title"
    const val editPwdTypeKey="edit_pwd_type"
    const val loginSourceKey="login_source"
    const val registerSourceKey="register_source"
    const val adTypeKey="ad_type"
    const val urlKey="url"
    const val indexKey="index"
    const val realNameKey="real_name"
    /**
     * Keys here mix snake_case and camelCase (userNum, businessType, timeUse), so a key's text
     * cannot be derived from its constant name; always reference the constant itself.
     */
    const val userNumKey="userNum"
    const val idCardKey="id_card"
    const val payPwdTypeKey="pay_pwd_type"
    const val isFromKey="is_from"
    const val titleKey="title"
    const val errorInfoKey="error_info"
    const val lookImageTextActivityResultKey="look_image_text_activity_result"
    const val businessTypeKey="businessType"
    const val advertisementTitleKey="advertisementTitle"
    const val advertisementOrderKey="advertisementOrder"
    const val timeUseKey="timeUse"
    const val awardTypeImageTextKey="awardTypeImageText"
    const val titleRightKey="titleRight"
    const val fromTypeKey="from_type"
}
