package unnamed;

/** The job a delayed call hands to its next step. */
public interface JobHandle {
}
