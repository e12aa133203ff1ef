package app.player.surface;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Executes the job with specified delay.
 * If handler is in waiting assign next job and return.
 * When handler's idle.
 * Executes next job with specified delay.
 */


public class DelayedRunner implements Runnable {
    private final long delayMs;
    private final Handler handler;
    private final long throttleMs;
    private volatile boolean pending;
    private Runnable task;
    private long lastTime;

    /**
     * Both times are stored in milliseconds; e.g. 1 second with TimeUnit.SECONDS gives 1000. The
     * Handler binds to the constructing thread's Looper.
     */
    public DelayedRunner(long delay, long throttle, TimeUnit timeUnit) {
        delayMs = TimeUnit.MILLISECONDS.convert(delay, timeUnit);
        throttleMs = TimeUnit.MILLISECONDS.convert(throttle, timeUnit);
        handler = new Handler();
    }

    private synchronized void runPending() {
        // Null after cancel, so a callback already queued does nothing.
        if(task != null) {
            task.run();
            task = null;
            pending = false;
        }
    }

    private void postWithDelay(Runnable runnable) {
        pending = true;
        task = runnable;
        lastTime = System.currentTimeMillis();
        // Only one delayed run of this runner is ever queued.
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMs);
    }
    private void postWithCustomDelay(Runnable runnable, long customDelay) {
        pending = true;
        task = runnable;
        lastTime = System.currentTimeMillis();
        handler.removeCallbacks(this);
        handler.postDelayed(this, customDelay);
    }

    public synchronized void cancel() {
        handler.removeCallbacks(this);
        pending = false;
        task = null;
        lastTime = 0;
    }

    public synchronized void post(Runnable runnable) {
        // lastTime is 0 after construction or cancel, so the first post always takes the default
        // delay when throttleMs is below the current time.
        long delta = System.currentTimeMillis() - lastTime;
        if(pending) {
            // Last runnable is still waiting so replace it with current one
            replacePending(runnable);
        } else if(delta > throttleMs){
            // More than throttleMs ms have passed from the last post
            // so post runnable with the default delay
            postWithDelay(runnable);
        } else {
            // Less than throttleMs ms have passed but last worker has stopped waiting
            // so post current runnable delayed by the time remaining in the throttle window
            postWithCustomDelay(runnable, throttleMs - delta);
        }
    }

    private void replacePending(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public void run() {
        runPending();
    }
}
