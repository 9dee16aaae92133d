/*
 * Controls the bookshelf gift popup as a FragmentPopupTask. Gift data and image arrive through
 * setData, and postShow passes to the base class only when canShowGift accepts the data. show
 * builds one GiftDialog and reuses it. The dialog's button either receives the gift at once or
 * logs in first and receives it in the login callback. Receiving opens the jump URL after a delay,
 * logs get_gift and dismisses. dismiss clears the dialog, data, image and flag together.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;

/**
 * 书架领取页 书架悬浮弹窗控制类
 */
public class GiftPopupController extends FragmentPopupTask<BookShelfFragment> implements DialogInterface.OnDismissListener {
    public GiftInfo giftData;
    public Bitmap giftImage;
    public GiftDialog dialog;
    /**
     * Set only when a login is started for the gift, and cleared again by dismiss.
     */
    public boolean giftReceiving = false;

    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both an account and a token are needed; otherwise the login path runs and the gift
            // is received from the login callback.
            if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
                receiveGift();
            } else {
                Fragment fragment = getFragment();
                if (fragment == null) {
                    return;
                }
                // Raised before login starts, so isGiftReceiving reports true from here until
                // dismiss.
                giftReceiving = true;
                LoginManager4.login(fragment.getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        receiveGift();
                    }
                });
            }
        }
    };

    public GiftPopupController(BookShelfFragment fragment) {
        super(fragment);
    }

    public boolean isGiftReceiving() {
        return giftReceiving;
    }

    public void fetch(FetchCallback callback) {
        GiftRepository.fetch(callback);
    }

    public void setData(GiftInfo data, Bitmap image) {
        giftImage = image;
        giftData = data;
    }

    @Override
    public void show() {
        Fragment fragment = getFragment();
        if (fragment == null)
            return;

        // The dialog is created lazily and reused across show calls until dismiss nulls it; this
        // controller is its dismiss listener.
        if (dialog == null) {
            FragmentActivity activity = fragment.getActivity();
            dialog = new GiftDialog(activity, giftData, giftImage, loginClickListener);
            dialog.setOnDismissListener(this);
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
        // These resets run even when the dialog was not showing, so canShow stays false until
        // setData supplies data again.
        dialog = null;
        giftData = null;
        giftImage = null;
        giftReceiving = false;
    }

    @Override
    public void postDismiss() {
        super.postDismiss();
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dialog closed directly is routed to the base class's postDismiss, the same call this
        // class's postDismiss makes.
        super.postDismiss();
    }

    @Override
    public boolean canShow() {
        if (giftData == null)
            return false;
        return dialog == null || !dialog.isShowing();
    }

    public String getJumpUrl() {
        return giftData.getJumpUrl();
    }

    @Override
    public void postShow() {
        if (isShowing()) {
            return;
        }
        if (giftData != null && canShowGift(giftData)) {
            super.postShow();
        }
    }

    public static boolean canShowGift(GiftInfo giftData) {
        if (giftData == null || TextUtils.isEmpty(giftData.title)) {
            return false;
        }
        return GiftPopupHelper.canShow(giftData, Account.getInstance().getUserName());
    }

    /**
     * 跳转界面
     */
    private void receiveGift() {
        // With no data or an empty baseUrl there is nowhere to go, so nothing happens.
        if (giftData == null || StringUtil.isEmptyNull(giftData.baseUrl)) {
            return;
        }

        // The jump runs 500 ms later on the application handler. giftData is checked again inside
        // because dismiss may have cleared it during the wait.
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftData == null) {
                    return;
                }
                SchemeUtil2.startURL(URL.appendURLParam(giftData.getJumpUrl()));
                BEvent.event("get_gift");
                postDismiss();
            }
        }, 500);
    }

    /**
     * 是否跳转
     */
    public boolean canJump() {
        return giftData != null && !TextUtils.isEmpty(giftData.baseUrl);
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
