/*
 * Holds a collectible's holding-share text and inventory count, both as nullable strings.
 */
package com.du.metastar.common.bean

 data class  DigitalCollection (
  val totalRate:  String?,//: 当前持仓占比字符串,
  val inventory:  String?,//: 当前数字藏品库存(份),
)
