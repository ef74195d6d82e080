package com.zj.ada.ys.data.datasource

import androidx.annotation.Keep

import com.zj.ada.ys.data.http.resp.AdSdkConfigInfoResp
import com.zj.ada.ys.data.http.resp.AdvertisementInfoResp

/**
 * @Dec: 广告请求相关数据接口
 */
@Keep
interface AdSdkDataSource {

    /**
     * 获取域名
     * @param appReqId 接口请求id
     */
    fun queryDomain(appReqId: String):String?

    /**
     * 获取sdk配置
     * @param appReqId 接口请求id
     */
    fun getAdSdkConfig(appReqId: String): AdSdkConfigInfoResp?

    /**
     * 获取广告信息
     * @param slotId 广告位标识
     * @param bid 请求id
     * @param width 请求广告宽度
     * @param height 请求广告高度
     * @param biddingExtInfo 竞价扩展信息
     */
    fun getAdvertisement(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ): AdvertisementInfoResp?

    /**
     * 获取广告信息
     * @param slotId 广告位标识
     * @param bid 请求id
     * @param width 请求广告宽度
     * @param height 请求广告高度
     * @param biddingExtInfo 竞价扩展信息
     */
    fun getAdInfo(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ):AdvertisementInfoResp?

    /**
     * 获取广告信息
     * @param token token参数
     * @param buyerId buyerId参数
     */
    fun getAdInfo(
        token: String,
        buyerId: String
    ):AdvertisementInfoResp?

    /**
     * 创建请求数据体
     * 数据用随机AES密钥加密，AES密钥再用RSA公钥加密，失败时返回null
     */
    fun createRequestData(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ):Map<String,String>?

}
