/*
 * Groups integer task type codes as compile-time constants.
 */
package app.ad.widget

object TaskConstants {

    const val TYPE_1 = 1
    const val TYPE_2 = 2
    const val TYPE_6 = 6
    const val TYPE_7 = 7
    const val TYPE_10 = 10

    const val TYPE_11 = 11
    const val TYPE_104 = 104
}
