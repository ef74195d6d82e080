/*
 * Marks classes; kept in class files but not visible through reflection.
 */
package annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ClassTargetMarker
