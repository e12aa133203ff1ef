package receiver;

import android.content.BroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast receiver that keeps the callbacks it passes received events on to; subclasses lock
 * the list while walking it.
 */
public abstract class CallbackReceiver<T> extends BroadcastReceiver {
    protected final List<T> mCallbacks = new ArrayList<>();
}
