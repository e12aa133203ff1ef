package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The service side of a binder interface: attached under its descriptor for local lookups. */
public abstract class BaseBinderStub extends Binder implements IInterface {
    protected BaseBinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
