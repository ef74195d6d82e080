/*
 * Manages one quote WebSocket whose base URL is read from preferences, and retries with growing
 * delays after failures or abnormal closes. connect builds the socket, and the private listener
 * updates isConnected and reconnectScheduled under the object's lock. scheduleReconnect posts
 * connectFromStorage to the main looper after the next delay. Listener callbacks compare their
 * WebSocket with the current socket, so a replaced or closed socket cannot change state or start
 * retries. Once the socket is open, the listener sends a subscription, and any incoming message
 * resets the retry count.
 */
package app.socket

import android.os.Handler
import android.os.Looper
import com.du.metastar.common.utils.PreferenceUtils
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

private const val QUOTE_SOCKET = "QuoteWebSocket"

/**
 * Quote WebSocket
 */
object QuoteSocket {
    /**
     * Each entry is the delay for one attempt, indexed by retryCount. Six attempts wait 78 seconds
     * in total before retries stop.
     */
    private val RETRY_DELAYS_SECONDS = arrayOf(3L, 5L, 10L, 15L, 15L, 30L) // 重连间隔时间（秒）
    private val MAX_RETRIES = RETRY_DELAYS_SECONDS.size // 最大重试次数

    private var socket: WebSocket? = null // WebSocket对象，用于建立连接
    /**
     * Retries are posted through this handler, so scheduled reconnects run on the main thread and
     * reconnectNow can cancel them.
     */
    private val handler = Handler(Looper.getMainLooper()) // 主线程Handler，用于任务调度

    /**
     * 回调，返回Socket响应的内容
     */
    private var listener: QuoteListener? = null

    private var retryCount = 0      // 当前重试次数
    private val client = OkHttpClient()

    /**
     * 表示当前socket连接是否成功
     */
    @Volatile
    var isConnected = false
        private set

    /**
     * 表示是否已经安排了重连
     */
    private var reconnectScheduled = false

    /**
     * 从本地存储中取 URL 链接直接连接
     */
    @JvmStatic
    @Synchronized
    fun connectFromStorage() {
        val webSocketUrl: String = PreferenceUtils.getString("webSocketUrl")
        // The flag is cleared first because connect skips whenever a reconnect is marked as
        // scheduled, and that is exactly the state when a posted retry fires.
        reconnectScheduled = false
        connect(webSocketUrl)
    }

    /**
     * 立即重连（在任意阶段调用都重置状态）
     * 所以这里不在判断当前Socket的状态了，直接重连即可
     */
    @Synchronized
    fun reconnectNow() {
        Logger.error(QUOTE_SOCKET, "主动重连: 取消之前的重连逻辑")
        retryCount = 0
        reconnectScheduled = false
        // Passing null removes every pending callback on this handler, which drops any retry
        // posted by scheduleReconnect.
        handler.removeCallbacksAndMessages(null)

        // 关闭当前连接，如果有的话
        disconnect()

        // 立即尝试重新连接
        val webSocketUrl: String = PreferenceUtils.getString("webSocketUrl")
        Logger.error(QUOTE_SOCKET, "主动重连: 尝试重新连接到 $webSocketUrl")
        connect(webSocketUrl)
    }

    /**
     * 安排一个延迟重连任务，根据重试策略计算延迟时间。
     * 如果达到了最大重试次数，将取消重连任务。
     */
    @Synchronized
    fun scheduleReconnect() {
        if (retryCount >= MAX_RETRIES) {
            Logger.error(QUOTE_SOCKET, "已达到最大重连次数，停止重连")
            reconnectScheduled = false
            return
        }

        reconnectScheduled = true

        // With retryCount 0 the delay is 3 seconds and the count becomes 1. After the sixth post
        // retryCount is 6, and the next call stops.
        val delay = RETRY_DELAYS_SECONDS[retryCount]
        retryCount++

        Logger.info(QUOTE_SOCKET, "将在 $delay 秒后尝试重新连接 (重试次数: $retryCount)")

        handler.postDelayed({
            connectFromStorage()
        }, delay * 1000)
    }

    fun setListener(newListener: QuoteListener) {
        listener = newListener
    }

    /**
     * 开始连接
     */
    @Synchronized
    fun connect(webSocketUrl: String) {
        // An empty stored URL ends the attempt silently, and no further retry is scheduled.
        if (webSocketUrl.isEmpty()) return
        // 先检查状态，避免重复连接
        if (isConnected || reconnectScheduled) {
            Logger.info(QUOTE_SOCKET, "当前连接已存在或正在重连，跳过启动")
            return
        }

        val request = Request.Builder().url("$webSocketUrl/api/websocket").build()
        // The socket assigned here is what the listener's identity checks compare against.
        socket = client.newWebSocket(request, QuoteWebSocketListener())
    }

    /**
     * 手动关闭连接
     */
    @Synchronized
    fun disconnect() {
        socket?.let {
            Logger.info(QUOTE_SOCKET, "手动关闭连接")
            it.close(1000, "Client closed")
            socket = null
            isConnected = false
        }
    }

    /**
     * 发送文本消息
     */
    fun sendSubscription() {
        if (isConnected) {
            // 发送文本数据
            socket?.send("sml")
            Logger.info("subscribeQuote", "发送订阅消息: sml")
        } else {
            Logger.warn("subscribeQuote", "连接未建立，无法发送订阅消息")
        }
    }

    private class QuoteWebSocketListener : WebSocketListener() {

        /**
         * 连接即将关闭时调用的回调方法
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Logger.info(QUOTE_SOCKET, "连接即将关闭: $code / $reason")
            webSocket.close(1000, null)
            synchronized(QuoteSocket) {
                // A close from a socket that is no longer current is ignored.
                if (webSocket !== socket) return
                isConnected = false

                // 1000 is the normal-closure code. Only other codes trigger a retry; every close
                // is answered here.
                if (code != 1000) {
                    scheduleReconnect()
                }
            }
        }

        /**
         * 发生错误或连接失败时调用的回调方法
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Logger.error(QUOTE_SOCKET, "连接失败: ${t.message}")
            // The error callback runs before the identity check, so it also fires for replaced
            // sockets.
            listener?.onError(t)
            synchronized(QuoteSocket) {
                if (webSocket !== socket) return
                isConnected = false
                scheduleReconnect()
            }
        }

        /**
         * 收到消息的回调方法，转发给回调并重置重试计数
         */
        override fun onMessage(webSocket: WebSocket, text: String) {
            listener?.onMessage(text)
            // Any received message restarts the backoff at the first delay.
            synchronized(QuoteSocket) { retryCount = 0 } // 重置重试计数
        }

        /**
         * 连接建立时调用的回调方法
         */
        override fun onOpen(webSocket: WebSocket, response: Response) {
            Logger.info(QUOTE_SOCKET, "连接已打开")
            synchronized(QuoteSocket) {
                isConnected = true
                reconnectScheduled = false
            }
            listener?.onOpened()
            // The subscription is sent only after isConnected is set, because sendSubscription
            // returns without sending otherwise.
            sendSubscription()
        }
    }

    /**
     * 定义一个回调接口，返回Socket响应的内容
     */
    interface QuoteListener {
        fun onOpened()
        fun onMessage(message: String)
        fun onError(throwable: Throwable)
    }
}
