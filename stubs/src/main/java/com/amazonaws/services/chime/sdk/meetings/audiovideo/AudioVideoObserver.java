// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

/** Receives the audio session and connection events of a meeting. */
public interface AudioVideoObserver {
    void onAudioSessionStarted(boolean reconnecting);

    void onAudioSessionDropped();

    void onAudioSessionCancelledReconnect();

    void onConnectionBecamePoor();

    void onConnectionRecovered();
}
