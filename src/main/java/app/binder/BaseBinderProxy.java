package app.binder;

import android.os.IBinder;
import android.os.IInterface;

/** The client side of a binder interface: holds the remote binder and its descriptor. */
public class BaseBinderProxy implements IInterface {
    private final IBinder binder;
    protected final String descriptor;

    protected BaseBinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
