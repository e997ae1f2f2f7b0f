// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

/** An attendee's signal strength (0 to 2). */
public final class SignalUpdate {
}
