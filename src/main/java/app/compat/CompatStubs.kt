/*
 * Holds an empty inline no-op function marked as available since Kotlin 1.6.
 */
package app.compat

@Suppress("NOTHING_TO_INLINE")
public object CompatStubs {
    // kotlin 1.6 feature
    @JvmStatic
    @SinceKotlin("1.6")
    public inline fun noOp() {}
}
