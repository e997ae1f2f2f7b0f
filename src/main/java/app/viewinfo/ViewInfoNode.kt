/*
 * Mirrors a ViewInfo tree as mutable nodes linked to their parents. Code can climb to the root,
 * visit nodes depth first and rebuild a ViewInfo tree from the current children lists.
 */
package app.viewinfo

import androidx.compose.ui.tooling.ViewInfo

internal class ViewInfoNode(
    var parent: ViewInfoNode?,
    val viewInfo: ViewInfo,
) {
    /**
     * Children are built eagerly at construction, recursing through the whole ViewInfo subtree
     * with this node as parent.
     */
    val children: MutableList<ViewInfoNode> = MutableList(viewInfo.children.size) {
        ViewInfoNode(this, viewInfo.children[it])
    }

    // This node followed by every node below it, depth first.
    val descendants: Sequence<ViewInfoNode> = sequence {
        yield(this@ViewInfoNode)
        children.forEach { yieldAll(it.descendants) }
    }

    fun findRoot(): ViewInfoNode {
        val p = parent
        return if (p == null) this else p.findRoot()
    }

    fun toViewInfo(): ViewInfo {
        return ViewInfo(
            fileName = this.viewInfo.fileName,
            lineNumber = this.viewInfo.lineNumber,
            bounds = this.viewInfo.bounds,
            location = this.viewInfo.location,
            children = children.map { it.toViewInfo() },
            layoutInfo = this.viewInfo.layoutInfo
        )
    }
}
