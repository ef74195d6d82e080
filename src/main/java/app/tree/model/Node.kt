/*
 * Base type for tree nodes; subclasses return their children, possibly null.
 */
package app.tree.model

abstract class Node {
    abstract fun getChildren(): List<Node>?
}
