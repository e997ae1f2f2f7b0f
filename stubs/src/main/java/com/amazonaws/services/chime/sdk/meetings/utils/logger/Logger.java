// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.utils.logger;

/** The SDK's log sink. */
public interface Logger {
    void info(String tag, String msg);
}
