/*
 * Bundles commission total, distribution and self-purchase data, and a reassignable non-null row
 * list.
 */
package com.du.metastar.common.bean

data class MyIncomeDetail(
    val awardSum: String?, //	提成合计
    val distribution: Distribution?, //分销情况
    val selfBuy: SelfBuy?, //本人购买情况
    var dataList: List<RevenueCenterAmountDetailsBean> //数据
)
