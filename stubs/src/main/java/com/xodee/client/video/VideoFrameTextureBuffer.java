// Stand-in for the Amazon Chime media SDK's (not served) texture-backed video frame buffer: a
// reference count and the action run when the last reference is released; no real texture.
package com.xodee.client.video;

public class VideoFrameTextureBuffer {
    private int refCount = 1;
    private final Runnable releaseCallback;

    public VideoFrameTextureBuffer(Runnable releaseCallback) {
        this.releaseCallback = releaseCallback;
    }

    /** Drops one reference; the release callback runs once the count reaches zero. */
    public synchronized void release() {
        if (refCount > 0 && --refCount == 0 && releaseCallback != null) releaseCallback.run();
    }
}
