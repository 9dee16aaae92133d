/*
 * Shows the add-to-wishlist dialog for one content item and refuses to open another while one is
 * still showing.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * 添加到想读清单dialog 帮助类
 */
public class WishlistDialogHelper {

    private static final String TAG = "ReaderCommon_AddWishlistHelper";

    public AddWishlistDialog wishlistDialog;

    public WishlistDialogHelper() {}

    /**
     * Returns the shared holder instance. The public constructor still allows separate instances,
     * each with its own dialog state.
     */
    public static WishlistDialogHelper getInstance() {
        return SingletonHolder.getHelper();
    }

    /**
     * 显示加入到想读清单弹框
     *
     * @param fragmentActivity act
     * @param contentId   内容id
     * @param partnerId   合作方id
     */
    public void showDialog(WeakReference<FragmentActivity> fragmentActivity, String contentId, String partnerId) {
        // A blank content or partner ID, a null reference or a cleared activity each log an error,
        // and no dialog is created.
        if (fragmentActivity == null || StringUtils4.isBlank(contentId)
                || StringUtils4.isBlank(partnerId)) {
            AppLog2.error5(TAG, "showDialog param error");
            return;
        }

        FragmentActivity act = fragmentActivity.get();
        if (act == null) {
            AppLog2.error5(TAG, "showDialog failed, fragmentActivity is null");
            return;
        }

        if (wishlistDialog != null && wishlistDialog.isShow()) {
            AppLog2.error5(TAG, "showDialog failed, dialog is already showing");
            return;
        }

        // The dialog is kept so the next call can check isShow; a dismissed dialog is simply
        // replaced.
        wishlistDialog = new AddWishlistDialog(act, contentId, partnerId);
    }

    public static class SingletonHolder {
        public static final WishlistDialogHelper INSTANCE = new WishlistDialogHelper();

        public static WishlistDialogHelper getHelper() {
            return INSTANCE;
        }
    }
}
