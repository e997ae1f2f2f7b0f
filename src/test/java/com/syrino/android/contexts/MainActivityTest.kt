package com.syrino.android.contexts

import com.syrino.android.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launchesInsideTheApplication() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity, MBApplication.getMainActivity())
        assertSame(activity.application, MBApplication.getInstance())
        assertNotNull(activity.findViewById(R.id.main_container))
    }
}
