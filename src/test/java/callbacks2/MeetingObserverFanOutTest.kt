/*
 * Checks that meeting SDK events fan out to subscribed observers. The audio test subscribes one
 * observer to a DefaultAudioClientObserver and posts five notifier lambdas through ObserverUtils.
 * The tile test posts a VideoTileNotifier for each kind from 0 to 6 to one tile observer. Each
 * observer appends a word to the calls list, so the order of the list is the order of the
 * callbacks.
 */
package callbacks2

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTile
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.internal.audio.DefaultAudioClientObserver
import com.amazonaws.services.chime.sdk.meetings.internal.utils.ObserverUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import video.observers.VideoTileNotifier

class MeetingObserverFanOutTest {

    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    private val audio = object : AudioVideoObserver {
        override fun onAudioSessionStarted(reconnecting: Boolean) { calls += "started" }
        override fun onAudioSessionDropped() { calls += "dropped" }
        override fun onAudioSessionCancelledReconnect() { calls += "cancelledReconnect" }
        override fun onConnectionBecamePoor() { calls += "poor" }
        override fun onConnectionRecovered() { calls += "recovered" }
    }

    @Test
    fun audioEventsReachEverySubscribedObserver() {
        // The callback passed to the constructor ignores its arguments; only the subscribed
        // observer matters here.
        val client = DefaultAudioClientObserver { _, _ -> }
        client.subscribeToAudioClientStateChange(audio)
        listOf(AudioSessionDroppedLambda, AudioSessionCancelledLambda, AudioSessionCancelledReconnectLambda,
            ConnectionPoorLambda, ConnectionRecoveredLambda)
            .forEach { ObserverUtils.notifyObserverOnMainThread(client.audioClientStateObservers, it) }
        // Both AudioSessionCancelledLambda and AudioSessionCancelledReconnectLambda end in
        // onAudioSessionCancelledReconnect, so that word appears twice. Five lambdas give five
        // calls, and none of them starts a session.
        assertEquals(listOf("dropped", "cancelledReconnect", "cancelledReconnect", "poor", "recovered"), calls)
    }

    @Test
    fun tileKindsPickTheirCallbackAndUnknownKindsResume() {
        val state = VideoTileState()
        val tiles = object : VideoTileObserver {
            override fun onVideoTileAdded(tileState: VideoTileState) { calls += "added" }
            override fun onVideoTileRemoved(tileState: VideoTileState) { calls += "removed" }
            override fun onVideoTilePaused(tileState: VideoTileState) { calls += "paused" }
            // Records "resumed" only when the state is the same object given to VideoTile, which
            // shows that the notifier passes the tile's own state.
            override fun onVideoTileResumed(tileState: VideoTileState) { calls += "resumed".takeIf { tileState === state } ?: "?" }
            override fun onVideoTileSizeChanged(tileState: VideoTileState) { calls += "size" }
        }
        (0..6).forEach { ObserverUtils.notifyObserverOnMainThread(setOf(tiles), VideoTileNotifier(VideoTile(state), it)) }
        // Kinds 0 to 6 give added, size, resumed, paused, removed, paused and resumed in that
        // order; the final resume comes from kind 6.
        assertEquals(listOf("added", "size", "resumed", "paused", "removed", "paused", "resumed"), calls)
    }
}
