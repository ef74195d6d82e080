/*
 * Keeps one OkHttp WebSocket to the K-line endpoint and forwards its events to a single registered
 * callback. connect starts an asynchronous handshake, and the private listener sets isConnected
 * when the socket opens, closes or fails. subscribe and disconnect do nothing until onOpen has set
 * that flag, so callers must wait for onOpened before using them. There is no automatic
 * reconnection.
 */
package app.socket

import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

object KLineSocket {

    private const val TAG = "KLineWebSocket"

    // 表示WebSocket连接的对象，用于管理和控制连接的不同操作，如关闭连接、发送消息等。
    private lateinit var socket: WebSocket

    // 客户端连接
    private val client = OkHttpClient()

    // 回调，用于处理 WebSocket 的各种事件
    private var listener: KLineCallback? = null

    /**
     * 表示当前socket连接是否成功
     */
    var isConnected = false
        private set

    fun setListener(newListener: KLineCallback) {
        listener = newListener
    }

    /**
     * 开始连接
     */
    fun connect(webSocketUrl: String) {
        if (webSocketUrl.isEmpty()) return
        val request =
            Request.Builder().url("$webSocketUrl/api/KLine").build()
        // newWebSocket returns at once, and isConnected stays false until onOpen runs on OkHttp's
        // thread.
        socket = client.newWebSocket(request, KLineWebSocketListener())
    }

    /**
     * 手动关闭连接
     */
    fun disconnect() {
        // The isConnected guard also keeps the lateinit socket from being read before connect has
        // assigned it.
        if (isConnected) {
            Logger.info("QuoteWebSocket", "手动关闭链接")
            socket.close(1000, "Client closed")
            isConnected = false
        }
    }

    /**
     * 向服务器发送代码和K线类型，以进行订阅。
     *
     * @param symbol 代码
     * @param type K线类型
     */
    fun subscribe(symbol: String, type: String) {
        if (!isConnected) return

        // 创建一个订阅消息，包含代码、K线类型和订阅格式信息
        val subscribeMessage =
            """{"symbol":"$symbol","type":"$type","sub":"$type@$symbol"}"""

        socket.send(subscribeMessage)
        Logger.info(TAG, "发送订阅消息: $subscribeMessage")
    }

    private class KLineWebSocketListener : WebSocketListener() {

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Logger.info(TAG, "连接即将关闭: $code / $reason")
            // Replying to the server's close with code 1000 completes the closing handshake.
            webSocket.close(1000, null)
            isConnected = false
            listener?.onClosed(reason)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Logger.error(TAG, "错误: ${t.message}")

            // Here the callback runs before isConnected is cleared, which is the reverse of the
            // order in onClosing.
            listener?.onError(t)
            isConnected = false
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Logger.info(TAG, "收到消息: $text")

            listener?.onMessage(text)
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            Logger.info(TAG, "连接已打开")
            isConnected = true

            listener?.onOpened()
        }
    }

    /**
     * 回调接口，用于处理 WebSocket 的各种事件
     */
    interface KLineCallback {
        fun onOpened()
        fun onMessage(message: String)
        fun onError(throwable: Throwable)
        fun onClosed(message: String)
    }
}
