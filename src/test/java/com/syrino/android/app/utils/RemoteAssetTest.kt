/*
 * Checks RemoteAsset.asyncLoadImage on a real ImageView placed in the activity's main container: a
 * blank URL sets the default drawable at once, and an http URL reaches Coil as https, with a
 * failed load keeping the default and calling onError.
 */
package com.syrino.android.app.utils

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import coil.Coil
import coil.ImageLoader
import coil.intercept.Interceptor
import coil.request.ImageResult
import com.syrino.android.R
import com.syrino.android.contexts.MainActivity
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteAssetTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val imageView = ImageView(activity).also {
        activity.findViewById<ViewGroup>(R.id.main_container).addView(it, 100, 100)
    }
    private val default = ColorDrawable()

    @Test
    fun blankUrlShowsTheDefaultDrawable() {
        // A single space counts as blank, and the default is already set because no looper is
        // idled before the check.
        RemoteAsset.asyncLoadImage(" ", imageView, default)
        assertSame(default, imageView.drawable)
    }

    @Test
    fun httpUrlIsAskedForOverHttpsAndAFailureShowsTheDefault() {
        // The loader records what it was asked for and fails offline, never touching the network.
        val asked = mutableListOf<Any>()
        // Coil's global loader is replaced here; the interceptor records each request's data, so
        // the asserted list shows the URL after any rewriting.
        Coil.setImageLoader(ImageLoader.Builder(activity).components {
            add(object : Interceptor {
                override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
                    asked += chain.request.data
                    throw IOException("offline")
                }
            })
        }.build())
        var failed = false

        RemoteAsset.asyncLoadImage("http://images.example/a.png", imageView, default, onError = { failed = true })
        // Idling the main looper lets the queued load run, fail and apply the default before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("https://images.example/a.png"), asked)
        assertSame(default, imageView.drawable)
        assertTrue(failed)
    }
}
