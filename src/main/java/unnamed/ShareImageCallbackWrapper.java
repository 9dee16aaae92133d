/*
 * Takes the outcome of an image load and turns it into a home-screen shortcut for the item in
 * shareMessage, which must be set before the callback fires. onSuccess uses the bitmap of a
 * BitmapDrawable; any other drawable, null included, goes to onFailure, which decodes a bundled
 * logo instead. Both paths end in createShortcut, which scales and rounds the bitmap, adds the
 * shortcut and reports the result through ShareEventReporter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

public class ShareImageCallbackWrapper implements ReaderImageUtils.DrawableCallback {

    /**
     * share info
     */
    public ShareInfo shareMessage;

    private void reportShortcutFailed() {
        ShareEventReporter.reportShare(shareMessage, ShortcutAction.SHORTCUT_CREATE, ShareResult3.SHARE_FAILED);
    }

    private void createShortcut(Bitmap bitmap) {
        // All three checks must pass; a null message, empty id or empty title reports failure
        // without using the bitmap.
        if (shareMessage != null && !StringUtils.isEmpty(shareMessage.getShareContentId())
                && !StringUtils.isEmpty(shareMessage.getTitle())) {
            ShareOpenTypes.OpenType openType = ShareShortcutUtils.getOpenType(shareMessage);
            // NONE means there is no target to open, so no shortcut is attempted.
            if (openType == ShareOpenTypes.OpenType.NONE) {
                reportShortcutFailed();
                Logger.e("ReaderCommon_Share_VSImageCallBackWrapper", "onSuccess, openType is undefined");
                return;
            }

            // create shortcut
            int desiredWidth = ResUtils.dp2Px(AppContext.getContext(), 48.0f);
            // Target width of 48 dp and corner radius of 10 dp, both converted to pixels for the
            // current display density.
            int corner = ResUtils.dp2Px(AppContext.getContext(), 10.0f);
            Bitmap modifiedBitmap = ShareShortcutUtils.zoomAndRoundedCornerBitmap(bitmap, desiredWidth, corner);
            boolean isCreateSuccess = ShareShortcutUtils.addShortCutCompact(openType, shareMessage, modifiedBitmap);

            if (isCreateSuccess) {
                ShareEventReporter.reportShare(shareMessage, ShortcutAction.SHORTCUT_CREATE, ShareResult3.SHARE_SUCCESS);
                // Only a successful add also notifies the service.
                ShareUtils.reportShareSuccessToService(shareMessage);
                Logger.i("ReaderCommon_Share_VSImageCallBackWrapper", "onSuccess, create shortcut success");
            } else {
                reportShortcutFailed();
                Logger.e("ReaderCommon_Share_VSImageCallBackWrapper", "onSuccess, create shortcut failed");
            }
        } else {
            reportShortcutFailed();
            Logger.e("ReaderCommon_Share_VSImageCallBackWrapper", "onSuccess, shareMessage or id or title is null");
        }
    }

    public ShareInfo getShareMessage() {
        return shareMessage;
    }

    @Override
    public void onFailure() {
        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.hrwidget_hw_read_logo);
        // A missing or recycled logo ends here with only a log line, without the failure report
        // that createShortcut sends.
        if (bitmap == null || bitmap.isRecycled()) {
            Logger.e("ReaderCommon_Share_VSImageCallBackWrapper", "onFailure, bitmap is null");
            return;
        }
        createShortcut(bitmap);
    }

    public void setShareMessage(ShareInfo shareMessage) {
        this.shareMessage = shareMessage;
    }

    @Override
    public void onSuccess(@Nullable Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable mDrawable = (BitmapDrawable) drawable;
            createShortcut(mDrawable.getBitmap());
        } else {
            // onFailure runs before the log call, so a fallback shortcut may already exist when
            // the error is logged.
            onFailure();
            Logger.e("ReaderCommon_Share_VSImageCallBackWrapper", "onSuccess, load image error");
        }
    }
}
