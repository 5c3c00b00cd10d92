/*
 * Callable reference to an integer max function; the shared MAX instance is built once with arity
 * 2.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendFunction;

public final class MaxFunctionRef extends FunctionReferenceBase implements SuspendFunction
{
    public static final MaxFunctionRef MAX;
    
    static {
        MAX = new MaxFunctionRef(2, CollectionUtils.class, "max", "max(II)I", 1);
    }
    
    @Override
    public final Object apply(final Object o, final Object o2) {
        // Both arguments are unboxed with intValue, so 2.9 and 2 give 2.
        return Math.max(((Number)o).intValue(), ((Number)o2).intValue());
    }
    
    public MaxFunctionRef(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }
}
