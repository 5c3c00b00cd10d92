/*
 * An enum that declares no constants.
 */
package unnamed;

public enum CodecKind {
}
