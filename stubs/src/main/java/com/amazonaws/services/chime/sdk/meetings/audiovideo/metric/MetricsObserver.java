// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.metric;

import java.util.Map;

/** Receives the meeting's media metrics. */
public interface MetricsObserver {
    void onMetricsReceived(Map<String, Object> metrics);
}
