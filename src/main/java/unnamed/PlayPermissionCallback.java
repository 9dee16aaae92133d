package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ChannelPurchaseData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The host's answer whether the user has to buy the paid album: bought, the program is prepared
 * (PlayKT.prepareAndPlayTip); not bought, or no answer, playing is refused (FORBID) and the listeners
 * are told. The IF1 events carry the outcome.
 */
public class PlayPermissionCallback implements HttpConfigManager.Callback<ChannelPurchaseData> {
    private final BookDetail bookDetail;
    private final ProgramData programData;
    private final boolean startPlay;
    private final LinkedHashMap<String, String> originMap;
    private final LinkedHashMap<String, String> originMapType0;

    public PlayPermissionCallback(BookDetail bookDetail, ProgramData programData, boolean startPlay,
                                  LinkedHashMap<String, String> originMap, LinkedHashMap<String, String> originMapType0) {
        this.bookDetail = bookDetail;
        this.programData = programData;
        this.startPlay = startPlay;
        this.originMap = originMap;
        this.originMapType0 = originMapType0;
    }

    @Override
    public void onSuccess(ChannelPurchaseData result) {
        HiAnaUtil.getInstance().setType1(originMap, "0", "OM101");
        if (result.getData() != null && !result.getData().getNeed_to_purchase()) {
            PlayKT.INSTANCE.prepareAndPlayTip(bookDetail, programData, startPlay);
        } else {
            forbid();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        HiAnaUtil.getInstance().setType1(originMapType0, String.valueOf(code), "OM101");
        forbid();
    }

    private void forbid() {
        programData.setHasPlayPermission(false);
        PlayKT.INSTANCE.getPlayModel().setPlaybackState(PlaybackState.FORBID);
        for (PlaybackListener listener : new ArrayList<>(PlayKT.listenerList)) {
            try {
                listener.onPlaybackStateChanged(PlaybackState.FORBID);
                listener.onNoPlayPermission(programData, bookDetail, true);
            } catch (Throwable e) {
                ErrorHandler.handle(e);
            }
        }
    }
}
