/*
 * Client-side binder proxy that writes a data buffer into a parcel and sends it as a one-way
 * transaction under code 1. When the remote side reports the transaction unhandled, it falls back
 * to a static default implementation.
 */
package push.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class PushCallbackProxy implements PushCallback {
  public IBinder binder;
  public static PushCallback defaultImpl;

  public PushCallbackProxy(IBinder remote) {
    binder = remote;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  @Override
  public final void call(DataBuffer dataBuffer) throws RemoteException {
    Parcel parcel = Parcel.obtain();
    try {
      parcel.writeInterfaceToken("cn.asus.push.IAIDLCallback");
      // A leading 1 or 0 tells the receiver whether buffer fields follow, so a null buffer sends
      // only 0.
      if (dataBuffer != null) {
        parcel.writeInt(1);
        dataBuffer.writeToParcel(parcel, 0);
      } else {
        parcel.writeInt(0);
      }
      // One-way transaction; fall back to the default implementation if it was not handled
      if ((binder.transact(1, parcel, null, 1)) || (defaultImpl == null))
        return;
      defaultImpl.call(dataBuffer);
    } finally {
      parcel.recycle();
    }
  }
}
