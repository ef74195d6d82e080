// Stand-ins for classes of package com.zj.ada of the ad SDK repackaged under com.zj.ada (the rest of its source is
// not in the tree and no registry serves it): only the members that the SDK files built from src/main/java call.
package com.zj.ada

import android.app.Activity
import android.app.Dialog
import com.zj.ada.ys.ext.AdLogger
import java.util.concurrent.atomic.AtomicBoolean

/** The SDK's dialog base: a Dialog with the given theme. */
open class BaseDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId)

/** The SDK's observer of values, an error or completion. */
interface BannerShower<T> {
    fun isDisposed(): Boolean
    fun onNext(value: T)
    fun onError(error: Throwable)
    fun onComplete()
}

/** The disposed flag that a subscription and its observer share. */
class AdDisposable {
    val disposed = AtomicBoolean(false)
}

/** Where exceptions thrown by observer callbacks go; without a handler they are printed. */
object AdRxPlugins {
    @Volatile
    var errorHandler: ((Throwable) -> Unit)? = null
}

/** How a video ad plays: looping, only while visible, muted. */
class CustomAdShower(private val looping: Boolean, private val visibilityTracked: Boolean, var muted: Boolean) {
    fun isLooping() = looping
    fun isVisibilityTracked() = visibilityTracked
}

/** Log helper: logs the message followed by the value. */
object CacheUtil {
    fun log(message: StringBuilder, value: Any?) = AdLogger.log(message.append(value).toString())
}

object StringBuilderHelper {
    fun create(text: String) = StringBuilder(text)
}
