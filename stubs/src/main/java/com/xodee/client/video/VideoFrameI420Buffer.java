// Stand-in for the Amazon Chime media SDK's (not served) I420 (YUV) video frame buffer: a reference
// count and the action run when the last reference is released; no real pixel planes.
package com.xodee.client.video;

public class VideoFrameI420Buffer {
    private int refCount = 1;
    private final Runnable releaseCallback;

    public VideoFrameI420Buffer(Runnable releaseCallback) {
        this.releaseCallback = releaseCallback;
    }

    /** Drops one reference; the release callback runs once the count reaches zero. */
    public synchronized void release() {
        if (refCount > 0 && --refCount == 0 && releaseCallback != null) releaseCallback.run();
    }
}
