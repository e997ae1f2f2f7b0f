// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.session;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade;

/** A member's session in a meeting: its audio and video. */
public interface MeetingSession {
    AudioVideoFacade getAudioVideo();
}
