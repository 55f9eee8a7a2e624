/*
 * Moves one context's pending events from the EventStore to the log server. It loads them and
 * sends them under the backend name. On success it removes them; otherwise it schedules the next
 * attempt through its UploadScheduler. The store also serves as its synchronization guard.
 */
package unnamed;

import android.content.Context;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import java.util.List;
import logserver.LogServer;

/**
 * Sends the pending events of a transport context to the logging server.
 */
public class Uploader {
    public final Context context;
    public final EventStore eventStore;
    public final SynchronizationGuard guard;
    public final UploadScheduler scheduler;
    public final LogServer server;

    public Uploader(Context context, EventStore eventStore, LogServer server) {
        this.context = context;
        this.eventStore = eventStore;
        // The same object as eventStore, so guarded sections use the store's semaphore.
        this.guard = eventStore;
        this.server = server;
        this.scheduler = new UploadScheduler(this);
    }

    public void performUpload(TransportContext transportContext, int attempt) {
        List<String> events = eventStore.loadPending(transportContext);
        if (events.isEmpty()) {
            // With nothing pending there is no server call and no retry.
            return;
        }
        if (server.receive(transportContext.backendName(), events)) {
            // Removes the payloads just sent; an event stored during the call stays pending unless
            // its payload equals one of them.
            eventStore.remove(transportContext, events);
        } else {
            scheduler.schedule(transportContext, attempt + 1);
        }
    }
}
