package app.optional

import java.util.Optional

/**
 * Returns a sequence with a single element if *this* [Optional] has [Optional.isPresent].
 */
@SinceKotlin("1.7")
fun <T> Optional<out T>.toSequence(): Sequence<T> {
    return if (isPresent) sequenceOf(get()) else emptySequence()
}

/**
 * Returns the value if *this* [Optional] has [Optional.isPresent], or the [defaultValue] if it is empty.
 */
@SinceKotlin("1.7")
fun <R, T : R> Optional<T>.getOrDefault(defaultValue: R): R {
    // defaultValue is evaluated by the caller even when a value is present; getOrElseLazy defers
    // it.
    return if (isPresent) get() else defaultValue
}

/**
 * Returns the value if *this* [Optional] has [Optional.isPresent], or the value that [defaultValue] function returns if it is empty.
 */
@SinceKotlin("1.7")
fun <R, T : R> Optional<T>.getOrElseLazy(defaultValue: () -> R): R {
    // defaultValue is called only when empty.
    return if (isPresent) get() else defaultValue()
}

/**
 * Returns the value if *this* [Optional] has [Optional.isPresent], or `null` if [Optional.isEmpty].
 */
@SinceKotlin("1.7")
fun <T> Optional<T>.getOrNull(): T? {
    // An Optional never holds null, so a null result always means empty.
    return orElse(null)
}

/**
 * Appends the value to the given [destination] if *this* [Optional] has [Optional.isPresent].
 *
 * @return The destination.
 */
@SinceKotlin("1.7")
fun <T, C : MutableCollection<in T>> Optional<T>.toCollection(destination: C): C {
    // The destination is returned whether or not anything was added.
    if (isPresent) destination.add(get())
    return destination
}

/**
 * Returns a list containing the value if *this* [Optional] has [Optional.isPresent], or an empty list if it is empty.
 */
@SinceKotlin("1.7")
fun <T> Optional<out T>.toList(): List<T> {
    return if (isPresent) listOf(get()) else emptyList()
}

/**
 * Returns a set containing the value if *this* [Optional] has [Optional.isPresent], or an empty set if it is empty.
 */
@SinceKotlin("1.7")
fun <T> Optional<out T>.toSet(): Set<T> {
    return if (isPresent) setOf(get()) else emptySet()
}
