package unnamed;

import kotlin.Unit;

/** The one name for kotlin.Unit, the result of a body that returns nothing. */
public final class VoidResult {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private VoidResult() {
    }
}
