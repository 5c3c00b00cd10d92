package unnamed;

import kotlin.Function;

/**
 * A mapper that converts an input value to an output value.
 */
public interface Converter extends Function<Object> {

    /**
     * Converts the input value to an output value.
     *
     * @param input The value to convert
     * @return The converted value
     */
    Object convert(Object input);
}
