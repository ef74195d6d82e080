/*
 * Lets an object expose its tree node, which may be null.
 */
package app.tree.model

interface NodeProvider {
    fun getNode(): Node?
}
