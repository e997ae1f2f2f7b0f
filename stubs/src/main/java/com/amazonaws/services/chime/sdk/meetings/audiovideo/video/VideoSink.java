// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

/** Something that takes video frames from a source (e.g. a background-blur processor); no frames flow here. */
public interface VideoSink {
}
