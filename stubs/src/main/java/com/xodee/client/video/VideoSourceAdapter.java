// Stand-in for the Amazon Chime media SDK's (not served) adapter between a video source and the
// media client. The real SDK is obfuscated; its static `a` is the task it posts to stop the
// adapter. Here stopping only marks the adapter stopped; no frames flow.
package com.xodee.client.video;

public class VideoSourceAdapter {
    private volatile boolean stopped;

    /** Stops [adapter]: it forwards no more frames. */
    public static void a(VideoSourceAdapter adapter) {
        adapter.stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
