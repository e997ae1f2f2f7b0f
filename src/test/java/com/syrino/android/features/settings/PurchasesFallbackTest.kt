/*
 * Puts an unreadable plans value on a purchased bundle on the server and opens the purchases
 * screen. After a fixed wait it checks for one child and no toast. The finally block puts an empty
 * plans list back, so the shared server record is restored even when an assertion fails.
 */
package com.syrino.android.features.settings

import android.view.ViewGroup
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchasesFallbackTest {

    /** A purchases list that cannot be read (ResultCallbackConsumer 5) shows no purchases and no error. */
    @Test
    fun anUnreadableBundleListShowsAsNoPurchases() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.send("PUT", "purchased_bundles/7", """{"plans": "unreadable"}""")
        try {
            val fragment = SettingsPurchasesFragment()
            FragmentNavigator.showFragment(fragment)
            val started = System.currentTimeMillis()
            // Used as a plain wait of about 1.5 seconds: the condition becomes true only through
            // elapsed time, giving the load time to finish.
            Servers.await { System.currentTimeMillis() - started > 1500 }
            // A root with a single child is taken as the screen showing no purchases.
            assertEquals(1, (fragment.requireView() as ViewGroup).childCount)
            assertNull(ShadowToast.getLatestToast())
        } finally {
            Servers.send("PUT", "purchased_bundles/7", """{"plans": []}""")
        }
    }
}
