/*
 * Tests ViewInfoNode, a mutable tree built from a Compose tooling ViewInfo. descendants lists the
 * root and every node below it depth first, keeping each file name and line. findRoot climbs back
 * to the top node, and toViewInfo rebuilds a ViewInfo from the current children, so edits to the
 * node tree show up in its output.
 */
package app.viewinfo

import androidx.compose.ui.tooling.ViewInfo
import androidx.compose.ui.unit.IntRect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ViewInfoNodeTest {

    private fun info(file: String, line: Int, vararg children: ViewInfo) =
        ViewInfo(file, line, IntRect(0, 0, 10, 10), null, children.toList(), null)

    @Test
    fun walksTheTreeDepthFirstKeepingSourcePositions() {
        val tree = info("Screen.kt", 1, info("Row.kt", 2, info("Text.kt", 3)), info("Icon.kt", 4))
        val root = ViewInfoNode(null, tree)

        val nodes = root.descendants.toList()
        assertEquals(listOf("Screen.kt", "Row.kt", "Text.kt", "Icon.kt"), nodes.map { ViewInfoFileName(it.viewInfo) })
        assertEquals(listOf(1, 2, 3, 4), nodes.map { ViewInfoLineNumber(it.viewInfo) })
        assertSame(root, nodes[2].findRoot())
        assertTrue(nodes.all { AcceptAllViewInfo(it.viewInfo) })
        // The result is 3, not 2: Text under Row is included, so every node below the root is
        // counted.
        assertEquals(3, ViewInfoChildCount(tree))

        // Dropping a child and rebuilding gives a ViewInfo without it.
        root.children.removeAt(0)
        val rebuilt = root.toViewInfo()
        assertEquals(listOf("Icon.kt"), rebuilt.children.map { it.fileName })
        assertSame(root.children[0], NodeFromPair("key" to root.children[0]))
    }
}
