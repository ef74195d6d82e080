/*
 * Lists destination paths in /group/Name form, grouped by their first segment: app, login, ad and
 * common. Callers reference these constants instead of retyping paths, because each path is
 * matched as an exact string.
 */
package app.common

object RouterPaths{
    const val whitePaperRoute="/app/WhitePaperActivity"
    const val officialWebsiteRoute="/app/OfficialWebsiteActivity"
    const val environmentRoute="/app/EnvironmentActivity"
    const val logInProviderRoute="/login/ARoutLoginProvider"
    const val logInRoute="/login/LogInActivity"
    const val registerRoute="/login/RegisterActivity"
    const val editEmailRoute="/login/EditEmailActivity"
    const val editPwdRoute="/login/EditPwdActivity"
    const val payPwdRoute="/login/PayPwdActivity"
    const val taskAdProviderRoute="/ad/ARoutTaskAdProvider"
    const val eventPageRoute="/ad/EventPageActivity"
    const val rewardAdRoute="/ad/RewardAdActivity"
    const val webViewRoute="/common/WebViewActivity"
    const val dialogWebViewRoute="/common/DialogWebViewActivity"
    const val mainRoute="/app/main"
    const val adLogRoute="/app/AdLogActivity"
    const val adLogListRoute="/app/AdLogListActivity"
    const val homeVideoRoute="/app/HomeVideoActivity"
    const val splashRoute="/app/SplashActivity"
    const val kLineRoute="/app/KLineActivity"
    /**
     * Fragment paths share the /app group with Activity paths, since the group comes from the
     * first segment only, not from the kind of screen.
     */
    const val mineFragmentRoute="/app/MineFragment"
    const val teamFragmentRoute="/app/TeamFragment"
    const val quoteFragmentRoute="/app/QuoteFragment"
    const val discoverFragmentRoute="/app/DiscoverFragment"
    const val quoteCoinsFragmentRoute="/app/QuoteCoinsFragment"
    const val quoteOptionalFragmentRoute="/app/QuoteOptionalFragment"
    const val miningFragmentRoute="/app/MiningFragment"
    const val kLineFragmentRoute="/app/KLineFragment"
    const val teamChildFragmentRoute="/app/TeamChildFragment"
    const val recruitRoute="/app/RecruitActivity"
    const val inviteRoute="/app/InviteActivity"
    const val realNameRoute="/app/RealNameActivity"
    const val faceVerifyRoute="/app/FaceVerifyActivity"
    const val feedbackRoute="/app/FeedbackActivity"
    const val settingRoute="/app/SettingActivity"
    const val myAssetsRoute="/app/MyAssetsActivity"
    const val searchRoute="/app/SearchActivity"
    const val placardListRoute="/app/PlacardListActivity"
    /**
     * Holds exactly the same path as realNameRoute, so both constants lead to the same
     * destination; changing one leaves the other as it was.
     */
    const val realNamePayRoute="/app/RealNameActivity"
}
