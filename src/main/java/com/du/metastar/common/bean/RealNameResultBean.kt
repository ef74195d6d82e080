package com.du.metastar.common.bean

/**
 * The answer of the liveness check (livePersonAudit): result "1" means the face matched the verified identity;
 * status as in RealNameBean (3 = verified), name the verified name.
 */
data class RealNameResultBean(
    val status: Int?,
    val result: String?,
    val name: String?
)
