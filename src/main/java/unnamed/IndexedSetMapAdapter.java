package unnamed;

import java.util.Map;

/**
 * Exposes a set through the map-style collection helper; keys and values are the set's elements.
 */
public class IndexedSetMapAdapter extends b4 {
    public final x3 set;

    public IndexedSetMapAdapter(x3 set) {
        this.set = set;
    }

    @Override
    public int a(Object key) {
        return this.set.indexOf(key);
    }

    @Override
    public Object a(int index, Object unused) {
        // A set has no separate values to replace.
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public void a() {
        this.set.clear();
    }

    @Override
    public void a(int index) {
        this.set.d(index);
    }

    @Override
    public void a(Object key, Object value) {
        // The value is ignored. Only the key is stored.
        this.set.add(key);
    }

    @Override
    public int b(Object value) {
        // Keys and values are the same elements, so this matches the key lookup.
        return this.set.indexOf(value);
    }

    @Override
    public Map b() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int c() {
        return this.set.d;
    }

    @Override
    public Object a(int index, int offset) {
        // The offset is ignored because both columns hold the same element.
        return this.set.c[index];
    }
}
