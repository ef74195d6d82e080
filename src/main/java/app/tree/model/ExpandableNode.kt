/*
 * Tree node that can be folded; each instance starts expanded.
 */
package app.tree.model

abstract class ExpandableNode : Node() {
    var expanded: Boolean = true
}
