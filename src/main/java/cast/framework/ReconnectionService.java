/*
 * Remote interface that mirrors a service's lifecycle calls (create, destroy, bind, start
 * command). Each call can fail with RemoteException.
 */
package cast.framework;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReconnectionService extends IInterface {
  void onCreate() throws RemoteException;
  
  void onDestroy() throws RemoteException;
  
  IBinder onBind(Intent intent) throws RemoteException;
  
  int onStartCommand(Intent intent, int flags, int startId) throws RemoteException;
}
