/*
 * Marks properties only and is discarded by the compiler.
 */
package annotations

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class SourcePropertyMarker
