/*
 * Opt-in marker for ad APIs: use without opt-in only warns, and the marker is kept in compiled
 * binaries.
 */
package app.experimental

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin("1.4")
annotation class ExperimentalAdApi
