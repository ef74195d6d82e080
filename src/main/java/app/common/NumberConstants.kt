/*
 * Integer constants for one thousand and ten thousand, inlined at use.
 */
package app.common

object NumberConstants{
    const val thousand=1000
    const val tenThousand=10000
}
