/*
 * Reports duration, seekability and seek points for a time in microseconds; not live by default.
 */
package unnamed;

public interface SeekableTimeline
{
    long getDurationUs();
    
    boolean isSeekable();
    
    SeekPoints getSeekPoints(long timeUs);
    
    default boolean isLive() {
        return false;
    }
}
