// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus;

/** Told when the attendee loses its primary-meeting promotion. */
public interface PrimaryMeetingPromotionObserver {
    void onPrimaryMeetingDemotion(MeetingSessionStatus status);
}
