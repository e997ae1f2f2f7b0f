/*
 * Maps a protobuf wire number to its DayOfWeek constant, yielding null for numbers with no
 * constant.
 */
package calendar.protoenums;

import com.google.protobuf.Internal;
import com.google.type.DayOfWeek;

public final class DayOfWeekMap implements Internal.EnumLiteMap {
    @Override
    public final Internal.EnumLite findValueByNumber(int i) {
        return DayOfWeek.forNumber(i);
    }
}
