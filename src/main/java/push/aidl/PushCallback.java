/*
 * Binder interface for handing one data buffer across process boundaries.
 */
package push.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public interface PushCallback extends IInterface {

  public void call(DataBuffer param) throws RemoteException;
}
