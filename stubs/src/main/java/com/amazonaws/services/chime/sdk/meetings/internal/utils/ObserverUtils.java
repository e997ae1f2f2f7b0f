// Stand-in for the Amazon Chime SDK (not served here): only the members the app calls, no real media.
package com.amazonaws.services.chime.sdk.meetings.internal.utils;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.jvm.functions.Function1;

/** Hands one event to every registered observer, as the SDK's observer fan-out does. */
public final class ObserverUtils {
    private ObserverUtils() {
    }

    public static <T> void notifyObserverOnMainThread(Collection<T> observers, Function1<? super T, ?> observerFunction) {
        for (T observer : new ArrayList<>(observers)) {
            observerFunction.invoke(observer);
        }
    }
}
