/*
 * Plain JUnit checks of IndexedSet and IndexedSetMapAdapter: the set keeps first-insertion order
 * and ignores duplicates, its iterator supports remove, and the adapter stores only keys and
 * refuses value and map access.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

public class IndexedSetTest {
    @Test
    public void setWalksInInsertionOrderAndRemovesThroughItsIterator() {
        IndexedSet set = new IndexedSet();
        // "a" is added twice, and the second add changes neither the size nor the position.
        for (String s : new String[] {"e", "a", "d", "b", "c", "a"}) {
            set.add(s);
        }
        assertEquals(List.of("e", "a", "d", "b", "c"), new ArrayList<>(set));
        // Every element but d is removed during the walk, and only d remains, so removal through
        // the iterator keeps the walk in step.
        for (Iterator<Object> it = set.iterator(); it.hasNext(); ) {
            if (!"d".equals(it.next())) {
                it.remove();
            }
        }
        assertEquals(List.of("d"), new ArrayList<>(set));
    }

    @Test
    public void adapterKeepsKeysUniqueAndRefusesMapCalls() {
        IndexedSet set = new IndexedSet();
        IndexedSetMapAdapter adapter = new IndexedSetMapAdapter(set);
        // The value argument is dropped: putting k twice gives one entry, and the value is not
        // found (index -1).
        adapter.put("k", "ignored");
        adapter.put("k", "other");
        assertEquals(1, adapter.getSize());
        assertEquals(-1, adapter.indexOfValue("ignored"));
        assertThrows(UnsupportedOperationException.class, () -> adapter.setValue(0, "v"));
        assertThrows(UnsupportedOperationException.class, adapter::getMap);
    }
}
