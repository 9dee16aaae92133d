package fm.qingting.customize.huaweireader;

import com.huawei.reader.audiobooksdk.api.AudioBookSdk;
import com.huawei.reader.common.account.dispatch.IAccountChangeCallback;
import com.huawei.reader.audiobooksdk.impl.dispatch.DispatchManager;
import com.huawei.reader.common.account.constant.ThreadMode;

/**
 * Registers the QingTing module's listeners of the HUAWEI ID account (logout, refresh) with the audio
 * book SDK; they are told on the main thread.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(IAccountChangeCallback callback) {
        AudioBookSdk.getInstance().register(DispatchManager.TopicType.ACCOUNT_CHANGE, ThreadMode.MAIN, callback);
    }
}
