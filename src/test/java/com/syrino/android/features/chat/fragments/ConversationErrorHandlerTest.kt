package com.syrino.android.features.chat.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MainActivity
import com.syrino.android.testing.Servers
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConversationErrorHandlerTest {
    private fun dialogText(text: String): View? = find(ShadowDialog.getLatestDialog()?.window?.decorView, text)
    private fun find(v: View?, text: String): View? = if (v is TextView && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    @Test
    fun errorsAreLoggedOrShownByKind() {
        Servers.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ConversationErrorHandler(7).accept(CommandError(RuntimeException("page")))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
        ConversationErrorHandler(5).accept(CommandError(RuntimeException("No such chat")))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(dialogText("Something went wrong"))
        assertNotNull(dialogText("No such chat"))
    }
}
