/*
 * Turns a user's asset brief into localized balance text and filters lists down to briefs that
 * hold some balance. Both paths read coin and voucher balances through helpers that map null or
 * non-positive values to zero. The text uses plural resources chosen by app type. When both
 * balances are present, a connection format joins the coin and voucher strings. One shared
 * instance is held in a nested holder class.
 */
package unnamed;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.UserAssetBrief;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

public class AssetSyncHelper {
    /**
     * Null, zero and negative balances all give 0, so callers only need to test for > 0; the
     * voucher helper below follows the same rule.
     */
    private long getCoinBalance(UserAssetBrief userAssetBrief) {
        if (userAssetBrief.getBalance() == null || userAssetBrief.getBalance().longValue() <= 0) {
            return 0;
        }
        return userAssetBrief.getBalance().longValue();
    }

    private long getVoucherBalance(UserAssetBrief userAssetBrief) {
        if (userAssetBrief.getVoucherBalance() == null || userAssetBrief.getVoucherBalance().longValue() <= 0) {
            return 0;
        }
        return userAssetBrief.getVoucherBalance().longValue();
    }

    /**
     * INSTANCE is created when this holder class is first initialised, which the first getInstance
     * call triggers.
     */
    public static class InstanceHolder {
        public static final AssetSyncHelper INSTANCE = new AssetSyncHelper();

        public static AssetSyncHelper get() {
            return INSTANCE;
        }
    }

    public static AssetSyncHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns "" for a null brief, for zero balances on both sides, or for an unknown app type.
     * Otherwise it returns the coin text, the voucher text, or both joined.
     */
    public String combinationStr(UserAssetBrief userAssetBrief) {
        if (userAssetBrief == null) {
            Logger.w("ReaderCommon_AssetSyncHelper", "combinationStr params is empty!");
            return "";
        }
        long coinBalance = getCoinBalance(userAssetBrief);
        long voucherBalance = getVoucherBalance(userAssetBrief);
        if (coinBalance == 0 && voucherBalance == 0) {
            Logger.w("ReaderCommon_AssetSyncHelper", "combinationStr asset brief is empty!");
            return "";
        }
        int appType = userAssetBrief.getAppType();
        int coinPluralsId = 0;
        int voucherPluralsId = 0;
        // App types 1 to 4 each select their own coin and voucher plurals. Any other type logs a
        // warning and leaves both ids at 0, which the check below turns into "".
        if (appType == 1) {
            coinPluralsId = R.plurals.reader_user_asset_brief_coin_palm_reading;
            voucherPluralsId = R.plurals.reader_user_asset_brief_voucher_palm_reading;
        } else if (appType == 2) {
            coinPluralsId = R.plurals.reader_user_asset_brief_coin_dianzhong;
            voucherPluralsId = R.plurals.reader_user_asset_brief_vouchers_dianzhong;
        } else if (appType == 3) {
            coinPluralsId = R.plurals.reader_user_asset_brief_coin_ali;
            voucherPluralsId = R.plurals.reader_user_asset_brief_voucher_ali;
        } else if (appType != 4) {
            Logger.w("ReaderCommon_AssetSyncHelper", "combinationStr Unknown version type!");
        } else {
            coinPluralsId = R.plurals.reader_user_asset_brief_coin_reading;
            voucherPluralsId = R.plurals.reader_user_asset_brief_voucher_reading;
        }
        if (coinPluralsId == 0 && voucherPluralsId == 0) {
            Logger.w("ReaderCommon_AssetSyncHelper", "combinationStr Unknown version type!");
            return "";
        } else if (coinBalance > 0 && voucherBalance > 0) {
            // Each count is passed both as the plural quantity and as the format argument.
            int coinCount = (int) coinBalance;
            String quantityString = ResUtils.getQuantityString(AppContext.getContext(), coinPluralsId, coinCount, Integer.valueOf(coinCount));
            int voucherCount = (int) voucherBalance;
            String voucherString = ResUtils.getQuantityString(AppContext.getContext(), voucherPluralsId, voucherCount, Integer.valueOf(voucherCount));
            // Coin text fills the first slot and voucher text the second; for example, 5 coins and
            // 2 vouchers give the connection string built from the two plural texts.
            return String.format(Locale.ROOT, ResUtils.getString(AppContext.getContext(), R.string.reader_user_asset_brief_connection), quantityString, voucherString);
        } else if (coinBalance > 0) {
            int coinCount = (int) coinBalance;
            return ResUtils.getQuantityString(AppContext.getContext(), coinPluralsId, coinCount, Integer.valueOf(coinCount));
        } else if (voucherBalance <= 0) {
            return "";
        } else {
            int voucherCount = (int) voucherBalance;
            return ResUtils.getQuantityString(AppContext.getContext(), voucherPluralsId, voucherCount, Integer.valueOf(voucherCount));
        }
    }

    /**
     * When ListUtils.isEmpty reports the list empty, the input itself is returned. Otherwise a new
     * list keeps, in order, the non-null briefs with a positive coin or voucher balance.
     */
    public List<UserAssetBrief> getListMonetaryAsset(List<UserAssetBrief> list) {
        if (ListUtils.isEmpty(list)) {
            Logger.e("ReaderCommon_AssetSyncHelper", "getListMonetaryAsset list is empty!");
            return list;
        }
        ArrayList arrayList = new ArrayList();
        for (UserAssetBrief userAssetBrief : list) {
            if (userAssetBrief != null) {
                long coinBalance = getCoinBalance(userAssetBrief);
                long voucherBalance = getVoucherBalance(userAssetBrief);
                if (coinBalance > 0 || voucherBalance > 0) {
                    arrayList.add(userAssetBrief);
                }
            }
        }
        return arrayList;
    }
}
