/*
 * Passes the binder delivered to onServiceConnected to a thread waiting in getBinder through a
 * one-slot blocking queue. getBinder may be called only once; a second call throws
 * IllegalStateException even while the first is still waiting.
 */
package app.adid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talnemex.utils.TvLog;

import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingServiceConnection implements ServiceConnection {
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    boolean consumed = false;

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException e) {
            TvLog.debugArgs(this, e);
        }
    }

    public IBinder getBinder() throws InterruptedException {
        if (consumed) {
            throw new IllegalStateException();
        } else {
            consumed = true;
            // take blocks until onServiceConnected has put the binder, so calling this on the
            // thread that delivers that callback would never return.
            return binderQueue.take();
        }
    }
}
