/*
 * Collects user actions in memory, keyed by page, in two separate maps: one for actions whose id
 * starts with "shop_" and one for all others. recordAction and recordActionMap route by that
 * prefix, while recordShopAction, recordShopActionMap and the page-title helpers write the shop
 * map directly. A page key is the explicit pageId when non-empty, otherwise the Activity's full
 * class name; shop entries from an Activity whose simple name is MainActivity use shop_home_page
 * instead. clearActions and clearShopActions drop one page's list and reset the current page
 * fields, and getPageName turns a class name into a display title.
 */
package app.ad.widget

import android.app.Activity
import android.content.Context
import logging.Logger

/**
 * As a Kotlin object, all callers share one set of maps and page fields.
 */
object ShopActionTracker {
    /**
     * Keyed by simple class name or by the shop page constants; filled once in init and only read
     * by getPageName.
     */
    private val pageNames = mutableMapOf<String, String>()
    var timestamp: Long? = null
    /**
     * Both clear methods reset this and currentClassName to null.
     */
    var currentPageId: String? = null
    var currentClassName: String? = null
    /**
     * Set to null by clearShopActions except when the cleared key is shop_home_page or
     * shop_home_page_cate.
     */
    var lastShopPage: String? = null                    // 上个商城页面ID
    /**
     * Each list holds action maps in the order they were recorded; a page's list is created on its
     * first action.
     */
    var actionsByPage = HashMap<String, ArrayList<MutableMap<String, Any>>>() // 存储页面与，action的映射
    var shopActionsByPage = HashMap<String, ArrayList<MutableMap<String, Any>>>() // 存储商城页面与，action的映射

    // 定义页面名字
    init {
        // MainActivity and shop_home_page map to the same title, so either key resolves to the
        // shop home name.
        pageNames["SubmitOrderActivity"] = "提交订单"
        pageNames["ShopOrderActivity"] = "我的订单"
        pageNames["ShopMyBalanceActivity"] = "我的余额"
        pageNames["ShopEquityPaySuccess"] = "权益卡支付成功"
        pageNames["ShopEquityPayActivity"] = "权益卡支付"
        pageNames["ShopEquityActivity"] = "权益中心"
        pageNames["ShopDetailActivity"] = "商品详情"
        pageNames["ShopDeductActivity"] = "抵扣专区"
        pageNames["SearchProductActivity"] = "搜索页"
        pageNames["MainActivity"] = "商城-首页"
        pageNames["shop_home_page"] = "商城-首页"
        pageNames["shop_home_page_cate"] = "商城-分类"
        pageNames["OrderDetailActivity"] = "订单详情"
        pageNames["CategoryThirdListActivity"] = "三级类目列表"
    }

    fun clearActions(className: String) {
        // Clearing before removing empties the list for anything still holding a reference to it,
        // not just the map entry; a missing key is ignored.
        actionsByPage[className]?.clear()
        actionsByPage.remove(className)
        currentPageId = null
        currentClassName = null
        Logger.log("module_count--", "上报成功------${actionsByPage}")
    }

    fun clearShopActions(className: String) {
        shopActionsByPage[className]?.clear()
        shopActionsByPage.remove(className)
        currentPageId = null
        currentClassName = null

        // 不是商城首页，返回时，清空上个商城页面的id
        if (className != shop_home_page && className != shop_home_page_cate)
            lastShopPage = null

        Logger.log("module_count--", "shop上报成功------${shopActionsByPage}")
    }

    // 创建一个action_id 字典
    fun buildAction(actionName: String): HashMap<String, Any> {
        // Each call stamps the current wall-clock time in milliseconds under ts, so actions built
        // at different times differ even with the same name.
        val action = HashMap<String, Any>()
        action["action_id"] = actionName
        action["ts"] = System.currentTimeMillis()
        return action
    }

    // 获取页面名字
    fun getPageName(className: String): String? {
        // Example: "a.b.ShopDetailActivity" gives "商品详情"; "a.b.Other" is not mapped and returns
        // the full "a.b.Other", not the short name.
        val shortName = className.split(".").last()
        return if (pageNames.containsKey(shortName)) {
            pageNames[shortName]
        } else {
            className
        }
    }

    // 记录action_id，shop_开头的交给商城记录
    fun recordAction(
        context: Context?,
        actionName: String,
        pageId: String? = null
    ) {
        // Example: lookShop ("shop_display") goes to the shop map, while buy ("购买") goes to the
        // general map even though it is a shop event.
        if (actionName.startsWith("shop_")) {
            recordShopAction(context, actionName, pageId)
        } else {
            Logger.log("module_count", "-------onEventAction--${context is Activity}----${context?.javaClass?.name}")

            // A non-empty pageId wins over the Activity; with no pageId and a non-Activity or null
            // context the action is dropped.
            if (!pageId.isNullOrEmpty()) {
                // 先创建action_id列表,添加到页面的字典
                if (actionsByPage[pageId] == null) {
                    val actions = ArrayList<MutableMap<String, Any>>()
                    actionsByPage[pageId] = actions
                    Logger.log("module_count", "创建Actions")
                }
                actionsByPage[pageId]?.add(buildAction(actionName))
                Logger.log("module_count", "添加====$actionsByPage")
            } else {
                if (context is Activity) {
                    // Unlike the shop path, MainActivity keeps its full class name here.
                    val className = context.javaClass.name

                    // 先创建action_id列表,添加到页面的字典
                    if (actionsByPage[className] == null) {
                        val actions = ArrayList<MutableMap<String, Any>>()
                        actionsByPage[className] = actions
                        Logger.log("module_count", "创建Actions")
                    }
                    actionsByPage[className]?.add(buildAction(actionName))
                    Logger.log("module_count", "添加后====$actionsByPage")
                }
            }
        }
    }


    // 记录action字典，shop_开头的交给商城记录
    fun recordActionMap(
        context: Context?,
        actionMap: HashMap<String, Any>,
        pageId: String? = null
    ) {
        if (actionMap.containsKey("action_id")) {
            // action_id must hold a String; any other value, including null, makes this cast
            // throw.
            val actionName = actionMap["action_id"] as String
            if (actionName.startsWith("shop_")) {
                recordShopActionMap(context, actionMap, pageId)
                return
            }
        }

        // A map without action_id, or with a non-shop id, is stored as given, without adding ts.
        if (!pageId.isNullOrEmpty()) {
            // 先创建action_id列表,添加到页面的字典
            if (actionsByPage[pageId] == null) {
                val actions = ArrayList<MutableMap<String, Any>>()
                actionsByPage[pageId] = actions
                Logger.log("module_count", "创建Actions")
            }
            actionsByPage[pageId]?.add(actionMap)
            Logger.log("module_count", "添加====$actionsByPage")
        } else {
            if (context is Activity) {
                val className = context.javaClass.name

                // 先创建action_id列表,添加到页面的字典
                if (actionsByPage[className] == null) {
                    val actions = ArrayList<MutableMap<String, Any>>()
                    actionsByPage[className] = actions
                    Logger.log("module_count", "创建Actions")
                }
                actionsByPage[className]?.add(actionMap)
                Logger.log("module_count", "添加====$actionsByPage")
            }
        }
    }


    // 记录商城action_id
    fun recordShopAction(
        context: Context?,
        actionName: String,
        pageId: String? = null
    ) {
        Logger.log("module_count", "-------onEventActionShop--${context is Activity}----${context?.javaClass?.name}")

        // Same key rule as recordAction, but writing to shopActionsByPage.
        if (!pageId.isNullOrEmpty()) {
            // 先创建action_id列表,添加到页面的字典
            if (shopActionsByPage[pageId] == null) {
                val actions = ArrayList<MutableMap<String, Any>>()
                shopActionsByPage[pageId] = actions
                Logger.log("module_count_shop", "创建Actions")
            }
            shopActionsByPage[pageId]?.add(buildAction(actionName))
            Logger.log("module_count_shop", "添加====$shopActionsByPage")
        } else {
            if (context is Activity) {
                var className2 = context.javaClass.name
                // Only the shop path maps MainActivity to shop_home_page, matching by simple name,
                // so a class named MainActivity in any package lands under that key.
                if (context.javaClass.simpleName == "MainActivity") {
                    className2 = shop_home_page
                }
                // 先创建action_id列表,添加到页面的字典
                if (shopActionsByPage[className2] == null) {
                    val actions = ArrayList<MutableMap<String, Any>>()
                    shopActionsByPage[className2] = actions
                    Logger.log("module_count_shop", "创建Actions")
                }
                shopActionsByPage[className2]?.add(buildAction(actionName))
                Logger.log("module_count_shop", "添加后====$shopActionsByPage")
            }
        }
    }


    // 记录商城action字典
    fun recordShopActionMap(
        context: Context?,
        actionMap: HashMap<String, Any>,
        pageId: String? = null
    ) {
        if (!pageId.isNullOrEmpty()) {
            // 先创建action_id列表,添加到页面的字典
            if (shopActionsByPage[pageId] == null) {
                val actions = ArrayList<MutableMap<String, Any>>()
                shopActionsByPage[pageId] = actions
                Logger.log("module_count_shop", "创建Actions")
            }
            // The caller's map is stored by reference, so changing it afterwards changes the
            // recorded entry.
            shopActionsByPage[pageId]?.add(actionMap)
            Logger.log("module_count_shop", "添加====$shopActionsByPage")
        } else {
            if (context is Activity) {
                var className2 = context.javaClass.name
                if (context.javaClass.simpleName == "MainActivity") {
                    className2 = shop_home_page
                }
                // 先创建action_id列表,添加到页面的字典
                if (shopActionsByPage[className2] == null) {
                    val actions = ArrayList<MutableMap<String, Any>>()
                    shopActionsByPage[className2] = actions
                    Logger.log("module_count_shop", "创建Actions")
                }
                shopActionsByPage[className2]?.add(actionMap)
                Logger.log("module_count_shop", "添加====$shopActionsByPage")
            }
        }
    }

    /**
     * This value itself starts with "shop_", so recordAction would route it to the shop map if
     * used as an action id.
     */
    const val shop_home_page = "shop_home_page"
    const val shop_home_page_cate = "shop_home_page_cate"
    const val lookShop = "shop_display"                       // 用户成功查阅一次商品
    const val priceFilter = "价格筛选"                        // 价格筛选
    const val customFilter = "自定义筛选"                     // 自定义筛选
    const val openRightsClickSuccess = "权益中心-立即开通"
    const val openRightsSuccess = "权益中心-开通成功"
    const val setAddr = "权益中心-设置地址"
    const val buy = "购买"
    const val guigeSelect = "规格选择"
    const val productDetail = "商品详情"
    const val shopShouye = "商城-首页"
    const val shopCate = "商城-分类"
    const val shopWo = "商城-我的"
    const val payNow = "立即支付"

    // 权益卡弹窗
    const val equityShow = "权益卡弹窗"
    const val equityClickOk = "权益卡弹窗-立即开通"
    const val equityClickCancel = "权益卡弹窗-暂不开通"

    // 个人主页
    const val person_home_page_click_head = "person_home_page_click_head"                   // 个人主页点击用户头像
    const val person_home_page_follow = "person_home_page_follow"                           // 个人主页点击关注
    const val person_home_page_cancel_follow = "person_home_page_cancel_follow"             // 个人主页点击取消关注
    const val person_home_page_private_message = "person_home_page_private_message"         // 个人主页点击私信
    const val person_home_page_join_group = "person_home_page_join_group"                   // 个人主页点击入群
    const val person_home_page_set_remark = "person_home_page_set_remark"                   // 个人主页点击备注名
    const val person_home_page_click_follow_count = "person_home_page_click_follow_count"   // 个人主页点击关注数量
    const val person_home_page_click_like_count = "person_home_page_click_like_count"       // 个人主页点击点赞量数量
    const val person_home_page_click_fans_count = "person_home_page_click_fans_count"       // 个人主页点击粉丝数量

    // 进入他人主页的来源
    const val from_home_video_click_head = "from_home_video_click_head"      // 从首页视频点击用户头像-> 他人主页
    const val from_home_video_click_head_b = "from_home_video_click_head"
    const val from_click_follow_list = "from_click_follow_list"             // 从关注列表点击->他人主页
    const val from_click_fans_list = "from_click_fans_list"                 // 从粉丝列表点击->他人主页

    // 搜索
    const val search_page_click_hot_content = "search_page_click_hot_content"
    const val search_page_click_new_publish = "search_page_click_new_publish"
    const val search_page_click_publish_time = "search_page_click_publish_time"

    // 直播列表页面点击item
    const val live_list_page_click = "live_list_page_click"

    // 主页-我的，消息，发现
    const val home_mine_page = "home_mine_page"
    const val home_message_page = "home_message_page"
    const val home_find_page = "home_find_page"

    /**
     * Keys for extra fields in an action map; pageTitleKey and lastPageTitleKey are filled by the
     * two report helpers below.
     */
    const val remarkContentKey = "remarkContent"        // 备注改变后字段
    const val productIdKey = "product_id"               // 商品id字段
    const val orderKey = "order"                        // 排序参数字段
    const val pageTitleKey = "page_title"               // 页面标题字段
    const val lastPageTitleKey = "last_page_title"      // 上个页面标题字段

    // 商城补充上个页面的标题
    fun reportLastPageTitle(context: Context?, pageTitle: String) {
        // Called with no pageId, so the entry goes under the Activity's key, or is dropped for a
        // non-Activity context; it reaches the shop map directly whatever the action id.
        val actionMap = buildAction("")
        actionMap[lastPageTitleKey] = pageTitle

        recordShopActionMap(context, actionMap)
    }

    // 商城补充当前页面的标题
    fun reportPageTitle(context: Context?, pageTitle: String) {
        // Same route as reportLastPageTitle, differing only in the key the title is stored under.
        val actionMap = buildAction("")
        actionMap[pageTitleKey] = pageTitle

        recordShopActionMap(context, actionMap)
    }

}
