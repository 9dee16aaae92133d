package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import fm.qingting.customize.huaweireader.common.Const;

/**
 * The QingTing pages that show the mini player bar, by their page names (Const.MiniBarPage).
 */
public final class MinibarPageChecker {
    private static final MinibarPageChecker INSTANCE = new MinibarPageChecker();

    private final Set<String> pages = new HashSet<>(Arrays.asList(Const.MiniBarPage.AUDIO_PLAY_HISTORY,
        Const.MiniBarPage.AUDIO_MY_COLLECTION, Const.MiniBarPage.AUDIO_BOOK_DETAIL, Const.MiniBarPage.AUDIO_BOOK_LIST,
        Const.MiniBarPage.AUDIO_QT_HOME_ACTIVITY, Const.MiniBarPage.AUDIO_QT_FM, Const.MiniBarPage.ORDER_MINE,
        Const.MiniBarPage.DOWNLOAD_HOME, Const.MiniBarPage.DOWNLOAD_CHOICE, Const.MiniBarPage.DOWNLOAD_DOWNLOADING,
        Const.MiniBarPage.DOWNLOAD_CHILD));

    private MinibarPageChecker() {
    }

    public static MinibarPageChecker getInstance() {
        return INSTANCE;
    }

    public boolean isMinibarPage(String pageName) {
        return pageName != null && pages.contains(pageName);
    }
}
