package unnamed;

import androidx.annotation.NonNull;

public interface MsgRefreshListener {

    /**
     * Pushed message refresh. type, content and action must never be null.
     */
    void onPushMsgRefresh(int total, @NonNull String type, @NonNull String content, @NonNull String action);

    void tryHideHotDotWidget();
}
