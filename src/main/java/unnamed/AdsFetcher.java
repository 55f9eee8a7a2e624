/*
 * A polling loop, run on its own thread, that once per pass checks the current ad slot's state and
 * reloads it, loads it, or swaps it with the next slot. nextLoadTick serves as a countdown that
 * drops by one each pass of about a second. init must be called before run, because the loop
 * synchronizes on lock, and pause and resume do nothing while lock is null. pause sets the flag
 * that blocks the loop. resume zeroes both slots' timers and counters and then wakes the loop.
 */
package unnamed;

import android.os.SystemClock;

public class AdsFetcher implements Runnable {
    // fetcher参数
    public AdSlot currentSlot; // current slot ref
    public AdSlot nextSlot; // next slot ref
    public String tag = "";

    // 同步变量
    public boolean stopped; // stop fetching thread
    /**
     * The flag is written under lock and re-read by the loop inside lock before it waits.
     */
    public boolean paused; // pause fetching adslot in background
    public Object lock;

    public AdsFetcher() {
    }

    public AdsFetcher init() {
        this.lock = new Object();
        this.stopped = false;
        this.paused = false;
        return this;
    }

    public void pause() {
        if (lock == null) {
            return;
        }

        if (paused) {
            return;
        }

        synchronized (lock) {
            paused = true;
        }
    }

    // 防止从后台恢复后的多次操作
    public void resume() {
        if (lock == null) {
            return;
        }

        if (!paused) {
            return;
        }

        synchronized (lock) {

            // 重置槽位
            if (currentSlot != null) {
                // Zeroing nextLoadTick makes the next pass treat the slot as due at once, so a
                // slot in NO_ADS, ADS_LOADING or ADS_REUSE loads again right after resume.
                currentSlot.lastShownTick = 0;
                currentSlot.lastTick = 0;
                currentSlot.fetchStartTick = 0;
                currentSlot.nextLoadTick = 0;
                currentSlot.failCount = 0;
                currentSlot.loadCount = 0;
            }
            if (nextSlot != null) {
                nextSlot.lastShownTick = 0;
                nextSlot.lastTick = 0;
                nextSlot.fetchStartTick = 0;
                nextSlot.nextLoadTick = 0;
                nextSlot.failCount = 0;
                nextSlot.loadCount = 0;
            }

            paused = false;
            // Wakes the run loop blocked in lock.wait so that it re-checks paused.
            lock.notifyAll();
        }
    }

    public final void swapSlots() {
        Log.builder("swap and load next slot:").append(nextSlot).toString();
        // After the swap, the old current slot sits in nextSlot and is counted down only while its
        // state is ADS_REUSE.
        AdSlot temp = currentSlot;
        currentSlot = nextSlot;
        nextSlot = temp;
    }

    @Override
    public void run() {
        while (!stopped) {
            // With no current slot the loop ends instead of waiting, so run returns.
            if (currentSlot == null) {
                break;
            }

            Log.builder("AdsFetcher check:state[").append(currentSlot)
                    .append("]=").append(currentSlot.state)
                    .append(",next_load_tick=").append(currentSlot.nextLoadTick).toString();

            // 按状态分派
            switch (currentSlot.state) {
                case NO_ADS:
                    if (currentSlot.nextLoadTick <= 0) {
                        if (AdUtils.isConnected()) {
                            currentSlot.reload();
                        } else {
                            // 30 秒后触发加载
                            currentSlot.nextLoadTick = 30;
                        }
                    }
                    break;

                case ADS_LOADING:
                    if (currentSlot.nextLoadTick <= 0) {
                        currentSlot.reload();
                    }
                    break;

                case ADS_LOADED:
                case ADS_SHOW:
                    long now = System.currentTimeMillis();
                    // The swap happens only when the shown ad is older than reuseIntervalMillis
                    // and the spare slot is empty. Because resume sets lastTick to 0, the
                    // difference becomes the whole epoch time and passes this check on the first
                    // pass afterwards.
                    if (now - currentSlot.lastTick > currentSlot.reuseIntervalMillis) {
                        if (nextSlot != null && nextSlot.state == AdState.NO_ADS) {
                            swapSlots();
                            currentSlot.reload();
                        }
                    }
                    break;

                case ADS_REUSE:
                    // A reused slot reloads its ad when its countdown ends. Until then, an empty
                    // spare slot is swapped in and loaded fresh.
                    if (currentSlot.nextLoadTick <= 0) {
                        currentSlot.load();
                    } else if (nextSlot != null && nextSlot.state == AdState.NO_ADS) {
                        swapSlots();
                        currentSlot.reload();
                    }
                    break;
            }

            if (nextSlot != null && nextSlot.state == AdState.ADS_REUSE) {
                // The spare slot only counts down while it is in ADS_REUSE. Its counter keeps
                // dropping below zero after the load, which the <= 0 tests still treat as due.
                if (nextSlot.nextLoadTick <= 0) {
                    nextSlot.load();
                }
                nextSlot.nextLoadTick -= 1;
            }

            synchronized (lock) {
                // Rechecked after each wakeup, so the loop stays blocked until resume actually
                // clears the flag.
                while (paused) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                        // ignore
                    }
                }
            }

            // The countdown runs after the pause wait, so no ticks pass while paused. For example,
            // a value of 30 reaches 0 after about 30 passes.
            currentSlot.nextLoadTick -= 1;

            // Each pass sleeps one second, which makes nextLoadTick a count of roughly seconds.
            SystemClock.sleep(1000);
        }
    }
}
