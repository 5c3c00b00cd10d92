/*
 * A final class with no members; instances differ only by identity.
 */
package unnamed;

public final class SessionConfig {
}
