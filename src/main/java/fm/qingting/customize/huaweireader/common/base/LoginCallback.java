package fm.qingting.customize.huaweireader.common.base;

import androidx.lifecycle.MutableLiveData;

import com.huawei.login.HWAccountInfo;
import com.huawei.reader.audiobooksdk.api.IHwAudioSdkLoginCallBack;

import fm.qingting.customize.huaweireader.common.hw.LoginStatus;

/**
 * Login callback of the listen pages' base classes: AudioBookSdk.login reports to it, and it hands the
 * result on as a {@link LoginStatus} value to the LiveData of the latest login call (set by setLiveData).
 */
public abstract class LoginCallback implements IHwAudioSdkLoginCallBack {
    public MutableLiveData<Integer> liveData;

    public void setLiveData(MutableLiveData<Integer> liveData) {
        this.liveData = liveData;
    }

    /**
     * The swipe-back pages' name for setLiveData.
     */
    public void setResultData(MutableLiveData<Integer> liveData) {
        setLiveData(liveData);
    }

    @Override
    public void loginResult(HWAccountInfo accountInfo, int errorCode, String errorMsg) {
        // 0 with an account is a success (IHwAudioSdkLoginCallBack); any other result is a failure.
        boolean success = errorCode == 0 && accountInfo != null;
        onLoginResult(success, errorCode, errorMsg);
        MutableLiveData<Integer> data = liveData;
        if (data != null) {
            // The SDK may answer off the main thread.
            data.postValue(success ? LoginStatus.LOGIN_HW_SUCCESS : LoginStatus.LOGIN_HW_FAILED);
        }
    }

    /**
     * The page's own handling of the result, before the LiveData hears of it.
     */
    public abstract void onLoginResult(boolean success, int errorCode, String errorMsg);
}
