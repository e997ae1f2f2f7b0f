package chat

import com.syrino.android.features.chat.data.Conversation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageIdSelectorTest {

    /** A chat row without a message id is logged and keyed by its negated index (release builds). */
    @Test
    fun aMissingMessageIdFallsBackToTheNegatedIndex() {
        val conversation = Conversation.empty()
        assertEquals(-3, MessageIdSelector(conversation)(3, Conversation.empty()))
    }
}
