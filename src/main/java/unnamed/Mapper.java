package unnamed;

/** Marker for the function-like interfaces. */
public interface Mapper {
}
