// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

/** An attendee's volume level (-1 muted to 3). */
public final class VolumeUpdate {
}
