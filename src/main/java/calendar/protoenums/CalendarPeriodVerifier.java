/*
 * Tells protobuf whether a wire number names a known CalendarPeriod by checking that forNumber
 * finds a constant.
 */
package calendar.protoenums;

import com.google.protobuf.Internal;
import com.google.type.CalendarPeriod;

public final class CalendarPeriodVerifier implements Internal.EnumVerifier {
    /**
     * Single shared instance; the verifier keeps no state of its own.
     */
    public static final CalendarPeriodVerifier INSTANCE = new CalendarPeriodVerifier();

    @Override
    public final boolean isInRange(int i) {
        CalendarPeriod forNumber = CalendarPeriod.forNumber(i);
        return forNumber != null;
    }
}
