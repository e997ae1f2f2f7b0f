/*
 * Reports whether a wire number names a known DayOfWeek, true only when forNumber finds a
 * constant.
 */
package calendar.protoenums;

import com.google.protobuf.Internal;
import com.google.type.DayOfWeek;

public final class DayOfWeekVerifier implements Internal.EnumVerifier {
    /**
     * Single shared instance, since the check keeps no state.
     */
    public static final DayOfWeekVerifier INSTANCE = new DayOfWeekVerifier();

    @Override
    public final boolean isInRange(int i) {
        DayOfWeek forNumber = DayOfWeek.forNumber(i);
        return forNumber != null;
    }
}
