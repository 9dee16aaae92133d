/*
 * Bottom-anchored, full-window dialog that shows a caller-supplied card view inside fixed margins,
 * above three share buttons and a close button. Each share button carries an integer tag that
 * picks the share target. A click dismisses the dialog, captures the container as a bitmap,
 * compresses it to a file and hands that path, with the digest's title, text and picture, to the
 * Share singleton. The close button dismisses the dialog and recycles Share instead. Key, touch
 * and trackball input is reported to the owning activity's onUserInteraction before normal
 * dispatch.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Share.MessageReqImage;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.sign.DigestData;
import com.torbedor.iReader.tools.Util;

public class DigestShareDialog extends Dialog {
    /**
     * Window animation set in show(); a value of 0 leaves the window's animation unchanged.
     */
    public int animStyle;
    public Activity activity;
    /**
     * Window gravity applied in show(); the constructor sets it to bottom.
     */
    public int gravity;
    public View contentView;

    public ImageView closeButton;
    public View wechatButton;
    public View friendsButton;
    public View weiboButton;
    /**
     * Holds contentView; its drawn content is the image that gets shared.
     */
    public FrameLayout container;

    /**
     * Supplies the card title, text and picture used to build the share message.
     */
    public DigestData digestData;

    public boolean nightMode = false;

    /**
     * The fields are assigned before initView runs, because initView adds contentView to the
     * container.
     */
    public DigestShareDialog(Activity context, DigestData digestData, View contentView) {
        super(context, R.style.DialogYesDimEnabled);
        this.activity = context;
        this.animStyle = R.style.Animation_menuAnim;
        this.gravity = Gravity.BOTTOM;
        this.contentView = contentView;
        this.digestData = digestData;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.digest_share_dialog, null);
        setContentView(viewGroup);

        closeButton = (ImageView) viewGroup.findViewById(R.id.share_close_btn);
        wechatButton = viewGroup.findViewById(R.id.btn_share_wechat);
        friendsButton = viewGroup.findViewById(R.id.btn_share_friends);
        weiboButton = viewGroup.findViewById(R.id.btn_share_weibo);
        container = (FrameLayout) viewGroup.findViewById(R.id.container);

        // The card fills the container less 12dp on each side, 10dp on top and 42dp below; the dp
        // values are converted with the application context, not the dialog's.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int margin = Util.dipToPixel2(APP.getAppContext(), 12);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.topMargin = Util.dipToPixel2(APP.getAppContext(), 10);
        lp.bottomMargin = Util.dipToPixel2(APP.getAppContext(), 42);
        container.addView(this.contentView, lp);


        // One listener serves all three buttons and reads these tags back to choose the share
        // target.
        wechatButton.setTag(TAG_WECHAT);
        friendsButton.setTag(TAG_FRIENDS);
        weiboButton.setTag(TAG_WEIBO);

        wechatButton.setOnClickListener(shareClickListener);
        friendsButton.setOnClickListener(shareClickListener);
        weiboButton.setOnClickListener(shareClickListener);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the close path recycles Share; a share click leaves it in place for
                // onShare.
                Share.getInstance().recycle();
            }
        });

        if (nightMode) {
            // mutate() gives this drawable its own state, so the night color filter does not tint
            // other users of the same resource.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.digest_share_close).mutate();
            drawable.setColorFilter(Util.getNightModeColorFilter());
            closeButton.setImageDrawable(drawable);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.digest_share_close);
            closeButton.setImageDrawable(drawable);
        }
        StatusBarHelper.setWindowStatusBarColor(this, 0);

    }

    /**
     * Input inside the dialog goes to the dialog's window, so it is forwarded to let the activity
     * register the interaction.
     */
    private void notifyActivityInteraction() {
        activity.onUserInteraction();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        notifyActivityInteraction();
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        notifyActivityInteraction();
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        notifyActivityInteraction();
        return super.dispatchTrackballEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Window attributes are set only on the first show; -1 is MATCH_PARENT, so the window
        // fills the screen and sits at the configured gravity.
        if (!isShowing()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = -1;
            params.width = -1;
            params.gravity = gravity;
            getWindow().setAttributes(params);
            if (animStyle != 0) {
                getWindow().setWindowAnimations(animStyle);
            }
        }
        // Runs even when the dialog is already showing.
        super.show();
    }

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The image URL is filled in later, once the snapshot file exists.
            MessageReqImage mr = new MessageReqImage(digestData.mCardTitle, digestData.mCardRecLag,
                    "", "", "", digestData.mCardPic);

            // A null or non-Integer tag throws on the cast or unboxing; the throw is swallowed and
            // type stays 0, which the default branch maps to WEIXIN_FRIEND.
            int type = 0;
            try {
                Integer integer = (Integer) v.getTag();
                type = integer;
            } catch (Throwable e) {
            }

            ShareEnum e = null;
            switch (type) {
                case TAG_WECHAT:
                    e = ShareEnum.WEIXIN;
                    break;
                case TAG_FRIENDS:
                    e = ShareEnum.WEIXIN_FRIEND;
                    break;
                case TAG_WEIBO:
                    e = ShareEnum.WEIBO;
                    break;
                default:
                    e = ShareEnum.WEIXIN_FRIEND;
                    break;
            }

            dismiss();
            ShareStatus status = new ShareStatus();

            // The name combines the share image directory with this dialog's hashCode, for example
            // screen_12345, so repeated shares from one dialog reuse the same file name.
            String file = ShareUtil.getShareImagePath() + "screen_" + hashCode();
            Bitmap b = BitmapUtil.screenPicture(container);

            BitmapUtil.compress(b, file); // 压缩图片至文件进行分享
            // The message carries the file path, not the bitmap itself.
            mr.mImageURL = file;

            Share.getInstance().onShare(activity, e, mr, status);
        }
    };

    /**
     * Button tag values; any other value falls through to WEIXIN_FRIEND.
     */
    public static final int TAG_WECHAT = 1;
    public static final int TAG_FRIENDS = 2;
    public static final int TAG_WEIBO = 3;

}
