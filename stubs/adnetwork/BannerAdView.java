package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for an ad network's banner view; the ad networks are not rebuilt. It shows its network's
 * name on a solid colour, and loadAd() answers on the main looper: loaded when the device has an
 * active network, failed with ERROR_NETWORK when it has none. It loads one ad at a time: a call
 * while a load is in flight is ignored.
 */
public class BannerAdView extends TextView {
    public static final int ERROR_NETWORK = 2;

    public interface Listener {
        void onAdLoaded();

        void onAdFailed(int errorCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean loading;

    public BannerAdView(Context context, String networkName) {
        super(context);
        setText(networkName + " ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized void loadAd() {
        if (loading) {
            return;
        }
        loading = true;
        mainHandler.post(() -> {
            synchronized (this) {
                loading = false;
            }
            ConnectivityManager cm = (ConnectivityManager)
                    getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(ERROR_NETWORK);
            }
        });
    }
}
