/*
 * Holds distribution reward text, order counts and trade amount, all as nullable strings.
 */
package com.du.metastar.common.bean

 data class  Distribution (
  val distributionAward:  String?,//: 当前奖励字符串,
  val effectiveOrderNum:  String?,//: 有效订单数,
  val orderNum:  String?,//: 全部订单数,
  val orderPrice:  String?,//: 交易金额
)
