/*
 * Defines a four-method binder interface and the marshalling for both sides of a process boundary.
 * A client gets an instance from Stub.asInterface, which returns the local object when the binder
 * lives in the same process and otherwise wraps it in Proxy2. Each Proxy2 method writes the
 * interface token and its arguments into a Parcel, sends them with a transaction code, and reads
 * any exception and result from the reply. On the receiving side, Stub.onTransact checks the
 * token, reads the arguments in the same order, calls the concrete implementation and writes the
 * reply. The code constants and the argument order must therefore stay identical on both sides.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ChannelInfoService extends IInterface {
    abstract class Stub extends Binder implements ChannelInfoService {
        public static class Proxy2 implements ChannelInfoService {
            /**
             * Fallback implementation that each proxy method consults when transact returns false;
             * Stub.getDefaultImpl reads it.
             */
            public static ChannelInfoService sDefaultImpl;

            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getInfo() throws RemoteException {
                // Both parcels come from the shared pool and are returned in the finally block, so
                // they are recycled whether the call returns, delegates or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The reply is read when the remote handled the code, or when no fallback is
                    // set; only a false result with a fallback set hands the call to sDefaultImpl
                    // instead.
                    if (this.remote.transact(TRANSACTION_getInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // Throws here any exception the remote side wrote into the reply; after
                        // writeNoException it just skips the header, so the result string can be
                        // read next.
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().getInfo();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportChannel(String channelId, String channelAdditionParam, int distributePurpose) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The write order (string, string, int) must match the reads in onTransact for
                    // the same code.
                    _data.writeString(channelId);
                    _data.writeString(channelAdditionParam);
                    _data.writeInt(distributePurpose);
                    if (this.remote.transact(TRANSACTION_reportChannel, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().reportChannel(channelId, channelAdditionParam, distributePurpose);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportEvent(String eventId, int activityId, String startTime, String endTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The fields go out as string, int, string, string, and onTransact reads them
                    // back in that order.
                    _data.writeString(eventId);
                    _data.writeInt(activityId);
                    _data.writeString(startTime);
                    _data.writeString(endTime);
                    if (this.remote.transact(TRANSACTION_reportEvent, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().reportEvent(eventId, activityId, startTime, endTime);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getInfoByKey(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(key);
                    if (this.remote.transact(TRANSACTION_getInfoByKey, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readString();
                    }
                    return Stub.getDefaultImpl().getInfoByKey(key);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Interface token that every proxy call writes first and that enforceInterface checks
         * before any argument is read.
         */
        private static final String DESCRIPTOR = "com.huawei.android.hms.ppskit.IPPSChannelInfoService";

        /**
         * Transaction codes shared by Proxy2 and onTransact; changing one side alone routes calls
         * to the wrong method.
         */
        static final int TRANSACTION_getInfo = 1;

        static final int TRANSACTION_getInfoByKey = 4;

        static final int TRANSACTION_reportChannel = 2;

        static final int TRANSACTION_reportEvent = 3;

        public static ChannelInfoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null result means the binder is a local Stub in this process, so calls skip
            // parceling entirely.
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface == null || !(iface instanceof ChannelInfoService)) {
                return new Proxy2(binder);
            }
            return (ChannelInfoService) iface;
        }

        public static ChannelInfoService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The nested checks dispatch on code: each matching branch verifies the token, unpacks
            // the arguments, calls the implementation and returns true, while unknown codes fall
            // through to Binder's default handling.
            if (code != TRANSACTION_getInfo) {
                if (code != TRANSACTION_reportChannel) {
                    if (code != TRANSACTION_reportEvent) {
                        if (code != TRANSACTION_getInfoByKey) {
                            // The reply carries the descriptor so a caller can check which
                            // interface the binder implements.
                            if (code != INTERFACE_TRANSACTION) {
                                return super.onTransact(code, data, reply, flags);
                            }
                            reply.writeString(DESCRIPTOR);
                            return true;
                        }
                        data.enforceInterface(DESCRIPTOR);
                        // A null result is written as a null string and is read back as null by
                        // the proxy.
                        String _result = getInfoByKey(data.readString());
                        reply.writeNoException();
                        reply.writeString(_result);
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so these reads follow the proxy's
                    // write order: string, int, string, string.
                    reportEvent(data.readString(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                reportChannel(data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            String _result2 = getInfo();
            reply.writeNoException();
            reply.writeString(_result2);
            return true;
        }
    }

    String getInfo() throws RemoteException;

    String getInfoByKey(String key) throws RemoteException;

    void reportChannel(String channelId, String channelAdditionParam, int distributePurpose) throws RemoteException;

    void reportEvent(String eventId, int activityId, String startTime, String endTime) throws RemoteException;
}
