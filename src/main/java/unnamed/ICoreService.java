/*
 * Binder interface for a core service with two calls: one returns an SDK int, the other fills a
 * list of HsfService for a package name. Stub is the receiving side: onTransact checks the
 * interface token, calls the local implementation, and writes a no-exception marker, the int
 * result and, for queries, the typed list. Proxy2 is the calling side and writes and reads in that
 * same order. asInterface hands back the local object when the binder lives in this process and
 * otherwise wraps it in Proxy2. NoOpCoreService returns zeros and a null binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hvi.ability.component.hsf.HsfService;

import java.util.ArrayList;
import java.util.List;

public interface ICoreService extends IInterface {

    int getSdkInt() throws RemoteException;

    int queryService(String servicePkgName, List<HsfService> hsfServiceResList)
        throws RemoteException;

    abstract class Stub extends Binder implements ICoreService {

        /**
         * The same value appears as string literals in onTransact and Proxy2, so changing it means
         * changing all of them.
         */
        public static final String DESCRIPTOR = "com.huawei.hsf.internal.ICoreService";

        /**
         * Transaction codes shared by Stub and Proxy2; both sides must use the same numbers.
         */
        public static final int TRANSACTION_getSdkInt = 1;

        public static final int TRANSACTION_queryService = 2;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in asInterface
            // finds it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICoreService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
                // A same-process binder returns the implementation directly with no parceling. A
                // remote binder gets a new Proxy2 on each call.
                if (iface != null && iface instanceof ICoreService) {
                    return (ICoreService) iface;
                } else {
                    return new Stub.Proxy2(binder);
                }
            }
        }

        public static ICoreService getDefaultImpl() {
            return Stub.Proxy2.sDefaultImpl;
        }

        /**
         * Only the first non-null impl is kept; later calls return false and leave it unchanged.
         */
        public static boolean setDefaultImpl(ICoreService impl) {
            if (Stub.Proxy2.sDefaultImpl == null && impl != null) {
                Stub.Proxy2.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            int sdk;
            switch (code) {
                // Answers an interface query with the descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.huawei.hsf.internal.ICoreService");
                    return true;
                case Stub.TRANSACTION_getSdkInt:
                    data.enforceInterface("com.huawei.hsf.internal.ICoreService");
                    sdk = this.getSdkInt();
                    reply.writeNoException();
                    reply.writeInt(sdk);
                    return true;
                case Stub.TRANSACTION_queryService:
                    data.enforceInterface("com.huawei.hsf.internal.ICoreService");
                    String servicePkgName = data.readString();
                    List<HsfService> serviceList = new ArrayList<>();
                    // The list starts empty; the implementation fills it, and it is written after
                    // the int result.
                    sdk = this.queryService(servicePkgName, serviceList);
                    reply.writeNoException();
                    reply.writeInt(sdk);
                    reply.writeTypedList(serviceList);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy2 implements ICoreService {

            public static ICoreService sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int getSdkInt() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel sdkReply = Parcel.obtain();

                int sdk;
                try {
                    _data.writeInterfaceToken("com.huawei.hsf.internal.ICoreService");
                    // If transact returns false and a default impl is set, the call is answered by
                    // that impl. Otherwise the reply is read as usual.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getSdkInt, _data, sdkReply, 0)
                        && Stub.getDefaultImpl() != null) {
                        sdk = Stub.getDefaultImpl().getSdkInt();
                        return sdk;
                    }

                    // readException rethrows any exception the remote side wrote; the int follows,
                    // matching the write order in onTransact.
                    sdkReply.readException();
                    sdk = sdkReply.readInt();
                } finally {
                    // Both parcels are recycled on every path, including the early default-impl
                    // return.
                    sdkReply.recycle();
                    _data.recycle();
                }

                return sdk;
            }

            @Override
            public int queryService(String servicePkgName, List<HsfService> hsfServiceResList)
                throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int sdk;
                try {
                    _data.writeInterfaceToken("com.huawei.hsf.internal.ICoreService");
                    _data.writeString(servicePkgName);
                    if (!this.mRemote.transact(Stub.TRANSACTION_queryService, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        sdk = Stub.getDefaultImpl().queryService(servicePkgName, hsfServiceResList);
                        return sdk;
                    }

                    _reply.readException();
                    sdk = _reply.readInt();
                    // The caller's list receives the results, so it must be non-null. On the
                    // default-impl path, that impl fills it instead.
                    _reply.readTypedList(hsfServiceResList, HsfService.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return sdk;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Returns 0 from both calls, leaves the list untouched and has no binder.
     */
    class NoOpCoreService implements ICoreService {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int getSdkInt() throws RemoteException {
            return 0;
        }

        @Override
        public int queryService(String servicePkgName, List<HsfService> hsfServiceResList)
            throws RemoteException {
            return 0;
        }
    }
}
