/*
 * Guarded step that asks the uploader's scheduler for the attempt after the one that just ran, so
 * each retry waits one backoff step longer.
 */
package unnamed;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Critical section that schedules the next upload attempt of a context.
 */
public final class RetryUpload implements SynchronizationGuard.CriticalSection<Void> {
    public final Uploader uploader;
    public final TransportContext transportContext;
    public final int attempt;

    public RetryUpload(Uploader uploader, TransportContext transportContext, int attempt) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attempt = attempt;
    }

    @Override
    public Void execute() {
        // With attempt 2 this schedules attempt 3, which runs after 90 seconds.
        uploader.scheduler.schedule(transportContext, attempt + 1);
        return null;
    }
}
