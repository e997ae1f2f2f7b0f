// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.session;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade;

/**
 * The session of the attendee [attendeeId] in the meeting [meetingId]. Its audio and video only
 * keep their state (started, muted): no media is sent or received.
 */
public final class DefaultMeetingSession implements MeetingSession {
    private final String meetingId;
    private final String attendeeId;
    private boolean started;
    private boolean muted;

    private final AudioVideoFacade audioVideo = new AudioVideoFacade() {
        @Override
        public void start() {
            started = true;
        }

        @Override
        public void stopLocalVideo() {
        }

        @Override
        public void switchCamera() {
        }

        @Override
        public boolean realtimeLocalMute() {
            muted = true;
            return started;
        }

        @Override
        public boolean realtimeLocalUnmute() {
            muted = false;
            return started;
        }
    };

    public DefaultMeetingSession(String meetingId, String attendeeId) {
        this.meetingId = meetingId;
        this.attendeeId = attendeeId;
    }

    @Override
    public AudioVideoFacade getAudioVideo() {
        return audioVideo;
    }
}
