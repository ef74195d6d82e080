/*
 * Repeatable marker for classes and properties, dropped at compile time.
 */
package annotations

@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
@Repeatable
annotation class SourceClassMarker
