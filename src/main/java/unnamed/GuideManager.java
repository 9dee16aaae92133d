/*
 * Shows onboarding hint popups anchored to views on screen. postShow picks a guide by its key
 * string and refuses to start one while another popup or the dialog is visible. Each show method
 * builds an AnimPopupWindow into the shared popup field, sizes and positions it in dp-derived
 * offsets, and usually stores a preference flag marking that guide as shown. Dismissal listeners
 * either stop the guide view's animation or report the guide key to mIDismissListener and clear
 * popup.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.booklibrary.CategoryGuideView;
import com.torbedor.iReader.ui.view.booklibrary.VoiceChannelGuideView;

public class GuideManager implements View.OnTouchListener {

    /**
     * Checked together with popup by isShowing, dismiss and onTouch; attachDismissListeners ties
     * its dismissal to a decrement of guideCount.
     */
    public Dialog     dialog;
    /**
     * Each show method that builds a popup overwrites this field, so it refers to the latest guide
     * window, shown or not.
     */
    public AnimPopupWindow popup;
    public DismissListener mIDismissListener;

    /**
     * Static, so shared by all instances; postShow increments it after the folder guide, and the
     * dialog dismissal listeners decrement it.
     */
    public static int guideCount = 0;

    public interface DismissListener {
        void onDismiss(String guideStr);
    }

    public GuideManager() {
    }

    /**
     * postShow and showGuideReaderCenter call this first, so only one guide window is on screen at
     * a time; a dismissed popup still held in the field no longer blocks.
     */
    public boolean isShowing() {
        return (popup != null && popup.isShowing()) || (dialog != null && dialog.isShowing());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it after the
        // dialog closes.
        return false;
    }

    /**
     * On popup dismissal it reports guideStr to the external listener and clears popup. Any touch
     * on the popup calls dismiss(), and returning false still lets the popup handle that touch.
     */
    private void attachDismissListeners(final String guideStr) {

        if (popup != null) {
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mIDismissListener != null) {
                        mIDismissListener.onDismiss(guideStr);
                    }
                    popup = null;
                }
            });

            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 拦截点击事件
                    dismiss();
                    return false;
                }
            });
        }

        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs for the dialog only; closing a popup does not change guideCount.
                    guideCount--;
                }
            });
        }
    }

    /**
     * Shows a non-touchable hint below the anchor, shifted 92dp left and 4dp down. It closes
     * itself after 2 seconds and records on dismissal that the play-entry guide was shown.
     */
    private void showPlayEntryGuide(Activity act, View view) {
        if (act == null || view == null || act.isFinishing()) {
            return;
        }
        final VoiceChannelGuideView channelGuide = new VoiceChannelGuideView(act);
        popup = new AnimPopupWindow(channelGuide) {
            @Override
            public boolean hasAnimation() {
                return false;
            }
        };
        popup.setBackgroundDrawable(null);
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.setTouchable(false);
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        int xOffset = -Util.dipToPixel(act, 92);
        channelGuide.setXOffset(Util.dipToPixel(act, 6));
        Spanned spanned = Html.fromHtml("<font color=\"#666666\">点击此处进入播放页</font>");
        channelGuide.setGuideText(spanned);
        popup.showAsDropDown(view, xOffset, Util.dipToPixel(act, 4));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                channelGuide.stopAnimation();
                SPHelper.getInstance().setBoolean("key_has_show_play_entry_guide", true);
            }
        });
        // A final local, so the delayed dismiss closes this window even if popup has since been
        // replaced by another guide.
        final AnimPopupWindow shownPopup = popup;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                shownPopup.dismiss();
            }
        }, 2000);
    }

    /**
     * Focusable, touchable hint shifted 132dp left and 8dp up; it closes from its own button or an
     * outside touch, and no preference flag is written.
     */
    private void showCategoryGuide(Activity act, View view) {
        if (act == null || view == null || act.isFinishing()) {
            return;
        }
        final CategoryGuideView channelGuide = new CategoryGuideView(act);
        popup = new AnimPopupWindow(channelGuide) {
            @Override
            public boolean hasAnimation() {
                return false;
            }
        };
        popup.setBackgroundDrawable(null);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        int xOffset = -Util.dipToPixel(act, 132);
        int yOffset = -Util.dipToPixel(act, 8);
        channelGuide.setXOffset(Util.dipToPixel(act, 8));
        channelGuide.setGuideText(act.getString(R.string.guide_category_tv));
        popup.showAsDropDown(view, xOffset, yOffset);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                channelGuide.stopAnimation();
            }
        });
        channelGuide.findViewById(R.id.guide_category_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    private void showReadGuide(Activity act, View view) {
        if (act == null || view == null || act.isFinishing()) {
            return;
        }
        // The flag defaults to true and is cleared before the popup is built. The guide therefore
        // appears at most once for the stored preference, even if showing fails afterwards.
        boolean isShow = SPHelperTemp.getInstance().getBoolean("readGuidePop", true);
        if (!isShow) {
            return;
        }
        SPHelperTemp.getInstance().setBoolean("readGuidePop", false);
        final CategoryGuideView channelGuide = new CategoryGuideView(act, true);
        popup = new AnimPopupWindow(channelGuide) {
            @Override
            public boolean hasAnimation() {
                return false;
            }
        };
        popup.setBackgroundDrawable(null);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        int xOffset = -Util.dipToPixel(act, 8);
        channelGuide.setXOffset(Util.dipToPixel(act, 6));
        channelGuide.setGuideText(act.getString(R.string.guide_read_tv));
        popup.showAsDropDown(view, xOffset, Util.dipToPixel(act, 4));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                channelGuide.stopAnimation();
            }
        });
        channelGuide.findViewById(R.id.guide_category_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    private void showFreeChannelGuide(Activity act, View view) {
        // Skipped in free mode and in healthy mode as well as for a missing or finishing activity.
        if (act == null || view == null || act.isFinishing() || FreeModeController.getInstance().isCurrentFreeMode() || HWRely.isHealthyMode()) {
            return;
        }

        final VoiceChannelGuideView channelGuide = new VoiceChannelGuideView(act);
        GrayStyleHelper.executeGrayStyle(channelGuide);
        popup = new AnimPopupWindow(channelGuide) {
            @Override
            public boolean hasAnimation() {
                return false;
            }
        };

        // The anchor must be the sub-tab widget type, or this cast throws ClassCastException.
        HwSubTabWidget anchorView = (HwSubTabWidget) view;
        popup.setBackgroundDrawable(null);
        popup.setFocusable(false);
        popup.setOutsideTouchable(false);
        popup.setTouchable(false);
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        int anchorViewWidth = 0;
        int xOffset = 0;

        // The base width is the parent's measured width minus 9dp, or the anchor's own width when
        // it has no parent.
        ViewParent parent = anchorView.getParent();
        if (parent != null) {
            anchorViewWidth = ((View) parent).getMeasuredWidth() - Util.dipToPixel2(act, 9);
        } else {
            anchorViewWidth = anchorView.getMeasuredWidth();
        }

        xOffset = Util.dipToPixel(act, 6);
        int arrow = Util.dipToPixel(act, 9);
        // At density 1 with a 1080px display, the threshold is 920. A 1000px parent gives 991,
        // which is above it, so xOffset becomes 160 and the offset 831. A 500px parent gives 491 -
        // (6 + 9/2) = 481.
        if (anchorViewWidth > PluginRely.getDisplayWidth() - Util.dipToPixel(act, 160)) {
            xOffset = Util.dipToPixel(act, 160);
            anchorViewWidth = anchorViewWidth - xOffset;
            LOG.I("Guide", "xOffset 右边" + anchorViewWidth);
        } else {
            anchorViewWidth = anchorViewWidth - (xOffset + arrow / 2);
            LOG.I("Guide", "xOffset 左边" + anchorViewWidth);
        }

        channelGuide.setXOffset(xOffset);
        // A negative result leaves the guide unshown and returns before any dismiss listener or
        // timer is set.
        if (anchorViewWidth < 0) {
            return;
        }

        // The computed width becomes the x offset, so the hint sits toward the anchor's right end,
        // raised 10dp.
        popup.showAsDropDown(view, anchorViewWidth, -Util.dipToPixel(act, 10));

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                channelGuide.stopAnimation();
                SPHelperTemp.getInstance().setBoolean("guide_free_channel", true);
            }
        });
        final AnimPopupWindow shownPopup = popup;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                shownPopup.dismiss();
            }
        }, 2000);
    }

    /**
     * 消息中心未读消息和长按引导 tip弹窗
     */
    private void showMsgCenterGuide(Activity act, View view, String guideStr) {
        if (act == null || view == null || act.isFinishing()) {
            return;
        }
        final CategoryGuideView channelGuide = new CategoryGuideView(act);
        int xOffset = 0;
        int yOffset = 0;
        // Keys other than these two leave the text unset and both offsets at 0.
        if ("guide_msg_center_mark_read".equals(guideStr)) {
            channelGuide.setGuideText(act.getString(R.string.msg_center_mark_read_guide));
            xOffset = -Util.dipToPixel(act, 128);
            yOffset = -Util.dipToPixel(act, 4);
        } else if ("guide_msg_center_long_click".equals(guideStr)) {
            channelGuide.setGuideText(act.getString(R.string.msg_center_long_click_guide));
            channelGuide.setArrowMid(true);
            xOffset = -Util.dipToPixel(act, 8);
            yOffset = Util.dipToPixel(act, 4);
        }
        popup = new AnimPopupWindow(channelGuide) {
            @Override
            public boolean hasAnimation() {
                return false;
            }
        };
        popup.setBackgroundDrawable(null);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        popup.setHeight(LayoutParams.WRAP_CONTENT);

        // Unlike the offsets above, the arrow offset inside the view is 6dp for both keys.
        channelGuide.setXOffset(Util.dipToPixel(act, 6));
        popup.showAsDropDown(view, xOffset, yOffset);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                channelGuide.stopAnimation();
            }
        });
        channelGuide.findViewById(R.id.guide_category_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /**
     * Does nothing; callers get no popup and no flag.
     */
    @Deprecated
    public void showGuideMenuIdea(Activity act, View view) {

    }

    /**
     * 后台的书架
     */
    public void showFolderGuide(Activity act, View view, int[] location) {

        // Highlights a book position with a pulsing touch marker over a full-screen transparent
        // layer.
        ViewGroup rl = (ViewGroup) BasePopupWindow.getLayout(act, R.layout.guide_create_book_group);
        RelativeLayout book = rl.findViewById(R.id.rl_book);
        ImageView touch = rl.findViewById(R.id.iv_touch);
        ImageView oval = rl.findViewById(R.id.iv_touch_circle);

        // location[0] is the left margin and location[1] the top margin. When present, the view is
        // cast to BookImageView and its cover size, if any, replaces the highlight frame's size.
        if (location != null && location.length > 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) book.getLayoutParams();
            lp.topMargin = location[1];
            lp.leftMargin = location[0];

            BookImageView bookImg = (BookImageView) view;
            if (bookImg.getBookCoverDrawable() != null) {
                lp.height = bookImg.getBookCoverDrawable().getCoverHeight();
                lp.width = bookImg.getBookCoverDrawable().getCoverWidth();
            }

            book.setLayoutParams(lp);
        }

        popup = new AnimPopupWindow(rl);
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // In night mode both the frame background and the touch icon get the night color filter.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
            book.getBackground().setColorFilter(getNightModeColorFilter());
            touch.setColorFilter(getNightModeColorFilter());
        }

        popup.setWidth(DeviceInfor.DisplayWidth());
        // Height excludes the status bar and the smart bar, so the layer covers the content area
        // below them.
        popup.setHeight(DeviceInfor.DisplayHeight() - Util.getStatusBarHeight() - Util.getMZSmartBarHeight());

        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // Not touchable, so touches fall through to the window behind while the layer stays up.
        popup.setTouchable(false);
        popup.setClippingEnabled(false);

        popup.showAtLocation(view, Gravity.TOP, 0, 0);

        // The circle fades between 0.5 and 0.2 alpha and shrinks to half size around its centre,
        // reversing every second forever; the touch icon reuses the same scale animation.
        AnimationSet anim = new AnimationSet(true);

        Animation alpha = new AlphaAnimation(0.5f, 0.2f);
        alpha.setDuration(1000);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setRepeatCount(Animation.INFINITE);

        ScaleAnimation scale = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setRepeatCount(Animation.INFINITE);

        anim.addAnimation(alpha);
        anim.addAnimation(scale);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        oval.startAnimation(anim);

        touch.startAnimation(scale);

        attachDismissListeners("guideNew2");

        // Written right after showing, so the guide counts as shown even if the user never
        // interacts with it.
        SPHelperTemp.getInstance().setBoolean("guideNew2", true);
    }


    /**
     * 圈子-想法交流的按钮
     */
    public void showGuideCommunicateIdea(Activity act, View targetView) {

        ViewGroup rl = (ViewGroup) BasePopupWindow.getLayout(act, R.layout.guide_circle_entry);
        GrayStyleHelper.executeGrayStyle(rl);
        TextView tip = rl.findViewById(R.id.tv_tip);
        // The tip background follows the night-mode setting.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
            tip.setBackgroundDrawable(APP.getResources().getDrawable(R.drawable.guide_tip_night_bg));
        } else {
            tip.setBackgroundDrawable(APP.getResources().getDrawable(R.drawable.guide_tip_bg));
        }

        popup = new AnimPopupWindow(rl);
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(false);
        popup.setClippingEnabled(false);

        popup.showAtLocation(targetView, Gravity.TOP, 0, 0);

        // The tip moves up by 15% of its own height and back every 800 ms, repeating forever.
        TranslateAnimation tranAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.15f);
        tranAnim.setDuration(800);
        tranAnim.setRepeatMode(Animation.REVERSE);
        tranAnim.setRepeatCount(Animation.INFINITE);

        tip.startAnimation(tranAnim);

        attachDismissListeners("guide_idea_circel_communication");

        SPHelperTemp.getInstance().setBoolean("guide_idea_circel_communication", true);
    }

    /**
     * Shows a reading-centre hint pinned to the bottom of the activity's decor view and marks it
     * shown.
     */
    public void showGuideReaderCenter(Activity act, final String guideStr) {
        if (isShowing()) return;
        if (act != null) {
            View rl = BasePopupWindow.getLayout(act, R.layout.guide_read_center_remind);
            GrayStyleHelper.executeGrayStyle(rl);
            popup = new AnimPopupWindow(rl);
            popup.setClippingEnabled(false);
            popup.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // With accessibility on, the three images get spoken labels and the Button class, so
            // screen readers treat them as buttons; clicking any of them dismisses the guide.
            if (Util.isAccessibilityEnabled(act)) {
                ImageView pre = rl.findViewById(R.id.iv_pre_page);
                ImageView mid = rl.findViewById(R.id.iv_center_menu);
                ImageView next = rl.findViewById(R.id.iv_next_page);
                ViewCompat.setAccessibilityDelegate(pre, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setContentDescription("上一页");
                        info.setClassName(Button.class.getName());
                    }
                });
                ViewCompat.setAccessibilityDelegate(mid, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                                                                  AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setContentDescription("点击中间呼出菜单");
                        info.setClassName(Button.class.getName());
                    }
                });
                ViewCompat.setAccessibilityDelegate(next, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                                                                  AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setContentDescription("下一页");
                        info.setClassName(Button.class.getName());
                    }
                });

                next.setOnClickListener((v) -> {
                    dismiss();
                });

                pre.setOnClickListener((v) -> {
                    dismiss();
                });

                mid.setOnClickListener((v) -> {
                    dismiss();
                });

                // Same dismiss handling as attachDismissListeners but without the touch
                // interceptor, so a touch alone does not close the guide.
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (mIDismissListener != null) {
                            mIDismissListener.onDismiss(guideStr);
                        }
                        popup = null;
                    }
                });

                if (dialog != null) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            guideCount--;
                        }
                    });
                }
            } else {
                attachDismissListeners(guideStr);
            }


            // Set in both branches whenever an activity is given.
            SPHelperTemp.getInstance().setBoolean("guideNew12", true);
        }
    }


    /**
     * 阅读界面侧滑手势
     */
    public void showReadSettingGuide(View targetView) {
        // Uses the application context, not an activity, to inflate the layout.
        RelativeLayout rl = (RelativeLayout) BasePopupWindow.getLayout(APP.getAppContext(), R.layout.guide_read_setting);
        GrayStyleHelper.executeGrayStyle(rl);
        ImageView iv = rl.findViewById(R.id.iv_slide_to_right);
        iv.setImageResource(R.drawable.guide_slide_left);
        // The cast requires the drawable resource to be an animation list.
        AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
        anim.start();

        popup = new AnimPopupWindow(rl);
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        popup.setTouchable(false);
        // getGuideSN reports 19 while this popup is showing. No dismiss listener is attached here,
        // so popup is not cleared and mIDismissListener is not told.
        popup.pendingId = 19;
        popup.showAtLocation(targetView, Gravity.BOTTOM, 0, 0);
    }

    public void showSendGift(Activity act, View targetView, String guideStr) {
        ViewGroup vg = (ViewGroup) BasePopupWindow.getLayout(act, R.layout.guide_send_gift);
        GrayStyleHelper.executeGrayStyle(vg);
        TextView tip = vg.findViewById(R.id.tv_tip);
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
            tip.setBackgroundDrawable(APP.getResources().getDrawable(R.drawable.icon_gift_guide));
        } else {
            tip.setBackgroundDrawable(APP.getResources().getDrawable(R.drawable.icon_gift_guide));
        }
        int drop = 0;
        // The "guide_send_gift" key shifts the tip 56dp left; the cartoon key shifts it 10dp.
        if ("guide_send_gift".equals(guideStr)) {
            drop = -Util.dipToPixel2(act, 56);
        } else {
            drop = -Util.dipToPixel2(act, 10);
        }
        popup = new AnimPopupWindow(vg);
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(false);
        popup.setClippingEnabled(false);

        popup.showAtLocation(targetView, Gravity.TOP, drop, 0);

        attachDismissListeners(guideStr);

        // The same flag is stored for both keys, including the cartoon variant.
        SPHelperTemp.getInstance().setBoolean("guide_send_gift", true);

    }

    public void postShow(Activity act, View targetView, String guideStr) {
        // A zeroed two-element array passes the folder guide's length check, so that guide places
        // its highlight at (0, 0).
        postShow(act, targetView, new int[2], guideStr);
    }

    /**
     * @param targetView     target view
     * @param locationBounds first value is left, second one is top
     * @param guideStr       which guide to show
     */
    public void postShow(Activity act, View targetView, int[] locationBounds, String guideStr) {
        if (act == null || targetView == null) {
            return;
        }

        // Guides never stack; a call made while another guide is visible is dropped, not queued.
        if (isShowing()) {
            return;
        }

        // 后台书架-createbook
        if ("guideNew2".equals(guideStr)) {
            // The folder guide needs at least two recorded app runs; guideCount counts only this
            // guide.
            if (SPHelper.getInstance().getInt(CONSTANT.IREADER_RUN_TIMES, 0) < 2) {
                return;
            }
            showFolderGuide(act, targetView, locationBounds);
            guideCount++;
        }
        // 阅读界面的两侧滑动手势引导
        else if ("guideOld19".equals(guideStr)) {
            showReadSettingGuide(targetView);
        }
        // 圈子-想法交流的按钮
        else if ("guide_idea_circel_communication".equals(guideStr)) {
            showGuideCommunicateIdea(act, targetView);
        } else if ("guide_send_gift".equals(guideStr) || "guide_send_gift_cartoon".equals(guideStr)) {
            showSendGift(act, targetView, guideStr);
        } else if ("guide_free_channel".equals(guideStr)) {
            showFreeChannelGuide(act, targetView);
        } else if ("guide_browser_play_entry_guide".equals(guideStr)) {
            showPlayEntryGuide(act, targetView);
        } else if ("guide_booklib_category_entry_guide".equals(guideStr)) {
            showCategoryGuide(act, targetView);
        } else if ("guide_booklib_read_guide".equals(guideStr)) {
            showReadGuide(act, targetView);
        } else if ("guide_msg_center_mark_read".equals(guideStr) ||
                "guide_msg_center_long_click".equals(guideStr)) {
            showMsgCenterGuide(act, targetView, guideStr);
        }
    }

    /**
     * Closes whichever of popup and dialog is visible; each one's own listeners then run.
     */
    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns 0 when no popup is showing, otherwise that popup's pendingId.
     */
    public int getGuideSN() {
        if (popup != null && popup.isShowing()) {
            return popup.pendingId;
        }
        return 0;
    }

    public ColorMatrixColorFilter getNightModeColorFilter() {
        return Util.getNightModeColorFilter();
    }

    /**
     * The listener gets the guide key from dismissals handled by attachDismissListeners and by the
     * accessibility branch of showGuideReaderCenter.
     */
    public void setmIDismissListener(DismissListener listener) {
        mIDismissListener = listener;
    }

}
