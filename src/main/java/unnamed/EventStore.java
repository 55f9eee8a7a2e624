/*
 * Keeps pending events per transport context in a HashMap of lists, each event stamped with
 * elapsedRealtime when stored. Uploader reads them with loadPending and drops them with remove
 * once the server accepts them, and cleanUp prunes anything older than maxAgeMillis. The data
 * methods synchronize on the store. runCriticalSection instead takes a separate one-permit
 * semaphore, so a running critical section does not block persist or loadPending.
 */
package unnamed;

import android.os.SystemClock;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the pending events of each TransportContext in memory. It is also the guard of the
 * upload: critical sections run one at a time under its lock.
 */
public class EventStore implements SynchronizationGuard {
    static final class Event {
        final long time;
        final String payload;

        Event(long time, String payload) {
            this.time = time;
            this.payload = payload;
        }
    }

    public final long maxAgeMillis;
    public final long lockTimeoutMillis;
    public final Semaphore lock = new Semaphore(1);
    /**
     * Keyed by TransportContext, whose AutoValue equals compares backend names, so two contexts
     * with the same name share one list.
     */
    private final Map<TransportContext, List<Event>> pending = new HashMap<>();

    public EventStore(long maxAgeMillis, long lockTimeoutMillis) {
        this.maxAgeMillis = maxAgeMillis;
        this.lockTimeoutMillis = lockTimeoutMillis;
    }

    public synchronized void persist(TransportContext transportContext, String payload) {
        pending.computeIfAbsent(transportContext, c -> new ArrayList<>())
                .add(new Event(SystemClock.elapsedRealtime(), payload));
    }

    public synchronized List<String> loadPending(TransportContext transportContext) {
        List<String> payloads = new ArrayList<>();
        // Returns a new list of payloads, so the caller can hold it while events arrive. An
        // unknown context gives an empty list.
        for (Event event : pending.getOrDefault(transportContext, new ArrayList<>())) {
            payloads.add(event.payload);
        }
        return payloads;
    }

    /** Drops the given events of a context once the backend has taken them. */
    public synchronized void remove(TransportContext transportContext, List<String> payloads) {
        List<Event> events = pending.get(transportContext);
        if (events != null) {
            // Matches by payload text, so every stored event whose payload equals one of the given
            // ones is removed.
            events.removeIf(event -> payloads.contains(event.payload));
        }
    }

    /** Drops the events older than maxAgeMillis and returns how many it dropped. */
    public synchronized int cleanUp() {
        // With maxAgeMillis 60000 and the clock at 100000, events stamped before 40000 are
        // dropped.
        long oldest = SystemClock.elapsedRealtime() - maxAgeMillis;
        int dropped = 0;
        for (List<Event> events : pending.values()) {
            for (Iterator<Event> it = events.iterator(); it.hasNext(); ) {
                if (it.next().time < oldest) {
                    it.remove();
                    dropped++;
                }
            }
        }
        return dropped;
    }

    @Override
    public <T> T runCriticalSection(CriticalSection<T> criticalSection) {
        try {
            if (!lock.tryAcquire(lockTimeoutMillis, TimeUnit.MILLISECONDS)) {
                // Waits at most lockTimeoutMillis; on timeout the section does not run and the
                // caller gets the exception.
                throw new SynchronizationException("Lock not taken in " + lockTimeoutMillis + " ms", null);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which InterruptedException clears, before reporting the
            // failure.
            Thread.currentThread().interrupt();
            throw new SynchronizationException("Interrupted while waiting for the lock", e);
        }
        try {
            return criticalSection.execute();
        } finally {
            // Released in finally, so a section that throws still frees the lock.
            lock.release();
        }
    }
}
