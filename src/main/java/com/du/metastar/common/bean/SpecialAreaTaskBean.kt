/*
 * Immutable references to two Int lists, LeshuaZoneStepTask items, one LeshuaZoneTask and isPopup;
 * list contents stay mutable.
 */
package com.du.metastar.common.bean

import androidx.annotation.NonNull

data class SpecialAreaTaskBean(
    @NonNull
    val awardList: MutableList<Int>,
    @NonNull
    val calculateAwardList: MutableList<Int>,
    @NonNull
    val leshuaZoneStepTaskList: MutableList<LeshuaZoneStepTask>,
    @NonNull
    val leshuaZoneTask: LeshuaZoneTask,
    val isPopup: Boolean,
)
