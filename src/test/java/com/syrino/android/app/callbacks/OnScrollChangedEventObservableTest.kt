/*
 * Checks that OnScrollChangedEventObservable emits the view's scroll position on each
 * scroll-changed dispatch of its tree observer and stops after disposal. The handler stub supplies
 * the activity as context and always reports the view as available.
 */
package com.syrino.android.app.callbacks

import android.view.View
import android.widget.FrameLayout
import com.syrino.android.contexts.MainActivity
import com.syrino.android.presenters.utils.SubscriptionHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class OnScrollChangedEventObservableTest {

    @Test
    fun scrollingEmitsAnEventUntilDisposed() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scroll = FrameLayout(activity)
        activity.setContentView(scroll)
        val handler = object : SubscriptionHandler {
            override fun getViewContext() = activity
            override fun isViewAvailable() = true
        }

        val observer = OnScrollChangedEventObservable(scroll, handler).test()
        // Robolectric has no surface to draw on, so the frame's scroll dispatch is done by hand.
        scroll.scrollTo(0, 120)
        dispatchScroll(scroll)
        observer.dispose()
        scroll.scrollTo(0, 240)
        dispatchScroll(scroll)

        // Only the 120 scroll, sent before dispose, is recorded; the 240 scroll sent after it is
        // not.
        assertEquals(1, observer.valueCount())
        assertEquals(120, observer.values()[0].scrollY)
    }

    /**
     * dispatchOnScrollChanged is not public on ViewTreeObserver, so it is called by reflection.
     */
    private fun dispatchScroll(view: View) =
        ReflectionHelpers.callInstanceMethod<Unit>(view.viewTreeObserver, "dispatchOnScrollChanged")
}
