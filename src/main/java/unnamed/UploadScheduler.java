/*
 * Posts an upload task for a context to a main-looper handler, after a delay that grows in step
 * with the attempt number.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs upload attempts later on the main looper, waiting longer for each attempt.
 */
public class UploadScheduler {
    public static final long BACKOFF_MILLIS = 30_000;
    public final Uploader uploader;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UploadScheduler(Uploader uploader) {
        this.uploader = uploader;
    }

    public void schedule(TransportContext transportContext, int attempt) {
        // Attempt 1 waits 30 s and attempt 4 waits 120 s; the task gets a completion callback that
        // does nothing.
        handler.postDelayed(new UploadTask(uploader, transportContext, attempt, () -> { }),
                BACKOFF_MILLIS * attempt);
    }
}
