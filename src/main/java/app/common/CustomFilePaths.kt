/*
 * Builds absolute paths under the app's internal files directory, each inside a shared custom
 * subdirectory. The helpers only join strings and create no directory or file.
 */
package app.common

import android.content.Context
import java.io.File

object CustomFilePaths{
    const val customDirName="custom"
    const val homeVideoCategoryFileName="home_video_category_file"
    const val lifeServiceImageName="life_service_image"
    const val importDayInfoName="import_day_info"

    fun getVideoCategoryFilePath(context: Context?): String? {
        return getFilesDirPath(context) + File.separator + customDirName + File.separator + homeVideoCategoryFileName
    }

    fun getImportDayInfoPath(context: Context?): String {
        return getFilesDirPath(context) + File.separator + customDirName + File.separator + importDayInfoName
    }

    fun getLifeServiceImagePath(context: Context?): String {
        return getFilesDirPath(context) + File.separator + customDirName + File.separator + lifeServiceImageName
    }

    /**
     * Returns null when the context or its filesDir is null. The callers' concatenation then turns
     * that into the text "null", so getImportDayInfoPath gives "null/custom/import_day_info".
     */
    fun getFilesDirPath(context: Context?): String? {
        if (context != null) {
            val filesDir = context.filesDir
            if (filesDir != null) {
                return filesDir.path
            }
        }
        return null
    }
}
