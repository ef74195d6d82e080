/*
 * Callback interface that hands one value of type T to its receiver.
 */
package app.ad.widget

interface DataCallback<T> {
    fun onData(data: T)
}
