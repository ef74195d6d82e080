package ad

import app.common.RouterPaths
import com.alibaba.android.arouter.launcher.ARouter
import com.du.metastar.common.arout.IARoutLiveProvider
import com.du.metastar.common.arout.IARoutTaskAdProvider

/**
 * Entry to the ad provider service, which ARouter holds at /ad/ARoutTaskAdProvider.
 */
object AdManager {

    /** The ad provider, or null when ARouter cannot reach it. */
    fun getAdProvider(): IARoutTaskAdProvider? =
        ARouter.getInstance().build(RouterPaths.taskAdProviderRoute).navigation() as? IARoutTaskAdProvider

    fun getTaskAdProvider(): IARoutTaskAdProvider? = getAdProvider()

    fun getProvider(): IARoutTaskAdProvider? = getAdProvider()

    /** The live-streaming provider: nothing in the app implements or registers one, so none. */
    val liveProvider: IARoutLiveProvider? = null
}
