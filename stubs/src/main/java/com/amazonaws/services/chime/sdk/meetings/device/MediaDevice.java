// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.device;

import java.io.Serializable;

/** An audio or video device of the phone: its label and kind (e.g. the front camera). */
public final class MediaDevice implements Serializable {
    private final String label;
    private final MediaDeviceType type;

    public MediaDevice(String label, MediaDeviceType type) {
        this.label = label;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public MediaDeviceType getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaDevice && ((MediaDevice) other).label.equals(label) && ((MediaDevice) other).type == type;
    }

    @Override
    public int hashCode() {
        return label.hashCode() * 31 + type.hashCode();
    }
}
