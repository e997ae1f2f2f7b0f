// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink;
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice;
import java.util.ArrayList;
import java.util.List;

/**
 * Captures video from one of the phone's cameras [devices] for its sinks. Here it only keeps the
 * camera in use, whether capture runs, the torch and the sinks: no frames are captured.
 */
public final class DefaultCameraCaptureSource {
    private final List<MediaDevice> devices;
    private final List<VideoSink> sinks = new ArrayList<>();
    private MediaDevice device;
    private boolean torchEnabled;
    private boolean started;

    public DefaultCameraCaptureSource(List<MediaDevice> devices) {
        this.devices = devices;
        this.device = devices.isEmpty() ? null : devices.get(0);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void removeVideoSink(VideoSink sink) {
        sinks.remove(sink);
    }

    public MediaDevice getDevice() {
        return device;
    }

    public void setDevice(MediaDevice device) {
        if (device != null) this.device = device;
    }

    public boolean getTorchEnabled() {
        return torchEnabled;
    }

    public void setTorchEnabled(boolean torchEnabled) {
        this.torchEnabled = torchEnabled;
    }

    /** Turns to the next camera that faces the other way (front to back and back), if the phone has one. */
    public void switchCamera() {
        for (MediaDevice other : devices) {
            if (device == null || other.getType() != device.getType()) {
                device = other;
                return;
            }
        }
    }
}
