/*
 * Carries the appeal settings, such as allowed time, content length, image size, price bounds,
 * service charge ratio and explanation texts, all as read-only nullable strings.
 */
package com.du.metastar.common.bean

data class UserInfoAppealConfigBean(
    //允许申请时间
    val allowAppealTime: String?,
    //申请详情字数长度
    val appealContentLength: String?,
    //申请详情图片大小
    val appealImgSize: String?,
    val id: String?,
    //最大金额
    val maxPrice: String?,
    //最小金额
    val minPrice: String?,
    //申请手机号说明
    val mobileExplain: String?,
    //服务费比例
    val serviceChargeProportion: String?,
    //解锁时长
    val wantUnlockTime: String?,
    //申请微信说明
    val wechatExplain: String?
)
