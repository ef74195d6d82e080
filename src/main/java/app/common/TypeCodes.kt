/*
 * Integer codes 0, 1 and 2 as plain vals, not compile-time constants.
 */
package app.common

object TypeCodes{
    val codeZero=0
    val codeOne=1
    val codeTwo=2
}
