/*
 * Holds one shared Compose TextStyle, the library default, set once at class load.
 */
package unnamed;

public abstract class Constants
{
    public static final androidx.compose.ui.text.TextStyle DEFAULT_STYLE;
    
    static {
        DEFAULT_STYLE = androidx.compose.ui.text.TextStyle.Companion.getDefault();
    }
}
