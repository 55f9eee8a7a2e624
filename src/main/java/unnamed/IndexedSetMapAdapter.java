/*
 * Lets generic map-style collection code work on an IndexedSet. Lookups by key and by value both
 * return the element's index in the set, and put adds only the key. Operations that need a
 * separate value or a backing Map throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Map;

/**
 * Exposes a set through the map-style collection helper; keys and values are the set's elements.
 */
public class IndexedSetMapAdapter extends MapCollections {
    public final IndexedSet set;

    public IndexedSetMapAdapter(IndexedSet set) {
        this.set = set;
    }

    @Override
    public int indexOfKey(Object key) {
        return this.set.indexOf(key);
    }

    @Override
    public Object setValue(int index, Object unused) {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public void clear() {
        this.set.clear();
    }

    @Override
    public void removeAt(int index) {
        this.set.removeAt(index);
    }

    @Override
    public void put(Object key, Object value) {
        this.set.add(key);
    }

    @Override
    public int indexOfValue(Object value) {
        return this.set.indexOf(value);
    }

    @Override
    public Map getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int getSize() {
        return this.set.count;
    }

    @Override
    public Object getEntry(int index, int offset) {
        // offset is ignored because key and value are the same element, so both sides of an entry
        // return elements[index].
        return this.set.elements[index];
    }
}
