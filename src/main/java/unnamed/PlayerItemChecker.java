package unnamed;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.model.bean.PlayerVerifyResult;

import java.io.File;

/**
 * Decides from what is stored on the device whether an audio chapter may play without asking the server.
 * The right is only what the server answered before: the purchase status that PlayerTask stored from a play-info
 * answer (in the cache entry, or in the downloaded chapter's pass type), 1 meaning bought, together with its
 * unexpired expire time; a trial cache never counts. A free chapter needs no right. Everything else is answered
 * OTHER, so that PlayerTask asks the server (GetPlayInfoTask) again.
 */
public final class PlayerItemChecker {
    private static final String TAG = "Content_Audio_Player_PlayerItemChecker";

    private static final int STATUS_BOUGHT = 1;

    private static final PlayerItemChecker INSTANCE = new PlayerItemChecker();

    private PlayerItemChecker() {
    }

    public static PlayerItemChecker getInstance() {
        return INSTANCE;
    }

    /**
     * CAN_PLAY with the local file or cached address when the chapter is free or its stored right holds and such an
     * address exists; FREE_ORDERED when the right holds but no address is stored; OTHER otherwise; ERROR without an
     * item. The result carries the stored purchase status.
     */
    public PlayerVerifyResult checkPlayerItem(PlayerItem playerItem, PlayBookInfo bookInfo, BookChapter localChapter,
        CacheInfo cacheInfo) {
        if (playerItem == null || bookInfo == null) {
            AppLog2.e(TAG, "checkPlayerItem, playerItem or bookInfo is null");
            return new PlayerVerifyResult(null, PlayerVerifyResult.Result.ERROR, false);
        }
        String localPath = getDownloadedPath(playerItem, localChapter);
        boolean downloaded = localPath != null;

        int purchaseStatus;
        String expireTime;
        boolean trial = false;
        if (downloaded && localChapter != null) {
            purchaseStatus = localChapter.getPassType();
            expireTime = localChapter.getExpireTime();
        } else if (cacheInfo != null) {
            purchaseStatus = cacheInfo.getChapterPurchaseStatus();
            expireTime = cacheInfo.getExpireTime();
            trial = cacheInfo.getCacheInfoExt() != null && cacheInfo.getCacheInfoExt().getTrial() == 1;
        } else {
            return new PlayerVerifyResult(null, PlayerVerifyResult.Result.OTHER, false);
        }

        boolean hasRight = playerItem.isFree()
            || (!trial && purchaseStatus == STATUS_BOUGHT && TimeUtils5.isNotExpire(expireTime));
        String url = downloaded ? localPath : cacheInfo.getUrl();
        PlayerVerifyResult.Result code;
        if (!hasRight) {
            code = PlayerVerifyResult.Result.OTHER;
        } else if (StringUtils.isEmpty(url)) {
            code = PlayerVerifyResult.Result.FREE_ORDERED;
        } else {
            code = PlayerVerifyResult.Result.CAN_PLAY;
        }
        AppLog2.i(TAG, "checkPlayerItem, result: " + code + ", downloaded: " + downloaded);
        return new PlayerVerifyResult(url, code, downloaded).setPurchaseStatus(purchaseStatus);
    }

    private static String getDownloadedPath(PlayerItem playerItem, BookChapter localChapter) {
        String path = localChapter != null ? localChapter.filePath : null;
        if (StringUtils.isEmpty(path)) {
            path = playerItem.getLocalPath();
        }
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return path;
    }
}
