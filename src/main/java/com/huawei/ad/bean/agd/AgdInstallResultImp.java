/*
 * Process-wide receiver for app-store install results. It fans each result out to registered
 * listeners as a package name and a result code. The single instance is created when the nested
 * holder class is first accessed, usually through getInstance. Listeners stay registered until
 * removeListener is called.
 */
package com.huawei.ad.bean.agd;

import com.huawei.appgallery.agd.api.InstallResult;
import com.huawei.appgallery.agd.api.InstallResultListener;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

@VersionCode(805)
public class AgdInstallResultImp implements InstallResultListener{

    public static final String TAG = "ad_AGDInstallResultImp";
    /**
     * Not synchronized; addListener, removeListener and the dispatch loop all read and change it
     * directly.
     */
    public final ArrayList<AgdInstallResultListener> mObserver = new ArrayList<>();

    private AgdInstallResultImp(){}

    public static AgdInstallResultImp getInstance(){
        return AgdInstallResultImp.SingleHelper.instance;
    }

    public static class SingleHelper{
        public static AgdInstallResultImp instance = new AgdInstallResultImp();
    }

    public void addListener(AgdInstallResultListener listener){
        if (listener != null){
            // A listener already present by equals is ignored, so it is notified once per result
            // and removed by a single call.
            if (!mObserver.contains(listener)){
                mObserver.add(listener);
            }
        }
    }

    @Override
    public void onResult(InstallResult installResult) {
        if (installResult == null){
            return;
        }

        LOG.D(TAG, "onResult: installResult: code: " + installResult.getCode()
                + " - pkg: " + installResult.getPackageName());

        // After each callback the loop finds the listener again. If the callback removed it, index
        // is -1 and i steps back one, so the element that moved into its slot is not skipped;
        // otherwise i moves to the listener's current index. Example: with listeners A and B, A
        // removes itself at i=0, i becomes -1 then 0, and B is still called.
        for (int i = 0; i < mObserver.size(); i++){
            AgdInstallResultListener listener = mObserver.get(i);
            listener.onResult(installResult.getPackageName(), installResult.getCode());
            int index = mObserver.indexOf(listener);
            i = index < 0 ? i - 1 : index;
        }
    }

    public void removeListener(AgdInstallResultListener listener){
        if (listener != null){
            if (mObserver.contains(listener)){
                mObserver.remove(listener);
            }
        }
    }
}
