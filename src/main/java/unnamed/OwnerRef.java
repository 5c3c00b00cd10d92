/*
 * Holds a mutable reference to an owner object, set at construction.
 */
package unnamed;

public class OwnerRef {
    public Object owner;

    public OwnerRef(Object owner) {
        this.owner = owner;
    }
}
