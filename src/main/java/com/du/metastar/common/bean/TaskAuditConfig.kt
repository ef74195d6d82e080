/*
 * Holds a fixed set of integer settings in an immutable data class, so instances compare by value
 * and can be copied with changes.
 */
package com.du.metastar.common.bean

/**
 * The first eleven properties are nullable Int and callers must handle null; the last ten, from
 * noAuditRecycleTime on, are non-null.
 */
data class TaskAuditConfig(
    val applyAmount: Int?,
    val auditErrorDeduct: Int?,
    val auditJudgeTime: Int?,
    val auditSuccessAward: Int?,
    val bondAmount: Int?,
    val bondMinLimitAmount: Int?,
    val continueReportBlockCount: Int?,
    val id: Int?,
    val bondBackTime: Int?,
    val userGetPerMaxCount: Int?,
    val userTodoAuditMaxCount: Int?,
    val noAuditRecycleTime: Int,
    val level2TaskNeedCount: Int,
    val level2TaskNeedAccuracy: Int,
    val level3TaskNeedCount: Int,
    val level3TaskNeedAccuracy: Int,
    val auditSuccessAwardLevel2: Int,
    val auditSuccessAwardLevel3: Int,
    val level1DayMaxLimitCount: Int,
    val level2DayMaxLimitCount: Int,
    val level3DayMaxLimitCount: Int
)
