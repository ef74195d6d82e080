package com.du.metastar.common.bean

import tc.NonNull2

/**
 * The lists are mutable and take part in equals and hashCode, so editing them in place changes
 * both.
 */
data class SpecialAreaTaskBean(
    @NonNull2
    val awardList: MutableList<Int>,
    @NonNull2
    val calculateAwardList: MutableList<Int>,
    @NonNull2
    val leshuaZoneStepTaskList: MutableList<LeshuaZoneStepTask>,
    @NonNull2
    val leshuaZoneTask: LeshuaZoneTask,
    val isPopup: Boolean,
)
