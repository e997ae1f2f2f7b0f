// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

/** The state of one video tile: its id and the attendee it shows. */
public final class VideoTileState {
}
