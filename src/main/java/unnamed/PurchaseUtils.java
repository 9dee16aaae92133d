/*
 * Sorts in-app subscription purchase records into two roles: records whose renew status is 1, and
 * records whose subscription is valid. getAutoRenewData and siftRenewData pick one record per
 * role, while getAutoRenewDataList and siftRenewDataList collect every match. The sift methods run
 * the same scan over two input lists in turn, with the first list's results taking precedence.
 * convertInAppPurchaseDataList parses the JSON strings these methods consume, compareEquity
 * matches owned records against a product list by product id, and getOwnedPurchasesReq builds the
 * owned-purchases query.
 */
package unnamed;

import android.util.Pair;

import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.Product;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 获取订阅相关信息的工具类
 */
public class PurchaseUtils {

    /**
     * 获取两个有效权益中自动续订和有效权益
     *
     * @param data data
     * @return Pair
     */
    public static Pair<InAppPurchaseData, InAppPurchaseData> getAutoRenewData(List<InAppPurchaseData> data) {
        // An empty list, as CollectionUtils.isNotEmpty judges it, yields null rather than a pair
        // of nulls; siftRenewData relies on that distinction.
        if (!CollectionUtils.isNotEmpty(data)) {
            return null;
        }
        InAppPurchaseData autoRenewData = null;
        InAppPurchaseData vipData = null;
        // There is no break, so a later match overwrites an earlier one and each role ends up
        // holding the last matching record. Example: [A with renew status 1 and valid, B with
        // renew status 0 and valid] gives (A, B). One record can fill both roles.
        for (InAppPurchaseData subData : data) {
            if (subData == null) {
                continue;
            }
            AppLog.d("Purchase_SubscribeUtils", "getAutoRenewData RenewStatus: "
                    + subData.getRenewStatus() + " autoRenew: " + subData.isAutoRenewing());
            // 查看哪一个订阅可以自动续订
            if (subData.getRenewStatus() == 1) {
                autoRenewData = subData;
            }

            // 判断订阅信息是否有效
            if (subData.isSubIsvalid()) {
                vipData = subData;
            }
        }
        // Either element may be null when no record matched that role.
        return new Pair<>(autoRenewData, vipData);
    }

    /**
     * 获取自动续订和有效权益列表
     *
     * @param data data
     * @return Pair
     */
    public static Pair<List<InAppPurchaseData>, List<InAppPurchaseData>> getAutoRenewDataList(
            List<InAppPurchaseData> data) {
        if (!CollectionUtils.isNotEmpty(data)) {
            return null;
        }
        // Unlike getAutoRenewData, every match is kept in input order, and one record can appear
        // in both lists.
        List<InAppPurchaseData> autoRenewData = new ArrayList<>();
        List<InAppPurchaseData> vipData = new ArrayList<>();
        for (InAppPurchaseData subData : data) {
            if (subData == null) {
                continue;
            }
            AppLog.d("Purchase_SubscribeUtils", "getAutoRenewDataList RenewStatus: "
                    + subData.getRenewStatus() + " autoRenew: " + subData.isAutoRenewing());
            // 查看哪一个订阅可以自动续订
            if (subData.getRenewStatus() == 1) {
                autoRenewData.add(subData);
            }
            // 判断订阅信息是否有效
            if (subData.isSubIsvalid()) {
                vipData.add(subData);
            }
        }
        return new Pair<>(autoRenewData, vipData);
    }

    /**
     * 比较相同产品id的权益数据
     *
     * @param mSubProductList      mSubProductList
     * @param mOwnedPurchaseDataTemp mOwnedPurchaseDataTemp
     * @return Pair<String, String>
     */
    public static Pair<String, String> compareEquity(List<Product> mSubProductList,
                                                     List<InAppPurchaseData> mOwnedPurchaseDataTemp) {
        // Returns null when either list is empty, and also at the end when no product id matches.
        if (!CollectionUtils.isNotEmpty(mSubProductList) || !CollectionUtils.isNotEmpty(
                mOwnedPurchaseDataTemp)) {
            return null;
        }
        // Products drive the outer loop, so the first product in list order that has an owned
        // record wins. The result is that record's product id and product name.
        for (Product product : mSubProductList) {
            if (product == null) {
                continue;
            }
            for (InAppPurchaseData data : mOwnedPurchaseDataTemp) {
                if (data == null) {
                    continue;
                }
                if (StringUtils.isEqual(product.getProductId(), data.getProductId())) {
                    return new Pair<>(data.getProductId(), data.getProductName());
                }
            }
        }
        return null;
    }

    /**
     * Gson转换非空校验
     *
     * @param inAppPurchaseDataList inAppPurchaseDataList
     * @return inAppPurchaseDataList
     */
    public static List<InAppPurchaseData> convertInAppPurchaseDataList(List<String> inAppPurchaseDataList) {
        // The result is never null; empty input, entries StringUtils.isBlank rejects and entries
        // Gson cannot convert just leave it shorter.
        List<InAppPurchaseData> inAppPurchaseDataArrayList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(inAppPurchaseDataList)) {
            for (String inAppPurchaseData : inAppPurchaseDataList) {
                if (StringUtils.isBlank(inAppPurchaseData)) {
                    continue;
                }
                InAppPurchaseData convert = GsonUtils.fromJson(inAppPurchaseData, InAppPurchaseData.class);
                if (convert != null) {
                    inAppPurchaseDataArrayList.add(convert);
                }
            }
        }
        return inAppPurchaseDataArrayList;
    }


    /**
     * 获取此产品相关购买信息时的查询入参
     *
     * @return OwnedPurchasesReq
     */
    public static OwnedPurchasesReq getOwnedPurchasesReq() {
        // A new request is built on each call, so a caller can adjust it without affecting other
        // callers.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(2);
        return req;
    }

    /**
     * 筛选续订自动续费及非自动续费的数据
     *
     * @param autoRenewData autoRenewData
     * @param vipData vipData
     * @return Pair
     */
    public static Pair<InAppPurchaseData, InAppPurchaseData> siftRenewData(List<InAppPurchaseData> autoRenewData,
            List<InAppPurchaseData> vipData) {
        // First pass over autoRenewData; if it fills both roles, the vipData list is never
        // scanned.
        Pair<InAppPurchaseData, InAppPurchaseData> pair = getAutoRenewData(autoRenewData);
        InAppPurchaseData selectAutoRenewData = null;
        InAppPurchaseData selectVipData = null;
        if (pair != null) {
            selectAutoRenewData = pair.first;
            selectVipData = pair.second;
            // 自动续费及有效权益数据都已找到，无需进行第二步筛选
            if (selectAutoRenewData != null && selectVipData != null) {
                return pair;
            }
        }

        // The second pass only fills roles that are still null. Example: first pass (X, null) and
        // second pass (Y, Z) give (X, Z). The result is always a Pair, possibly (null, null),
        // never null itself.
        pair = getAutoRenewData(vipData);
        if (pair != null) {
            if (selectAutoRenewData == null) {
                selectAutoRenewData = pair.first;
            }
            if (selectVipData == null) {
                selectVipData = pair.second;
            }
        }
        return new Pair<>(selectAutoRenewData, selectVipData);
    }

    /**
     * 筛选出所有产品ID下续订自动续费及非自动续费数据
     *
     * @param autoRenewData autoRenewData
     * @param vipData vipData
     * @return Pair
     */
    public static Pair<List<InAppPurchaseData>, List<InAppPurchaseData>> siftRenewDataList
            (List<InAppPurchaseData> autoRenewData, List<InAppPurchaseData> vipData) {
        // Both passes always run and their results are concatenated, the first list's matches
        // before the second's; a record present in both inputs is added twice.
        Pair<List<InAppPurchaseData>, List<InAppPurchaseData>> pairList = getAutoRenewDataList(autoRenewData);
        List<InAppPurchaseData> selectAutoRenewDataList = new ArrayList<>();
        List<InAppPurchaseData> selectVipDataList = new ArrayList<>();
        // A null pair means that input was empty, so this pass adds nothing.
        if (pairList != null) {
            selectAutoRenewDataList.addAll(pairList.first);
            selectVipDataList.addAll(pairList.second);
        }

        pairList = getAutoRenewDataList(vipData);
        if (pairList != null) {
            selectAutoRenewDataList.addAll(pairList.first);
            selectVipDataList.addAll(pairList.second);
        }
        return new Pair<>(selectAutoRenewDataList, selectVipDataList);
    }

}
