/*
 * Declares one call that hands an activity's result code and request code to real-name
 * verification, which reports back through a listener.
 */
package com.huawei.reader.content.api;

import androidx.fragment.app.FragmentActivity;

import com.huawei.xcom.scheduler.IService;
import unnamed.RealNameVerifyListener;

public interface IRealNameVerifyService extends IService {

    void doVerifyOnActivityResult(FragmentActivity fragmentActivity, int resultCode, int requestCode, RealNameVerifyListener callBack);
}
