/*
 * Two-step contract: transform takes a Continuation and a value, and finish takes one value.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Transformer
{
    Object finish(final Object p0);
    
    Object transform(final Continuation p0, final Object p1);
}
