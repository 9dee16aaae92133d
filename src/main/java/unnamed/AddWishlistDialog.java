/*
 * Asks the user to add one content item to their wish list and shows whether it is already there.
 * The constructor shows a loading dialog and queries the wish list for this single content id.
 * When that query completes or fails, the loading dialog is dismissed and this dialog is shown,
 * with the confirm button already in the added state if any wish came back. Confirming shows the
 * loading dialog again and sends an add request; its result either disables the button or shows a
 * toast. The loading dialog and the cancellable query callback are created together once and then
 * reused.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.http.bean.Wish;
import com.huawei.reader.http.event.AddWishEvent;
import com.huawei.reader.http.event.GetWishListEvent;
import com.huawei.reader.http.response.AddWishResp;
import com.huawei.reader.http.response.GetWishListResp;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.Collections;
import com.huawei.reader.utils.base.CollectionUtils;

public class AddWishlistDialog extends CustomDialogBusiness implements View.OnClickListener {
    private static final String TAG = "ReaderCommon_AddWishlistDialog";

    @NonNull
    public final String contentId;

    @NonNull
    public final String contentName;

    /**
     * Wraps the query listener so that cancelling the loading dialog can cancel the pending query;
     * it is created once, inside ensureLoading.
     */
    public CancellableCallback<GetWishListEvent, GetWishListResp> wishListRequest;

    /**
     * Created lazily by ensureLoading and shared by the initial query and every add request.
     */
    public DialogLoading loadingDialog;

    /**
     * Null until createContentView runs initView; showAddedState writes to it directly.
     */
    public Button confirmBtn;

    public AddWishlistDialog(@NonNull final Context context, @NonNull final String contentId,
        @NonNull final String contentName) {
        super(context, 4);
        this.contentId = contentId;
        this.contentName = contentName;
        // Order matters: ensureLoading creates wishListRequest, which queryWishList passes to
        // WishListRequest, so calling the query first would hand it a null callback.
        setDialogType();
        ensureLoading();
        queryWishList();
    }

    private void ensureLoading() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(context);
            // The query asks about only this content id, so any non-empty result is taken to mean
            // the item is already on the list.
            wishListRequest = new CancellableCallback<>(new InnerEventListener<GetWishListEvent, GetWishListResp>() {
                @Override
                public void onComplete(GetWishListEvent event, GetWishListResp response) {
                    AppLog2.i(TAG, "GetWishListReq onComplete");
                    if (CollectionUtils.isNotEmpty(response.getWishList())) {
                        markAdded(AddWishlistDialog.this);
                    }
                    // Success and error both end by revealing the dialog, so a failed query still
                    // lets the user try to add.
                    onWishListFinished(AddWishlistDialog.this);
                }

                @Override
                public void onError(GetWishListEvent event, String errorCode, String errorMsg) {
                    AppLog2.e(TAG, "GetWishListReq onError, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                    onWishListFinished(AddWishlistDialog.this);
                }
            });
            // Cancelling the loading dialog, for example by pressing back, cancels the query
            // callback; the lambda ignores its argument.
            loadingDialog.setOnCancelListener(dialogInterface -> cancelWishListRequest(dialogInterface));
        }
        // This check keeps submitWish from showing the loading dialog a second time when it is
        // already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void cancelWishListRequest(DialogInterface dialogInterface) {
        if (wishListRequest != null) {
            wishListRequest.cancel();
        }
    }

    private void dismissLoadingAndShow() {
        dismissLoading();
        // Only a FragmentActivity can host this dialog, so with any other context the loading
        // dialog closes and nothing is shown; isShow prevents a second show.
        if (context instanceof FragmentActivity && !isShow()) {
            show((FragmentActivity) context);
        }
    }

    private void queryWishList() {
        WishListRequest request = new WishListRequest(wishListRequest);
        GetWishListEvent event = new GetWishListEvent();
        event.setContentIdList(Collections.singletonList(contentId));
        request.getWishList(event);
    }

    public static void onWishListFinished(AddWishlistDialog addWishlistDialog) {
        addWishlistDialog.dismissLoadingAndShow();
    }

    @Override
    public void clickConfirmEvent(boolean isChecked) {
        super.clickConfirmEvent(isChecked);
        submitWish();
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    @Override
    public View createContentView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.reader_common_dialog_addwishlist, null);
        initView(layout);
        return layout;
    }

    private void initView(View layout) {
        AppLog2.i(TAG, "initView");
        HwTextView titleTv = (HwTextView) layout.findViewById(R.id.tv_title);
        Button cancel = layout.findViewById(R.id.cancel);
        confirmBtn = layout.findViewById(R.id.confirm);

        titleTv.setText(ResUtils.getString(context, R.string.reader_common_wishlist_dialog_content_text));
        cancel.setText(ResUtils.getString(context, R.string.reader_common_wishlist_dialog_cancel_text));
        confirmBtn.setText(ResUtils.getString(context, R.string.reader_common_wishlist_dialog_confirm_text));

        cancel.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // E-ink builds use full-opacity black text for both buttons.
        if (AppSignatureChecker.isEinkVersion()) {
            confirmBtn.setTextColor(ResUtils.getColor(context, R.color.black_100_opacity));
            cancel.setTextColor(ResUtils.getColor(context, R.color.black_100_opacity));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.confirm) {
            submitWish();
        }
    }

    private void submitWish() {
        ensureLoading();
        AddWishEvent event = new AddWishEvent();
        Wish wish = new Wish();
        wish.setContentId(contentId);
        wish.setContentName(contentName);
        // The insert time comes from the synced UTC clock rather than the raw device clock.
        wish.setInsertTime(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime());
        event.setWish(wish);
        AddWishRequest request = new AddWishRequest(new InnerEventListener<AddWishEvent, AddWishResp>() {
            @Override
            public void onComplete(AddWishEvent event, AddWishResp response) {
                AppLog2.i(TAG, "AddWishReq onComplete");
                hideLoading(AddWishlistDialog.this);
                markAdded(AddWishlistDialog.this);
            }

            @Override
            public void onError(AddWishEvent event, String errorCode, String errorMsg) {
                AppLog2.e(TAG, "AddWishReq onError errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                hideLoading(AddWishlistDialog.this);
                // The code maps error 303024 to the list-full message and 303025 to the
                // already-added message. The second case also switches the button to the added
                // state, because the wish already exists.
                if (StringUtils4.isEqual(errorCode, String.valueOf(303024))) {
                    ToastUtils.toastShortMsg(R.string.reader_common_wishlist_is_full);
                } else if (StringUtils4.isEqual(errorCode, String.valueOf(303025))) {
                    ToastUtils.toastShortMsg(R.string.reader_common_wishlist_is_added);
                    markAdded(AddWishlistDialog.this);
                } else {
                    ToastUtils.toastShortMsg(R.string.reader_common_wishlist_add_failed);
                }
            }
        });
        request.addWish(event);
    }

    public static void markAdded(AddWishlistDialog addWishlistDialog) {
        addWishlistDialog.showAddedState();
    }

    public static void hideLoading(AddWishlistDialog addWishlistDialog) {
        addWishlistDialog.dismissLoading();
    }

    /**
     * Disabling the button makes the added state final for this dialog instance, since nothing in
     * this class enables it again.
     */
    private void showAddedState() {
        confirmBtn.setText(ResUtils.getString(context, R.string.reader_common_wishlist_dialog_added_text));
        confirmBtn.setTextColor(ResUtils.getColor(context, R.color.black_40_opacity));
        confirmBtn.setEnabled(false);
    }

    /**
     * Does nothing when the loading dialog was never created or is already hidden.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
