/*
 * Robolectric test that ConversationErrorHandler chooses by its int argument: 7 shows no dialog,
 * while 5 shows a dialog with "Something went wrong" and the error's message. The app is started
 * and landed first, so a dialog has an activity to attach to. The main looper is idled after each
 * call, because the dialog is only inspected once posted work has run.
 */
package com.syrino.android.features.chat.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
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
    /**
     * Searches the latest dialog's window for an exact text match; it gives null when no dialog
     * exists.
     */
    private fun dialogText(text: String): View? = find(ShadowDialog.getLatestDialog()?.window?.decorView, text)
    /**
     * Depth-first search that returns the first matching TextView and stops descending once one is
     * found.
     */
    private fun find(v: View?, text: String): View? = if (v is TextView && v.text.toString() == text) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    @Test
    fun errorsAreLoggedOrShownByKind() {
        Servers.start()
        AppConfig.setPrimaryNetwork(Network.from(NetworkData(1, "Net", privateChat = true)))
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(mapOf(1L to "tok-ada-restore")))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Servers.awaitLanding() // the start is over: a screen shown now is not popped by the app core's launch
        ConversationErrorHandler(7).accept(CommandError(RuntimeException("page")))
        // Idling first means a dialog posted by the handler would already exist, so the null check
        // is meaningful.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
        ConversationErrorHandler(5).accept(CommandError(RuntimeException("No such chat")))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(dialogText("Something went wrong"))
        assertNotNull(dialogText("No such chat"))
        // The dialog is dismissed so it stays open no longer than this test.
        ShadowDialog.getLatestDialog().dismiss()
    }
}
