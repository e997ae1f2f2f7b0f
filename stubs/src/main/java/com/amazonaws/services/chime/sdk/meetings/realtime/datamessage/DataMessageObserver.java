// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.realtime.datamessage;

/** Receives data messages of a subscribed topic. */
public interface DataMessageObserver {
    void onDataMessageReceived(DataMessage dataMessage);
}
