package unnamed;

/**
 * A media track's format. Formats are compared by identity.
 */
public final class TrackFormat {
}
