/*
 * Builds the top menu bar of the reading screen. build() inflates the head layout and wires each
 * button to one shared click listener through integer tags; it also adds a jump-reminder panel and
 * an optional add-to-bookshelf button over the window. Taps go to a ListenerMenuBar with the
 * tapped tag and the title bar's top edge. Enter and close animations move the title bar, the
 * reminder and the bookshelf button together and report the bottom layout height to a
 * MenuOpenCloseListener, which must be set before either animation runs. Fields set through the
 * long constructor and the setters (book id, bookshelf flag, red-point and audio listeners) must
 * be in place before build(), since it reads them once.
 */
package com.torbedor.iReader.ui.window;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.AudioPlayEntryUtils;
import unnamed.BookController;
import unnamed.FreeModeController;
import unnamed.PenGuidePopup;
import unnamed.StringUtil;

/**
 * Top bar of the read menu, layered on the inherited title and bottom layouts of WindowReadMenu.
 */
@SuppressLint("ViewConstructor")
public class ReadMenu_Bar extends WindowReadMenu {

    public static final String TAG = "ReadMenu_Bar";

    public FrameLayout adDownloadContainer;
    public View downloadRedPointView;
    public View ttsRedPointView;
    public View bbsRedPointView;
    public ObjectAnimator menuAnimator;
    public ImageView backButton;
    public ImageView moreButton;
    public ImageView bbsButton;
    public ImageView addBookshelfView;
    public View magazineHistoryView;
    public ImageView ttsButton;
    public View packageOrderView;
    public ImageView jumpResetButton;
    public View jumpRemindView;
    public AlphaAnimation remindFadeIn;
    /**
     * Shared by every bar button, which it tells apart by the Integer tag set in build: 1 back, 4
     * more, 6 package order, 8 bbs, 9 tts, 10 magazine history, 18 add to bookshelf, 23 ad
     * download, 40 pen. A clicked view without an Integer tag would throw on the cast.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            // For example, a title bar at top 0 with 72 px top padding (see setBarPadding) passes
            // y = 72.
            int y = mTitleBarLayout.getTop() + mTitleBarLayout.getPaddingTop();

            // Forwarding is skipped when no listener is set or Util.inQuickClick reports a rapid
            // repeat, but the bookshelf slide-out below still runs in both cases.
            if (listenerMenuBar != null && !Util.inQuickClick()) {
                if (tag == 23) {
                    // Only hides the dot for this bar; the stored red-point flag that build checks
                    // is left unchanged here.
                    downloadRedPointView.setVisibility(View.GONE);
                }
                listenerMenuBar.onMenuBar(getId(), tag, 0, y);
            }

            // addBookshelfView is null when mIsAddBookShelfVisible was false at build or after a
            // previous tap removed it.
            if (tag == 18 && addBookshelfView != null) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
                // Fill-after holds the button at its slid-out position until the posted removal
                // takes it out of the layout.
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The removal is posted to the application handler, so it runs in a later
                        // message and not inside the animation callback.
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                BookSHUtil.removeView(addBookshelfView);
                                // Clearing the field makes the enter, close and night-refresh code
                                // skip the button from now on.
                                addBookshelfView = null;
                            }
                        });
                    }
                });
                addBookshelfView.startAnimation(animation);
            }
        }
    };

    public ListenerMenuBar listenerMenuBar;
    /**
     * File in the internal cache dir holding comma-separated bookId=millis entries, read and
     * rewritten by recordGiftSentToday.
     */
    public static final String EXTRA_GUIDE_SEND_GIFT = PATH.getCacheDirInternal() + ".key_send_gift_history";
    /**
     * Read once in build; set it through setAddBkVisible before build to get the add-to-bookshelf
     * button.
     */
    public boolean mIsAddBookShelfVisible;
    public MenuOpenCloseListener menuOpenCloseListener;
    public boolean nightChecked;
    public PlayTrendsView playEntryView;
    public WindowMenu_Bar.IRedPointListener redPointListener;
    public PlayTrendsView.EventListener2 audioShowClickListener;

    /**
     * Sets up the audio entry view with fixed dp sizes and the menu icon color, then registers it
     * with AudioPlayEntryUtils; onCloseAnimation unregisters it. audioShowClickListener is read
     * here only once, so it must be set before build.
     */
    private void initPlayEntryView() {
        playEntryView.setTag(R.id.playentryview_jump_activity, new Object());
        playEntryView.setDefaultPadding();
        playEntryView.setApplyTheme(false);
        playEntryView.setViewBig();
        playEntryView.setEventListener(audioShowClickListener);
        playEntryView.setViewCustom(Util.dipToPixel2(14), Util.dipToPixel2(3), Util.dipToPixel2(2));
        playEntryView.setAnimColor(getResources().getColor(R.color.menu_item_icon_color));
        AudioPlayEntryUtils.addView(playEntryView);
    }

    public View penView;

    public FrameLayout penContainer;
    public ImageView highlightView;
    public boolean penDisabled;

    public ReadMenu_Bar(Activity activity) {
        super(activity);
    }

    public ReadMenu_Bar(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
    }

    public ReadMenu_Bar(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
    }

    /**
     * A positive bookID marks the book as online; 0 or a negative id leaves mIsOnlineBook false
     * and later hides the pen button and the ad download entry.
     */
    public ReadMenu_Bar(Activity activity2, int bookID, String bookName,
                        boolean notCover, boolean giftSwitchOn, boolean pdisabled, BookController book) {
        super(activity2);
        this.mBookId = bookID;
        this.mBookName = bookName;
        this.mBook = book;
        mIsOnlineBook = bookID > 0;
        mIsNotCover = notCover;
        mIsGiftSwitchOn = giftSwitchOn;
        penDisabled = pdisabled;
    }

    public View getPenView() {
        return this.penView;
    }

    /**
     * A no-op before build, since penView is only found there; build's final
     * updatePenViewVisibility call sets the visibility itself.
     */
    public void setPenVisibility(int visibility) {
        if (penView != null) {
            penView.setVisibility(visibility);
        }
    }

    public View getPlayEntryView() {
        return playEntryView;
    }

    /**
     * The pen button is shown only when all five checks pass: pen SDK support, not
     * Utils.isMata40InLandScape, book effect mode other than 3, penDisabled false, and a positive
     * book id. penView must already exist, so this only runs at the end of build.
     */
    private void updatePenViewVisibility() {
        if (!DeviceInfor.isSupportPenSdk()) {
            this.penView.setVisibility(View.GONE);
            return;
        }
        if (Utils.isMata40InLandScape()) {
            this.penView.setVisibility(View.GONE);
            return;
        }
        if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
            this.penView.setVisibility(View.GONE);
            return;
        }
        if (this.penDisabled) {
            this.penView.setVisibility(View.GONE);
            return;
        }
        if (mBookId <= 0) {
            this.penView.setVisibility(View.GONE);
            return;
        }
        this.penView.setVisibility(View.VISIBLE);
    }

    public boolean isGiftShown() {
        return false;
    }

    /**
     * super.build runs first; the code below then uses the inherited mInflater and title-bar
     * helpers.
     */
    @Override
    public void build(int toggleType) {
        super.build(toggleType);
        ViewGroup layers = (ViewGroup) mInflater.inflate(R.layout.read_menu_head, null);

        backButton = layers
                .findViewById(R.id.read_back);
        moreButton = layers
                .findViewById(R.id.read_more);
        packageOrderView = layers.findViewById(R.id.menu_head_item_packageOrder);
        magazineHistoryView = layers.findViewById(R.id.menu_head_magazine_history);
        ttsButton = layers.findViewById(R.id.menu_head_item_tts);
        adDownloadContainer = layers.findViewById(R.id.menu_head_item_ad_download_con);
        downloadRedPointView = layers.findViewById(R.id.redpoint_download);
        // The ad download entry appears only when the stored value is non-zero, free mode with ads
        // is on, the book id is positive and the book is not marked paid. A stored 0 leaves the
        // container as the layout defines it.
        long aLong = SPHelperTemp.getInstance().getLong("local_cache_ad_data", 0L);
        LOG.E(TAG, "build , install app time : " + aLong + " , isFreeModeAndShowAd : " + FreeModeController.getInstance().isFreeModeAndShowAd());
        if (0 != aLong && FreeModeController.getInstance().isFreeModeAndShowAd() && mBookId > 0 && !FreeModeController.getInstance().isPaidBook(String.valueOf(mBookId))) {
            adDownloadContainer.setVisibility(View.VISIBLE);
            // The red point defaults to shown until the stored flag is set to false elsewhere.
            if (SPHelperTemp.getInstance().getBoolean("local_cache_ad_data_red_point", true)) {
                downloadRedPointView.setVisibility(View.VISIBLE);
            }
        }
        bbsButton = layers.findViewById(R.id.menu_head_item_bbs);
        bbsRedPointView = layers.findViewById(R.id.redpoint_bbs);
        ttsRedPointView = layers.findViewById(R.id.redpoint_tts);
        ttsRedPointView = layers.findViewById(R.id.redpoint_tts);


        this.penView = layers.findViewById(R.id.menu_head_item_pen);
        this.penView.setContentDescription("手写笔书写模式");
        this.penContainer = (FrameLayout) layers.findViewById(R.id.menu_head_item_pen_container);
        this.highlightView = (ImageView) layers.findViewById(R.id.menu_head_item_hightlight);

        // Red points are handed out under the same numbers as the matching click tags, 9 for tts
        // and 8 for bbs; the listener must be set before build.
        if (redPointListener != null) {
            redPointListener.onViewShow(9, ttsRedPointView);
            redPointListener.onViewShow(8, bbsRedPointView);
        }

        playEntryView = (PlayTrendsView) layers.findViewById(R.id.audio_playentry_read_txt);
        initPlayEntryView();

        backButton.setOnClickListener(tabClickListener);
        moreButton.setOnClickListener(tabClickListener);
        packageOrderView.setOnClickListener(tabClickListener);
        magazineHistoryView.setOnClickListener(tabClickListener);
        ttsButton.setOnClickListener(tabClickListener);
        adDownloadContainer.setOnClickListener(tabClickListener);
        bbsButton.setOnClickListener(tabClickListener);

        this.penView.setOnClickListener(tabClickListener);

        // These tag values must match the cases in tabClickListener and what the ListenerMenuBar
        // receiver expects.
        backButton.setTag(1);
        moreButton.setTag(4);
        packageOrderView.setTag(6);
        magazineHistoryView.setTag(10);
        ttsButton.setTag(9);
        adDownloadContainer.setTag(23);
        bbsButton.setTag(8);
        this.penView.setTag(40);

        // GoneBBs also clears mIsOnlineBook, so in healthy mode the bar treats even a positive
        // book id as not online.
        if (HWRely.isHealthyMode()) {
            GoneBBs();
            bbsRedPointView.setVisibility(View.GONE);
        }

        // Portrait attaches the head with addTitleBar; landscape uses addTitleBarAndBg.
        if (APP.isScreenPortrait) {
            addTitleBar(layers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            addTitleBarAndBg(layers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Any Throwable while building the reminder is caught and ignored so build still finishes;
        // jumpRemindView may then be null or not attached.
        try {
            jumpRemindView = RelativeLayout.inflate(getContext(), R.layout.read_jump_remind, null);
            jumpRemindView.setVisibility(View.GONE);
            jumpResetButton = jumpRemindView.findViewById(R.id.read_jump_reset);
            TextView currJumpView = jumpRemindView.findViewById(R.id.read_chap_currJump);
            TextView chapNameView = jumpRemindView.findViewById(R.id.read_chap_Name);
            setReadJumpRemind(jumpRemindView, jumpResetButton, chapNameView, currJumpView);
            // The reminder is 200 dp wide, centered horizontally and held 180 dp above the bottom
            // edge; it starts hidden.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dipToPixel(getContext(), 200),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = Util.dipToPixel(getContext(), 180);
            this.addView(jumpRemindView, params);
        } catch (Throwable e) {
        }

        if (mIsAddBookShelfVisible) {
            addBookshelfView = new ImageView(getContext());
            addBookshelfView.setImageDrawable(getAddBookshelfDrawable());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The button sits at the right edge, 60 dp below the bottom of the menu head.
            layoutParams.topMargin = Util.dipToPixel2(getContext(), 60) + getResources().getDimensionPixelSize(R.dimen.window_menu_head_height);
            addBookshelfView.setLayoutParams(layoutParams);
            addBookshelfView.setOnClickListener(tabClickListener);
            addBookshelfView.setTag(18);
            addView(addBookshelfView, layoutParams);
        }
        Util.setContentDesc(layers, "window_title_bar");
        Util.setContentDesc(backButton, getContext().getString(R.string.back_bt));
        Util.setContentDesc(moreButton, getContext().getString(R.string.bksh_more));
        Util.setContentDesc(magazineHistoryView, "杂志阅读历史");
        Util.setContentDesc(ttsButton, "TTS");
        Util.setContentDesc(bbsButton, getContext().getString(R.string.read_top_comment));
        Util.setContentDesc(packageOrderView, getContext().getString(R.string.download));
        Util.setContentDesc(jumpResetButton, "回退");
        // Pen visibility is decided last, after penView has been found and tagged.
        updatePenViewVisibility();
    }

    /**
     * Returns true and puts bookID=now at the front of the file when bookID has no entry from
     * today; returns false when it already has one. An entry from an earlier day is dropped and
     * replaced. Example: file "5=<today>", bookID 5 gives false; bookID 7 gives true and
     * "7=<now>,5=<today>". The file is rewritten on every call.
     */
    private boolean recordGiftSentToday(int bookID) {
        int startIndex2;
        String content = FILE.read(EXTRA_GUIDE_SEND_GIFT);

        boolean isAign = true;
        List<String> giftCountReplace = new ArrayList<>();
        // An empty or blank file gives an empty list, so the first call for any book returns true.
        if (!StringUtil.isEmptyNull(content) && !StringUtil.isEmptyNull(content.trim())) {
            giftCountReplace.addAll(Arrays.asList(content.split(",")));
        }

        for (String gift : giftCountReplace) {
            String[] info = gift.split("=");
            // Entries without exactly one '=' are kept as they are; a non-numeric time would make
            // Long.parseLong throw.
            if (info.length == 2) {
                if (info[0].equals(String.valueOf(bookID))) {
                    if (!StringUtil.isEmptyNull(info[1])) {
                        if (!isToday(Long.parseLong(info[1]))) {
                            giftCountReplace.remove(gift);
                        } else {
                            isAign = false;
                        }
                        // Breaking right after the match stops the for-each before it iterates
                        // again over a list that may have just been modified.
                        break;
                    }
                }
            }
        }
        if (isAign) {
            // Keeps the list at 100 entries at most: with 100 entries, index 99 is dropped and the
            // new one prepended, giving 100 again.
            if (giftCountReplace.size() >= 100) {
                giftCountReplace.remove(99);
            }
            giftCountReplace.add(0, bookID + "=" + System.currentTimeMillis());
        }

        StringBuilder newGiftCount = new StringBuilder();
        for (startIndex2 = 0; startIndex2 < giftCountReplace.size(); startIndex2++) {
            if (startIndex2 != 0) {
                newGiftCount.append(",");
            }
            newGiftCount.append(giftCountReplace.get(startIndex2));
        }
        FILE.writeFile(newGiftCount.toString().getBytes(), EXTRA_GUIDE_SEND_GIFT);

        return isAign;
    }

    /**
     * Compares calendar dates formatted in the default time zone, so 23:59 and 00:01 of the next
     * day count as different days.
     */
    public boolean isToday(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date).equals(formatter.format(new Date()));
    }

    @Override
    public void setNightCheck(boolean checked) {
        super.setNightCheck(checked);
        nightChecked = checked;
    }

    public void setMenuOpenCloseListener(MenuOpenCloseListener menuOpenCloseListener) {
        this.menuOpenCloseListener = menuOpenCloseListener;
    }

    public void setListenerMenuBar(ListenerMenuBar listener) {
        this.listenerMenuBar = listener;
    }

    /**
     * Does nothing while the inherited animing flag is set. The title slides in from the top, the
     * reminder is hidden and its fade-in prepared, and the bookshelf button slides in from the
     * right.
     */
    @Override
    public void onEnterAnimation() {
        if (animing) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_in_top);
        super.onEnterAnimation();
        onStartTitleAnimation(animation);

        // setRemindVisible starts this 200 ms fade-in, so it is created here before the reminder
        // can be shown.
        remindFadeIn = new AlphaAnimation(0, 1f);
        remindFadeIn.setFillAfter(true);
        remindFadeIn.setDuration(200);
        jumpRemindView.setVisibility(View.GONE);

        // Posted so the bottom layout's measured height is read after a layout pass.
        mButtomLayout.post(new Runnable() {

            @Override
            public void run() {
                int bottomY = ReadMenu_Bar.this.mButtomLayout.getMeasuredHeight();
                menuOpenCloseListener.menuOpen(bottomY);
            }
        });

        if (addBookshelfView != null) {
            Animation animation2 = AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_in_right);
            addBookshelfView.startAnimation(animation2);
        }
    }

    /**
     * Does nothing while animing. Unregisters the audio entry, reports the bottom height at once,
     * slides the title out with the inherited mAnimationListener, fades the reminder out, slides
     * the bookshelf button out and cancels menuAnimator if one exists.
     */
    @Override
    public void onCloseAnimation() {
        if (animing) {
            return;
        }

        AudioPlayEntryUtils.removeView(playEntryView);

        int h = this.mButtomLayout.getMeasuredHeight();
        menuOpenCloseListener.menuClose(h);

        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_out_top);
        super.onCloseAnimation();
        animation.setAnimationListener(mAnimationListener);
        onCloseTitleAnimation(animation);

        // The fade-out keeps the reminder transparent; the next enter animation sets it back to
        // GONE.
        AlphaAnimation remindFadeOut = new AlphaAnimation(1, 0);
        remindFadeOut.setFillAfter(true);
        remindFadeOut.setDuration(200);
        jumpRemindView.startAnimation(remindFadeOut);

        if (addBookshelfView != null) {
            Animation animation2 = AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_out_right);
            // No end listener here, unlike the tap path, so the button stays in the layout and
            // slides back in on the next enter.
            addBookshelfView.startAnimation(animation2);
        }

        if (menuAnimator != null) {
            menuAnimator.cancel();
        }
    }

    /**
     * Must be called before build, which reads the flag once.
     */
    public void setAddBkVisible(boolean flag) {
        mIsAddBookShelfVisible = flag;
    }

    /**
     * Picks the night or day icon from the general config; used at build and again by
     * refreshWhenNightChanged.
     */
    private Drawable getAddBookshelfDrawable() {
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            return getResources().getDrawable(R.drawable.menu_add_to_bookshelf_night);
        } else {
            return getResources().getDrawable(R.drawable.menu_add_to_bookshelf);
        }
    }

    /**
     * Only popups that are currently showing are restyled. Both install-popup texts use
     * color_A8FFFFFF at night and color_FFFFFFFF by day.
     */
    @Override
    public void onThemeChanged(boolean forNight) {
        super.onThemeChanged(forNight);
        if (penPopupWindow != null && penPopupWindow.isShowing()) {
            penPopupWindow.onThemeChanged(forNight);
        }
        if (installPopupWindow != null && installPopupWindow.isShowing()) {
            if (installArrowView != null) {
                installArrowView.setImageDrawable(PluginRely.getDrawable(R.drawable.read_menu_install_popup_arrow));
            }
            if (installContainer != null) {
                installContainer.setBackground(PluginRely.getDrawable(R.drawable.read_menu_install_popup_bg));
            }

            if (installTipTextView != null) {
                installTipTextView.setTextColor(APP.getColor(forNight ? R.color.color_A8FFFFFF : R.color.color_FFFFFFFF));
            }
            if (installButtonTextView != null) {
                installButtonTextView.setTextColor(APP.getColor(!forNight ? R.color.color_FFFFFFFF : R.color.color_A8FFFFFF));
            }
        }
    }

    /**
     * Only visible views are touched; the title and bottom children are invalidated so they redraw
     * in the new mode.
     */
    public void refreshWhenNightChanged() {
        if (null != jumpRemindView && jumpRemindView.getVisibility() == View.VISIBLE) {
            jumpRemindView.invalidate();
        }
        if (null != addBookshelfView && addBookshelfView.getVisibility() == View.VISIBLE) {
            addBookshelfView.setImageDrawable(getAddBookshelfDrawable());
        }
        if (null != mIdeaEntranceView && mIdeaEntranceView.getVisibility() == View.VISIBLE) {
            mIdeaEntranceView.setImageResource(getIdeaEntranceDrawable());
        }
        updateNightSwitchImg();
        updateProtectEeysSwitchImg();
        if (null != mTitleBarLayout && mTitleBarLayout.getVisibility() == View.VISIBLE) {
            int count = mTitleBarLayout.getChildCount();
            for (int index = 0; index < count; index++) {
                mTitleBarLayout.getChildAt(index).invalidate();
            }
        }
        if (null != mButtomLayout && mButtomLayout.getVisibility() == View.VISIBLE) {
            int count = mButtomLayout.getChildCount();
            for (int index = 0; index < count; index++) {
                mButtomLayout.getChildAt(index).invalidate();
            }
        }
    }

    public void GoneMore() {
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing mIsOnlineBook too means anything reading that inherited flag afterwards sees false
     * even for a positive book id.
     */
    public void GoneBBs() {
        mIsOnlineBook = false;

        if (bbsButton != null) {
            bbsButton.setVisibility(View.GONE);
        }

        if (bbsRedPointView != null) {
            bbsRedPointView.setVisibility(View.GONE);
        }
    }

    public void GonePackOrder() {
        if (packageOrderView != null) {
            packageOrderView.setVisibility(View.GONE);
        }
    }

    public void VISIBLEPackOrder() {
        if (packageOrderView != null) {
            packageOrderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A no-op before build, when magazineHistoryView is still null.
     */
    public void isMagazine(boolean isMagazine) {
        if (magazineHistoryView == null)
            return;
        if (isMagazine)
            magazineHistoryView.setVisibility(View.VISIBLE);
        else
            magazineHistoryView.setVisibility(View.GONE);
    }

    public void goneTTS() {
        if (ttsButton != null) {
            ttsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public boolean isNeedShadow() {
        return false;
    }

    public void setIRedPointListener(WindowMenu_Bar.IRedPointListener redPointCallBack) {
        this.redPointListener = redPointCallBack;
    }

    public void setAudioShowClickListener(PlayTrendsView.EventListener2 listener) {
        this.audioShowClickListener = listener;
    }

    public interface MenuOpenCloseListener {
        void menuOpen(int h);

        void menuClose(int h);
    }

    /**
     * The fade-in only plays on a change from GONE to VISIBLE, so repeated VISIBLE calls don't
     * restart it; any other change is applied without animation.
     */
    public void setRemindVisible(int visible) {
        if (jumpRemindView != null && jumpRemindView.getVisibility() == View.GONE) {
            if (visible == View.VISIBLE) {
                jumpRemindView.startAnimation(remindFadeIn);
            }
        }

        if (jumpRemindView != null) {
            jumpRemindView.setVisibility(visible);
        }
    }

    /**
     * True only when the entry is visible and the preference flag is still false; this method
     * never sets the flag.
     */
    public boolean shouldShowPlayEntryViewGuide() {
        if (playEntryView != null
                && playEntryView.getVisibility() == View.VISIBLE
                && !SPHelper.getInstance().getBoolean("key_has_show_play_entry_guide", false)) {
            return true;
        }
        return false;
    }

    /**
     * Sets top padding only; it also shifts the y value that tabClickListener reports.
     */
    public void setBarPadding(int margin) {
        mTitleBarLayout.setPadding(0, margin, 0, 0);
    }

    public PopupWindow installPopupWindow;
    public TextView installButtonTextView;
    public ImageView installArrowView;
    public LinearLayout installContainer;
    public TextView installTipTextView;

    /**
     * Does nothing unless build made the ad download container visible. Shows at most once: the
     * stored flag defaults to true and is set false right after the first showing. The popup drops
     * below adDownloadContainer.
     */
    public void showInstallPopupWindow(final View anchor) {
        if (adDownloadContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        if (SPHelperTemp.getInstance().getBoolean("local_cache_ad_data_remind", true)) {
            ViewGroup layers = (ViewGroup) mInflater.inflate(R.layout.popup_install_reminder, null, false);
            // The popup fills the window and gets a transparent ColorDrawable(0) background, so
            // only the inflated content is drawn.
            installPopupWindow = new PopupWindow(layers, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            installPopupWindow.setContentView(layers);
            installArrowView = layers.findViewById(R.id.install_arrow);
            installContainer = layers.findViewById(R.id.install_con);
            installTipTextView = layers.findViewById(R.id.install_tvx);
            installButtonTextView = layers.findViewById(R.id.install_btn);
            installButtonTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button only dismisses the popup; the remind flag was already cleared
                    // when it was shown.
                    installPopupWindow.dismiss();
                }
            });

            installPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

            installPopupWindow.setOutsideTouchable(false);
            installPopupWindow.setFocusable(false);
            installPopupWindow.showAsDropDown(adDownloadContainer);
            SPHelperTemp.getInstance().setBoolean("local_cache_ad_data_remind", false);
        }
    }

    public void dismissInstallPopupWindow() {
        if (installPopupWindow != null && installPopupWindow.isShowing()) {
            installPopupWindow.dismiss();
        }
    }

    public boolean isShowInstallPopupWindow() {
        return installPopupWindow != null && installPopupWindow.isShowing();
    }

    public PenGuidePopup penPopupWindow;

    public void dismissPenPopupWindow() {
        if (penPopupWindow != null && penPopupWindow.isShowing()) {
            penPopupWindow.dismiss();
        }
    }

    /**
     * Returns early for a non-positive book id, a null context, or when the read config's
     * pen-guide flag is already set. When the flags pass, changePenGuide is called after the pen
     * SDK check, whether or not the popup was shown.
     */
    public void showPenPopuWindow(int fullHeight) {
        if (mBookId <= 0) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // getContext() is cast to Activity, so this bar must be created with an Activity context.
        Activity activity = (Activity) getContext();
        if (ConfigMgr.getInstance().getReadConfig().mEnablePenGuide) {
            return;
        }

        if (DeviceInfor.isSupportPenSdk()) {
            // The popup is built on APP.getCurrActivity(), but its size comes from this bar's
            // Activity display.
            penPopupWindow = new PenGuidePopup(APP.getCurrActivity());

            int fullWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // A fullHeight of 0 means "use the display height"; any other value is used as passed.
            if (fullHeight == 0) {
                fullHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            }
            penPopupWindow.setWidth(fullWidth);
            penPopupWindow.setHeight(fullHeight);

            Rect rect = new Rect();
            this.penContainer.getGlobalVisibleRect(rect);

            penPopupWindow.setOnCloseListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    highlightView.setVisibility(View.GONE);
                    // The close listener removes itself, so the highlight is hidden once per
                    // showing.
                    penPopupWindow.setOnCloseListener(null);
                }
            });

            // The tip's right margin is the left x of the pen container on screen, taken from its
            // global visible rect.
            penPopupWindow.setTipLayoutMarginRight(rect.left);

            int offsetY = Util.dipToPixel2(80);
            // Drops below this bar, offset 80 dp downward; the highlight stays visible until the
            // close listener hides it.
            penPopupWindow.showAsDropDown(this, 0, offsetY);
            this.highlightView.setVisibility(View.VISIBLE);
        }


        // 保存状态：下次不再弹出
        ConfigMgr.getInstance().getReadConfig().changePenGuide();
    }

}
