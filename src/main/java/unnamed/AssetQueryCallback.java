package unnamed;

import com.huawei.reader.http.bean.UserAssetBrief;

import java.util.List;

/**
 * Result of AssetSyncUtils.queryAssets: the user's asset briefs and whether one of them is to be
 * shown first, or the failure code.
 */
public interface AssetQueryCallback {
    void querySuccess(boolean hasFirstShowAsset, List<UserAssetBrief> assetBriefs);

    void queryFailed(String errorCode);
}
