/*
 * Builds readable log entries for award ad events (request, open, click, error, close) and appends
 * them to the shared list AwardHandleManager.awardTypes. Nothing is written unless
 * AppUtils.isAdLogShown() returns true at call time. Each entry is keyed by an award type looked
 * up in AwardHandleManager.adSwitchConfigMap, and only the first config of the matching list is
 * read. A type with no mapping produces no entry at all. The labels are Chinese and each field
 * ends with ";\n".
 */
package app.ad.award

import app.ad.base.AdController
import callback.AdCallback
import callback.AdCallback2
import app.util.AppUtils
import com.teldenia.ad.adhelper.AwardHandleManager

object AwardLogger {


    /**
     * The order string appends "_" after every controller's adPlatform, so platforms A then B give
     * "A_B_" with a trailing underscore. An empty helperList gives an empty order. The award type
     * comes from the awardType argument rather than from the controllers.
     */
    fun logAwardRequest(helperList: List<AdController<AdCallback2>>, awardType: String) {
        if (AppUtils.isAdLogShown()) {
            var content =""
            helperList.forEach {
                content += "${it.adPlatform}_"
            }
            AwardHandleManager.adSwitchConfigMap[awardType]?.let { configs ->
                val config = configs.getOrNull(0)
                // The separator is added just before the request entry, so each request starts a
                // visually new block in the shared list.
                AwardHandleManager.awardTypes.add("-------分割线-------")
                AwardHandleManager.awardTypes.add(
                    "${config?.adType}请求开始:\n位置id:$awardType\n位置描述:${config?.awardTypeDetail}\n广告顺序是:$content"
                )
            }
        }
    }

    /**
     * The index and listSize are printed exactly as passed. This method does not check whether the
     * index is 0- or 1-based or whether it falls within listSize.
     */
    fun logAwardClose(
        index: Int,
        listSize: Int,
        iDisplay: AdController<in AdCallback>
    ) {
        if (AppUtils.isAdLogShown()) {
            val logText = StringBuilder()
            // The lookup key comes from iDisplay.awardType(), not from a parameter. A controller
            // whose type has no entry in adSwitchConfigMap is silently not logged.
            AwardHandleManager.adSwitchConfigMap[iDisplay.awardType()]
                ?.let { configs ->
                    val config = configs.getOrNull(0)
                    logText.apply {
                        append("第").append(index).append(" 个关闭回调\n")
                        append("广告类型:").append(config?.adType).append("\n")
                        append("总共size:").append(listSize).append(";\n")
                        append("广告位置描述:").append(config?.awardTypeDetail).append(";\n")
                        append("广告位置Id:").append(config?.awardType).append(";\n")
                        append("广告平台:").append(iDisplay.adPlatform).append(";\n")
                        append("广告位:").append(iDisplay.postId()).append(";\n")
                    }
                    AwardHandleManager.awardTypes.add(logText.toString())
                }
        }
    }

    /**
     * Error entries carry the same fields as close, open and click entries, plus the error code
     * and message. A null code or errMsg is written as the text "null".
     */
    fun logAwardError(
        index: Int,
        listSize: Int,
        iDisplay: AdController<in AdCallback>,
        code: String?,
        errMsg: String?
    ) {
        if (AppUtils.isAdLogShown()) {
            val logText = StringBuilder()
            AwardHandleManager.adSwitchConfigMap[iDisplay.awardType()]
                ?.let { configs ->
                    val config = configs.getOrNull(0)
                    logText.apply {
                        append("第").append(index).append(" 个错误回调\n")
                        append("广告类型:").append(config?.adType).append("\n")
                        append("总共size:").append(listSize).append(";\n")
                        append("广告位置描述:").append(config?.awardTypeDetail).append(";\n")
                        append("广告位置Id:").append(config?.awardType).append(";\n")
                        append("广告平台:").append(iDisplay.adPlatform).append(";\n")
                        append("广告位:").append(iDisplay.postId()).append(";\n")
                        append("错误code:").append(code).append(";\n")
                        append("错误描述:").append(errMsg).append(";\n")
                    }
                    AwardHandleManager.awardTypes.add(logText.toString())
                }
        }
    }

    /**
     * Click entries differ from close entries only in their first line's label.
     */
    fun logAwardClick(
        index: Int,
        listSize: Int,
        iDisplay: AdController<in AdCallback>
    ) {
        if (AppUtils.isAdLogShown()) {
            val logText = StringBuilder()
            AwardHandleManager.adSwitchConfigMap[iDisplay.awardType()]
                ?.let { configs ->
                    val config = configs.getOrNull(0)
                    logText.apply {
                        append("第").append(index).append(" 个点击回调\n")
                        append("广告类型:").append(config?.adType).append("\n")
                        append("总共size:").append(listSize).append(";\n")
                        append("广告位置描述:").append(config?.awardTypeDetail).append(";\n")
                        append("广告位置Id:").append(config?.awardType).append(";\n")
                        append("广告平台:").append(iDisplay.adPlatform).append(";\n")
                        append("广告位:").append(iDisplay.postId()).append(";\n")
                    }
                    AwardHandleManager.awardTypes.add(logText.toString())
                }
        }
    }

    /**
     * Open entries use the same layout with the start-callback label. Each call builds its own
     * StringBuilder, so concurrent calls do not share a buffer.
     */
    fun logAwardOpen(
        index: Int,
        listSize: Int,
        iDisplay: AdController<in AdCallback>
    ) {
        if (AppUtils.isAdLogShown()) {
            val logText = StringBuilder()
            AwardHandleManager.adSwitchConfigMap[iDisplay.awardType()]
                ?.let { configs ->
                    val config = configs.getOrNull(0)
                    logText.apply {
                        append("第").append(index).append(" 个开始回调\n")
                        append("广告类型:").append(config?.adType).append("\n")
                        append("总共size:").append(listSize).append(";\n")
                        append("广告位置描述:").append(config?.awardTypeDetail).append(";\n")
                        append("广告位置Id:").append(config?.awardType).append(";\n")
                        append("广告平台:").append(iDisplay.adPlatform).append(";\n")
                        append("广告位:").append(iDisplay.postId()).append(";\n")
                    }
                    AwardHandleManager.awardTypes.add(logText.toString())
                }
        }
    }
}
