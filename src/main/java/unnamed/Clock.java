package unnamed;

/** The time source; time is read from android.os.SystemClock. */
public class Clock {
}
