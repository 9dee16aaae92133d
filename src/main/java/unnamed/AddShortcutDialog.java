/*
 * Shows a confirmation dialog for adding a shortcut, with a cover image and a tip that includes
 * the share title. show() builds the dialog only on a FragmentActivity. The constructor binds
 * views from the inflated content and starts loading the cover, which falls back to a bundled logo
 * when the URL is blank or the load fails. Confirm calls ShortcutListener.addShortcut and
 * dismisses, while cancel only dismisses. When the dialog cannot be shown, show() calls
 * addShortcut directly so the shortcut is still added.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.CustomImageView;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AddShortcutDialog extends CustomDialogBusiness {

    public View contentView;

    public CustomImageView coverView;

    public String coverUrl;

    public String shareTitle;

    public ShortcutListener callback;

    public AddShortcutDialog(FragmentActivity activity, String coverUrl, String shareTitle, ShortcutListener callback) {
        super(activity, 4);
        this.context = activity;
        this.coverUrl = coverUrl;
        this.shareTitle = shareTitle;
        this.callback = callback;
        // init reads contentView through bindViews, so createContentView must already have run by
        // this point or the lookups find no views.
        init();
    }

    private void init() {
        bindViews();
        loadCover(coverUrl);
        // Outside taps and the close button are turned off, which leaves the confirm and cancel
        // buttons as the exits wired here.
        setCanceledOnTouchOutside(false);
        isShowCloseButton(false);
    }

    @Override
    public void onCancelClicked() {
        // no need implementation
    }

    @Override
    public Object getConfirmData() {
        return null;
    }

    private void bindViews() {
        coverView = ViewUtils.findViewById(contentView, R.id.iv_share_cover);
        coverView.setCornerRadius(ResUtils.dp2Px(context, 8.0F));
        TextView contentText = ViewUtils.findViewById(contentView, R.id.tv_content);
        String content = ResUtils.getString(context, R.string.overseas_common_share_shortcut_add_tips);
        // The tip string from resources is combined with shareTitle through
        // StringUtils4.formatForShow, so a null title reaches that helper as is.
        contentText.setText(StringUtils4.formatForShow(content, shareTitle));
        TextView confirmBtn = ViewUtils.findViewById(contentView, R.id.tv_share_confirm);
        ViewUtils.setSafeClickListener(confirmBtn, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The callback is optional; the dialog dismisses whether or not one is set.
                if (callback != null) {
                    callback.addShortcut();
                }
                dismiss();
            }
        });
        TextView cancelBtn = ViewUtils.findViewById(contentView, R.id.tv_share_cancel);
        ViewUtils.setSafeClickListener(cancelBtn, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Cancel never notifies the callback, so the shortcut is not added on this path.
                dismiss();
            }
        });
    }

    private void loadCover(String coverUrl) {
        // Only a non-blank URL starts a download. A blank one shows the logo at once with the
        // frame turned off, the same result as onFailure.
        if (StringUtils4.isNotBlank(coverUrl)) {
            ReaderImageLoader.downloadImageWithOptions(coverUrl, new ShortcutCoverCallback(coverView));
        } else {
            AppLog2.w("ReaderCommon_Share_AddShortcutDialog", "getShareCover coverUrl is blank!");
            coverView.setDrawFrame(false);
            coverView.setImageResId(R.drawable.hrwidget_hw_read_logo);
        }
    }

    public static AddShortcutDialog show(Activity activity, String coverUrl, String shareTitle, ShortcutListener callback) {
        if (activity instanceof FragmentActivity) {
            AddShortcutDialog dialog = new AddShortcutDialog((FragmentActivity) activity, coverUrl, shareTitle, callback);
            boolean result = dialog.show((FragmentActivity) activity);
            // A false result means the dialog was not shown. The shortcut is then added without
            // asking, and the unshown dialog is still returned.
            if (callback != null && !result) {
                callback.addShortcut();
            }
            return dialog;
        }
        // Any other activity type, including null, returns null and never calls the callback.
        AppLog2.e("ReaderCommon_Share_AddShortcutDialog", "show AddShortcutDialog failed, activity is error!");
        return null;
    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.reader_common_dialog_share_add_shortcut, null);
        return contentView;
    }

    public static class ShortcutCoverCallback implements ReaderImageUtils.DrawableCallback {

        public CustomImageView imageView;

        public ShortcutCoverCallback(CustomImageView coverView) {
            this.imageView = coverView;
        }

        @Override
        public void onFailure() {
            AppLog2.e("ReaderCommon_Share_AddShortcutDialog", "ShareCoverLoadCall onFailure");
            this.imageView.setDrawFrame(false);
            this.imageView.setImageResId(R.drawable.hrwidget_hw_read_logo);
        }

        @Override
        public void onSuccess(@Nullable Drawable source) {
            AppLog2.i("ReaderCommon_Share_AddShortcutDialog", "ShareCoverLoadCall onSuccess");
            if (source == null) {
                AppLog2.e("ReaderCommon_Share_AddShortcutDialog", "ShareCoverLoadCall, source is null");
                // A null drawable leaves the view's current image unchanged; unlike onFailure, it
                // applies no logo fallback.
                return;
            }
            this.imageView.setImageDrawable(source);
        }
    }

    public interface ShortcutListener {
        void addShortcut();
    }
}
