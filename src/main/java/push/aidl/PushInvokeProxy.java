/*
 * Client-side binder proxy that sends a data buffer plus a callback binder as a one-way
 * transaction under code 2, so invoke returns without waiting for a reply. The callback's binder
 * gives the remote side a way to answer.
 */
package push.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class PushInvokeProxy implements PushInvoke {
  public IBinder binder;
  public static PushInvoke defaultImpl;

  public PushInvokeProxy(IBinder remote) {
    binder = remote;
  }

  @Override
  public final void invoke(DataBuffer dataBuffer, PushCallback pushCallback) throws RemoteException {
    Parcel parcel = Parcel.obtain();
    try {
      parcel.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
      if (dataBuffer != null) {
        parcel.writeInt(1);
        dataBuffer.writeToParcel(parcel, 0);
      } else {
        parcel.writeInt(0);
      }
      // A null callback still writes a null binder, so the parcel layout stays the same either
      // way.
      if (pushCallback != null) {
        parcel.writeStrongBinder(pushCallback.asBinder());
      } else {
        parcel.writeStrongBinder(null);
      }
      // One-way transaction; fall back to the default implementation if it was not handled
      if ((binder.transact(2, parcel, null, 1)) || (defaultImpl == null))
        return;
      defaultImpl.invoke(dataBuffer, pushCallback);
    } finally {
      // Recycling in finally returns the parcel to the pool even when transact throws.
      parcel.recycle();
    }
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }
}
