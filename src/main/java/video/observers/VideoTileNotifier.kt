/*
 * Delivers one video tile event, chosen by kind, to a given observer. The tile's state is read
 * when the observer is notified, not when the notifier is built.
 */
package video.observers

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTile
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver

internal class VideoTileNotifier(private val tile: VideoTile, private val kind: Int) :
    (VideoTileObserver) -> Unit {
    override fun invoke(observer: VideoTileObserver) = when (kind) {
        0 -> observer.onVideoTileAdded(tile.state)
        1 -> observer.onVideoTileSizeChanged(tile.state)
        2 -> observer.onVideoTileResumed(tile.state)
        3 -> observer.onVideoTilePaused(tile.state)
        4 -> observer.onVideoTileRemoved(tile.state)
        // Kind 5 also reports a pause. Kinds above 5 and negative kinds report a resume.
        5 -> observer.onVideoTilePaused(tile.state)
        else -> observer.onVideoTileResumed(tile.state)
    }
}
