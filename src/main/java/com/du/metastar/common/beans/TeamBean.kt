/*
 * The team page: the number of invited users and one page of invite records, whose isLastPage
 * marks the final page.
 */
package com.du.metastar.common.beans

data class TeamBean(
    val userCount: Int?,
    val inviteRecordList: InviteRecordList?
) {
    /**
     * TeamAdapter binds each InviteRecord in this list to a row.
     */
    data class InviteRecordList(
        val isLastPage: Boolean,
        val list: List<InviteRecord>
    ) {
        /** One invited user; isRealName "1" = identity verified. */
        class InviteRecord(
            val userHead: String?,
            val userName: String?,
            val userMobile: String?,
            val addTime: String?,
            val isRealName: String?
        )
    }
}
