/*
 * Runs one upload pass for a transport context. It first cleans up the event store inside the
 * uploader's guard. It uploads when the active network reports connected, and otherwise runs a
 * RetryUpload inside the guard. If the guard throws SynchronizationException, the upload is
 * rescheduled with attempt + 1. onComplete runs in every case through finally.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class UploadTask implements Runnable {
  public final Uploader uploader;
  public final Runnable onComplete;
  public final TransportContext transportContext;
  public final int attempt;

  public UploadTask(
          Uploader uploader, TransportContext transportContext, int attempt, Runnable onComplete) {
    this.uploader = uploader;
    this.transportContext = transportContext;
    this.attempt = attempt;
    this.onComplete = onComplete;
  }

  @Override
  public void run() {
    try {
      uploader.guard.runCriticalSection(uploader.eventStore::cleanUp);

      ConnectivityManager cm =
          (ConnectivityManager)
              uploader.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = cm.getActiveNetworkInfo();
      if (networkInfo != null && networkInfo.isConnected()) {
        uploader.performUpload(transportContext, attempt);
      } else {
        uploader.guard.runCriticalSection(new RetryUpload(uploader, transportContext, attempt));
      }
    } catch (SynchronizationException e) {
          uploader.scheduler.schedule(transportContext, attempt + 1);
    } finally {
      onComplete.run();
    }
  }
}
