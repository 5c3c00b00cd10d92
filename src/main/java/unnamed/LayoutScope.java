/*
 * An IntrinsicScope used for measuring, adding no members of its own.
 */
package unnamed;

public interface LayoutScope extends IntrinsicScope {
}
