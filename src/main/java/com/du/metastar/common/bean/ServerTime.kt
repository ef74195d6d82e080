package com.du.metastar.common.bean

/**
 * 获取服务器时间
 */
data class ServerTime(val serverTimestamp: Long)
