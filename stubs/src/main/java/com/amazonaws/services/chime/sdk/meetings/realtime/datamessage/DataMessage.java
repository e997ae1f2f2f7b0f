// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.realtime.datamessage;

/** A message sent on a meeting's data topic. */
public final class DataMessage {
}
