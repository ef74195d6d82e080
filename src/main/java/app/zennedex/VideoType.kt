/*
 * Two video type codes, held as string constants rather than numbers.
 */
package app.zennedex

object VideoType {
    const val TYPE_ONE = "1"

    const val TYPE_TWO = "2"
}
