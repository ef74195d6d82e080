package com.du.metastar.common.bean

//分享弹框数据
data class ShareBean(
    val shareAppSorts: LinkedHashSet<ShareItemBean>,
    val shareAppBlacklist: HashSet<ShareItemBean>
)
