/*
 * Wraps one DataBuffer and sends it to the service obtained from a ServiceConnector, either
 * asynchronously with a DataCallback or synchronously returning the reply buffer; a
 * RemoteException from the service propagates to the caller.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.xcom.scheduler.remote.aidl.DataBuffer;

public class RemoteDataCaller {
    public DataBuffer DataBuffer;

    public RemoteDataCaller(DataBuffer DataBuffer)
    {
        this.DataBuffer = DataBuffer;
    }

    public void asyncCall(ServiceConnector connector, DataCallback callback)throws RemoteException
    {
        connector.getService().asyncCall(this.DataBuffer, callback);
    }

    public DataBuffer syncCall(ServiceConnector connector)throws RemoteException
    {
        return connector.getService().syncCall(this.DataBuffer);
    }
}
