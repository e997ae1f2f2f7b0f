/*
 * Casts the single argument to AudioVideoObserver, then returns the result of calling
 * onAudioSessionCancelledReconnect on it.
 */
package callbacks2

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver
import kotlin.jvm.internal.Lambda

public object AudioSessionCancelledReconnectLambda : Function1<Any?, Any?>, Lambda<Any?>(1) {

    public override fun invoke(p0: Any?): Any? = (p0 as AudioVideoObserver).onAudioSessionCancelledReconnect()
}
