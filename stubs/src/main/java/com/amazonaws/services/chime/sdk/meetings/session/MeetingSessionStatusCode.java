// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.session;

/** Why a meeting session changed state. */
public enum MeetingSessionStatusCode {
    OK,
    AudioInternalServerError
}
