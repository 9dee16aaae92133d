/*
 * Binder IPC contract with one callback, onInstallationStatus, which carries an installed flag and
 * an installation type across processes. Stub is the receiving side and turns transaction 1 into a
 * call on the implementation. Proxy2 is the sending side: it writes the descriptor token, then the
 * flag as 1 or 0, then the type, so both sides must keep that field order.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallationServiceCallback extends IInterface {
	void onInstallationStatus(boolean isCurrentInstalled, int installationType) throws RemoteException;

	abstract class Stub extends Binder implements InstallationServiceCallback {
		public Stub() {
			// Registering under the descriptor lets queryLocalInterface hand this object straight
			// back to callers in the same process.
			this.attachInterface(this, "com.huawei.android.hms.ppskit.IPPSInstallationServiceCallback");
		}

		public static InstallationServiceCallback getDefaultImpl() {
			return Proxy2.defaultImpl;
		}

		/**
		 * Returns null for a null binder, the local object when one is registered, and a Proxy2
		 * wrapping the binder otherwise.
		 */
		public static InstallationServiceCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface localInterface = binder.queryLocalInterface("com.huawei.android.hms.ppskit.IPPSInstallationServiceCallback");
				return (InstallationServiceCallback) (
						localInterface != null && localInterface instanceof InstallationServiceCallback ?
								(InstallationServiceCallback) localInterface :
								new Proxy2(binder));
			}
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case 1:
					data.enforceInterface("com.huawei.android.hms.ppskit.IPPSInstallationServiceCallback");
					// Arguments are read in the order Proxy2 writes them, and any nonzero int
					// counts as true.
					this.onInstallationStatus(data.readInt() != 0, data.readInt());
					reply.writeNoException();
					return true;
				case 1598968902:
					reply.writeString("com.huawei.android.hms.ppskit.IPPSInstallationServiceCallback");
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		public static class Proxy2 implements InstallationServiceCallback {
			public IBinder remote;
			/**
			 * Static and null until assigned, so the fallback in onInstallationStatus is skipped
			 * by default.
			 */
			public static InstallationServiceCallback defaultImpl;

			public Proxy2(IBinder remote) {
				this.remote = remote;
			}

			public void onInstallationStatus(boolean isCurrentInstalled, int installationType) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken("com.huawei.android.hms.ppskit.IPPSInstallationServiceCallback");
					data.writeInt(isCurrentInstalled ? 1 : 0);
					data.writeInt(installationType);
					// When transact returns false and a default implementation is set, the call
					// goes to that implementation; otherwise readException rethrows any exception
					// the receiver wrote.
					if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}

					Stub.getDefaultImpl().onInstallationStatus(isCurrentInstalled, installationType);
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public IBinder asBinder() {
				return this.remote;
			}
		}
	}
}
