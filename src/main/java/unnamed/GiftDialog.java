/*
 * Shows a centered gift popup over an activity, built from a supplied background bitmap and a
 * click handler for its action button. The constructor inflates the layout and finds the views,
 * then wires the listeners. Showing stores a per-user request time and logs an event. Closing
 * through the close icon stores a per-user closed flag and logs another event, both through
 * SPHelper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

public class GiftDialog extends Dialog {
    public Activity activity;
    public GiftInfo giftInfo;
    public Bitmap backgroundBitmap;
    public ImageView giftImage;
    public TextView giftButton;
    public ImageView closeButton;
    public View contentView;
    public View.OnClickListener buttonListener;

    public GiftDialog(Activity activity, GiftInfo giftInfo, Bitmap backgroundBitmap, View.OnClickListener buttonListener) {
        super(activity, R.style.book_list__dialog_default);
        this.activity = activity;
        this.giftInfo = giftInfo;
        this.backgroundBitmap = backgroundBitmap;
        this.buttonListener = buttonListener;
        // initView must run first, because bindClickListeners sets listeners on closeButton and
        // giftButton, which stay null until the layout is inflated.
        initView();
        bindClickListeners();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.windowAnimations = R.style.dialogWindowAnim;
        params.gravity = Gravity.CENTER;
        // Touches outside the dialog do not close it, so the close icon is the visible way out.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_user_gift, null);
        giftImage = (ImageView) contentView.findViewById(R.id.user_gift_img);
        giftButton = (TextView) contentView.findViewById(R.id.user_gift_btn);
        closeButton = (ImageView) contentView.findViewById(R.id.user_gift_close);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateImage();
    }

    private void updateImage() {
        // In night mode the bitmap is wrapped in a drawable carrying the night color filter;
        // otherwise it is shown unfiltered.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            Drawable drawable = new BitmapDrawable(backgroundBitmap);
            drawable.setColorFilter(Util.getNightModeColorFilter());
            giftImage.setImageDrawable(drawable);
        } else {
            giftImage.setImageBitmap(backgroundBitmap);
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String username = Account.getInstance().getUserName();
                // The key is the prefix with the user name appended, so each account keeps its own
                // closed flag.
                SPHelper.getInstance().setBoolean("gift_close_" + username, true);
                BEvent.event("close_pop_gift");
            }
        });
        // The supplied listener is attached as is; this class adds no dismiss or event logging for
        // the action button.
        giftButton.setOnClickListener(buttonListener);
    }

    @Override
    public void dismiss() {
        // Any Throwable from the base dismiss is swallowed, so callers need no guard.
        try {
            super.dismiss();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // If super.show throws, the catch skips the gray style, the timestamp and the event,
            // so a failed show is not recorded.
            GrayStyleHelper.executeGrayStyle(getWindow() != null ? getWindow().getDecorView() : null);
            String username = Account.getInstance().getUserName();
            // Unlike the close key, this prefix has no underscore before the user name.
            SPHelper.getInstance().setLong("gift_request_time" + username, System.currentTimeMillis());
            BEvent.event("auto_pop_gift");
        } catch (Throwable ignored) {
        }
    }
}
