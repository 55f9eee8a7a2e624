/*
 * Base for map-like containers that reach their entries by index. Subclasses supply lookup, size,
 * entry access and changes, and iterator builds a key iterator from getSize, getEntry and removeAt
 * alone. The iterator takes the size when it is made and changes it only on its own removals, so
 * changes made by other code during iteration are not seen.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Map-style collection helper: a subclass maps its storage to indexed keys (offset 0) and values
 * (offset 1), and the helper builds the collection view on those calls.
 */
public abstract class MapCollections {
    /** Index of a key, or -1. */
    public abstract int indexOfKey(Object key);

    /** Index of a value, or -1. */
    public abstract int indexOfValue(Object value);

    /** Number of entries. */
    public abstract int getSize();

    /** The key (offset 0) or value (offset 1) at an index. */
    public abstract Object getEntry(int index, int offset);

    public abstract void put(Object key, Object value);

    public abstract Object setValue(int index, Object value);

    public abstract void removeAt(int index);

    public abstract void clear();

    public abstract Map getMap();

    /** Walks the keys in index order; remove() removes the last one returned. */
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            // Snapshot of the size; only this iterator's remove updates it.
            int size = getSize();
            int index;
            boolean canRemove;

            @Override
            public boolean hasNext() {
                return index < size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                canRemove = true;
                return getEntry(index++, 0);
            }

            @Override
            public void remove() {
                if (!canRemove) {
                    throw new IllegalStateException();
                }
                canRemove = false;
                // Steps back to the element just returned and removes it. The next element moves
                // into that index, so the following next() returns it. Clearing canRemove keeps a
                // second remove without a next() in between from running.
                removeAt(--index);
                size--;
            }
        };
    }
}
