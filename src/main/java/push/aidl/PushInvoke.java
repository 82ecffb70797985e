package push.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

/**
 * Binder interface that hands a DataBuffer and a callback for the reply across processes.
 */
public interface PushInvoke extends IInterface {

  public void invoke(DataBuffer param, PushCallback callback) throws RemoteException;
}
