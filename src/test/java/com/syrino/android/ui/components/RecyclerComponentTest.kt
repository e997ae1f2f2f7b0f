/*
 * Drives the recycler component stack on a real MainActivity under Robolectric. A small in-memory
 * pageable word list feeds a ComponentAdapter. The first test binds the words to TextComponents,
 * lays the RecyclerView out and reads back every shown text. The second test parks each page fetch
 * in a queue to check how a refresh asked during a load is ordered. The third builds a horizontal
 * split container and reads the weights and widths its model gives the two column containers.
 * Servers.await runs the main looper until a condition holds, so asynchronous page loads have
 * finished before any assertion.
 */
package com.syrino.android.ui.components

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.testing.Servers
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecyclerComponentTest {

    /** Two pages of two words, then no more. */
    private open class Words : IndexablePageableModel<String> {
        /**
         * Backing list for the model; hasNext reads its size, so after two fetches (0 → 2 → 4
         * items) the model reports no further page.
         */
        val items = mutableListOf<String>()
        override val count get() = items.size
        /**
         * Worked case: 0 or 2 items give true and 4 gives false.
         */
        override val hasNext get() = items.size < 4
        /**
         * Paging goes forward only here, and fetchPrevious below does nothing.
         */
        override val hasPrevious = false
        override val loadStrategy = InfiniteLoadStrategy.FORWARD
        override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            // Names continue from the current size, so the first call adds w0 and w1 and the
            // second adds w2 and w3; onSuccess reports the two added items.
            items += listOf("w${items.size}", "w${items.size + 1}")
            onSuccess.accept(2)
        }
        override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) = Unit
        override fun clear() = items.clear()
        override fun getItem(index: Int) = items[index]
        override fun getItemPosition(item: String) = items.indexOf(item)
        override fun iterator() = items.iterator()
    }

    /**
     * Expects the header child first, then the four words of both pages in order, each one filled
     * into a TextComponent by the binder below.
     */
    @Test
    fun showsEachPageOfItemsAsTextComponents() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The adapter gets the activity's lifecycleScope along with the model, whose fetchNext is
        // a suspend function.
        val adapter = ComponentAdapter.create(activity.lifecycleScope, Words(), activity)
        adapter.registerComponentBinder(object : ComponentBinder<String>() {
            // Accepts every string, so this single binder creates and fills every item row.
            override fun canBind(data: String) = true
            override fun createComponent(): BaseComponent<*, *> = TextComponent(TextModel())
            override fun populateComponent(component: BaseComponent<*, *>, data: String) {
                (component as TextComponent).model.text = text(data)
            }
        })
        adapter.header.addChild(TextComponent(TextModel().setText(text("Header"))))
        // The recycler reaches the adapter only through its model.
        val recycler = RecyclerComponent(RecyclerModel().apply { this.adapter = adapter })
        val host = FrameLayout(activity)
        activity.setContentView(host)
        // Adding the created view to the host that is the activity's content attaches the
        // RecyclerView to the activity window.
        host.addView(recycler.createView(host))

        // Waits for both pages: the count goes 0 → 2 → 4.
        Servers.await { adapter.data.count == 4 }
        // An explicit measure with unspecified specs (0) and a tall 1000×4000 layout give room for
        // the header and all four words, so their rows are present as children when they are read
        // below.
        recycler.recycler.measure(0, 0)
        recycler.recycler.layout(0, 0, 1000, 4000)
        // Each child is a component's root group, and its texts are collected depth-first; a child
        // that is not a group adds nothing.
        val texts = (0 until recycler.recycler.childCount).flatMap { i ->
            val v = recycler.recycler.getChildAt(i)
            if (v is android.view.ViewGroup) allTexts(v) else emptyList()
        }
        assertEquals(listOf("Header", "w0", "w1", "w2", "w3"), texts)
    }

    /**
     * The final list being only w0 and w1 shows that the second refresh cleared the first page
     * before its own fetch ran. The held lambda reads items.size when it is called, not when it is
     * queued.
     */
    @Test
    fun aRefreshAskedWhileAPageLoadsRunsOnceThatPageIsIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val held = ArrayList<() -> Unit>() // each page waits here until the test lets it arrive
        val words = object : Words() {
            override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
                // Only queues the work; the page arrives when the test invokes the lambda.
                held += { items += listOf("w${items.size}", "w${items.size + 1}"); onSuccess.accept(2) }
            }
        }
        val adapter = ComponentAdapter.create(activity.lifecycleScope, words, activity)
        var refreshed = 0
        // The first refresh starts a page load, and that load parks in held.
        adapter.forceRefresh({ refreshed++ }, {})
        // Waits until that fetch has actually been called.
        Servers.await { held.size == 1 }
        adapter.forceRefresh({ refreshed++ }, {}) // a pull to refresh while the first page loads
        // Releases the first page: items become w0 and w1, and onSuccess reports 2.
        held.removeAt(0)()
        // The second refresh's fetch is expected only now, after the first page has arrived.
        Servers.await { held.size == 1 }
        held.removeAt(0)()
        // Both refresh callbacks must run, and afterwards no refresh may be left pending.
        Servers.await { refreshed == 2 }
        assertFalse(adapter.isForceRefreshing)
        assertEquals(listOf("w0", "w1"), words.items)
    }

    /**
     * A columnWidth of 312 is expected to give weights 2 and 3 to the left and right containers.
     * Setting 2 afterwards must make the right container wrap its content.
     */
    @Test
    fun splitContainerWeighsItsColumnsFromTheModel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val split = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().apply { columnWidth = 312 })
            .setLeftComponent(TextComponent(TextModel().setText(text("left"))))
            .setRightComponent(TextComponent(TextModel().setText(text("right"))))
        val host = FrameLayout(activity)
        // The host is never set as the activity's content; only the created views' layout params
        // and texts are read.
        host.addView(split.createView(host))

        val left = split.binding.leftComponentContainer.layoutParams as ConstraintLayout.LayoutParams
        val right = split.binding.rightComponentContainer.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(listOf(2f, 3f), listOf(left.horizontalWeight, right.horizontalWeight))
        assertEquals(listOf("left"), allTexts(split.binding.leftComponentContainer))

        // A zero weight leaves the column as wide as its content.
        split.model.columnWidth = 2
        // Expected to push the changed columnWidth to the bound views, so the params are fetched
        // again after it.
        split.model.markDirty()
        val rightAfter = split.binding.rightComponentContainer.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, rightAfter.width)
    }

    /**
     * An MNString whose value ignores the context, used for fixed texts.
     */
    private fun text(s: String) = object : MNString() {
        override fun get(context: android.content.Context) = s
    }

    /**
     * Depth-first walk of a view tree in child order that collects TextView texts; other leaf
     * views add nothing.
     */
    private fun allTexts(group: android.view.ViewGroup): List<String> = (0 until group.childCount).flatMap {
        when (val v = group.getChildAt(it)) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> allTexts(v)
            else -> emptyList()
        }
    }
}
