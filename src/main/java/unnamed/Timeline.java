/*
 * Holds an ordered list of periods that can be looked up by index or by uid. getPeriodByUid copies
 * the first matching period's uid, position and duration into a Period the caller passes in, so
 * one Period can be reused across lookups. When nothing matches, out comes back unchanged.
 */
package unnamed;

import java.util.List;

public class Timeline {
    public final List<Period> periods;

    public Timeline(List<Period> periods) {
        this.periods = periods;
    }

    public boolean isEmpty() {
        return periods.isEmpty();
    }

    public Object getUidOfPeriod(int index) {
        return periods.get(index).uid;
    }

    /** Copies the period with the given uid into out and returns out. */
    public Period getPeriodByUid(Object uid, Period out) {
        for (Period p : periods) {
            if (p.uid.equals(uid)) {
                out.uid = p.uid;
                out.positionInWindowUs = p.positionInWindowUs;
                out.durationUs = p.durationUs;
                break;
            }
        }
        return out;
    }
}
