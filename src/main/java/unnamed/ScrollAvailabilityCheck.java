/*
 * Reports, as a boxed Boolean, whether a scroll position can still move. Mode 0 tests whether
 * value is below maxValue, and any other mode tests whether value is above zero.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ScrollAvailabilityCheck implements Function0<Object>
{
    public final int mode;
    public final ScrollPosition state;
    
    public ScrollAvailabilityCheck(final ScrollPosition state, final int mode) {
        this.mode = mode;
        this.state = state;
    }
    
    @Override
    public final Object invoke() {
        final int mode = this.mode;
        final boolean b = false;
        final ScrollPosition state = this.state;
        boolean b2 = b;
        switch (mode) {
            default: {
                b2 = b;
                if (state.value.getIntValue() > 0) {
                    b2 = true;
                    break;
                }
                break;
            }
            // For example, value 0 with maxValue 100 gives true here and false for the other
            // modes; at value 100 the results swap.
            case 0: {
                b2 = b;
                if (state.value.getIntValue() < state.maxValue.getIntValue()) {
                    b2 = true;
                    break;
                }
                break;
            }
        }
        return b2;
    }
}
