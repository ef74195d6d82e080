package com.du.metastar.common.beans

data class TeamBean(
    val userCount: Int?,
    val inviteRecordList: InviteRecordList?
) {
    data class InviteRecordList(
        val isLastPage: Boolean,
        val list: List<InviteRecord>
    ) {
        class InviteRecord
    }
}
