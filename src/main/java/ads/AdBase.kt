/*
 * Supplies default ad controller behavior for SplashListener: empty award type, platform and
 * status strings, never loadable, and no-op load and custom-data handlers.
 */
package ads

import app.ad.base.AdController

abstract class AdBase : AdController<SplashListener> {

    val className = javaClass.name

    override fun awardType(): String = ""

    override fun getAdPlatform(): String = ""

    override fun isLoadable(): Boolean {
        return false
    }

    override fun load() {
    }

    override fun loadStatus(): String {
       return ""
    }
    override fun setCustom(data: String?) {
    }

}
