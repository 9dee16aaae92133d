/*
 * Builds and runs the menu overlay shown over a comic page. It has a top bar with back, more,
 * download and forum buttons, and a bottom area that stacks a chapter progress bar, a grid of menu
 * items and a row with the night and eye-protection switches. A jump-reminder box and an optional
 * add-to-bookshelf button float over the page. The setters (menus, column count, listeners,
 * progress values, bookshelf flag) only store fields, and build reads them once, so they must be
 * called before build. Top-bar clicks send an integer tag to ListenerMenuBar, grid clicks send
 * their MenuItem to IWindowMenu, and chapter and reset clicks go to the listener captured by
 * setOnClickListener.
 */
package com.torbedor.iReader.ui.window;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.huawei.ui.compat.HWNightShadowImageView;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.Line_SeekBar;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.View.box.listener.ListenerSeekBtnClick;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.point.UIPointFrameLayout;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.extension.view.ImageView_TH;
import com.torbedor.iReader.ui.view.widget.CustomGridLayout;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import unnamed.ChangeSeekListener;
import unnamed.GuideManager;
import unnamed.StringUtil;

@SuppressLint("ViewConstructor")
public class WindowCartoonRead extends WindowBase
{
    /**
     * Grid entries set by setMenus; build reads their count, and each entry's index in this list
     * becomes its cell's view id.
     */
    public ArrayList<MenuItem>		menuItems;
    public ImageView				backButton;
    public ImageView				bbsButton;
    public ImageView				moreButton;
    public HWNightShadowImageView	nightModeImage;
    public ListenerMenuBar			menuBarListener;
    public ListenerBright			brightListener;
    /**
     * Columns per grid row, set by setCol; build divides by it, so it must be non-zero before
     * build runs.
     */
    public int						columnCount;
    public IWindowMenu				windowMenu;
    public View						jumpRemindView;										// 跳转框
    public ImageView				resetImage;											// 回退按钮
    public TextView					chapNameText;										// 章节名字
    public TextView					pagePercentText;
    /**
     * Read only inside build, so changing it afterwards neither adds nor removes the bookshelf
     * button.
     */
    public boolean					addBkVisible;
    public ImageView				addBookshelfImage;
    public TextView					preChapText;										// 上一章
    public TextView					nextChapText;										// 下一章
    /**
     * Built anew on each onEnterAnimation and played by setRemindVisible only when the jump box
     * goes from GONE to VISIBLE.
     */
    public AlphaAnimation			remindFadeInAnimation;								// 跳转框淡入动画效果
    /**
     * Local copy of the night state; NightModeIcListener flips it after each report, and
     * setNightCheck syncs it from outside.
     */
    public boolean					nightChecked;
    public ListenerSeek				seekListener;
    public ListenerSeekBtnClick		seekBtnListener;
    public Line_SeekBar				lineSeekBar;
    /**
     * Scale factor for every progress value sent to lineSeekBar, so chapter 3 is stored as 300 and
     * the bar gets a hundred sub-steps per unit.
     */
    public final int				MAX_PROGRESS_PERCENT	= 100;
    /**
     * Kept already multiplied by MAX_PROGRESS_PERCENT, for example max 20 is stored as 2000.
     */
    public int						mMaxValue, mMinValue;
    /**
     * Step for the seek bar's side buttons; build gives the left button -mMuilt and the right
     * button +mMuilt, and unlike the bounds it is stored unscaled.
     */
    public int						mMuilt					= 1;													// 倍数
    /**
     * Stays -1 until initWindowReadProgress or setProgressParam sets it, and build passes it to
     * lineSeekBar as it is.
     */
    public int						mCurProgress			= -1;
    public TextView					danmuText;
    public ImageView				danmuImage;
    /**
     * Dismissed on close animation and whenever the download guide is dismissed.
     */
    public PopupWindow				menuPopup;
    public PopupWindow				downloadGuidePopup;
    public Activity					hostActivity;
    /**
     * When set before build, it is handed the forum red-point view under menu number 35.
     */
    public WindowMenu_Bar.IRedPointListener	redPointListener;
    public UIPointFrameLayout		downloadPointLayout;
    public ImageView				downloadButton;
    public SeekBar					progressSeekBar;
    /**
     * Bottom progress panel, inflated in build; setPaddingForDiffScreen does nothing while it is
     * still null.
     */
    public ViewGroup				adjustLayout;

    public WindowCartoonRead(Activity activity, AttributeSet attrs, int defStyle)
    {
        super(activity, attrs, defStyle);
        hostActivity = activity;
    }

    public WindowCartoonRead(Activity activity, AttributeSet attrs)
    {
        super(activity, attrs);
        hostActivity = activity;
    }

    /**
     * Constructor for windows created in code; the book id and name are later sent in the
     * eye-protection click statistics.
     */
    public WindowCartoonRead(Activity activity, String bookId, String bookName, boolean isGiftSwitchOn)
    {
        super(activity);
        hostActivity = activity;
        mIsGiftSwitchOn = isGiftSwitchOn;
        mBookId = bookId;
        this.bookName = bookName;
    }

    private void reserveHook()
    {

    }

    /**
     * Overridden with an empty body, so this window adds no bottom background here.
     */
    @Override
    public void addBottomBackground()
    {

    }

    /**
     * Assembles the menu in a fixed order: progress panel, menu grid and switch row into the
     * bottom area, then the title bar, the jump box and the bookshelf button.
     * setPaddingForDiffScreen runs last, because it needs adjustLayout. Listener and config fields
     * are read now, so later setter calls do not reach views built here.
     */
    @SuppressLint("InflateParams")
    @Override
    public void build(int h)
    {
        enableAnimation();
        super.build(h);
        int rows = 0;
        int size = this.menuItems.size();
        // Row count is the ceiling of items over columns: 7 items with 4 columns gives 7/4 = 1,
        // and the remainder 3 adds a second row.
        rows = this.menuItems.size() / columnCount;
        if (this.menuItems.size() % columnCount != 0)
        {
            rows++;
        }
        adjustLayout = (ViewGroup) mInflater.inflate(R.layout.cartoon_pop_adjust_view, null);
        lineSeekBar = (Line_SeekBar) this.adjustLayout.findViewById(R.id.read_jump_group_id);
        Aliquot aliquotLeft = new Aliquot(0, 0, 1);
        Aliquot aliquotRight = new Aliquot(0, 0, 0);
        // The two aliquots carry the signed step for the seek bar's decrease and increase buttons.
        aliquotLeft.mAliquotValue = -mMuilt;
        aliquotRight.mAliquotValue = mMuilt;
        progressSeekBar = (SeekBar) adjustLayout.findViewById(R.id.disable_skbProgress);
        lineSeekBar.build(mMaxValue, mMinValue, mCurProgress, aliquotLeft, aliquotRight, true);
        // A transparent thumb and disabled state leave this bar as a display only, so it cannot be
        // dragged.
        progressSeekBar.setThumb(new ColorDrawable(Color.TRANSPARENT));
        progressSeekBar.setEnabled(false);
        // The current listener references are handed over here; setting seekListener after build
        // does not reach the bar.
        lineSeekBar.setListenerSeek(seekListener);
        lineSeekBar.setListenerBtnSeek(seekBtnListener);
        nextChapText = (TextView) adjustLayout.findViewById(R.id.read_next_Chap);
        preChapText = (TextView) adjustLayout.findViewById(R.id.read_pre_Chap);
        // Both chapter labels share chapterClickListener, which must already be set through
        // setOnClickListener; the tags "Pre" and "Next" let it tell them apart.
        nextChapText.setOnClickListener(chapterClickListener);
        preChapText.setOnClickListener(chapterClickListener);
        preChapText.setTag("Pre");
        nextChapText.setTag("Next");
        // These descriptions are replaced at the end of build with localized strings.
        Util.setContentDesc(preChapText, "pre_chapter_button");
        Util.setContentDesc(nextChapText, "next_chapter_button");
        addButtom(adjustLayout, 0);
        CustomGridLayout grid = new CustomGridLayout(hostActivity);
        grid.setBackgroundColor(getResources().getColor(R.color.read_menu_bg));
        grid.setColumnNumber(columnCount);
        grid.setPadding(0, 0, 0, Util.dipToPixel(APP.getAppContext(), 17));
        for (int i = 0; i < rows; i++)
        {
            // The j < size bound stops the last, partial row early; with 7 items and 4 columns,
            // row 1 covers only j = 4 to 6.
            for (int j = i * columnCount; j < (i + 1) * columnCount && j < size; j++)
            {
                View cell = createMenuItemView(this.menuItems.get(j));
                // The view id is the item's list index; menuItemClickListener reads the MenuItem
                // from the tag, not from this id.
                cell.setId(j);
                cell.setOnClickListener(menuItemClickListener);
                grid.addView(cell);
            }
        }
        addButtom(grid, 1);
        bottomFloatView = mInflater.inflate(R.layout.window_bottom_float_layout, null);
        // Left padding comes from the first entry of the screen-shape padding array, so the row
        // clears a cut-out edge.
        bottomFloatView.setPadding(DiffShapeScreenUtil.getPaddingArray()[0], 0, 0, 0);
        addButtom(bottomFloatView, 0);
        nightModeImage = (HWNightShadowImageView) bottomFloatView.findViewById(R.id.night_mode_ic);
        nightModeImage.setIsOval(true);
        // The eye-protection switch is wired only on devices that support scenes; elsewhere
        // protectEyesImage stays null and updateProtectEeysSwitchImg skips it.
        if (DeviceInfor.isSupportScene())
        {
            protectEyesImage = (HWNightShadowImageView) bottomFloatView.findViewById(R.id.ink_protect_eyes);
            protectEyesImage.setIsOval(true);
            protectEyesImage.setVisibility(VISIBLE);
            updateProtectEeysSwitchImg();
            protectEyesImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Debounce: a second tap within the quick-click window is ignored.
                    if (Util.inQuickClick())
                    {
                        return;
                    }
                    ConfigMgr.getInstance().getReadConfig().setEyesProtectInkOnlyReadPage(ConfigMgr.getInstance().getReadConfig().isEyesProtectInkOnlyReadPage());
                    // Toggles by passing the negation of the current mProtectEyes, then redraws
                    // the icon to match the new state.
                    Util.changeInkProtectEyes(!ConfigMgr.getInstance().getReadConfig().mProtectEyes);
                    updateProtectEeysSwitchImg();
                    EventMapData data = new EventMapData();
                    data.page_type = "reading";
                    data.page_key = String.valueOf(mBookId);
                    data.page_name = bookName;
                    // Read after the toggle, so "open" means the tap just switched eye protection
                    // on.
                    data.cli_res_type = ConfigMgr.getInstance().getReadConfig().mProtectEyes ? "open" : "close";
                    data.cli_res_name = "护眼模式";
                    data.block_type = "window";
                    data.block_name = "亮度弹窗";
                    Util.clickEvent(data);
                }
            });
        }
        // Must run after nightModeImage is assigned, since the update skips a null or hidden
        // image.
        updateNightSwitchImg();
        NightModeIcListener nightModeIcListener = new NightModeIcListener();
        nightModeImage.setOnClickListener(nightModeIcListener);
        ViewGroup cartoonMenuHead = (ViewGroup) mInflater.inflate(R.layout.cartoon_read_menu_head, null);
        backButton = (ImageView) cartoonMenuHead.findViewById(R.id.read_back);
        moreButton = (ImageView) cartoonMenuHead.findViewById(R.id.read_more);
        View bbsPoint = cartoonMenuHead.findViewById(R.id.redpoint_bbs);
        bbsRedPointView = bbsPoint;
        if (redPointListener != null)
        {
            // 35 is the same menu number the forum button carries as its tag.
            redPointListener.onViewShow(35, bbsRedPointView);
        }
        downloadButton = (ImageView) cartoonMenuHead.findViewById(R.id.menu_head_item_download);
        downloadPointLayout = (UIPointFrameLayout) cartoonMenuHead.findViewById(R.id.point_down_num);
        reserveHook();
        bbsButton = (ImageView) cartoonMenuHead.findViewById(R.id.menu_head_item_bbs);
        backButton.setOnClickListener(menuClickListener);
        moreButton.setOnClickListener(menuClickListener);
        downloadButton.setOnClickListener(menuClickListener);
        bbsButton.setOnClickListener(menuClickListener);
        // 顶部按钮的菜单编号
        backButton.setTag(33);
        // Tags are the ids menuClickListener forwards to onMenuBar: 33 back, 36 more, 34 download,
        // 35 forum.
        moreButton.setTag(36);
        downloadButton.setTag(34);
        bbsButton.setTag(35);
        addTitleBar(cartoonMenuHead, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        jumpRemindView = RelativeLayout.inflate(getContext(), R.layout.read_jump_remind, null);
        // Hidden until setRemindVisible shows it.
        jumpRemindView.setVisibility(View.GONE);
        ImageView resetIv = (ImageView) jumpRemindView.findViewById(R.id.read_jump_reset);
        TextView currJump = (TextView) jumpRemindView.findViewById(R.id.read_chap_currJump);
        TextView chapName = (TextView) jumpRemindView.findViewById(R.id.read_chap_Name);
        // Stores the reset icon and both labels, so setChapName and setPagePercent only work once
        // build has run.
        setReadJumpRemind(jumpRemindView, resetIv, chapName, currJump);
        // The box is 200dp wide, centred horizontally and raised 180dp above the window's bottom
        // edge.
        RelativeLayout.LayoutParams jumpRemindLP = new RelativeLayout.LayoutParams(Util.dipToPixel(getContext(), 200),
                LayoutParams.WRAP_CONTENT);
        jumpRemindLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        jumpRemindLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        jumpRemindLP.bottomMargin = Util.dipToPixel(getContext(), 180);
        addView(jumpRemindView, jumpRemindLP);
        if (addBkVisible)
        {
            addBookshelfImage = new ImageView(getContext());
            addBookshelfImage.setImageDrawable(getAddBookshelfDrawable());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Sits 40dp below the menu head when needAdjustPadding is set, otherwise 60dp;
            // updateIvAddBookshelf recomputes the same value.
            layoutParams.topMargin = (needAdjustPadding ? Util.dipToPixel2(getContext(), 40) : Util.dipToPixel2(getContext(), 60)) + getResources()
                    .getDimensionPixelSize(R.dimen.window_menu_head_height);
            addBookshelfImage.setLayoutParams(layoutParams);
            addBookshelfImage.setOnClickListener(menuClickListener);
            // 加入书架
            addBookshelfImage.setTag(18);
            addView(addBookshelfImage, layoutParams);
        }
        setPaddingForDiffScreen();
        // Overrides the earlier descriptions with localized strings for accessibility.
        Util.setContentDesc(backButton, getContext().getString(R.string.back_bt));
        Util.setContentDesc(downloadButton, getContext().getString(R.string.selections_title));
        Util.setContentDesc(bbsButton, getContext().getString(R.string.read_bbs));
        Util.setContentDesc(moreButton, getContext().getString(R.string.read_menu_more));
        Util.setContentDesc(nextChapText, getContext().getString(R.string.cartoon_menu_next));
        Util.setContentDesc(preChapText, getContext().getString(R.string.cartoon_menu_last));
    }

    /**
     * Relies on downloadPointLayout, which only exists after build.
     */
    public void changeDownloadNum(int chapterCount)
    {
        downloadPointLayout.setPoint(chapterCount);
    }

    /**
     * Ignores x and reports a touch as inside the window unless y falls in the middle band between
     * the title bar and the bottom area. With a hidden title bar titleBarH is 0, so only the
     * bottom bound applies. The first bottomFloatView-height pixels of the bottom layout count as
     * outside. Example: titleBarH 120 and buttomTop 1500 give false for y = 800, and true for y =
     * 100 and for y = 120 exactly.
     */
    @Override
    public boolean contains(float x, float y)
    {
        int titleBarH = 0;
        if (mTitleBarLayout.getVisibility() == View.VISIBLE)
        {
            titleBarH = mTitleBarLayout.getMeasuredHeight();
        }
        int buttomTop = ((mButtomLayout.getTop() + mButtomLayout.getPaddingTop()) + bottomFloatView.getHeight());
        return !((y > titleBarH && y < buttomTop));
    }

    public boolean isGiftShown()
    {
        // Always returns false.
        return false;
    }

    /**
     * Scales the bounds and the current position by 100 but keeps muilt as it is: max 20, min 1,
     * cur 5 and muilt 1 give 2000, 100, 500 and 1. It only stores these values for build and does
     * not touch lineSeekBar.
     */
    public void initWindowReadProgress(int max, int min, int curProg, int muilt)
    {
        mMaxValue = max * MAX_PROGRESS_PERCENT;
        mCurProgress = curProg * MAX_PROGRESS_PERCENT;
        mMuilt = muilt;
        this.mMinValue = min * MAX_PROGRESS_PERCENT;
    }

    /**
     * Keeps a file of comma-separated "key=millis" records, most recent first. It returns true the
     * first time a key is seen on a given day and stamps it with the current time. A record from
     * an earlier day is dropped and replaced, and the file is rewritten on every call.
     */
    private boolean recordGiftGuideOnce(String recordStr)
    {
        String findStrKey = recordStr;
        boolean isFirst = true;
        String fileRead = FILE.read(ReadMenu_Bar.EXTRA_GUIDE_SEND_GIFT);
        List<String> list = new ArrayList<>();
        // An empty or whitespace-only file yields an empty list, so the key is treated as new.
        if (!StringUtil.isEmptyNull(fileRead) && !StringUtil.isEmptyNull(fileRead.trim()))
        {
            String[] split = fileRead.split(",");
            list.addAll(Arrays.asList(split));
        }
        for (String item : list)
        {
            String[] split1 = item.split("=");
            // Records without exactly one "=" are skipped rather than matched.
            if (split1.length == 2 && split1[0].equals(findStrKey))
            {
                if (!StringUtil.isEmptyNull(split1[1]))
                {
                    if (isToday(Long.parseLong(split1[1])))
                    {
                        isFirst = false;
                    }
                    else
                    {
                        // Removing during the for-each is safe only because the break just after
                        // ends the loop before the iterator advances.
                        list.remove(item);
                    }
                    break;
                }
            }
        }
        if (isFirst)
        {
            // Caps the file near 100 records: with 100 or more, the entry at index 99 is dropped
            // before the new one goes to the front.
            if (list.size() >= 100)
            {
                list.remove(99);
            }
            list.add(0, recordStr + '=' + System.currentTimeMillis());
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++)
        {
            if (i != 0)
            {
                stringBuilder.append(',');
            }
            stringBuilder.append(list.get(i));
        }
        FILE.writeFile(stringBuilder.toString().getBytes(), ReadMenu_Bar.EXTRA_GUIDE_SEND_GIFT);
        return isFirst;
    }

    /**
     * Compares calendar days as "yyyy-MM-dd" strings in the default time zone, so a stamp from
     * 23:59 yesterday gives false even a minute later.
     */
    public boolean isToday(long sdate)
    {
        Date date = new Date(sdate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = sdf.format(new Date());
        String dateStr = sdf.format(date);
        if (todayStr.equals(dateStr))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns null for a null item. The catalogue item (id 1) uses the red-point layout and shows
     * cataPointCount when that count is above 0. The danmu item (id 15) has its name and icon
     * rewritten from the current config, and its views are kept for setCartoonDanmuCheck. The item
     * itself becomes the view's tag, which menuItemClickListener reads back.
     */
    @SuppressLint("InflateParams")
    private View createMenuItemView(MenuItem item)
    {
        if (item == null)
        {
            return null;
        }
        LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.menu_item, null);
        if (item.mId == 1 && cataPointCount > 0)
        {
            view = (LinearLayout) mInflater.inflate(R.layout.menu_item_red_point, null);
            UIPointFrameLayout uiPointFrameLayout = (UIPointFrameLayout) view.findViewById(R.id.menu_item_point);
            uiPointFrameLayout.setVisibility(VISIBLE);
            uiPointFrameLayout.setPoint(cataPointCount);
        }
        TextView textView = (TextView) view.findViewById(R.id.menu_item_text);
        ImageView_TH imageView = (ImageView_TH) view.findViewById(R.id.menu_item_image);
        int mId = item.mId;
        switch (mId)
        {
            case 1: // 目录
                Util.setContentDesc(view, getContext().getString(R.string.cartoon_menu_cata_text));
                break;
            case 4: // 阅读设置
                Util.setContentDesc(view, getContext().getString(R.string.dialog_menu_read_setting));
                break;
            case 15: // 弹幕
                if (ConfigMgr.getInstance().getReadConfig().isCartoonDanmuOpened())
                {
                    item.mName = APP.getString(R.string.close_danmu);
                    item.mImageId = R.drawable.menu_danmu_close;
                }
                else
                {
                    item.mName = APP.getString(R.string.open_danmu);
                    item.mImageId = R.drawable.menu_danmu_open;
                }
                danmuImage = imageView;
                danmuText = textView;
                break;
        }
        textView.setText(item.mName);
        imageView.setImageResource(item.mImageId);
        view.setTag(item);
        view.setVisibility(item.mVISIBLE);
        return view;
    }

    /**
     * Every view using this listener must carry an Integer tag, which becomes the menu id. menuY
     * passes the title bar's content top, so the receiver can place any menu it opens there.
     */
    public OnClickListener menuClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = (Integer) v.getTag();
            int menuY = mTitleBarLayout.getTop() + mTitleBarLayout.getPaddingTop();
            if (menuBarListener != null)
            {
                menuBarListener.onMenuBar(getId(), id, 0, menuY);
            }
            // After reporting, tag 18 slides the bookshelf button out; fill-after keeps it hidden
            // until removal.
            if (id == 18 && addBookshelfImage != null)
            {
                Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
                hideAnimation.setFillAfter(true);
                hideAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // Removal is posted to the main handler instead of done inside the end
                        // callback; clearing the field lets later calls skip the button.
                        IreaderApplication.getInstance().getHandler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                BookSHUtil.removeView(addBookshelfImage);
                                addBookshelfImage = null;
                            }
                        });
                    }
                });
                addBookshelfImage.startAnimation(hideAnimation);
            }
        }
    };
    public OnClickListener menuItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (Util.inQuickClick())
            {
                return;
            }
            // The tag is the MenuItem stored by createMenuItemView.
            MenuItem item = (MenuItem) v.getTag();
            if (windowMenu != null)
            {
                windowMenu.onClickItem(item, v);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Reapplies the side padding, because a rotation changes whether the diff-screen landscape
        // rule applies.
        setPaddingForDiffScreen();
    }

    /**
     * Shows a guide bubble under the download button. Measuring with 0, 0 gives the content its
     * natural size before it is shown. x puts the button's centre 330/500 of the way across the
     * bubble: a button at 900 that is 100 wide with a 250-wide bubble gives 900 + 50 - 165 = 785.
     * y is the button's bottom edge raised by 10dp.
     */
    @SuppressLint("RtlHardcoded")
    private void showDownloadGuide()
    {
        View contentView = RelativeLayout.inflate(getContext(), R.layout.cartoon_menu_download_guide_layout, null);
        downloadGuidePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downloadGuidePopup.setBackgroundDrawable(new BitmapDrawable());
        contentView.measure(0, 0);
        int contentViewWidth = contentView.getMeasuredWidth();
        int contentViewHeight = contentView.getMeasuredHeight();
        int[] pos = new int[2];
        downloadButton.measure(0, 0);
        downloadButton.getLocationInWindow(pos);
        int dmbtnWidth = downloadButton.getWidth();
        downloadGuidePopup.setClippingEnabled(true);
        downloadGuidePopup.setFocusable(true);
        downloadGuidePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Dismissing the guide also closes menuPopup, so the two leave together.
                if (menuPopup != null)
                {
                    menuPopup.dismiss();
                }
                if (downloadGuidePopup != null)
                {
                    downloadGuidePopup.dismiss();
                }
            }
        });
        downloadGuidePopup.showAtLocation(downloadButton, Gravity.LEFT | Gravity.TOP, pos[0] + dmbtnWidth / 2 - (contentViewWidth * 330 / 500),
                pos[1] + downloadButton.getHeight() - (Util.dipToPixel(APP.getAppContext(), 10)));
    }

    /**
     * The icon shows the mode a tap switches to: the day icon while night mode is on, the night
     * icon otherwise.
     */
    private void updateNightSwitchImg()
    {
        if (nightModeImage != null && nightModeImage.getVisibility() == View.VISIBLE)
        {
            nightModeImage.setImageResource(
                    ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext()) ? R.drawable.ic_in_read_menu_day : R.drawable.ic_in_read_menu_night);
        }
    }

    private void updateProtectEeysSwitchImg()
    {
        if (protectEyesImage != null && protectEyesImage.getVisibility() == View.VISIBLE)
        {
            // Shows the "off" icon while eye protection is on, so the icon names the action a tap
            // performs.
            protectEyesImage.setImageResource(
                    ConfigMgr.getInstance().getReadConfig().mProtectEyes ? R.drawable.ic_ink_protect_eyes_off : R.drawable.ic_ink_protect_eyes_on);
        }
    }

    public class NightModeIcListener implements View.OnClickListener
    {
        private NightModeIcListener()
        {
        }

        @Override
        public void onClick(View v)
        {
            // brightListener must be set before a tap reaches here.
            if (nightModeImage == null)
            {
                return;
            }
            // Records that the user chose night mode by hand, then reports the opposite of
            // nightChecked and flips the local copy to match.
            SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
            brightListener.onSwitchNight(!nightChecked);
            nightChecked = !nightChecked;
        }
    }

    @Override
    public void onCloseAnimation()
    {
        // Popups are dismissed before the lock check, so they close even when a close animation is
        // already running.
        if (menuPopup != null)
        {
            menuPopup.dismiss();
        }
        if (downloadGuidePopup != null)
        {
            downloadGuidePopup.dismiss();
        }
        /* 加锁避免重复动态  */
        if (animating)
        {
            return;
        }
        animating = true;
        Animation animationRead = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
        super.onCloseAnimation();
        animationRead.setAnimationListener(mAnimationListener);
        onCloseTitleAnimation(animationRead);
        // The jump box fades out over 200ms, and fill-after keeps it transparent when the
        // animation ends.
        AlphaAnimation mFadeOutAnimation = new AlphaAnimation(1, 0);
        mFadeOutAnimation.setFillAfter(true);
        mFadeOutAnimation.setDuration(200);
        onCloseAnimation(jumpRemindView, mFadeOutAnimation);
        if (addBookshelfImage != null)
        {
            Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
            addBookshelfImage.startAnimation(hideAnimation);
        }
    }

    @Override
    public void onEnterAnimation()
    {
        /* 加锁避免重复动态  */
        if (animating)
        {
            return;
        }
        animating = true;
        // Only the end of the title slide-in clears animating, so a second enter or close call is
        // ignored until then.
        Animation animationRead = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);

        animationRead.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                animating = false;
                Animation bottomAnim = new TranslateAnimation(0, 0, Util.dipToPixel(getContext(), 170), 0);
                bottomAnim.setInterpolator(new OvershootInterpolator(2f));
                bottomAnim.setDuration(500);
            }
        });
        super.onEnterAnimation();
        onStartTitleAnimation(animationRead);
        // The fade-in is rebuilt here, and the jump box is hidden, so a later
        // setRemindVisible(VISIBLE) always starts from GONE and plays the fade.
        remindFadeInAnimation = new AlphaAnimation(0f, 1f);
        remindFadeInAnimation.setFillAfter(true);
        remindFadeInAnimation.setDuration(200);
        jumpRemindView.setVisibility(View.GONE);
        if (addBookshelfImage != null)
        {
            Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            addBookshelfImage.startAnimation(showAnimation);
        }
    }

    /**
     * After a day/night switch, redraws each visible part: the jump box, the bookshelf icon, both
     * switch icons and every child of the title and bottom bars, so they pick up the new colours.
     */
    public void refreshWhenNightChanged()
    {
        if (null != jumpRemindView && jumpRemindView.getVisibility() == View.VISIBLE)
        {
            jumpRemindView.invalidate();
        }

        if (addBookshelfImage != null && addBookshelfImage.getVisibility() == View.VISIBLE)
        {
            addBookshelfImage.setImageDrawable(getAddBookshelfDrawable());
        }
        updateNightSwitchImg();
        updateProtectEeysSwitchImg();

        if (mTitleBarLayout != null && mTitleBarLayout.getVisibility() == View.VISIBLE)
        {
            int size = mTitleBarLayout.getChildCount();
            for (int idx = 0; idx < size; idx++)
            {
                mTitleBarLayout.getChildAt(idx).invalidate();
            }
        }

        if (mButtomLayout != null && mButtomLayout.getVisibility() == View.VISIBLE)
        {
            int size = mButtomLayout.getChildCount();
            for (int idx = 0; idx < size; idx++)
            {
                mButtomLayout.getChildAt(idx).invalidate();
            }
        }
    }

    private Drawable getAddBookshelfDrawable()
    {
        // Chooses the night or day bookshelf artwork from the current night setting; build and
        // refreshWhenNightChanged both use it.
        return ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext()) ? getResources().getDrawable(R.drawable.menu_add_to_bookshelf_night) : getResources().getDrawable(R.drawable.menu_add_to_bookshelf);
    }

    /**
     * Only takes effect if called before build.
     */
    public void setAddBkVisible(boolean visible)
    {
        addBkVisible = visible;
    }

    public void setAudioShowClickListener(PlayTrendsView.EventListener2 listener)
    {
        this.audioShowClickListener = listener;
    }

    public void setBarPadding(int menuBarSpace)
    {
        mTitleBarLayout.setPadding(0, menuBarSpace, 0, 0);
    }

    /**
     * Does nothing until build has created the danmu item (id 15). true shows the "close danmu"
     * icon and text, false the "open" pair.
     */
    public void setCartoonDanmuCheck(boolean check)
    {
        if (danmuImage == null || danmuText == null) return;
        if (check)
        {
            danmuImage.setImageResource(R.drawable.menu_danmu_close);
            danmuText.setText(R.string.close_danmu);
        }
        else
        {
            danmuImage.setImageResource(R.drawable.menu_danmu_open);
            danmuText.setText(R.string.open_danmu);
        }
    }

    public void setChapName(String name)
    {
        if (chapNameText != null)
        {
            chapNameText.setText(name);
        }
    }

    public void setCol(int col)
    {
        columnCount = col;
    }

    public void setIRedPointListener(WindowMenu_Bar.IRedPointListener l)
    {
        redPointListener = l;
    }

    public void setIWindowMenu(IWindowMenu menu)
    {
        windowMenu = menu;
    }

    public void setListenerBright(ListenerBright listenerBright)
    {
        brightListener = listenerBright;
    }

    public void setListenerMenuBar(ListenerMenuBar listener)
    {
        menuBarListener = listener;
    }

    /**
     * Stores the listener instead of attaching it to this view; build and setReadJumpRemind hand
     * it to the chapter and reset controls, so it must be set before build.
     */
    @Override
    public void setOnClickListener(OnClickListener l)
    {
        chapterClickListener = l;
    }

    public OnClickListener	chapterClickListener;

    public void setMenus(ArrayList<MenuItem> list)
    {
        menuItems = list;
    }

    public void setNeedAdjustPadding(boolean needAdjustPadding)
    {
        this.needAdjustPadding = needAdjustPadding;
    }

    /**
     * Only nightChecked is updated; the icon is refreshed through updateNightSwitchImg elsewhere.
     */
    public void setNightCheck(boolean checked)
    {
        nightChecked = checked;
        if (nightModeImage == null || null == pageTextView)
        {
            return;
        }
    }

    /**
     * Applies only on a diff-shape screen in landscape, once adjustLayout exists. With default
     * padding P, the right side gets P added when it is below P and needAdjustPadding is set, and
     * P removed when it is at least P and padding is not needed. Both sides are then raised to at
     * least P: right 0 with needAdjustPadding gives P, and right P without it gives 0 and is
     * clamped back to P.
     */
    public void setPaddingForDiffScreen()
    {
        if (DiffShapeScreenUtil.isDiffScreen() && !MultiWindowUtil.isScreenPortraitLayout())
        {
            if (null == adjustLayout)
            {
                return;
            }
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            if (paddingRight < DiffShapeScreenUtil.mDefaultPadding && needAdjustPadding)
            {
                paddingRight += DiffShapeScreenUtil.mDefaultPadding;
            }
            else if (paddingRight >= DiffShapeScreenUtil.mDefaultPadding && !needAdjustPadding)
            {
                paddingRight -= DiffShapeScreenUtil.mDefaultPadding;
            }
            paddingLeft = paddingLeft < DiffShapeScreenUtil.mDefaultPadding ? DiffShapeScreenUtil.mDefaultPadding
                    : paddingLeft;
            paddingRight = paddingRight < DiffShapeScreenUtil.mDefaultPadding ? DiffShapeScreenUtil.mDefaultPadding
                    : paddingRight;
            adjustLayout.setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
        }
    }

    public void setPagePercent(int currentPage, int count)
    {
        if (pagePercentText != null)
        {
            // Shows a page count such as "3/10", not a percentage.
            pagePercentText.setText(currentPage + "/" + count);
        }
    }

    public void setProgress(int progress)
    {
        // Scales to match the stored bounds, so page 5 becomes 500; lineSeekBar must already exist
        // from build.
        lineSeekBar.setProgress(progress * MAX_PROGRESS_PERCENT);
    }

    public void setProgressParam(int max, int min, int curProg)
    {
        mMaxValue = (max * MAX_PROGRESS_PERCENT);
        mMinValue = (min * MAX_PROGRESS_PERCENT);
        mCurProgress = (curProg * MAX_PROGRESS_PERCENT);
        // Unlike initWindowReadProgress, this also pushes the scaled values to the built seek bar,
        // so it requires build to have run.
        lineSeekBar.setSeekParam(mMaxValue, mMinValue, mCurProgress);
    }

    public void setReadJumpRemind(View v, ImageView iv_reset, TextView tv_chapName, TextView tv_percent)
    {
        this.resetImage = iv_reset;
        this.chapNameText = tv_chapName;
        this.pagePercentText = tv_percent;
        resetImage.setTag("Reset");
        Util.setContentDesc(resetImage, "回退");
        // Uses chapterClickListener as it is at this call; the "Reset" tag lets that listener tell
        // this icon from the chapter labels.
        resetImage.setOnClickListener(chapterClickListener);
    }

    public void setRemindVisible(int visible)
    {
        // The fade plays only on a GONE-to-VISIBLE change; showing the box from INVISIBLE or while
        // already visible sets it without animation.
        if (null != jumpRemindView && jumpRemindView.getVisibility() == View.GONE)
        {
            if (visible == View.VISIBLE)
            {
                jumpRemindView.startAnimation(remindFadeInAnimation);
            }
        }
        if (null != jumpRemindView)
        {
            jumpRemindView.setVisibility(visible);
        }
    }

    public void setListenerSeek(ListenerSeek l)
    {
        seekListener = l;
    }

    /**
     * Recomputes the same top margin as build and reassigns the layout params only when the value
     * changed, so an unchanged margin skips a relayout.
     */
    public void updateIvAddBookshelf()
    {
        if (addBookshelfImage != null)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addBookshelfImage.getLayoutParams();
            if (layoutParams == null)
            {
                return;
            }
            int topMargin;
            topMargin = (needAdjustPadding ? Util.dipToPixel2(getContext(), 40) : Util.dipToPixel2(getContext(), 60)) + getResources()
                    .getDimensionPixelSize(R.dimen.window_menu_head_height);
            if (layoutParams.topMargin != topMargin)
            {
                layoutParams.topMargin = topMargin;
                addBookshelfImage.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Callback pair for menu open and close events.
     */
    public interface MenuOpenCloseListener
    {
        public void menuOpen();

        public void menuClose();
    }

    public String mBookId;
    public String bookName;
    public boolean mIsGiftSwitchOn;
    public View bottomFloatView;
    public View bbsRedPointView;
    public ObjectAnimator animator;
    public HWNightShadowImageView protectEyesImage;
    /**
     * Read by createMenuItemView, so it must be set before build for the catalogue badge to
     * appear.
     */
    public int cataPointCount = 0;
    public ChangeSeekListener extraMenu;
    public Runnable pendingRunnable;
    /**
     * Used by setPaddingForDiffScreen and by both bookshelf margin calculations (40dp when set,
     * 60dp otherwise).
     */
    public boolean needAdjustPadding = false;
    public PlayTrendsView.EventListener2 audioShowClickListener;
    public TextView pageTextView;
    /**
     * Lock shared by onEnterAnimation and onCloseAnimation against overlapping animations; the
     * title slide-in's end callback clears it.
     */
    public boolean animating = false;
    public GuideManager cartoonCallback;
}
