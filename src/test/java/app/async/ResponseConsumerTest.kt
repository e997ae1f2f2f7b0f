/*
 * Drives ResponseConsumer with three kinds and one shared list, got, that collects what each
 * forwards to its callback, so each assertion reads got by call order. Kind 9 is expected to clear
 * the stored push token on a failure and forward a generic client error. Kind 24 turns a
 * CommandError into an empty list. Kind 29 puts a page of conversations into Conversations and
 * forwards the item count.
 */
package app.async

import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.models.utils.SharedPrefUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseConsumerTest {

    @Test
    fun failedPushRegistrationClearsTheTokenListErrorsBecomeEmptyAndPagesReachTheInbox() {
        val got = mutableListOf<Any?>()
        RegistrationIntentService.storeToken("tok")
        ResponseConsumer(9, { got += it }).accept(RuntimeException("no FCM"))
        assertEquals("", SharedPrefUtil.getString("pref_fcm_token"))
        assertEquals(ErrorCode.GENERIC_CLIENT_ERROR, (got[0] as CommandError).status)

        ResponseConsumer(24, { got += it }).accept(CommandError(null))
        assertEquals(emptyList<Any>(), got[1])

        // Clearing first makes index 0 of Conversations the conversation just delivered, so the id
        // check cannot pick up an older item.
        Conversations.clear()
        ResponseConsumer(29, { got += it }).accept(ListData(listOf(ConversationData().apply { id = 5 })))
        assertEquals(1, got[2])
        assertEquals(5L, Conversations.getItem(0).data.id)
    }
}
