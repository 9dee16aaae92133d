/*
 * Builds the reading screen's top menu bar from the read_menu_head layout plus a floating
 * eye-protection button. Every tap goes through one shared click listener, which reports the
 * view's integer tag and the bar's top edge to a ListenerMenuBar. build must run before the other
 * methods do anything, since it creates the views they touch; the hide/show helpers and
 * refreshEyeProtectImage simply return while their view is still null. The audio play-entry view
 * is registered with AudioPlayEntryUtils in build and removed again when the close animation
 * starts. The enter and close animations slide the title bar and scale the eye button around its
 * centre.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

import unnamed.AudioPlayEntryUtils;

/**
 * 阅读界面菜单栏相关布局
 */
@SuppressLint("ViewConstructor")
public class WindowMenu_Bar extends WindowMenu {

    public ImageView backButton;
    public ImageView ttsButton;
    public ImageView bbsButton;
    public View packageOrderView;
    public ImageView eyeProtectImage;
    public ImageView moreButton;//更多功能图标
    /**
     * Shared by every tagged button. The tag is cast to Integer, so any view given this listener
     * needs an int tag first, as build does.
     */
    public View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            // Top edge of the title bar content below its padding. With a top of 0 and
            // setBarPadding(48) this is 48, so the receiver can place things under that inset.
            int barTop = mTitleBarLayout.getTop() + mTitleBarLayout.getPaddingTop();
            if (menuBarListener != null) {
                // Taps that Util.inQuickClick flags are dropped, and nothing is sent while no
                // listener is set.
                if (!Util.inQuickClick())
                    menuBarListener.onMenuBar(getId(), tag, 0, barTop);
            }
        }
    };
    public ListenerMenuBar menuBarListener;
    /**
     * Set only by the two-argument constructor; the other constructors leave it false.
     */
    public boolean isFlagSet;

    /**
     * 语音播放入口
     */
    public PlayTrendsView playTrendsView;

    public WindowMenu_Bar(Activity context, boolean isFullScreen) {
        super(context);
        this.isFlagSet = isFullScreen;
    }

    public WindowMenu_Bar(Activity context) {
        super(context);
    }

    public WindowMenu_Bar(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowMenu_Bar(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void GoneMore() {
        if (moreButton != null) {
            moreButton.setVisibility(GONE);
        }
    }


    public void GonePackOrder() {
        if (packageOrderView != null) {
            packageOrderView.setVisibility(GONE);
        }
    }

    public void VISIBLEPackOrder() {
        if (packageOrderView != null)
            packageOrderView.setVisibility(VISIBLE);

    }

    @Override
    public void build(int dir) {
        super.build(dir);
        // Inflated without a parent; addTitleBar later supplies the layout parameters.
        ViewGroup content = (ViewGroup) mInflater.inflate(R.layout.read_menu_head, null);
        backButton = (ImageView) content.findViewById(R.id.read_back);
        moreButton = (ImageView) content.findViewById(R.id.read_more);
        packageOrderView = content.findViewById(R.id.menu_head_item_packageOrder);
        ttsButton = (ImageView) content.findViewById(R.id.menu_head_item_tts);
        bbsButton = (ImageView) content.findViewById(R.id.menu_head_item_bbs);
        // The bbs button is hidden and, unlike the others, gets neither a tag nor a click
        // listener.
        bbsButton.setVisibility(GONE);

        playTrendsView = (PlayTrendsView) content.findViewById(R.id.audio_playentry_read_txt);
        // Must follow the findViewById above, since initPlayTrends dereferences playTrendsView.
        initPlayTrends();

        backButton.setOnClickListener(onMenuClickListener);
        moreButton.setOnClickListener(onMenuClickListener);
        packageOrderView.setOnClickListener(onMenuClickListener);
        ttsButton.setOnClickListener(onMenuClickListener);

        // These tags become the second argument of onMenuBar, so each button must keep a distinct
        // value.
        backButton.setTag(1);
        moreButton.setTag(4);
        packageOrderView.setTag(6);
        ttsButton.setTag(9);
        addTitleBar(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Created in code and added to this window itself rather than to the title bar, so it sits
        // apart from the bar's layout.
        eyeProtectImage = new ImageView(getContext());
        eyeProtectImage.setTag(5);
        eyeProtectImage.setOnClickListener(onMenuClickListener);
        eyeProtectImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press sends code 7, but only on devices where DeviceInfor.isSupportScene
                // is false.
                if (menuBarListener != null && !DeviceInfor.isSupportScene()) {
                    menuBarListener.onMenuBar(getId(), 7, 0, 0);
                }
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the ordinary click, with tag 5, when the finger lifts.
                return false;
            }
        });

        // Picks the initial drawable now that the view exists.
        refreshEyeProtectImage();

        RelativeLayout.LayoutParams eyeProtectImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        eyeProtectImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        eyeProtectImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The screen padding from DiffShapeScreenUtil is added to the 10dp margin. For example,
        // 30px at density 3 plus a padding of 80 gives 110, and the same value is mirrored on the
        // right.
        eyeProtectImageParams.leftMargin = Util.dipToPixel(getContext(), 10) + DiffShapeScreenUtil.getPaddingArray()[0];
        eyeProtectImageParams.bottomMargin = Util.dipToPixel(getContext(), 180);
        eyeProtectImageParams.rightMargin = eyeProtectImageParams.leftMargin;
        addView(eyeProtectImage, eyeProtectImageParams);

        // 对控件描述
        Util.setContentDesc(backButton, getResources().getString(R.string.back_bt));
        Util.setContentDesc(moreButton, getResources().getString(R.string.bksh_more));
        Util.setContentDesc(ttsButton, "TTS");
        Util.setContentDesc(packageOrderView, getResources().getString(R.string.download));
    }

    private void initPlayTrends() {
        playTrendsView.setTag(R.id.playentryview_jump_activity, new Object());
        playTrendsView.setDefaultPadding();
        playTrendsView.setApplyTheme(false);
        playTrendsView.setViewBig();
        // Paired with the removeView call at the start of onCloseAnimation.
        AudioPlayEntryUtils.addView(playTrendsView);
    }

    /**
     * Only the top padding is kept; left, right and bottom are reset to zero.
     */
    public void setBarPadding(int paddingTop) {
        mTitleBarLayout.setPadding(0, paddingTop, 0, 0);
    }

    public void goneTTS() {
        if (ttsButton != null)
            ttsButton.setVisibility(GONE);
    }

    @Override
    public boolean contains(float x, float y) {
        return super.contains(x, y);
    }

    @Override
    public void onCloseAnimation() {
        //移除语音播放入口
        AudioPlayEntryUtils.removeView(playTrendsView);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
        super.onCloseAnimation();
        // mAnimationListener comes from the base class and is attached to the title slide-out, not
        // to the eye button's scale.
        anim.setAnimationListener(mAnimationListener);
        onCloseTitleAnimation(anim);

        // Shrinks from full size to zero around the button's centre. fillAfter keeps it at zero
        // scale after the 200ms run instead of snapping back.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        onCloseAnimation(eyeProtectImage, animation);
    }

    @Override
    public void onEnterAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        super.onEnterAnimation();
        onStartTitleAnimation(anim);

        // Mirror of the close animation: grows from zero to full size about the centre in 200ms.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        onOpenAnimation(eyeProtectImage, animation);
    }

    /**
     * Chooses one of four drawables from two settings: eye protection on or off, and night mode on
     * or off. For example, protection on at night gives icon_item_eye_mode_f_night. Does nothing
     * before build.
     */
    public void refreshEyeProtectImage() {
        if (eyeProtectImage == null) {
            return;
        }

        if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
            int drawbleId = R.drawable.icon_item_eye_mode_f;
            if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
                drawbleId = R.drawable.icon_item_eye_mode_f_night;
            }
            eyeProtectImage.setBackgroundResource(drawbleId);

            Util.setContentDesc(eyeProtectImage, "eye_protect/on");//对控件描述
        } else {
            int drawbleId = R.drawable.icon_item_eye_mode;
            if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
                drawbleId = R.drawable.icon_item_eye_mode_night;
            }
            eyeProtectImage.setBackgroundResource(drawbleId);

            Util.setContentDesc(eyeProtectImage, "eye_protect/off"); //对控件描述
        }
    }

    /**
     * Moves the eye button so its bottom edge sits 30dp above the top of the bottom view. At
     * density 3, a bottom view top of 1800 gives a target of 1710; if the button's bottom is 1650,
     * the offset is +60 and it shifts down 60px.
     */
    public void fixProtectEyePosition() {
        if (eyeProtectImage == null) {
            return;
        }

        if (getBottomView() == null) {
            return;
        }

        int orgImageTop = eyeProtectImage.getBottom();
        int imageTop = getBottomView().getTop() - Util.dipToPixel(getContext(), 30);

        // Skips the shift when either edge is 0, as happens before the first layout pass.
        if (orgImageTop != 0 && imageTop != 0) {
            int offset = imageTop - orgImageTop;
            // offsetTopAndBottom moves the view's edges without touching its layout params, so a
            // later layout pass can put it back and this may need to run again.
            eyeProtectImage.offsetTopAndBottom(offset);
        }
    }

    public void setListenerMenuBar(ListenerMenuBar listener) {
        menuBarListener = listener;
    }

    public interface IRedPointListener {
        void onViewShow(int position, View view);
    }
}
