/*
 * Checks WalletConnectConnector's signing message. For the default type the text begins with a
 * greeting that uses the network name. It is built again from messageData and messageType on each
 * messageToSign call, and the last text built is kept in message.
 */
package binding

import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewBindingProviderTest {

    /** The wallet's signing message is rebuilt from the current nonce and purpose, and kept (25). */
    @Test
    fun walletSigningMessageFollowsNonceAndPurpose() {
        val connector = WalletConnectConnector("Explorers Club").apply { messageData = "n-1" }
        assertTrue(connector.messageToSign().startsWith("Sign in to Explorers Club"))
        connector.messageData = "n-2"
        connector.messageType = BaseWalletConnector.TYPE_LINK
        assertEquals(connector.messageToSign(), connector.message)
        // With TYPE_LINK and nonce "n-2", the message must start "Link this wallet" and end with
        // the nonce.
        assertTrue(connector.message.startsWith("Link this wallet") && connector.message.endsWith("n-2"))
    }
}
