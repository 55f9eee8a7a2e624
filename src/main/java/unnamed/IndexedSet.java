/*
 * Set backed by an array in insertion order, growing by doubling. Lookup is a linear scan with
 * Objects.equals, so null can be held once. add refuses duplicates, removeAt shifts the later
 * elements left, and clear nulls the used slots. Iteration goes through an IndexedSetMapAdapter
 * built over this set.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * A set kept in insertion order in an array: elements holds them, count counts them. It is walked
 * through an IndexedSetMapAdapter of itself.
 */
public class IndexedSet extends AbstractSet<Object> {
    public Object[] elements = new Object[4];
    public int count;

    public int indexOf(Object element) {
        for (int i = 0; i < count; i++) {
            if (Objects.equals(elements[i], element)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean add(Object element) {
        if (indexOf(element) >= 0) {
            return false;
        }
        if (count == elements.length) {
            // Starting from 4 slots, capacity grows to 8, 16 and 32 as the fifth, ninth and
            // seventeenth elements arrive.
            elements = Arrays.copyOf(elements, count * 2);
        }
        elements[count++] = element;
        return true;
    }

    @Override
    public void clear() {
        Arrays.fill(elements, 0, count, null);
        count = 0;
    }

    /** Removes the element at an index and returns it. */
    public Object removeAt(int index) {
        Object removed = elements[index];
        // Removing index 1 of 4 copies the 2 elements after it down one slot; the freed last slot
        // is then nulled so it holds no reference.
        System.arraycopy(elements, index + 1, elements, index, count - index - 1);
        elements[--count] = null;
        return removed;
    }

    @Override
    public Iterator<Object> iterator() {
        return new IndexedSetMapAdapter(this).iterator();
    }

    @Override
    public int size() {
        return count;
    }
}
