/*
 * Coordinates the reading pendant feature: a data manager built for a type id, a floating
 * controller view created once data arrives, and a gift dialog opened when a pendant icon is
 * tapped. initDataManager must run first because it sets the type, and most operations return at
 * once while the type is UNKNOWN. Data updates flow from the data manager into OnDataChanged,
 * which creates the controller lazily. Tapping an icon opens the dialog, tapping the loaded gift
 * picture claims it for a logged-in account, and a callback code other than -1 removes the item
 * through the data manager.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the data listener, the click listener for pendant icons and the dismiss listener of
 * its own controller, wiring itself into both collaborators.
 */
public class ReadingPendantManager implements ReadingPendantDataManager.OnDataChangedListener, View.OnClickListener, ReadingPendantController.DismissListener {

    public static final String TAG = "readingPendant";

    public ReadingPendantController pendantView;
    public ReadingPendantDataManager dataManager;
    public AlertDialog giftDialog;
    /**
     * Set to false when a dialog opens and to true once its picture arrives; a tap before that
     * closes the dialog with a toast instead of claiming.
     */
    public boolean giftLoaded;
    /**
     * Stays UNKNOWN until setType parses a usable id; hasValidType checks it.
     */
    public PendantType pendantType = PendantType.UNKNOWN;

    public String typeId;
    public Activity activity;
    public ViewGroup container;
    /**
     * Each constant carries an int code; setType picks LOCAL for an id of 0 and OFFICIAL for any
     * positive id.
     */
    public enum PendantType {
        UNKNOWN(-1),
        LOCAL(0),
        OFFICIAL(1);
        public int type;
        PendantType(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
    }
    public ReadingPendantManager(@NonNull Activity activity, @NonNull ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    private boolean hasValidType() {
        return pendantType == PendantType.LOCAL || pendantType == PendantType.OFFICIAL;
    }

    /**
     * A non-empty id must be a decimal integer string, since Integer.valueOf throws
     * NumberFormatException otherwise. Null or empty gives UNKNOWN; for example "5" gives
     * OFFICIAL, "0" gives LOCAL and "-3" gives UNKNOWN.
     */
    private void setType(String typeId) {
        this.typeId = typeId;
        if (TextUtils.isEmpty(typeId)) {
            pendantType = PendantType.UNKNOWN;
        } else if (Integer.valueOf(this.typeId) > 0) {
            pendantType = PendantType.OFFICIAL;
        } else if (Integer.valueOf(this.typeId) == 0) {
            pendantType = PendantType.LOCAL;
        } else {
            pendantType = PendantType.UNKNOWN;
        }
    }



    /**
     * Builds a new dialog on each call, replacing giftDialog, shows a placeholder picture and then
     * loads the real picture asynchronously.
     */
    private void showGiftDialog(PendantInfo info) {
        if (info == null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_gift_info, null);
        giftDialog = new AlertDialog.Builder(activity, R.style.Pendant_DrawGift_Dialog).setView(contentView).create();
        giftDialog.setCanceledOnTouchOutside(false);
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Posts a fixed message to the app whenever the dialog closes, whichever path
                // closed it.
                APP.sendEmptyMessage(920008);
            }
        });
        final ImageView giftPic = (ImageView) contentView.findViewById(R.id.gift_pic);
        final String pic = info.imagePic;
        giftLoaded = false;
        // In night mode the placeholder is tinted with the night color filter; the same check is
        // repeated when the loaded bitmap arrives.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(activity)) {
            Drawable drawable = APP.getResources().getDrawable(R.drawable.draw_gift_dailog_default);
            drawable.setColorFilter(Util.getNightModeColorFilter());
            giftPic.setImageDrawable(drawable);
        } else {
            giftPic.setImageResource(R.drawable.draw_gift_dailog_default);
        }
        // The tag holds the cache key of the expected picture; a response is applied only when its
        // key equals this tag and its bitmap is not recycled.
        String netBitmapKeyStr = PATH.getCacheDir() + pic.hashCode();
        giftPic.setTag(R.id.bitmap_str_key, netBitmapKeyStr);
        VolleyLoader.getInstance().get(pic, netBitmapKeyStr, new ImageListener() {
            @Override
            public void onErrorResponse(ErrorVolley arg0) {
                LOG.I("error", arg0.toString());
            }
            @Override
            public void onResponse(ImageContainer imageContainer, boolean arg1) {
                if (!BitmapUtil.isRecycle(imageContainer.mBitmap) && imageContainer.mCacheKey.equals(giftPic.getTag(R.id.bitmap_str_key))) {
                    if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivityOf(ReadingPendantManager.this))) {
                        BitmapDrawable myBit = new BitmapDrawable(imageContainer.mBitmap);
                        myBit.setColorFilter(Util.getNightModeColorFilter());
                        giftPic.setImageDrawable(myBit);
                    } else {
                        giftPic.setImageBitmap(imageContainer.mBitmap);
                    }
                    giftLoaded = true;
                }
            }
        });
        giftPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.I(TAG, "onClick");
                // Rapid repeat taps are ignored before any event is logged.
                if (Util.inQuickClick()) {
                    return;
                }
                Map<String, String> dic = new HashMap<>();
                dic.put("page_type", "reading");
                dic.put("page_key", info.bookId);
                dic.put("cli_res_type", "window");
                dic.put("cli_res_id", String.valueOf(info.id));
                dic.put("cli_res_name", info.name);
                BEvent.clickEvent(dic, true, null);
                // Without a loaded picture the claim is refused and the dialog is closed.
                if (!giftLoaded) {
                    dismissGiftDialog();
                    APP.showToast(R.string.readingpendant_draw_gift_not_net);
                    return;
                }
                // Claiming needs both an account and a token; otherwise login is started from the
                // current activity with request code 28672 and the dialog stays open.
                if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
                    drawGift(info);
                    // drawGift runs before the dialog closes; it returns early for an UNKNOWN type
                    // or a null data manager, and the dialog is still dismissed.
                    dismissGiftDialog();
                } else {
                    Intent intent = new Intent(APP.getAppContext(), LoginActivity.class);
                    APP.getCurrActivity().startActivityForResult(intent, 28672);
                }
            }
        });
        giftDialog.show();
        // In multi-window mode the dialog width is set to the activity's decor view width after
        // show.
        if (APP.isInMultiWindowMode) {
            int width_getOwnerActivity = activity.getWindow().getDecorView().getWidth();
            WindowManager.LayoutParams lp = giftDialog.getWindow().getAttributes();
            lp.width = width_getOwnerActivity;
            giftDialog.getWindow().setAttributes(lp);
            LOG.I(TAG, "width_getOwnerActivity:" + width_getOwnerActivity);
        }
        // The show event uses the same keys as the click events, with window as the resource type.
        Map<String, String> dic = new HashMap<>();
        dic.put("page_type", "reading");
        dic.put("page_key", info.bookId);
        dic.put("cli_res_type", "window");
        dic.put("cli_res_id", String.valueOf(info.id));
        dic.put("cli_res_name", info.name);
        BEvent.showEvent(dic, true, null);
    }

    @Override
    public void OnDataChanged(List<PendantInfo> datas) {
        if (pendantView != null) {
            pendantView.setData(datas);
        } else if (datas != null && datas.size() > 0) {
            intViewManager();
            pendantView.setData(datas);
        }
    }

    public void closeMenu() {
        LOG.I(TAG, "closeMenu");
        if (!hasValidType()) {
            return;
        }
        if (pendantView != null) {
            pendantView.closeMenu();
        }
    }

    /**
     * Removes one pendant through the data manager; the listener ignores the result code and list.
     */
    public void deleteGift(PendantInfo info) {
        if (!hasValidType()) {
            return;
        }
        if (dataManager != null) {
            dataManager.deleteGift(info, new ReadingPendantDataManager.DeleteGiftListener() {
                @Override
                public void OnDeleteGift(int code, List<PendantInfo> datas) {
                }
            });
        }
    }

    /**
     * Called after a claim with a code other than -1 to drop the item from the source and
     * displayed data.
     */
    public void deleteSourceShowDataAndRefreshShowData(PendantInfo info) {
        if (!hasValidType()) {
            return;
        }
        if (dataManager != null) {
            dataManager.deleteSourceShowDataAndRefreshShowData(info);
        }
    }

    public void dismissGiftDialog() {
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
    }

    /**
     * Shows a progress dialog that only DrawGiftCallback hides; no dialog appears when the type is
     * UNKNOWN or dataManager is null.
     */
    public void drawGift(final PendantInfo info) {
        if (!hasValidType()) {
            return;
        }
        if (dataManager != null) {
            APP.showProgressDialog(APP.getString(R.string.readingpendant_draw_gift_process));
            dataManager.drawGift(info, new DrawGiftCallback());
        }
    }

    /**
     * Not guarded by the type, so it reaches any data manager that was created.
     */
    public void finish() {
        if (dataManager != null) {
            dataManager.finish();
        }
    }

    public void hideReadingPendantView() {
        LOG.I(TAG, "hideReadingPendantView");
        if (!hasValidType()) {
            return;
        }
        if (pendantView != null) {
            pendantView.hideFloatView();
        }
    }

    /**
     * The chapterId is parsed as the type id; for an UNKNOWN type no new data manager is created.
     */
    public void initDataManager(@NonNull String chapterId, int wordNumber) {
        setType(chapterId);
        if (!hasValidType()) {
            return;
        }
        dataManager = new ReadingPendantDataManager(chapterId, pendantType, wordNumber);
        dataManager.setOnDataChangedListener(this);
        LOG.I(TAG, "initDataManager:" + chapterId);
    }

    /**
     * Creates the controller at most once, and only when activity and container are set.
     */
    public void intViewManager() {
        LOG.I(TAG, "intViewManager");
        if (activity != null && container != null && pendantView == null) {
            pendantView = new ReadingPendantController(activity, container);
            pendantView.setOnClickListener(this);
            pendantView.setOnDismissListener(this);
        }
    }

    /**
     * False whenever the type is UNKNOWN or no data manager exists.
     */
    public boolean isHaveReadingPendant() {
        if (!hasValidType()) {
            return false;
        }
        if (dataManager != null) {
            return dataManager.isHaveReadingPendantData();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // A net type of -1 shows the no-network toast and opens nothing.
        int netType = Device.getNetType();
        if (netType == -1) {
            APP.showToast(R.string.readingpendant_draw_gift_not_net);
            return;
        }
        // The clicked view's tag must be a PendantInfo or null; a null tag does nothing.
        Object target = v.getTag();
        if (target != null) {
            PendantInfo info = (PendantInfo) target;
            showGiftDialog(info);
            Map<String, String> dic = new HashMap<>();
            dic.put("page_type", "reading");
            dic.put("page_key", info.bookId);
            dic.put("cli_res_type", "icon");
            dic.put("cli_res_id", String.valueOf(info.id));
            dic.put("cli_res_name", info.name);
            BEvent.clickEvent(dic, true, null);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LOG.I(TAG, "onConfigurationChanged");
        if (!hasValidType()) {
            return;
        }
        if (pendantView != null) {
            pendantView.onConfigurationChanged(newConfig);
            // The gift dialog is closed on a configuration change only in multi-window mode and
            // only when a controller exists.
            if (APP.isInMultiWindowMode) {
                dismissGiftDialog();
            }
        }
    }

    public void onCustomMultiWindowChanged(boolean isInMultiWindowMode) {
        LOG.I(TAG, "onCustomMultiWindowChanged");
        if (!hasValidType()) {
            return;
        }
        if (pendantView != null) {
            pendantView.onCustomMultiWindowChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onDismiss(List<PendantInfo> datas) {
        if (datas != null && !datas.isEmpty()) {
            deleteGift(datas);
        }
    }

    /**
     * Forwards the current word count to the data manager, guarded like the other calls.
     */
    public void refresh(int wordNumber) {
        if (!hasValidType()) {
            return;
        }
        if (dataManager != null) {
            dataManager.refresh(wordNumber);
        }
    }

    public void showReadingPendantView() {
        LOG.I(TAG, "showReadingPendantView");
        if (!hasValidType()) {
            return;
        }
        if (pendantView != null) {
            pendantView.showFloatView();
        }
    }

    public class DrawGiftCallback implements ReadingPendantDataManager.DrawGiftListener {
        /**
         * The progress dialog from drawGift is hidden first; any code other than -1 removes the
         * pendant, and the message toast is shown for every code.
         */
        @Override
        public void onDrawGift(int code, String message, PendantInfo data) {
            APP.hideProgressDialog();
            if (code != -1) {
                deleteSourceShowDataAndRefreshShowData(data);
            }
            APP.showToast(message);
        }
    }

    /**
     * Batch form of deleteGift; the result is likewise ignored.
     */
    public void deleteGift(List<PendantInfo> datas) {
        if (!hasValidType()) {
            return;
        }
        if (dataManager != null) {
            dataManager.deleteGift(datas, new ReadingPendantDataManager.DeleteGiftListener() {
                @Override
                public void OnDeleteGift(int code, List<PendantInfo> datas) {
                }
            });
        }
    }

    /**
     * Static accessor the image listener in showGiftDialog uses to read the activity when checking
     * night mode.
     */
    public static Activity getActivityOf(ReadingPendantManager manager) {
        return manager.activity;
    }
}
