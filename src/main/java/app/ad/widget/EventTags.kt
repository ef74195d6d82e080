package app.ad.widget

/**
 * 通讯标记
 */
object EventTags {
    /**
     * 直播支付成功
     */
    const val LIVE_PAY_FINISH = "notify_live_pay_finish"

    /**
     * 接受连麦
     */
    const val ACCEPT_LINK_MIC = "accept_link_mic"

    /**
     * 挂断连麦
     */
    const val DISMISS_MIC = "dismiss_mic"

    /**
     * 取消连麦
     */
    const val CANCEL_MIC = "cancel_mic"

    /**
     * 首页页面
     */
    const val HOME = "home"

    /**
     * 我的页面
     */
    const val MINE = "mine"

    /**
     * 赚币页面
     */
    const val TASK = "task"

    /**
     * 刷新我的界面
     */
    const val REFRESH_MINE = "refresh_mine_fragment"

    /**
     * 刷新挖金界面
     */
    const val REFRESH_MINING = "refresh_mining_fragment"

    /**
     * 登录成功
     */
    const val LOGIN_SUCCESS = "login_success"

    /**
     * 刷新绑定账号界面
     */
    const val REFRESH_ACCOUNT_BIND = "refresh_account_bind_success"

    /**
     * 刷新支付密码
     */
    const val REFRESH_PAY_PWD = "refresh_pay_pwd"

    /**
     * 刷新首页金币数量
     */
    const val REFRESH_HOME_COINS = "refresh_home_coins_count"

    /**
     * 矿币兑换成功
     */
    const val EXCHANGE_ATOS_SUCCESS = "exchange_atos_success"

    /**
     * 刷新首页滑动效果
     */
    const val REFRESH_HOME_SCROLL = "refresh_home_fragment_view_page_scroll"

    /**
     * 刷新编辑资料成功
     */
    const val EDIT_INFO_SUCCESS = "edit_info_success"

    /**
     * 刷新我的余额
     */
    const val REFRESH_BALANCE = "refresh_balance"

    /**
     * 刷新支付状态
     */
    const val REFRESH_PAY_SUCCESS = "refresh_pay_success"

    /**
     * 商城刷新
     */
    const val REFRESH_SHOP = "refresh_shop"

    /**
     * 地址列表
     */
    const val ADDRESS = "ADDRESS"

    /**
     * 添加或删除群组好友完成
     */
    const val GROUP_FRIENDS_CHANGED = "group_add_or_remove_friends_success"

    /**
     * 创建群聊成功
     */
    const val GROUP_CHAT_CREATED = "group_chat_create_success"

    /**
     * 修改群聊公告成功
     */
    const val GROUP_NOTICE_UPDATED = "group_chat_notice_update_success"

    /**
     * Web socket 正在连接
     */
    const val WEB_SOCKET_CONNECTING = "web_socket_connect_ing"

    /**
     * Web socket 连接关闭
     */
    const val WEB_SOCKET_CLOSED = "web_socket_connect_close"

    /**
     * 取消拉黑
     */
    const val CANCEL_BLACK = "cancel_black_success"

    /**
     * 刷新网络状态
     */
    const val REFRESH_NETWORK = "refresh_net_work"

    /**
     * 直播支付暂停
     */
    const val LIVE_PAY_PAUSE = "notify_live_pay_pause"

    /**
     * 直播支付恢复
     */
    const val LIVE_PAY_RESUME = "notify_live_pay_resume"

    /**
     * 矿币领取成功
     */
    const val MINING_SUCCESS = "receive_mining_success"

    /**
     * 权限申请
     */
    const val PERMISSION_REQUEST = "request_permission"

    /**
     * 直播浮窗播放
     */
     const val LIVE_FLOAT_PLAY = "live_float_play"
}
