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
        x3 set = new x3();
        for (String s : new String[] {"e", "a", "d", "b", "c", "a"}) {
            set.add(s);
        }
        assertEquals(List.of("e", "a", "d", "b", "c"), new ArrayList<>(set));
        for (Iterator<Object> it = set.iterator(); it.hasNext(); ) {
            if (!"d".equals(it.next())) {
                it.remove();
            }
        }
        assertEquals(List.of("d"), new ArrayList<>(set));
    }

    @Test
    public void adapterKeepsKeysUniqueAndRefusesMapCalls() {
        x3 set = new x3();
        IndexedSetMapAdapter adapter = new IndexedSetMapAdapter(set);
        adapter.a("k", "ignored");
        adapter.a("k", "other");
        assertEquals(1, adapter.c());
        assertEquals(-1, adapter.b("ignored"));
        assertThrows(UnsupportedOperationException.class, () -> adapter.a(0, "v"));
        assertThrows(UnsupportedOperationException.class, adapter::b);
    }
}
