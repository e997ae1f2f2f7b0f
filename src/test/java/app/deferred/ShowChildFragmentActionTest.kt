/*
 * Tests how the main container stacks child fragments through showChildFragment, using two empty
 * MBFragment subclasses, one of them marked @SingleInstanceNavigation. Each show is followed by
 * idling the main looper, so the transaction has run before the current child and the back stack
 * are read.
 */
package app.deferred

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.contexts.MainActivity
import com.syrino.android.ui.fragments.MBFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ShowChildFragmentActionTest {

    class ChildA : MBFragment()
    @SingleInstanceNavigation
    class ChildB : MBFragment()

    @Test
    fun childrenStackInTheContainerWithParentTagsAndBackStackClear() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val container = FragmentNavigator.mainFragment!!
        val a = ChildA()
        container.showChildFragment(a)
        ShadowLooper.idleMainLooper()
        assertSame(a, container.getCurrentChildFragment())
        val b = ChildB()
        container.showChildFragment(b, skipOnBack = true)
        ShadowLooper.idleMainLooper()
        assertSame(b, container.getCurrentChildFragment())
        /**
         * b's parent tag is the class name of the child it was shown over.
         */
        assertEquals("ChildA", b.getParentTag())
        val c = ChildA()
        container.showChildFragment(c, clearBackStack = true)
        ShadowLooper.idleMainLooper()
        assertSame(c, container.getCurrentChildFragment())
        /**
         * clearBackStack leaves one back-stack entry, the one for c.
         */
        assertEquals(1, container.childFragmentManager.backStackEntryCount)
        // A single-instance screen already stacked is popped back to, not added again.
        container.showChildFragment(b)
        ShadowLooper.idleMainLooper()
        /**
         * Two shows run here with no idling between them; the new ChildB is expected to return to
         * the b already in the stack rather than add another instance, so b ends up current.
         */
        container.showChildFragment(ChildA())
        container.showChildFragment(ChildB())
        ShadowLooper.idleMainLooper()
        assertSame(b, container.getCurrentChildFragment())
    }
}
