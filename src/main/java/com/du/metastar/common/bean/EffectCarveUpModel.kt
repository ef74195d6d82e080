package com.du.metastar.common.bean

/**
 * effectCarveUpRecord is typed Any, so equals and hashCode depend on its runtime type. isCanOpen
 * is the only Boolean here. getStatus stays a string.
 */
data class EffectCarveUpModel(
    val amount:String,  //金额
    val amountStr:String,  //金额字符串
    val dayNumStr:String,  //需要余额宝多少天 天数字符串
    val dayNumStrAfter:String,  //需要余额宝多少天 天数字符串后半部
    val dayNumStrBefore:String, //需要余额宝多少天 天数字符串前半部
    val effectCarveUpRecord:Any,  //瓜分效益记录
    val getStatus:String,  //领取状态
    val isCanOpen:Boolean,  //是否有资格开启宝箱
    val rmb:String,  //领取金额
    val toPageType:String,  //前往页面
    val userCarveUpTime:String,  //用户礼包开启时间
    val noConditionTip:String  //不满足条件提示
)
