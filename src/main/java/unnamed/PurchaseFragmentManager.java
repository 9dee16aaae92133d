/*
 * Keeps at most one purchase dialog per fragment type in a static map, and opens the dialogs for
 * batch chapters, a single chapter, a whole book and a book series. addFragment dismisses and
 * replaces any earlier dialog of the same type, and removeFragment drops an entry only when the
 * caller's tag equals the recorded one. The batch and single-chapter types are linked: adding a
 * batch dialog hides a recorded single-chapter dialog, and removing the batch dialog shows that
 * dialog again, or cancels the purchase when none is recorded. Each show method adds its dialog
 * under a tag made from the current time in milliseconds.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;
import com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment;
import com.huawei.reader.purchase.impl.order.BatchPurchaseDialogFragment;
import com.huawei.reader.purchase.impl.order.SingleChapterPurchaseDialogFragment;
import com.huawei.reader.purchase.impl.order.WholeBookPurchaseAbstractFragment;
import com.huawei.reader.purchase.impl.order.WholeBookPurchaseFragmentForDetail;
import com.huawei.reader.purchase.impl.order.WholeBookPurchaseFragmentForReader;
import com.huawei.reader.purchase.impl.series.SeriesBookPurchaseDialogFragment;

import java.util.HashMap;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 管理购买Fragment
 *
 * 保证任何时刻，同一个类型的Fragment，都只显示一个。
 */
public final class PurchaseFragmentManager {
    private static final String TAG = "Purchase_PurchaseFragmentManager";

    /**
     * Sizes the map to the number of fragment types, one slot per type.
     */
    public static final int fragmentTypeCount = CommonBottomSheetDialogFragment.FragmentType.values().length;

    // 识别同一个购买弹出界面的，依据是Fragment类型。
    // 任何时刻，同一类型的购买界面，只能显示一个
    public static final HashMap<CommonBottomSheetDialogFragment.FragmentType, CommonBottomSheetDialogFragment> fragmentsByType = new HashMap<>(fragmentTypeCount);

    /**
     * Registers a dialog under its type. Any earlier dialog of that type is removed from the map
     * and dismissed before the new one is stored, so the map never holds two dialogs of one type.
     */
    public static void addFragment(CommonBottomSheetDialogFragment fragment) {
        if (fragment == null) {
            Logger.e(TAG, "addFragment, fragment is null");
            return;
        }

        Logger.d(TAG, "addFragment, attempt to move exist: " + fragment.getClass().getSimpleName());
        // 如果已存在同类型的Fragment，先移除并关闭旧的
        if (fragmentsByType.containsKey(fragment.getFragmentType())) {
            //存在该类型fragment
            DialogFragment oldThisTypeFragment = fragmentsByType.remove(fragment.getFragmentType());
            Logger.d(TAG, "addFragment, exist this type, remove it.");
            if (oldThisTypeFragment != null) {
                Logger.d(TAG, "addFragment: dismiss old this type fragment, tag is: " + oldThisTypeFragment.getTag());
                // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once
                // the host state has been saved.
                oldThisTypeFragment.dismissAllowingStateLoss();
            }

        } else {
            Logger.d(TAG, "addFragment, NOT exist this type before. add directly.");
        }

        // 开始添加到集合中
        Logger.d(TAG, "addFragment:" + fragment.getClass().getSimpleName() + ", tag is: " + fragment.getTag());
        // This runs after the old entry is removed; a put on its own would replace the map entry
        // but leave the old dialog on screen.
        fragmentsByType.put(fragment.getFragmentType(), fragment);

        // 添加了批量购买，则隐藏单章购买
        if (fragment.getFragmentType() == CommonBottomSheetDialogFragment.FragmentType.BATCH_CHAPTERS) {
            // Only a batch dialog triggers this. A recorded single-chapter dialog is hidden, not
            // dismissed, so it stays in the map and removeFragment can show it again.
            CommonBottomSheetDialogFragment singleFragment = fragmentsByType.get(CommonBottomSheetDialogFragment.FragmentType.SINGLE_CHAPTER);
            if (singleFragment != null) {
                singleFragment.getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .hide(singleFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * 关闭当前所有的购买Fragment；并清空之前添加的
     */
    public static void dismissPurchaseDialogFragment() {
        // Dismisses every recorded dialog. The map is cleared only after the loop, because
        // changing a HashMap while iterating its values view throws
        // ConcurrentModificationException.
        for (CommonBottomSheetDialogFragment fragment : fragmentsByType.values()) {
            if (fragment != null) {
                Logger.d(TAG, "dismissFragment:" + fragment.getClass().getSimpleName() + ": " + fragment.getTag());
                fragment.dismissAllowingStateLoss();
            }
        }
        // must be last
        fragmentsByType.clear();
    }

    /**
     * 移除Fragment，只有tag与已记录的同类型Fragment相同时才移除
     *
     * @param fragment 需要删除的fragment
     */
    public static void removeFragment(CommonBottomSheetDialogFragment fragment) {
        // Unregisters a dialog. A missing type entry and a tag mismatch both return without
        // change, so an older dialog that addFragment already replaced with a newer one of the
        // same type cannot remove the newer entry.
        if (fragment == null) {
            Logger.e(TAG, "removeFragment, fragment is null");
            return;
        }

        Logger.d(TAG, "removeFragment: " + fragment.getClass().getSimpleName() + ", tag is: " + fragment.getTag());
        // Looks up by type only; the tag check below decides whether this entry belongs to the
        // caller.
        CommonBottomSheetDialogFragment existDialog = fragmentsByType.get(fragment.getFragmentType());
        if (existDialog == null) {
            Logger.d(TAG, "removeFragment, Not exist this type");
            return;
        }

        Logger.d(TAG, "removeFragment: exist this type, tag is:" + existDialog.getTag());
        // tag不同，说明不是当前记录的那个，不移除
        if (!TextUtils.equals(fragment.getTag(), existDialog.getTag())) {
            Logger.d(TAG, "removeFragment: different tag, DO NOT remove.");
            return;
        }

        Logger.d(TAG, "removeFragment: same tag, need to remove!");
        fragmentsByType.remove(fragment.getFragmentType());

        // 从批量购买移除后，重新展示单章购买
        if (fragment.getFragmentType() == CommonBottomSheetDialogFragment.FragmentType.BATCH_CHAPTERS) {
            // The batch entry is already gone at this point, so a single-chapter dialog that
            // addFragment hid is shown again. With no single-chapter dialog recorded, the whole
            // purchase is cancelled instead.
            CommonBottomSheetDialogFragment singleFragment = fragmentsByType.get(CommonBottomSheetDialogFragment.FragmentType.SINGLE_CHAPTER);
            //单章购买也不存在，结束购买
            if (singleFragment != null) {
                singleFragment.getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .show(singleFragment)
                        .commitAllowingStateLoss();
            } else {
                PurchaseHelper.cancelPurchase();
            }
        }
    }

    /**
     * 弹出批量购买
     *
     * @param fragmentActivity            宿主Activity
     * @param body                        请求参数
     * @param getBookPriceResp            价格数据
     * @param iPurchaseBatchChapterLoader 章节获取接口
     * @param callback                    购买回调
     * @param isOpenReaderActivity        是否是从阅读界面进入的
     */
    public static void showPurchaseBatchChapters(FragmentActivity fragmentActivity, PurchaseInfo body,
                                                 GetBookPriceResp getBookPriceResp, ChapterPurchaseLoader iPurchaseBatchChapterLoader,
                                                 ReaderLoadCallback callback,
                                                 boolean isOpenReaderActivity) {
        if (fragmentActivity == null) {
            Logger.e(TAG, "showPurchaseBatchChapters, activity is null");
            return;
        }

        // Creation and configuration share one try block, so a ParameterException from newInstance
        // logs and returns before any transaction starts.
        BatchPurchaseDialogFragment batchPurchaseDialogFragment;
        try {
            batchPurchaseDialogFragment = BatchPurchaseDialogFragment.newInstance(body, getBookPriceResp, iPurchaseBatchChapterLoader);
            batchPurchaseDialogFragment.setOpenPaymentCallback(callback);
            batchPurchaseDialogFragment.setFromReader(isOpenReaderActivity);
        } catch (ParameterException e) {
            Logger.e(TAG, "showPurchaseBatchChapters Parameter ERROR");
            return;
        }

        // The tag is the current time in milliseconds as a string, for example "12345".
        // removeFragment compares tags, so each dialog needs its own value.
        fragmentActivity.getSupportFragmentManager()
                // 并用时间作为tag，保证唯一性。
                .beginTransaction()
                .add(batchPurchaseDialogFragment, String.valueOf(System.currentTimeMillis()))
                .commitAllowingStateLoss();

        // add(fragment, tag) stores the tag on the fragment at once, so this logs the timestamp
        // even though commitAllowingStateLoss runs the transaction later.
        Logger.d(TAG, "showPurchaseBatchChapters:" + batchPurchaseDialogFragment.getTag());
    }

    /**
     * 弹出单章购买
     *
     * @param fragmentActivity     宿主Activity
     * @param body                 请求参数
     * @param getBookPriceResp     价格数据
     * @param iPurchaseSingleLoader 章节获取接口
     * @param callback             购买回调
     */
    public static void showPurchaseSingleChapter(FragmentActivity fragmentActivity, PurchaseInfo body,
                                                 GetBookPriceResp getBookPriceResp, ChapterPurchaseLoader iPurchaseSingleLoader,
                                                 ReaderLoadCallback callback) {

        if (fragmentActivity == null) {
            Logger.e(TAG, "showPurchaseSingleChapter, activity is null");
            return;
        }

        SingleChapterPurchaseDialogFragment singleChapterPurchaseDialogFragment;
        try {
            // The argument order differs from the batch dialog: the price response comes before
            // the request parameters.
            singleChapterPurchaseDialogFragment = SingleChapterPurchaseDialogFragment.newInstance(getBookPriceResp, body, iPurchaseSingleLoader);
            // Unlike the batch dialog, no from-reader flag is set here.
            singleChapterPurchaseDialogFragment.setOpenPaymentCallback(callback);
        } catch (ParameterException e) {
            Logger.e(TAG, "showPurchaseSingleChapter Parameter ERROR");
            return;
        }

        // Uses the same timestamp-tag add as the batch dialog.
        fragmentActivity.getSupportFragmentManager()
                // 并用时间作为tag，保证唯一性。
                .beginTransaction()
                .add(singleChapterPurchaseDialogFragment, String.valueOf(System.currentTimeMillis()))
                .commitAllowingStateLoss();

        Logger.d(TAG, "showPurchaseSingleChapter:" + singleChapterPurchaseDialogFragment.getTag());
    }

    /**
     * 从详情或者阅读界面 进入，弹出全本购买
     */
    public static void showPurchaseWholeBook
    (FragmentActivity fragmentActivity,
     PurchaseInfo body,
     GetBookPriceResp getBookPriceResp,
     ReaderLoadCallback callback,
     boolean isOpenReaderActivity) {

        if (fragmentActivity == null) {
            Logger.e(TAG, "showPurchaseWholeBook, activity is null");
            return;
        }

        WholeBookPurchaseAbstractFragment wholeBookPurchaseAbstractFragment;
        try {
            // Chooses the whole-book dialog class by entry point: the reader screen when
            // isOpenReaderActivity is true, the detail screen otherwise. Both are then handled
            // through the shared abstract type.
            if (isOpenReaderActivity) {
                Logger.i(TAG, "showPurchaseWholeBook ForReader");
                wholeBookPurchaseAbstractFragment = WholeBookPurchaseFragmentForReader.newInstance(body, getBookPriceResp);
            } else {
                Logger.i(TAG, "showPurchaseWholeBook ForDetail");
                wholeBookPurchaseAbstractFragment = WholeBookPurchaseFragmentForDetail.newInstance(body, getBookPriceResp);
            }
            // Set on whichever subclass was chosen; a ParameterException from either newInstance
            // skips this line and returns.
            wholeBookPurchaseAbstractFragment.setOpenPaymentCallback(callback);
        } catch (ParameterException e) {
            Logger.e(TAG, "showPurchaseWholeBook Parameter ERROR");
            return;
        }

        fragmentActivity.getSupportFragmentManager()
                // 并用时间作为tag，保证唯一性。
                .beginTransaction()
                .add(wholeBookPurchaseAbstractFragment, String.valueOf(System.currentTimeMillis()))
                .commitAllowingStateLoss();

        Logger.d(TAG, "showPurchaseWholeBook:" + wholeBookPurchaseAbstractFragment.getTag());
    }

    /**
     * 弹出系列书购买
     */
    public static void showSeriesBookPurchase
    (FragmentActivity fragmentActivity,
     PurchaseInfo body,
     BatchBookPrice batchBookPrice) {
        if (fragmentActivity == null) {
            Logger.e(TAG, "showSeriesBookPurchase, activity is null");
            return;
        }

        SeriesBookPurchaseDialogFragment seriesBookPurchaseDialogFragment;
        try {
            // The series dialog takes batch prices and gets no payment callback and no from-reader
            // flag.
            seriesBookPurchaseDialogFragment = SeriesBookPurchaseDialogFragment.newInstance(body, batchBookPrice);
        } catch (ParameterException e) {
            Logger.e(TAG, "showSeriesBookPurchase Parameter ERROR");
            return;
        }

        // Uses the same timestamp tag as the other dialogs.
        fragmentActivity.getSupportFragmentManager()
                // 并用时间作为tag，保证唯一性。
                .beginTransaction()
                .add(seriesBookPurchaseDialogFragment, String.valueOf(System.currentTimeMillis()))
                .commitAllowingStateLoss();

        Logger.d(TAG, "showSeriesBookPurchase:" + seriesBookPurchaseDialogFragment.getTag());
    }

}
