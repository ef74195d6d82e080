/*
 * A serializable record of one reward gift, with every field nullable except giftResourceName, so
 * it can be handed whole between screens.
 */
package com.du.metastar.common.bean

import java.io.Serializable

data class RewardGiftBean(
    val addTime: String?,
    val amount: String?,
    val animationUrl: String?,
    val editTime: String?,
    val id: String?,
    val giftResourceName: String,
    val imgUrl: String?,
    val name: String?,
    val sort: Int?,
    val num: String?,
    val status: Boolean?,
    val voiceUrl: String?,
    )  : Serializable
