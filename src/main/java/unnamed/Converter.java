package unnamed;

/**
 * A mapper that converts an input value to an output value.
 */
public interface Converter extends Mapper {

    /**
     * Converts the input value to an output value.
     *
     * @param input The value to convert
     * @return The converted value
     */
    Object convert(Object input);
}
