// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

/** A live transcription event of the meeting. */
public final class TranscriptEvent {
}
