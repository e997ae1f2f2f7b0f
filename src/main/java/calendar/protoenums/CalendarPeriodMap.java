/*
 * Maps a protobuf wire number to its CalendarPeriod constant; forNumber yields null for unknown
 * numbers.
 */
package calendar.protoenums;

import com.google.protobuf.Internal;
import com.google.type.CalendarPeriod;

public final class CalendarPeriodMap implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int i) {
        return CalendarPeriod.forNumber(i);
    }
}
