/*
 * A list backed by an exposed array and count; it appends at the end and removes by shifting later
 * entries down.
 */
package unnamed;

import java.util.Arrays;

/** A growable array: the first size entries of content are live. */
public final class BehaviorList {
    public Object[] content;
    public int size;

    public BehaviorList(Object[] initial) {
        this.content = initial;
    }

    public void add(Object item) {
        if (size == content.length) {
            // Grows to at least 16 slots, otherwise doubles; for example, 4 full slots become 16.
            content = Arrays.copyOf(content, Math.max(16, size * 2));
        }
        content[size++] = item;
    }

    public Object removeAt(int index) {
        final Object removed = content[index];
        System.arraycopy(content, index + 1, content, index, size - index - 1);
        // Nulling the vacated last slot drops its reference.
        content[--size] = null;
        return removed;
    }
}
