// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.realtime;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.TranscriptEvent;

/** Receives live transcription events. */
public interface TranscriptEventObserver {
    void onTranscriptEventReceived(TranscriptEvent transcriptEvent);
}
