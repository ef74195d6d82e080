/*
 * Marks type usages and is discarded by the compiler.
 */
package annotations

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceTypeMarker
