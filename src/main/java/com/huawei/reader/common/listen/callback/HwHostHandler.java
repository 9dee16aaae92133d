/*
 * Interface the host app implements to receive player status, progress, speed and loading events
 * and to handle bookshelf add and query requests, whose answers come back through a
 * ListenSDKCallback; ListenSDKUtils reaches it through ListenSDKConfig.
 */
package com.huawei.reader.common.listen.callback;

import com.huawei.reader.common.listen.bean.AudioBookInfo;
import com.huawei.reader.common.listen.bean.AudioPlayInfo;
import com.huawei.reader.common.listen.bean.ListenSdkResponseCodeResult;

public interface HwHostHandler {
    @Deprecated
    int getKeepOutHeight();

    void stopPlayerService();

    String getHandlerId();

    void onPlayerStatusChanged(int status, AudioPlayInfo audioPlayInfo);

    void onPlayerProgressChanged(long currentPotion, AudioPlayInfo audioPlayInfo);

    void onPlayerSpeedChanged(int audioPlaySpeed, AudioPlayInfo audioPlayInfo);

    void onPullDown(int percent);

    void onPlayerLoading(boolean isLoading, AudioPlayInfo audioPlayInfo);

    int isPermitMobileDataTraffic();

    void addBookShelf(AudioBookInfo audioBookInfo, ListenSDKCallback<ListenSdkResponseCodeResult> callback);

    /**
     * ListenSDKUtils uses this form, with a required SP book id, when PluginUtils.isHwIReaderApp()
     * is true, and the overload below otherwise.
     */
    void isOnBookShelf(String bookId, String spBookId, ListenSDKCallback<ListenSdkResponseCodeResult> callback);

    void isOnBookShelf(String bookId, ListenSDKCallback<ListenSdkResponseCodeResult> callback);
}
