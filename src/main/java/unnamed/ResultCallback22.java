/*
 * Receives a DataHolder result along with a DataHolderCallback.
 */
package unnamed;

import com.huawei.appmarket.framework.coreservice.DataHolder;

public interface ResultCallback22 {
    void onResult(DataHolder dataHolder, DataHolderHelper.DataHolderCallback dataHolderCallback);
}
