/*
 * The measured width and height that a layout step reports.
 */
package unnamed;

public interface LayoutResult {
    int getWidth();

    int getHeight();
}
