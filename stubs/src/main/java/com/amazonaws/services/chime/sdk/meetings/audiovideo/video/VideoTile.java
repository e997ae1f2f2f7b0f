// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

/** One attendee's video in the meeting. */
public class VideoTile {
    private final VideoTileState state;

    public VideoTile(VideoTileState state) {
        this.state = state;
    }

    public VideoTileState getState() {
        return state;
    }
}
