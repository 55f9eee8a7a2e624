package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * A set kept in insertion order in an array: c holds the elements, d counts them. It is walked
 * through an IndexedSetMapAdapter of itself.
 */
public class x3 extends AbstractSet<Object> {
    public Object[] c = new Object[4];
    public int d;

    public int indexOf(Object element) {
        for (int i = 0; i < d; i++) {
            if (Objects.equals(c[i], element)) {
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
        if (d == c.length) {
            c = Arrays.copyOf(c, d * 2);
        }
        c[d++] = element;
        return true;
    }

    @Override
    public void clear() {
        Arrays.fill(c, 0, d, null);
        d = 0;
    }

    /** Removes the element at an index and returns it. */
    public Object d(int index) {
        Object removed = c[index];
        System.arraycopy(c, index + 1, c, index, d - index - 1);
        c[--d] = null;
        return removed;
    }

    @Override
    public Iterator<Object> iterator() {
        return new IndexedSetMapAdapter(this).iterator();
    }

    @Override
    public int size() {
        return d;
    }
}
