/*
 * Maps each pair to its second element, the ViewInfoNode.
 */
package app.viewinfo

internal object NodeFromPair : (Pair<Any, ViewInfoNode>) -> ViewInfoNode {
    override fun invoke(pair: Pair<Any, ViewInfoNode>): ViewInfoNode {
        return pair.second
    }
}
