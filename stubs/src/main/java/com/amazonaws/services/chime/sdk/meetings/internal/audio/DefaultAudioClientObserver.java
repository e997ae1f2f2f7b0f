// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.internal.audio;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.PrimaryMeetingPromotionObserver;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The audio client's observer: holds the meeting's audio observers and the primary-meeting
 * promotion observer. The SDK's own minified fields {@code a} (log tag) and {@code k} (logger)
 * are kept under those names because the app reads them.
 */
public class DefaultAudioClientObserver {
    public final String a = "DefaultAudioClientObserver";
    public final Logger k;
    public final Set<AudioVideoObserver> audioClientStateObservers = new LinkedHashSet<>();
    private PrimaryMeetingPromotionObserver primaryMeetingPromotionObserver;

    public DefaultAudioClientObserver(Logger logger) {
        this.k = logger;
    }

    public PrimaryMeetingPromotionObserver getPrimaryMeetingPromotionObserver() {
        return primaryMeetingPromotionObserver;
    }

    public void setPrimaryMeetingPromotionObserver(PrimaryMeetingPromotionObserver observer) {
        this.primaryMeetingPromotionObserver = observer;
    }

    public void subscribeToAudioClientStateChange(AudioVideoObserver observer) {
        audioClientStateObservers.add(observer);
    }
}
