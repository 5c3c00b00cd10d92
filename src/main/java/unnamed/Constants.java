package unnamed;

/**
 * DEFAULT_STYLE is fixed once, during class initialization.
 */
public abstract class Constants
{
    public static final Style DEFAULT_STYLE;
    
    static {
        // reads StyleRegistry so that it is initialized first
        final StyleEntry ignored = StyleRegistry.DEFAULT;
        DEFAULT_STYLE = StyleDefaults.STYLE;
    }
}
