/*
 * Tests of UploadTask running one upload attempt through Uploader, which reads pending events from
 * an EventStore and hands them to a LogServer serving backend cct. Each test persists events, runs
 * a task with an attempt number and a completion callback, and checks what the server received.
 * Retries go onto the main looper, so idling it for UploadScheduler.BACKOFF_MILLIS, or twice that
 * after attempt 1, runs the next attempt.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.time.Duration;
import java.util.List;
import logserver.LogServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    final Context context = RuntimeEnvironment.getApplication();
    final TransportContext backend = TransportContext.create("cct");
    final LogServer server = new LogServer("cct");
    /**
     * The first argument acts as an age limit: the clean-up test drops an event older than 61 s
     * and keeps a new one.
     */
    final EventStore store = new EventStore(60_000, 50);
    final Uploader uploader = new Uploader(context, store, server);
    /**
     * Counts completion callbacks; it is an array so the lambda can change it.
     */
    final int[] completed = {0};

    void run(int attempt) {
        // run() is called directly on the test thread, so each attempt finishes before the next
        // line.
        new UploadTask(uploader, backend, attempt, () -> completed[0]++).run();
    }

    @Test
    public void onlineUploadSendsPendingEvents() {
        store.persist(backend, "one");
        store.persist(backend, "two");
        run(0);
        assertEquals(List.of("one", "two"), server.received("cct"));
        // Sent events are no longer pending, and completion ran once.
        assertTrue(store.loadPending(backend).isEmpty());
        assertEquals(1, completed[0]);
    }

    @Test
    public void offlineUploadRetriesWithTheNextAttempt() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        store.persist(backend, "one");
        // Offline, nothing is sent; the network is restored before idling, so the retry after one
        // backoff delivers the event.
        shadowOf(cm).setActiveNetworkInfo(null);
        run(0);
        assertTrue(server.received("cct").isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(UploadScheduler.BACKOFF_MILLIS));
        assertEquals(List.of("one"), server.received("cct"));
    }

    @Test
    public void guardFailureSchedulesTheNextAttemptAndCompletes() throws InterruptedException {
        store.persist(backend, "one");
        // Holding the store's lock makes this attempt fail, yet the task still completes; its
        // retry, due within twice BACKOFF_MILLIS, succeeds once the lock is released.
        store.lock.acquire();
        run(1);
        assertEquals(1, completed[0]);
        store.lock.release();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(UploadScheduler.BACKOFF_MILLIS * 2));
        assertEquals(List.of("one"), server.received("cct"));
    }

    @Test
    public void cleanUpDropsOnlyOldEvents() {
        store.persist(backend, "old");
        // Moves the clock 61 s past the first event, beyond the 60_000 limit, so cleanUp removes
        // exactly that one event.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(61_000));
        store.persist(backend, "new");
        assertEquals(1, store.cleanUp());
        assertEquals(List.of("new"), store.loadPending(backend));
    }
}
