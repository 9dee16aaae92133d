/*
 * Builds and drives the bottom menu of the reading window. It has three parts: a jump bar with a
 * seek bar and previous/next chapter buttons, a row of equal-width menu items, and a floating row
 * with night-mode, eye-protection and idea-entrance icons. Reading position is tracked in one of
 * two ways: a 0-based page index in page mode, or a position scaled to mMaxPercent in percent
 * mode. During a drag, mSeekListener only rewrites the chapter and progress texts; when the drag
 * is released it commits the value and hands it to mChangeSeekListener. Call setMenus, the
 * listener setters and initWindowReadProgress before build, then call setReadJumpRemind, because
 * each step reads fields the one before it fills.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.huawei.ui.compat.HWNightShadowImageView;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.reflect.JNIPaintInfobar;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.View.box.listener.ListenerSeekBtnClick;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.extension.view.ImageView_TH;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseBook;
import unnamed.ChangeSeekListener;
import unnamed.SensorsTracker;

public class WindowReadMenu extends WindowBase {

    /**
     * Filled by setMenus and read by build and onConfigurationChanged. Each item's list index
     * becomes its view id, and the item itself becomes the view's tag.
     */
    public ArrayList<MenuItem> mMenuItems;

    public HWNightShadowImageView mNightModeIcon;//夜间模式按钮

    public HWNightShadowImageView mIdeaEntranceView;//书评顿点

    /**
     * Local night flag. It is flipped by NightModeIcListener and by the menu item with id 14, set
     * by setNightCheck, and read by createMenuItemView to pick the day or night label.
     */
    public boolean mIsNightMode = false;


    /**
     * Created in initWindowReadProgress with pattern "0.00", so percent text always shows two
     * decimals. Percent-mode text must not be formatted before that call.
     */
    public DecimalFormat mDecimalFormat;

    public BaseBook mBook;
    public String mBookName;
    public int mBookId;
    public String mChapterName;


    

    public View mBottomFloatLayout;

    /**
     * Hides a VIP-special menu item when it is true and healthy mode is off; see
     * createMenuItemView.
     */
    public boolean mShowFreeModeAd;//是否显示免广告

    public OnClickListener mPreNextClickListener;//上下章节切换
    public OnClickListener mIdeaClickListener;//书评顿点
    public ViewGroup mJumpLayout;
    public Line_SeekBar mJumpSeekBar;
    public ListenerSeekBtnClick mSeekBtnClickListener;
    public ListenerBright mBrightListener;
    public ChangeSeekListener mChangeSeekListener;

    public HWNightShadowImageView mProtectEyesIcon;//护眼模式

    /**
     * Shown in place of mJumpSeekBar while paging is unfinished in page mode. Its thumb is
     * transparent and it is disabled, so it only displays progress.
     */
    public SeekBar mDisableSeekBar;//置灰的seekbar用于显示排版中

    public View mReadJumpRemindView;
    public boolean mIsOnlineBook;
    
    public TextView mProgressView;//底部进度显示
    public TextView mChapterNameView;//章节名显示


    public ImageView mResetView;
    public TextView mNextChapterView;
    public TextView mPreChapterView;

    //菜单栏
    public NightShadowLinearLayout mMenuLayout;

    /**
     * Decides in build whether the idea entrance starts VISIBLE or INVISIBLE.
     */
    public boolean mIsNotCover;//是否为非覆盖模式
    public boolean mIsGiftSwitchOn;
    public boolean mIsPageMode;
    /**
     * Scale for percent mode: one unit is 0.01%, so a position of 0.5 becomes 5000.
     */
    public final int mMaxPercent = 10000;
    /**
     * Step size given to the seek bar's two aliquots: -mMuilt on the left and +mMuilt on the
     * right.
     */
    public int mMuilt = 1;
    /**
     * Stays -1 until initWindowReadProgress reads the real position from the core.
     */
    public int mCurProgress = -1;
    public BaseFragment mFragment;
    public IWindowMenu mWindowMenu;
    /**
     * In page mode this is the page count minus one, the last 0-based index, so 300 pages give
     * 299. In percent mode it is mMaxPercent.
     */
    public int mMaxValue;
    public int mMinValue;

    /**
     * Copied from the core by initWindowReadProgress and onChangeDivideStatus. It gates the
     * progress text in mSeekListener.adjust.
     */
    public boolean mIsDividePageFinished = true;


    public core mCore;
    /**
     * Uses the committed mCurProgress as the position to announce.
     */
    private void setChapName(String chapterName)//进度条滑动显示章节名字
    {
        setChapName(chapterName, mCurProgress);
    }

    /**
     * Shows only the name, but announces the name plus the position. In page mode the position is
     * 1-based, so progress 4 with max 99 reads "5/100". In percent mode it is
     * floor(progress*10000/max)/100, so 2500 of 10000 reads "25.00%".
     */
    private void setChapName(String chapterName, int progress)
    {
        if (mChapterNameView != null) {
            // An empty name skips conversion. Otherwise, when the read config's mLanguage flag is
            // set, the name goes through core.convertStrFanJian with mode 1 before it is shown and
            // announced.
            if (!TextUtils.isEmpty(chapterName)

                    && ConfigMgr.getInstance().getReadConfig().mLanguage) {
                chapterName = core.convertStrFanJian(chapterName,

                        1);
            }
            mChapterNameView.setText(chapterName);
            // The buffer starts from the converted name, so the spoken text matches the displayed
            // text.
            StringBuffer stringBuffer = new StringBuffer(chapterName);
            if (mIsPageMode) {

                stringBuffer.append((progress + 1) + "/" + (mMaxValue + 1));
            } else {
                double d = Math

                        .floor(progress * (float) mMaxPercent / mMaxValue);
                stringBuffer.append(mDecimalFormat.format(d / 100.0) + "%");
            }
            mChapterNameView.announceForAccessibility(stringBuffer);// TalkBack实时咏读
        }
    }

    @SuppressLint("SetTextI18n")
    private void setPagePercent(int progress, int max)//进度条滑动显示页数
    {
        if (mProgressView != null) {
            if (mIsPageMode) {
                mProgressView.setText((progress + 1) + "/" + (max + 1));
            } else {
                double read_percent = Math.floor(

                        progress * (float) mMaxPercent / max);
                mProgressView.setText(mDecimalFormat.format(read_percent / 100.0) + "%");
            }
        }
    }

    public WindowReadMenu(Context context) {
        super(context);

    }

    public WindowReadMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public WindowReadMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    /**
     * Reads mMaxValue, mMinValue, mCurProgress, mMenuItems, mIsOnlineBook and the listeners at
     * this moment. The seek-button and prev/next listeners are passed by value here, so setting
     * them after build does not rewire these views.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public void build(int arrange) {

        super.build(arrange);
        enableAnimation();


        //进度调整

        mJumpLayout = (ViewGroup) mInflater.inflate(R.layout.pop_adjust_jump2, null);
        mJumpLayout.setBackgroundColor(APP.getResources().getColor(R.color.read_menu_bg));
        mJumpSeekBar = mJumpLayout.findViewById(R.id.read_jump_group_id);
        mJumpSeekBar.setIsJustDownThumb(true);
        Aliquot aliquotLeft = new Aliquot(0, 0, 1);
        Aliquot aliquotRight = new Aliquot(0, 0, 0);

        // The left aliquot steps by -mMuilt and the right by +mMuilt; with mMuilt 3 each button
        // moves three units.
        aliquotLeft.mAliquotValue = -mMuilt;
        aliquotRight.mAliquotValue = mMuilt;
        mDisableSeekBar = mJumpLayout.findViewById(R.id.disable_skbProgress);
        // The seek bar takes its range and start value from the fields initWindowReadProgress
        // filled.
        mJumpSeekBar.build(mMaxValue, mMinValue, mCurProgress, aliquotLeft, aliquotRight, false);
        if (mDisableSeekBar != null) {
            // A transparent thumb on a disabled bar leaves a track that cannot be dragged. It
            // stands in during paging.
            Drawable thumb = new ColorDrawable(Color.TRANSPARENT);
            mDisableSeekBar.setThumb(thumb);
            mDisableSeekBar.setEnabled(false);
        }


        mJumpSeekBar.setListenerSeek(mSeekListener);
        mJumpSeekBar.setListenerBtnSeek(mSeekBtnClickListener);
        // Index 0 serves as the left inset and index 2 as the right inset, both here and in
        // setPadding below.
        int[] padding=DiffShapeScreenUtil.getPaddingArray();
        mNextChapterView = mJumpLayout.findViewById(R.id.read_next_Chap);
        mPreChapterView = mJumpLayout.findViewById(R.id.read_pre_Chap);
        mNextChapterView.setOnClickListener(mPreNextClickListener);
        mPreChapterView.setOnClickListener(mPreNextClickListener);
        // The tags let the single mPreNextClickListener tell the buttons apart; setReadJumpRemind
        // adds "Reset" for the reset view.
        mPreChapterView.setTag("Pre");
        mNextChapterView.setTag("Next");
        addButtom(mJumpLayout, 0);
        //添加菜单
        View view;
        int size = mMenuItems.size();

        mMenuLayout = new NightShadowLinearLayout(getContext());
        mMenuLayout.setBackgroundColor(APP.getResources().getColor(R.color.read_menu_bg));
        mMenuLayout.setPadding(
                getResources().getDimensionPixelSize(R.dimen.dp_20),
                0,
                getResources().getDimensionPixelSize(R.dimen.dp_20),
                0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.menu_setting_lineitem_height_75
                ));
        mMenuLayout.setLayoutParams(layoutParams);
        mMenuLayout.setClipChildren(false);
        // Zero width with weight 1 splits the row equally among all menu items.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);


        for (int i = 0; i < size; i++) {
            view = createMenuItemView(mMenuItems.get(i));
            view.setContentDescription(mMenuItems.get(i).mName + ", " + "按钮");
            // The id is the list index. The click handler identifies the item by its tag, not by
            // this id.
            view.setId(i);

            view.setOnClickListener(mMenuItemClickListener);
            mMenuLayout.addView(view, i, p);
        }

        addButtom(mMenuLayout, 1);
        LinearLayout.LayoutParams preLayoutParams = (LinearLayout.LayoutParams) mPreChapterView.getLayoutParams();
        // Keeps the layout's own margin unless the screen inset is larger. A margin of 40 with an
        // inset of 80 becomes 80.
        preLayoutParams.leftMargin = Math.max(padding[0], preLayoutParams.leftMargin);
        mPreChapterView.setLayoutParams(preLayoutParams);
        LinearLayout.LayoutParams nextLayoutParams = (LinearLayout.LayoutParams) mNextChapterView.getLayoutParams();
        nextLayoutParams.rightMargin = Math.max(padding[2], nextLayoutParams.rightMargin);
        mNextChapterView.setLayoutParams(nextLayoutParams);

        //talkBack适配
        Util.setContentDesc(mButtomLayout, "window_bottom_bar");
        Util.setContentDesc(mPreChapterView, getContext().getString(R.string.read_pre_Chap));
        Util.setContentDesc(mNextChapterView, getContext().getString(R.string.read_next_Chap));



        mBottomFloatLayout=mInflater.inflate(R.layout.window_bottom_float_layout,null);
        // Pads the floating icon row by the same left and right insets as the chapter buttons.
        mBottomFloatLayout.setPadding(padding[0],0,padding[2],0);
        addButtom(mBottomFloatLayout,0);


        mNightModeIcon = mBottomFloatLayout.findViewById(R.id.night_mode_ic);
        //护眼模式
        if (DeviceInfor.isSupportScene()) {
            mProtectEyesIcon = mBottomFloatLayout.findViewById(R.id.ink_protect_eyes);
            mProtectEyesIcon.setIsOval(true);
            mProtectEyesIcon.setVisibility(View.VISIBLE);
            updateProtectEeysSwitchImg();
            mProtectEyesIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ignores taps that arrive too quickly after the previous one.
                    if(Util.inQuickClick()){
                        return;
                    }
                    ConfigMgr.getInstance().getReadConfig().setEyesProtectInkOnlyReadPage(
                            ConfigMgr.getInstance().getReadConfig().isEyesProtectInkOnlyReadPage());
                    // Toggles from the current mProtectEyes value, then redraws the icon. The
                    // later reads of mProtectEyes therefore see the new state, so "open" is logged
                    // when protection has just turned on.
                    Util.changeInkProtectEyes(!ConfigMgr.getInstance().getReadConfig().mProtectEyes);
                    updateProtectEeysSwitchImg();
                    EventMapData mData = new EventMapData();
                    mData.page_type = "reading";
                    mData.page_key = String.valueOf(mBookId);
                    mData.page_name = mBookName;
                    if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                        mData.cli_res_type = "open";
                    } else {
                        mData.cli_res_type = "close";

                    }
                    mData.cli_res_name = "护眼模式";
                    mData.block_type = "window";
                    mData.block_name = "亮度弹窗";
                    Util.clickEvent(mData);
                    // The extra read-function event is only sent when the host fragment is a
                    // BookBrowserFragment.
                    if (mFragment != null && mFragment instanceof BookBrowserFragment) {
                        String name = "护眼模式开";
                        if (!ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                            name = "护眼模式关";
                        }
                        BookBrowserFragment fragment = (BookBrowserFragment) mFragment;
                        fragment.handleReadPageTopContentReadFunctionEvent("click_Readpage_ReadFunction_Content", "阅读功能", name);
                    }
                }
            });
        }
        mNightModeIcon.setIsOval(true);
        updateNightSwitchImg();
        mNightModeIcon.setOnClickListener(new NightModeIcListener());

        // The idea entrance is wired only for online books outside healthy mode. Otherwise
        // mIdeaEntranceView stays null and both setIdeaEntranceVisibility and contains skip it.
        if (!DBUtils.isHealthyMode()) {
            if (mIsOnlineBook) {
                mIdeaEntranceView = mBottomFloatLayout.findViewById(R.id.idea_entrance_ic);
                mIdeaEntranceView.setIsOval(true);
                mIdeaEntranceView.setImageResource(getIdeaEntranceDrawable());
                mIdeaEntranceView.setOnClickListener(mIdeaClickListener);
                Util.setContentDesc(mIdeaEntranceView, getContext().getString(R.string.read_bz));//talkBack适配
                setIdeaEntranceVisibility(mIsNotCover ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * The event label is chosen from the state before the flip. The tap then records in
     * preferences that the user chose the night mode, asks mBrightListener to switch to the
     * opposite state and flips the local flag. setListenerBright must have been called first.
     */
    public class NightModeIcListener implements OnClickListener {
        private NightModeIcListener() {
        }

        @Override
        public void onClick(View v) {
            if (mNightModeIcon != null) {
                sendReadEvent("click_Readpage_ReadFunction_Content", mIsNightMode ? "白天模式" : "夜间模式");
                SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
                mBrightListener.onSwitchNight(!mIsNightMode);
                mIsNightMode = !mIsNightMode;
            }
        }
    }




    //跳转区域点击不消失
    @Override
    public boolean contains(float x, float y) {
        // Within a band that starts at the top of the bottom layout and extends to the icon's
        // bottom plus 10dp, a point inside the window still counts as outside when the night icon
        // is hidden or the point lies right of that icon. With the icon's right edge at 120, a
        // touch at x 300 in the band returns false.
        boolean contains = super.contains(x, y);
        if (contains && mNightModeIcon != null && y > mButtomLayout.getTop() && y < (mButtomLayout.getTop() + mNightModeIcon.getBottom() + Util.dipToPixel(getContext(), 10))) {
            if (mNightModeIcon.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (x > mNightModeIcon.getRight()) {
                return false;
            }
        }
        // For online books the same band check runs against the idea icon, rejecting a point left
        // of it or any point while it is hidden. Points between the two icons therefore fall
        // outside.
        if (mIsOnlineBook) {
            if (contains && mIdeaEntranceView != null && y > mButtomLayout.getTop() && y < (mButtomLayout.getTop() + mIdeaEntranceView.getBottom() + Util.dipToPixel(getContext(), 10))) {
                if (mIdeaEntranceView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (x < mIdeaEntranceView.getLeft()){
                    return false;
                }
            }
        }
        return contains;
    }

    /**
     * The tag is the MenuItem set by createMenuItemView. Item 14 swaps its own icon and label in
     * place and leaves the window open; any other item closes the window first. In both cases
     * mWindowMenu is then told about the click.
     */
    public OnClickListener mMenuItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            MenuItem item = (MenuItem) v.getTag();
            if (item.mId == 14) {
                mIsNightMode = !mIsNightMode;
                ViewGroup viewGroup = (ViewGroup) v;
                // Relies on the child order of the menu_item layout, with the image at index 0 and
                // the text at index 1.
                View childView0 = viewGroup.getChildAt(0);
                childView0.setBackgroundResource(mIsNightMode ? R.drawable.icon_adjust_bright_large : R.drawable.menu_night_icon);
                View textView = viewGroup.getChildAt(1);
                ((TextView) textView).setText(mIsNightMode
                        ? R.string.menu_setting_read_mode_day
                        : R.string.menu_setting_read_mode_night);
                Util.setContentDesc(v, mIsNightMode
                        ? APP.getString(R.string.menu_setting_read_mode_day)
                        : APP.getString(R.string.menu_setting_read_mode_night));
            } else {
                close();
            }
            if (mWindowMenu != null) {
                mWindowMenu.onClickItem(item, v);
            }
        }
    };

    public void setPreNextClickListener(OnClickListener listener) {
        mPreNextClickListener = listener;
    }

    /**
     * Returns null for a null item. For id 14 it writes the day or night name and image back into
     * the MenuItem, which keeps later rebuilds in step with mIsNightMode. Ids 5, 14 and 1 get
     * specific content descriptions.
     */
    private View createMenuItemView(MenuItem menuItem)//菜单设置
    {
        if (menuItem == null) {
            return null;
        }

        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.menu_item, null);
        TextView textView = layout.findViewById(R.id.menu_item_text);
        ImageView_TH imageView = layout.findViewById(R.id.menu_item_image);

        ImageView vipSpecialIcon = layout.findViewById(R.id.menu_vip_special_icon);
        switch (menuItem.mId) {
            case 5:
                Util.setContentDesc(layout, getContext().getString(R.string.menu_setting_read_directory)); //朗读目录
                break;
            case 14:
                if (!mIsNightMode) {
                    menuItem.mName = APP.getString(R.string.menu_setting_read_mode_night);
                    menuItem.mImageId = R.drawable.menu_night_icon;
                    Util.setContentDesc(layout, menuItem.mName);
                } else {
                    menuItem.mName = APP.getString(R.string.menu_setting_read_mode_day);
                    menuItem.mImageId = R.drawable.icon_adjust_bright_large;
                    Util.setContentDesc(layout, menuItem.mName);
                }
                break;
            case 1:
                Util.setContentDesc(layout, APP.getString(R.string.dialog_menu_read_setting)); //朗读设置
                break;
            default:
                break;

        }
        textView.setText(menuItem.mName);
        imageView.setImageResource(menuItem.mImageId);

        // This path sets mVISIBLE to GONE on the shared MenuItem itself, so the item stays hidden
        // in every later rebuild. The other path hides the VIP badge and restores full alpha.
        if (menuItem.mIsVipSpecial && mShowFreeModeAd && !DBUtils.isHealthyMode()){
            menuItem.mVISIBLE = View.GONE;
        } else {
            if (vipSpecialIcon != null) {
                vipSpecialIcon.setVisibility(View.GONE);
            }
            textView.setAlpha(1);
            imageView.setAlpha(1);
        }

        // mMenuItemClickListener reads this tag to find the item.
        layout.setTag(menuItem);
        layout.setVisibility(menuItem.mVISIBLE);
        return layout;
    }

    /**
     * Must run before build. In page mode the range is 0 to page count - 1 and the start is the
     * current page. In percent mode the fraction is scaled and truncated, so 0.12345 becomes 1234.
     */
    public void initWindowReadProgress(BaseFragment fragment, core coreEngine, boolean isPageMode, int min, int mut) {
        mDecimalFormat = new DecimalFormat("0.00");
        mCore = coreEngine;
        this.mFragment = fragment;
        mIsPageMode = isPageMode;
        if (isPageMode) {
            mMaxValue = mCore.getBookPageCount() - 1;
            mCurProgress = mCore.getPageIndexCur();
        } else {
            mMaxValue = mMaxPercent;
            float percent = mCore.getPositionPercent();
            mCurProgress = (int) (percent * mMaxPercent);
        }

        mIsDividePageFinished = mCore.isDividePageFinished();

        mMuilt = mut;
        mMinValue = min;


    }

    public void setListenerChangeSeek(ChangeSeekListener listener) {
        mChangeSeekListener = listener;
    }

    /**
     * Reloads range and position from the core in the same way as initWindowReadProgress. curPage
     * is used only as the progress of the disabled bar, whose max is 99. It needs the views from
     * setReadJumpRemind and build.
     */
    public void onChangeDivideStatus(int curPage) {
        if (mIsPageMode) {
            mMaxValue = mCore.getBookPageCount() - 1;
            mCurProgress = mCore.getPageIndexCur();
        } else {
            mMaxValue = mMaxPercent;
            float percent = mCore.getPositionPercent();
            mCurProgress = (int) (percent * mMaxPercent);
        }
        mIsDividePageFinished = mCore.isDividePageFinished();
        // While pages are still being divided in page mode, the real seek bar is hidden and the
        // progress text shows the being-paged message.
        if (!mIsDividePageFinished && mIsPageMode) {
            mJumpSeekBar.setVisibility(GONE);
            mDisableSeekBar.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.setText(APP.getString(R.string.being_paged));
            mDisableSeekBar.setMax(99);
            mDisableSeekBar.setProgress(curPage);

        } else {
            mJumpSeekBar.setVisibility(VISIBLE);
            mDisableSeekBar.setVisibility(GONE);

            // For a temp chapter the progress text is hidden and a fixed label is shown; the seek
            // parameters are not updated.
            if (mCore.isTempChapterCur()) {
                mProgressView.setVisibility(View.GONE);
                setChapName("附章");
            } else {

                setPagePercent(mCurProgress, mMaxValue);
                mJumpSeekBar.setSeekParam(mMaxValue, mMinValue, mCurProgress);
                mChapterName = mCore.getChapterNameCur();
                // Falls back to the same fixed label when the core reports no chapter name.
                if (mChapterName == null) {
                    mChapterName = "附章";
                }
                setChapName(mChapterName);
                mJumpSeekBar.setVisibility(View.VISIBLE);
                if (mChapterNameView != null) {
                    mChapterNameView.setVisibility(View.VISIBLE);
                }
                // A book with zero pages gives mMaxValue -1, and the progress text is then kept
                // INVISIBLE.
                if (mMaxValue >= 0) {
                    mProgressView.setVisibility(View.VISIBLE);
                } else {
                    mProgressView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setListenerSeekBtnClick(ListenerSeekBtnClick listener) {
        mSeekBtnClickListener = listener;
    }

    /**
     * adjust runs during a drag and only rewrites texts. onSeek commits the value.
     */
    public ListenerSeek mSeekListener = new ListenerSeek() {
        @Override
        public void adjust(View progressContainer, int value, int max) {
            int curProgress = value;
            // Ignores negative values and a non-positive max; the second check also keeps the
            // division in setPagePercent away from zero.
            if (curProgress >= 0 && max > 0) {

                // While paging is unfinished in page mode the progress text is left alone, so the
                // "being paged" text stays visible; the percent text always updates.
                if (mIsDividePageFinished || !mIsPageMode) {
                    setPagePercent(curProgress, max);
                    // The first non-zero drag fades the jump reminder in over 400 ms, and only
                    // while it is GONE. Fill-after keeps it at full alpha.
                    if (curProgress != 0 && mReadJumpRemindView != null

                            && mReadJumpRemindView.getVisibility() == View.GONE) {
                        mReadJumpRemindView.setVisibility(View.VISIBLE);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setDuration(400);
                        mReadJumpRemindView.startAnimation(alphaAnimation);
                    }
                }

                String chapterName="";
                // The chapter is looked up by page index in page mode, or by fraction in percent
                // mode, where 2500 becomes 0.25.
                if (mIsPageMode) {
                    chapterName = mCore.getChapterNameByPageIndex(curProgress);
                } else {
                    chapterName = mCore.getChapterNameByPercent(curProgress / ((float) mMaxPercent));
                }
                // A missing name still announces the position with an empty title, and
                // mChapterName keeps its old value.
                if (chapterName != null) {
                    mChapterName = chapterName;
                    setChapName(chapterName, curProgress);
                } else {
                    setChapName("", curProgress);
                }

            }
        }

        @Override
        public void onSeek(View progressContainer, int value, int max) {
            // Stores the released value before notifying the listener. The chapter name then comes
            // from the core's current position rather than from the seek value.
            mCurProgress = value;
            if (mChangeSeekListener != null) {
                mChangeSeekListener.onChangeSeek(progressContainer, mCurProgress );
            }
            String    chapterName = mCore.getChapterNameCur();
            if (chapterName != null) {
                mChapterName = chapterName;
                setChapName(chapterName);
            } else {
                setChapName("");
            }
        }
    };

    /**
     * These views come from outside this class. The reset view shares mPreNextClickListener, so
     * setPreNextClickListener must come first. The closing onChangeDivideStatus call uses
     * mJumpSeekBar, so this must follow build.
     */
    public void setReadJumpRemind(View jumpRemindView, ImageView resetView, TextView chapterName, TextView pagePercent) {

        mReadJumpRemindView = jumpRemindView;
        mResetView = resetView;
        mChapterNameView = chapterName;
        mProgressView = pagePercent;
        resetView.setTag("Reset");
        mResetView.setOnClickListener(mPreNextClickListener);
        onChangeDivideStatus(0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int[] padding = DiffShapeScreenUtil.getPaddingArray();
        // Returns early without adjusting anything when fewer than four insets are available.
        if (padding.length < 4)
            return;

        LinearLayout.LayoutParams preLayoutParams = (LinearLayout.LayoutParams) mPreChapterView.getLayoutParams();
        preLayoutParams.leftMargin = Math.max(padding[0], preLayoutParams.leftMargin);
        mPreChapterView.setLayoutParams(preLayoutParams);
        LinearLayout.LayoutParams nextLayoutParams = (LinearLayout.LayoutParams) mNextChapterView.getLayoutParams();
        nextLayoutParams.rightMargin = Math.max(padding[2], nextLayoutParams.rightMargin);
        mNextChapterView.setLayoutParams(nextLayoutParams);
        mBottomFloatLayout.setPadding(padding[0],0,padding[2],0);
        mJumpLayout.requestLayout();
        //重建菜单项
        if (mMenuLayout != null && mMenuItems != null && mMenuItems.size() > 0) {
            // Recreates every item view through createMenuItemView, so labels and visibility are
            // worked out again from the MenuItems and the current night flag.
            mMenuLayout.removeAllViews();
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            for (int i = 0; i < mMenuItems.size(); i++) {
                View view = createMenuItemView(mMenuItems.get(i));
                view.setId(i);
                view.setOnClickListener(mMenuItemClickListener);
                mMenuLayout.addView(view, i, p);
            }
        }
    }

    @Override
    public void resetByMultiWindow(boolean isMultiWindow) {
        super.resetByMultiWindow(isMultiWindow);
        // Margins and padding are reapplied only on screens that DiffShapeScreenUtil reports as
        // diff screens.
        if (DiffShapeScreenUtil.isDiffScreen()) {
            int[] padding = DiffShapeScreenUtil.getPaddingArray();
            if (padding.length < 4)
                return;

            LinearLayout.LayoutParams preLayoutParams = (LinearLayout.LayoutParams) mPreChapterView.getLayoutParams();
            preLayoutParams.leftMargin = Math.max(padding[0], preLayoutParams.leftMargin);
            mPreChapterView.setLayoutParams(preLayoutParams);
            LinearLayout.LayoutParams nextLayoutParams = (LinearLayout.LayoutParams) mNextChapterView.getLayoutParams();
            nextLayoutParams.rightMargin = Math.max(padding[2], nextLayoutParams.rightMargin);
            mNextChapterView.setLayoutParams(nextLayoutParams);
            mBottomFloatLayout.setPadding(padding[0], 0, padding[2], 0);
            mJumpLayout.requestLayout();
        }
    }

    /**
     * The empty body means this window adds nothing here.
     */
    @Override
    public void addBottomBackground() {
    }


    @VersionCode(750)
    public int getIdeaEntranceDrawable() {
        return ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext()) ? R.drawable.icon_new_idea : R.drawable.icon_new_idea;
    }

    /**
     * Does nothing when the idea entrance was never wired in build.
     */
    public void setIdeaEntranceVisibility(int visibility) {
        if (mIdeaEntranceView != null) {
            mIdeaEntranceView.setVisibility(visibility);
        }
    }

    public void setNeedShowFreeModeAd(boolean need) {
        this.mShowFreeModeAd = need;
    }

    /**
     * Only sets the flag. It changes labels built afterwards by createMenuItemView, not views that
     * already exist.
     */
    public void setNightCheck(boolean state) {
        mIsNightMode = state;
    }

    public void setIdeaOnClickListener(OnClickListener listener) {
        this.mIdeaClickListener = listener;
    }

    public void setListenerBright(ListenerBright listener) {
        mBrightListener = listener;
    }

    public void setIWindowMenu(IWindowMenu menu) {
        mWindowMenu = menu;
    }

    /**
     * Picks the drawable from the read config's mProtectEyes. It does nothing unless the icon
     * exists and is VISIBLE.
     */
    public void updateProtectEeysSwitchImg() {
        if (mProtectEyesIcon != null && mProtectEyesIcon.getVisibility() == View.VISIBLE) {
            mProtectEyesIcon.setImageResource(ConfigMgr.getInstance().getReadConfig().mProtectEyes ? R.drawable.ic_ink_protect_eyes_off : R.drawable.ic_ink_protect_eyes_on);
        }
    }

    /**
     * Reads night state from the general config, not from mIsNightMode. It updates both the icon
     * and its content description.
     */
    public void updateNightSwitchImg() {
        if (mNightModeIcon != null && mNightModeIcon.getVisibility() == View.VISIBLE) {
            boolean isNight = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext());
            mNightModeIcon.setImageResource(isNight ? R.drawable.ic_in_read_menu_day : R.drawable.ic_in_read_menu_night);
            Util.setContentDesc(mNightModeIcon, APP.getString(isNight ? R.string.day_mode : R.string.night_mode));
        }
    }

    public void setMenus(ArrayList<MenuItem> menus) {
        mMenuItems = menus;
    }

    /**
     * Sends the event only when tracking is enabled and mBook is set. A JSONException is logged
     * and the event is dropped.
     */
    private void sendReadEvent(String eventId, String button) {
        if (SensorsTracker.TRACKING_ENABLED && mBook != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("block", "阅读功能");//模块名称
                jsonObject.put("position", "none");//内容位置
                jsonObject.put("book_name", mBookName);
                jsonObject.put("chapter", getCurChapterName());
                jsonObject.put("cid", getCurChapterItemId());
                jsonObject.put("progress", JNIPaintInfobar.sReadPercent);
                jsonObject.put("tg", getBookType());
                jsonObject.put("page_type", "reading");
                jsonObject.put("book_type", mBook.isLocalBook() ? "本地书" : "书城书");

                jsonObject.put("button", button);//按钮名称
                SensorsTracker.trackEvent(mFragment, eventId, jsonObject);
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
    }

    /**
     * Returns an empty string when there is no core or the current catalog item is not a
     * ChapterItem.
     */
    public String getCurChapterName() {
        if (mCore != null) {
            final Object curItem = mCore.getCatalogItemCur();
            if (curItem != null) {
                if (curItem instanceof ChapterItem) {
                    return ((ChapterItem) curItem).getName();
                }
            }
        }
        return "";
    }

    /**
     * Returns the chapter's id plus one, so id 0 gives 1; returns -1 when no ChapterItem is
     * current.
     */
    public int getCurChapterItemId() {
        if (mCore != null) {
            final Object curItem = mCore.getCatalogItemCur();
            if (curItem != null) {
                if (curItem instanceof ChapterItem) {
                    return ((ChapterItem) curItem).getId() + 1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns -1 when there is no book or the book has no item.
     */
    public int getBookType() {

        if (mBook != null && mBook.getBookItem() != null) {
            return mBook.getBookItem().mType;
        }
        return -1;
    }


}
