/*
 * Holds a nullable path, an MD5 string and a File, with data-class equality.
 */
package com.du.metastar.common.bean

import java.io.File

data class MessageExistsBean(
    var path: String?,
    var imageDiskLocalFilePathMd5 :String?,
    var imageDiskLocalFile : File?
)
