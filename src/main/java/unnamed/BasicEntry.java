/*
 * A final AbstractEntry subclass that adds no members of its own.
 */
package unnamed;

public final class BasicEntry extends AbstractEntry
{
}
