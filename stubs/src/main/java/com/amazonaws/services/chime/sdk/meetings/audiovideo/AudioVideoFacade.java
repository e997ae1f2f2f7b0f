// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

/** A meeting's audio and video controls: start it, the local camera video, muting. */
public interface AudioVideoFacade {
    void start();

    void stopLocalVideo();

    void switchCamera();

    /** Mutes the local microphone in the meeting; true when done. */
    boolean realtimeLocalMute();

    /** Unmutes the local microphone in the meeting; true when done. */
    boolean realtimeLocalUnmute();
}
