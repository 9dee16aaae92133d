/*
 * Hosts a comment editor whose bottom area either leaves room for the system soft keyboard or
 * shows an emoticon panel, with a switch button to move between the two. One of the initControlBar
 * variants must run before the view is shown: it sets mMode, binds the edit text and control
 * buttons, and wires the listeners, and setVisibility keeps the view GONE while mMode is still -1.
 * While the view is attached, a global layout listener compares the window's visible frame between
 * passes to infer the keyboard height and resize the emoticon area to match. Button taps are
 * checked locally and then forwarded to the IInteractListener, and the insert-image permission may
 * be fetched over HTTP first.
 */
package com.torbedor.iReader.ui.view.widget.editor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.bean.BookInsertInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;
import com.torbedor.iReader.ui.view.widget.editor.emot.ZyEditorEmotView;

import org.json.JSONObject;

import unnamed.BaseHttpRequest;
import unnamed.CachedHttpRequest;
import unnamed.EmotLoader;
import unnamed.EmotLayoutMetrics;
import unnamed.HttpEventListener;
import unnamed.PublisherTracker;
import unnamed.StringUtil;

/**
 * 表情输入页面
 * 表情面板  收拢键盘       键盘
 * 表情切换键盘 收拢键盘    打开软键盘  取消自己全屏  切换对应键盘图标
 */
public class ZyEditorView extends FrameLayout implements View.OnClickListener {


    /**
     * Duration in milliseconds of the fade-and-slide animation that clickStyle plays when it
     * reveals the bold and red buttons.
     */
    public static final int ANIM_DURATION_STYLE = 400;

    public View mLayoutControlBar;
    public ImageView mViewSwitch;
    public ImageView mViewInsertImg;
    public ImageView mViewInsertBook;
    public ImageView mViewStyle;
    public ImageView mViewStyleRed;
    public ImageView mViewStyleBold;
    public TextView mViewCount;
    public ImageView mViewSubmit;
    public ZyEditText mViewEditText;
    public ZyEditorEmotView mLayoutEmot;
    /**
     * Holds STATUS_EMOT or STATUS_KEYBOARD. It is set mostly through updateStatus, but the
     * back-key handler and setVisibility also assign it directly.
     */
    public int mStatus;//表情或是软键盘 下次打开默认是表情或是键盘
    public static final int STATUS_EMOT = 1;
    public static final int STATUS_KEYBOARD = 2;
    public boolean mIsPaused;
    public boolean mIsInMultiWindowMode;//是否分屏模式
    /**
     * Visible-frame height from the previous handleGlobalLayoutChange pass. Zero means there is no
     * baseline yet, and updateLayoutEmotHeight resets it to zero so that the next layout pass
     * records a fresh one.
     */
    public int mLastWindowVisibleDisplayHeight;
    public Context mContext;
    /**
     * Stays -1 until an initControlBar variant sets MODE_FULLSCREEN or MODE_NOT_FULLSCREEN;
     * setVisibility depends on this.
     */
    public int mMode;
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_NOT_FULLSCREEN = 2;
    public ZyEditorHelper.IUIListener mUIListener;
    public ZyEditorHelper.IInteractListener mInteractListener;
    public ZyEditorHelper.IUIPublishListener mUIPublishListener;
    public InputMethodManager mInputMethodManager;
    /**
     * Entrance code supplied by the caller. Values 1, 3 and 99 change which buttons are bound, how
     * length limits apply and whether a counter is shown.
     */
    public int mEntrace;
    public int mMaxCount;
    public int mColorCountNormal;
    public int mColorCountRed;
    public int mColorUnable;
    public ViewTreeObserver mViewTreeObserver;
    /**
     * Height in pixels last applied to the emoticon area. It starts from the value ZyEditorHelper
     * has stored and is replaced whenever a new keyboard height is measured.
     */
    public int mKeyboardHeight;
    /**
     * Makes IUIListener.show fire at most once per showing; setVisibility(VISIBLE) clears it.
     */
    public boolean mUIListenerShown;
    public View mViewStubAdjust;
    /**
     * Whether inserting images is allowed. It starts false for entrance 1 and is set by
     * initAuthInsertImg or by the response to requestAuth.
     */
    public boolean mAuthInsertImg;
    /**
     * Message shown when image insertion is refused. When this is empty, checkInsertImg asks the
     * server again instead of showing a toast.
     */
    public String mAuthInsertImgToast;
    /**
     * Created lazily by requestAuth and reused for every later permission request.
     */
    public CachedHttpRequest mAuthHttpChannel;
    /**
     * True while a permission request is in flight; it stops requestAuth from sending a second
     * request.
     */
    public boolean mAuthIsInRequest;
    public String mBookId;
    public String mBookName;
    public int mBookSubType;
    public int mBookType;
    public boolean mIsListen;

    public CheckBox mAnonymousCheckBox;//匿名发布选择框
    public FrameLayout mFlAnonymous;//匿名发布选择的布局

    /**
     * Snapshot of mLastWindowVisibleDisplayHeight taken on entering multi-window mode and restored
     * on leaving it.
     */
    public int mMultiModeCacheWindowVisibleDisplayHeight;

    public int mNavigationHeight;//系统navigationBar的高度
    public int mNavigationMaxHeight;//系统navigationBar的最大高度
    /**
     * Cache key from the last updateEditTextHint call; a repeated key leaves the typed text alone.
     */
    public String mCacheKey;

    /**
     * 超出字数时的提示语
     */
    @VersionCode(750)
    public String mMaxCountPrompt;

    /**
     * Records whether the counter currently uses the normal color, so onThemeChanged can reapply
     * the right color after a theme switch.
     */
    public boolean isViewCountNormal = true;


    public ZyEditorView(Context context) {
        super(context);
        init(context);
    }

    public ZyEditorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZyEditorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets up shared state only; no control bar is bound until an initControlBar variant runs.
     */
    private void init(Context context) {
        mContext = context;
        // Seeds the area height from the value stored by an earlier session, so the panel can open
        // at the right size before any keyboard is measured.
        mKeyboardHeight = ZyEditorHelper.getKeyboardHeight();
        mColorCountNormal = Util.getColor(R.color.color_59222222);
        mColorCountRed = getResources().getColor(R.color.color_FFE8554D);
        mColorUnable = Util.getColor(R.color.color_80FFFFFF);

        mNavigationMaxHeight = ZyEditorHelper.getNavigationHeight(mContext);
        // The extra 1dp gives the cap some slack; updateNavigationHeight discards any reflected
        // bottom offset larger than this cap.
        mNavigationMaxHeight = mNavigationMaxHeight + Util.dipToPixel2(1);//navigation bar 多留一个像素

        // Inflating with a null parent ignores the root's layout attributes, which is why explicit
        // MATCH_PARENT by WRAP_CONTENT params are passed to addView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.zyeditor_layout, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayoutEmot = findViewById(R.id.zyeditor_emot_layout);

        mFlAnonymous = findViewById(R.id.fl_anonymous);
        mAnonymousCheckBox = view.findViewById(R.id.anonymous);

        mIsPaused = false;
        mIsInMultiWindowMode = false;
        // -1 marks the view as not set up, so setVisibility forces GONE until a mode is chosen.
        mMode = -1;
    }

    /**
     * Stores the book identity that clickEmot later passes to ZyEditorHelper.checkItemClick, and
     * forwards it to the emoticon panel.
     */
    public void initBEvent(String bookId, String bookName, int entrace) {
        this.mBookId = bookId;
        this.mBookName = bookName;
        this.mEntrace = entrace;
        mLayoutEmot.initBEvent(bookId, bookName, entrace);
    }

    /**
     * Unlike the three-argument overload, this one neither forwards to the emoticon panel nor
     * changes mEntrace.
     */
    @VersionCode(799)
    public void initBEvent(String bookId, String bookName, int bookType, int bookSubType, boolean isListen) {
        this.mBookId = bookId;
        this.mBookName = bookName;
        this.mBookType = bookType;
        this.mBookSubType = bookSubType;
        this.mIsListen = isListen;
    }

    /**
     * 全屏模式点评
     */

    public void initControlBar(int entrace, ZyEditText editText, int maxCount,
                               TextView viewCount, ZyEditorHelper.IInteractListener listener, boolean isSubmitVisible) {
        // Full-screen setup. The caller supplies its own edit text and counter view, and this view
        // contributes only the control bar and the emoticon area beneath it.
        mMode = MODE_FULLSCREEN;
        mEntrace = entrace;
        mMaxCount = maxCount;
        mInteractListener = listener;
        mViewEditText = editText;
        mLayoutControlBar = findViewById(R.id.zyeditor_controlbar_fullscreen);
        mLayoutControlBar.setVisibility(VISIBLE);
        mViewSwitch = findViewById(R.id.zyeditor_iv_switch_fullscreen);
        // In dark mode the icon gets a SRC_ATOP tint; otherwise the filter is cleared. The same
        // pattern recurs for the other buttons and in onThemeChanged.
        mViewSwitch.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        // The submit button is bound only on request, and isIdeaInBook reads its visibility, so
        // this flag also decides whether checkSubmit requires the network.
        if (isSubmitVisible) {
            mViewSubmit = findViewById(R.id.zyeditor_tv_submit_fullscreen);
            mViewSubmit.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
            findViewById(R.id.zyeditor_stub_submit).setVisibility(VISIBLE);
            mViewSubmit.setVisibility(VISIBLE);
        }

        mViewCount = viewCount;
        // Shows the empty-state counter, formatted with maxCount, before any text has been typed.
        viewCount.setText(String.format(getResources().getString(R.string.editor_count_default), String.valueOf(maxCount)));
        // Only entrance 1 gets the insert-image, insert-book and style buttons, and the edit text
        // callbacks that keep them in sync.
        if (1 == mEntrace) {
            mViewInsertImg = findViewById(R.id.zyeditor_iv_insert_img);
            // The insert-image button starts tinted as unavailable because permission is unknown;
            // initAuthInsertImg or requestAuth clears the tint once it is granted.
            mViewInsertImg.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_61_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : new PorterDuffColorFilter(mColorUnable, PorterDuff.Mode.SRC_ATOP));

            mViewInsertImg.setVisibility(VISIBLE);

            mAuthInsertImg = false;
            mViewInsertBook = findViewById(R.id.zyeditor_iv_insert_book);

            mViewInsertBook.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);

            mViewInsertBook.setVisibility(VISIBLE);

            mViewStyle = findViewById(R.id.zyeditor_iv_style);
            mViewStyle.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);

            mViewStyle.setVisibility(VISIBLE);

            mViewStyleBold = findViewById(R.id.zyeditor_iv_style_bold);
            mViewStyleBold.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);

            mViewStyleRed = findViewById(R.id.zyeditor_iv_style_red);
            // The edit text reports state changes back through this callback. A true insert flag
            // marks that button as blocked: it is dimmed, and its tag makes the matching check
            // method refuse with a limit toast.
            mViewEditText.setZyUIUpdateListener(new ZyEditText.ZyUIUpdateListener() {
                @Override
                public void updateInsertBook(boolean enabled) {
                    updateInsertBookInner(enabled);
                }

                @Override
                public void updateInsertImg(boolean enabled) {
                    updateInsertImgInner(enabled);
                }

                @Override
                public void updateStyleBold(boolean tag) {
                    updateStyleBoldInner(tag);
                }

                @Override
                public void updateStyleRed(boolean tag) {
                    updateStyleRedInner(tag);
                }
            });
            // Asks the edit text to report its current state at once, so the style and insert
            // buttons start out matching it.
            mViewEditText.updateCursor(false);
        }
        // Must come last, because initListener dereferences mViewSwitch and mViewEditText, which
        // are only assigned above.
        initListener();
    }

    /**
     * 非全屏模式点评，入口99时可自定义超出字数的提示语
     */
    @VersionCode(750)
    public void initControlBarNotFullScreen(int entrace, int maxCount, boolean isSwitchVisible, String extra, String countWhenFail, ZyEditorHelper.IInteractListener listener) {
        // Only entrance 99 takes this path, which allows a custom over-limit prompt; every other
        // entrance goes to the three-argument initControlBar.
        if (99 == entrace) {
            mMode = MODE_NOT_FULLSCREEN;
            mEntrace = entrace;
            mMaxCount = maxCount;
            mInteractListener = listener;
            mLayoutControlBar = findViewById(R.id.zyeditor_controlbar_withedit);
            mViewStubAdjust = findViewById(R.id.zyeditor_stubview_adjust);
            mLayoutControlBar.setVisibility(VISIBLE);
            mViewStubAdjust.setVisibility(VISIBLE);
            mViewEditText = findViewById(R.id.zyeditor_et_input);
            // Turns off the Enter key in the inline input.
            mViewEditText.disableKeyEventEnter();
            mViewSwitch = findViewById(R.id.zyeditor_iv_switch_withedit);
            mViewSwitch.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);
            // With the switch hidden, the right padding is given the left padding value.
            if (!isSwitchVisible) {
                mViewSwitch.setVisibility(GONE);
                mViewEditText.setPadding(mViewEditText.getPaddingLeft(), mViewEditText.getPaddingTop(),
                        mViewEditText.getPaddingLeft(), mViewEditText.getPaddingBottom());
            }
            mViewSubmit = findViewById(R.id.zyeditor_tv_submit_withedit);
            mViewSubmit.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);
            // When a prompt is given, the counter view is left unbound, so afterTextChanged skips
            // counting, and initListener instead installs a hard max length that shows this
            // prompt.
            if (!StringUtil.isEmptyNull(countWhenFail)) {
                mMaxCountPrompt = countWhenFail;
            } else {
                mViewCount = findViewById(R.id.zyeditor_tv_count_withedit);
            }
            initListener();
        } else {
            initControlBar(entrace, maxCount, listener);
        }
    }

    /**
     * 非全屏模式点评
     */
    public void initControlBar(int entrace, int maxCount, ZyEditorHelper.IInteractListener listener) {
        // Non-full-screen setup that uses the input field inside this view's own layout rather
        // than one supplied by the caller.
        mMode = MODE_NOT_FULLSCREEN;
        mEntrace = entrace;
        mMaxCount = maxCount;
        mInteractListener = listener;
        mLayoutControlBar = findViewById(R.id.zyeditor_controlbar_withedit);
        mViewStubAdjust = findViewById(R.id.zyeditor_stubview_adjust);
        mLayoutControlBar.setVisibility(VISIBLE);
        mViewStubAdjust.setVisibility(VISIBLE);
        mViewEditText = findViewById(R.id.zyeditor_et_input);
        mViewEditText.disableKeyEventEnter();
        mViewSwitch = findViewById(R.id.zyeditor_iv_switch_withedit);
        mViewSwitch.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                PorterDuff.Mode.SRC_ATOP) : null);
        mViewSubmit = findViewById(R.id.zyeditor_tv_submit_withedit);
        mViewSubmit.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                PorterDuff.Mode.SRC_ATOP) : null);
        // Entrance 3 gets no counter; initListener gives it a hard max length with its own message
        // instead.
        if (3 != mEntrace) {
            mViewCount = findViewById(R.id.zyeditor_tv_count_withedit);
        }
        initListener();
    }


    /**
     * If the view has been reattached and getViewTreeObserver now returns a different observer,
     * the old listener is removed (which also nulls mOnGlobalLayoutListener) so a fresh one is
     * registered on the current observer. Repeat calls on the same observer do nothing.
     */
    private void addGlobalLayoutListener() {
        if (mViewTreeObserver == null || getViewTreeObserver() != mViewTreeObserver) {
            removeGlobalLayoutListener();
            mViewTreeObserver = getViewTreeObserver();
        }
        if (mOnGlobalLayoutListener == null) {
            mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    handleGlobalLayoutChange();
                }
            };
            mViewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * The single layout listener that is registered; it is null whenever none is registered.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Removes the listener only from an observer that is still alive (removeGlobalOnLayoutListener
     * is the pre-API-16 name). The reference is always nulled, so the next addGlobalLayoutListener
     * registers again.
     */
    private void removeGlobalLayoutListener() {
        if (mOnGlobalLayoutListener != null) {
            if (mViewTreeObserver != null && mViewTreeObserver.isAlive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mViewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
                } else {
                    mViewTreeObserver.removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
                }
            }
            mOnGlobalLayoutListener = null;
        }
    }

    /**
     * Acts as a latch: once true it stays true until onMultiWindowModeChanged(false). The global
     * flag is read only while the current activity is an ActivityBase.
     */
    private void initIsInMultiWindowMode() {
        if (!mIsInMultiWindowMode) {
            if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
                mIsInMultiWindowMode = MultiWindowUtil.isInMultiWindowMode;
            }
        }
    }

    /**
     * Wires every bound control to this view. Buttons that the chosen mode did not bind are null
     * and are skipped.
     */
    private void initListener() {
        mViewSwitch.setOnClickListener(this);
        if (mViewSubmit != null) {
            mViewSubmit.setOnClickListener(this);
            // Submit starts disabled; the text watcher below enables it once there is non-blank
            // text.
            UiUtil.setEnabledWithStyle(mViewSubmit, false);
        }
        if (mViewStubAdjust != null) {
            mViewStubAdjust.setOnClickListener(this);
        }
        if (mViewInsertImg != null) {
            mViewInsertImg.setOnClickListener(this);
        }
        if (mViewInsertBook != null) {
            mViewInsertBook.setOnClickListener(this);
        }
        if (mViewStyle != null) {
            mViewStyle.setOnClickListener(this);
        }
        if (mViewStyleBold != null) {
            mViewStyleBold.setOnClickListener(this);
        }
        if (mViewStyleRed != null) {
            mViewStyleRed.setOnClickListener(this);
        }
        mLayoutEmot.setEntrance(mEntrace);


        // Entrance 3 uses the editor_danmu_input_limits message, and entrance 99 uses the custom
        // prompt if one was given. Other entrances get no hard cap here and rely on checkSubmit.
        if (3 == mEntrace) {
            mViewEditText.setMaxLength(mMaxCount, getResources().getString(R.string.editor_danmu_input_limits));
        } else if (99 == mEntrace && !StringUtil.isEmptyNull(mMaxCountPrompt)) {
            mViewEditText.setMaxLength(mMaxCount, mMaxCountPrompt);
        }


        mViewEditText.setOnClickListener(this);
        // Long-press runs the same keyboard restore as a tap and returns false, so the event is
        // not reported as consumed.
        mViewEditText.setZyOnLongClickListener(new ZyEditText.ZyOnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleEditTextClick();
                return false;
            }
        });
        //处理返回键关闭表情这个功能
        mViewEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the emoticon panel is open. In full-screen mode the
                // area collapses to zero height in keyboard status, and a later tap on the text
                // reopens the keyboard through handleEditTextClick. In the other mode the whole
                // editor is hidden. In every other case false lets back propagate.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {//返回键
                    if (ZyEditorView.STATUS_EMOT == mStatus) {//当前展示的状态是表情
                        if (mLayoutEmot.getLayoutParams().height > 0) {//表情键盘是展开的状态
                            if (isModeFullScreen()) {//全屏模式
                                updateLayoutEmotHeight(0);
                                mStatus = ZyEditorView.STATUS_KEYBOARD;
                                mViewSwitch.setImageResource(ZyEditorView.MODE_FULLSCREEN == mMode ? R.drawable.zyeditor_switch_emot_fullscreen : R.drawable.zyeditor_switch_emot);
                                mLayoutEmot.showKeyboard();
                            } else {//非全屏模式，直接关闭弹窗
                                setVisibility(INVISIBLE);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mViewEditText.setZyTextWatcher(new ZyEditText.ZyTextWatcher() {      //主要处理输入数量判断
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only for text that is not blank after trimming; for example "
                // " keeps it disabled.
                if (mViewSubmit != null) {
                    if (s.toString().trim().length() == 0) {
                        UiUtil.setEnabledWithStyle(mViewSubmit, false);
                    } else {
                        UiUtil.setEnabledWithStyle(mViewSubmit, true);
                    }
                }
                if (mUIPublishListener != null) {
                    mUIPublishListener.enable(s.toString().trim().length() != 0);
                }

                if (mViewCount != null) {
                    // Full-screen shows "length/max" and turns red above the limit; for example,
                    // 120 against a limit of 100 shows "120/100" in red.
                    int length = mViewEditText.getLengthFormated();
                    if (MODE_FULLSCREEN == mMode) {
                        String desc = length + "/" + mMaxCount;
                        mViewCount.setText(desc);
                        if (length > mMaxCount) {
                            mViewCount.setTextColor(mColorCountRed);
                            isViewCountNormal = false;
                        } else {
                            mViewCount.setTextColor(mColorCountNormal);
                            isViewCountNormal = true;
                        }
                    } else {
                        // Shows the remaining count only near or past the limit. With a limit of
                        // 100: length 80 leaves 20 and the counter is hidden; 95 shows "5" in the
                        // normal color; 150 shows "-50" in red; 250 would give -150 and is shown
                        // as "-99+".
                        int reserve = mMaxCount - length;
                        if (reserve < 11 && reserve >= 0) {
                            mViewCount.setVisibility(VISIBLE);
                            mViewCount.setText(String.valueOf(reserve));
                            mViewCount.setTextColor(mColorCountNormal);
                            isViewCountNormal = true;
                        } else if (reserve < 0) {
                            mViewCount.setVisibility(VISIBLE);
                            mViewCount.setText(reserve >= -99 ? String.valueOf(reserve) : "-99+");
                            mViewCount.setTextColor(mColorCountRed);
                            isViewCountNormal = false;
                        } else {
                            mViewCount.setVisibility(GONE);
                        }

                        // A visible counter sits alongside the switch, so the edit text must be at
                        // least as tall as both. The height is measured in a posted runnable
                        // because getHeight is still 0 before the first layout.
                        if (mViewCount.getVisibility() == VISIBLE) {
                            if (mViewCount.getHeight() == 0 || mViewEditText.getHeight() < (mViewCount.getHeight() + mViewSwitch.getHeight())) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int minHeight = mViewCount.getHeight() + mViewSwitch.getHeight();
                                        if (mViewEditText.getHeight() < minHeight) {
                                            mViewEditText.setMinHeight(minHeight);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Covers keyboard status with a collapsed area, as left by the back key or by the keyboard
     * closing in full-screen mode. Restores the area height and raises the keyboard; taps in
     * emoticon status do nothing here.
     */
    private void handleEditTextClick() {
        if (STATUS_KEYBOARD == mStatus && mLayoutEmot.getLayoutParams() != null && mLayoutEmot.getLayoutParams().height == 0) {
            //当前是软键盘开启状态，收起键盘时是被隐藏了，弹起软键盘
            updateLayoutEmotHeight(getKeyboardHeight());
            showSoftInput();
        }
    }

    /**
     * Asks the server whether images may be inserted. The HTTP listener is installed once; event 5
     * carries data that is parsed as JSON, and event 0 only clears the in-flight flag.
     */
    private void requestAuth() {
        if (mAuthHttpChannel == null) {
            mAuthHttpChannel = new CachedHttpRequest();
            mAuthHttpChannel.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest baseHttpRequest, int event, Object data) {
                    switch (event) {
                        case 5:
                            // The handling is moved to the UI thread because it writes fields read
                            // by click handling and re-tints a view.
                            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A missing "body" makes optJSONObject return null, and
                                        // the NullPointerException that follows lands in the
                                        // catch, which treats the result as denied with an empty
                                        // message.
                                        JSONObject object = new JSONObject(String.valueOf(data));
                                        JSONObject body = object.optJSONObject("body");
                                        mAuthInsertImg = body.optBoolean("caUpImg");
                                        mAuthInsertImgToast = body.optString("upImgToast");
                                        // A refusal without a server message gets the default
                                        // text, so the next tap shows a toast instead of sending
                                        // another request.
                                        if (!mAuthInsertImg) {
                                            if (StringUtil.isEmptyNull(mAuthInsertImgToast)) {
                                                mAuthInsertImgToast = APP.getString(R.string.editor_insertimg_auth_default);
                                            }
                                        }
                                    } catch (Exception e) {
                                        mAuthInsertImg = false;
                                        mAuthInsertImgToast = "";
                                    }
                                    // When permission is granted, the unavailable tint set by
                                    // initControlBar is removed; in dark mode the normal dark tint
                                    // is applied instead.
                                    if (mAuthInsertImg) {
                                        if (Util.isDarkMode()) {
                                            mViewInsertImg.setColorFilter(getResources().getColor(R.color.color_A8_FFFFFF));
                                        } else {
                                            mViewInsertImg.clearColorFilter();
                                        }
                                    }

                                    mAuthIsInRequest = false;
                                }
                            });
                            break;
                        case 0:
                            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAuthIsInRequest = false;
                                }
                            });
                            break;
                    }
                }
            });
        }
        // At most one request runs at a time. The channel is cancelled before it is reused.
        if (!mAuthIsInRequest) {
            mAuthHttpChannel.cancel();
            mAuthIsInRequest = true;
            mAuthHttpChannel.getUrlString(URL.appendURLParam(URL.URL_EDITOR_TOPIC_AUTH));
        }
    }

    /**
     * Checks run in this order: network, but only when isIdeaInBook is false; then the formatted
     * length against mMaxCount; then, for entrance 1 only, the validity of inserted image spans.
     * Each failure shows its own toast and returns false.
     */
    public boolean checkSubmit() {
        PublisherTracker.clickSubmit(mEntrace, isIdeaInBook());
        if (!isIdeaInBook() && !ZyEditorHelper.checkNet()) {//非书内监测网络
            return false;
        } else {
            if (mViewEditText.getLengthFormated() > mMaxCount) {
                APP.showToast(String.format(getResources().getString(R.string.editor_input_limits), String.valueOf(mMaxCount)));
                return false;
            }
            if (1 == mEntrace && !mViewEditText.checkImgSpanValid()) {
                APP.showToast(R.string.editor_submit_imgfail);
                return false;
            }
            return true;
        }
    }

    /**
     * The tag is set by updateInsertBookInner when the edit text reports that no more books can be
     * added; the limit message is formatted with 3.
     */
    private boolean checkInsertBook() {
        PublisherTracker.clickBtnInsertBook();
        if (mViewInsertBook.getTag() != null && (Boolean) mViewInsertBook.getTag()) {
            APP.showToast(String.format(getResources().getString(R.string.editor_insert_book_limits), String.valueOf(3)));
        } else {
            return true;
        }
        return false;
    }

    /**
     * A refusal with a message only shows that message. A refusal without one sends a permission
     * request if the network is up, and still returns false. Once permission is granted, a true
     * tag from updateInsertImgInner blocks with the limit message, formatted with 9.
     */
    private boolean checkInsertImg() {
        PublisherTracker.clickBtnInsertImg();
        if (!mAuthInsertImg && !StringUtil.isEmptyNull(mAuthInsertImgToast)) {
            APP.showToast(mAuthInsertImgToast);
            return false;
        } else if (!mAuthInsertImg) {
            if (ZyEditorHelper.checkNet()) {
                APP.showToast(R.string.editor_insertimg_auth_request);
                requestAuth();
            }
            return false;
        } else if (mViewInsertImg.getTag() != null && (Boolean) mViewInsertImg.getTag()) {
            APP.showToast(String.format(getResources().getString(R.string.editor_insert_img_limits), String.valueOf(9)));
            return false;
        }
        return true;
    }

    /**
     * Replaces the single style button with the bold and red buttons. They are made visible before
     * syncing, because the update helpers do nothing on hidden buttons. Both then fade in while
     * sliding from 7dp and 14dp to the left.
     */
    private void clickStyle() {
        PublisherTracker.clickBtnStyle();
        mViewStyle.setVisibility(GONE);
        mViewStyleBold.setVisibility(VISIBLE);
        mViewStyleRed.setVisibility(VISIBLE);
        updateStyleBoldInner(mViewEditText.isCurCursorBold());
        updateStyleRedInner(mViewEditText.isCurCursorRed());
        int px7 = Util.dipToPixel2(7);
        int px14 = Util.dipToPixel2(14);
        ObjectAnimator animBoldAlpha = ObjectAnimator.ofFloat(mViewStyleBold, "alpha", 0, 1);
        ObjectAnimator animBoldTransitionX = ObjectAnimator.ofFloat(mViewStyleBold, "translationX", -px7, 0);
        ObjectAnimator animRedAlpha = ObjectAnimator.ofFloat(mViewStyleRed, "alpha", 0, 1);
        ObjectAnimator animRedTransitionX = ObjectAnimator.ofFloat(mViewStyleRed, "translationX", -px14, 0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIM_DURATION_STYLE);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(animBoldAlpha).with(animBoldTransitionX).with(animRedAlpha).with(animRedTransitionX);
        set.start();
    }

    /**
     * The button's tag holds whether bold is on. The span change on the edit text and the button's
     * own state are flipped together.
     */
    private void clickStyleBold() {
        PublisherTracker.clickBtnBold();
        if (mViewStyleBold.getTag() != null && (Boolean) mViewStyleBold.getTag()) {
            mViewEditText.clearStyleBold();
            updateStyleBoldInner(false);
        } else {
            mViewEditText.setStyleBold();
            updateStyleBoldInner(true);
        }
    }

    /**
     * Same toggle as bold, but for the red color span.
     */
    private void clickStyleRed() {
        PublisherTracker.clickBtnRed();
        if (mViewStyleRed.getTag() != null && (Boolean) mViewStyleRed.getTag()) {
            mViewEditText.clearStyleColorRed();
            updateStyleRedInner(false);
        } else {
            mViewEditText.setStyleColorRed();
            updateStyleRedInner(true);
        }
    }

    /**
     * True when a submit button exists and is visible. checkSubmit and the tracking calls use this
     * to tell the in-book case apart.
     */
    public boolean isIdeaInBook() {
        return mViewSubmit != null && mViewSubmit.getVisibility() == VISIBLE;
    }

    public boolean isInMultiWindowMode() {
        return mIsInMultiWindowMode;
    }

    @Override
    public void onClick(View v) {
        // The switch uses a 200 ms quick-click guard; the other buttons use Util.inQuickClick's
        // default window.
        if (v == mViewSwitch) {
            if (!Util.inQuickClick(200)) {
                switchSoftAndEmot();
            }
        } else if (v == mViewSubmit) {
            v.setContentDescription("发布");

            if (Util.inQuickClick()) {
                return;
            }
            // Text is forwarded only after checkSubmit passes; the listener receives the formatted
            // text.
            if (!checkSubmit()) {
                return;
            }
            if (mInteractListener != null) {
                mInteractListener.submit(this, mViewEditText.getTextFormated());
            }
        } else if (v == mViewStubAdjust) {
            // Tapping the adjust stub hides the whole editor.
            setVisibility(INVISIBLE);
        } else if (v == mViewInsertImg) {
            if (Util.inQuickClick()) {
                return;
            }
            if (!checkInsertImg()) {
                return;
            }
            if (mInteractListener != null) {
                mInteractListener.insertImg(this);
            }
        } else if (v == mViewInsertBook) {
            if (Util.inQuickClick()) {
                return;
            }
            if (!checkInsertBook()) {
                return;
            }
            if (mInteractListener != null) {
                mInteractListener.insertBook(this, mViewEditText.getBookIds());
            }
        } else if (v == mViewStyle) {
            if (Util.inQuickClick()) {
                return;
            }
            clickStyle();
        } else if (v == mViewStyleBold) {
            if (Util.inQuickClick()) {
                return;
            }
            clickStyleBold();
        } else if (v == mViewStyleRed) {
            if (Util.inQuickClick()) {
                return;
            }
            clickStyleRed();
        } else if (v == mViewEditText) {
            handleEditTextClick();
        }

    }

    /**
     * 切换键盘和表情的统一入口
     */
    private void switchSoftAndEmot() {
        // Switching from emoticons goes to the keyboard; from any other status it goes to
        // emoticons, and only that direction is tracked.
        if (STATUS_EMOT == mStatus) {
            updateStatus(STATUS_KEYBOARD);
        } else {
            updateStatus(STATUS_EMOT);
            PublisherTracker.clickSwitchToEmot(mEntrace, isIdeaInBook());
        }
    }

    @VersionCode(742)
    public void setInteractListener(ZyEditorHelper.IInteractListener listener) {
        mInteractListener = listener;
    }

    public void setUIListener(ZyEditorHelper.IUIListener l) {
        mUIListener = l;
    }

    public void setUIPublishListener(ZyEditorHelper.IUIPublishListener l) {
        mUIPublishListener = l;
    }

    /**
     * Does nothing before the control bar is bound. A repeated non-null key keeps the current
     * text. A new or null key clears the text and resets the hint.
     */
    public void updateEditTextHint(String textCacheKey, String hint) {
        if (mViewEditText == null) {
            return;
        }
        if (mCacheKey != null && textCacheKey != null && textCacheKey.equals(mCacheKey)) {//说明没有发生变化
            return;
        }
        mCacheKey = textCacheKey;
        mViewEditText.setText("");
        // Appends the anonymous notice in parentheses unless it is already present; for example
        // "Say something" becomes "Say something(" + notice + ")". An empty or null hint is set
        // unchanged.
        if (!TextUtils.isEmpty(hint) && !hint.contains(APP.getString(R.string.anonymous_hint))) {
            //避免重复追加匿名提示
            mViewEditText.setHint(String.format("%s(%s)", hint, APP.getString(R.string.anonymous_hint)));
        } else {
            mViewEditText.setHint(hint);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Until a mode is chosen, every request turns into GONE, so a panel that was never set up
        // cannot appear.
        if (mMode == -1) {
            super.setVisibility(GONE);
            return;
        }
        super.setVisibility(visibility);
        // Showing always starts in keyboard status. Navigation height is refreshed before
        // updateLayoutEmotHeight because the padding calculation reads mNavigationHeight, and
        // updateStatus then raises the soft keyboard.
        if (visibility == VISIBLE) {
            if (mContext != null && mContext instanceof ActivityBase) {//发起点评时隐藏下loading
                ((ActivityBase) mContext).hideProgressDialog(true);
            }
            mUIListenerShown = false;
            EmotLoader.initEmot();
            initIsInMultiWindowMode();
            updateNavigationHeight();
            mStatus = STATUS_KEYBOARD;
            updateLayoutEmotHeight(getKeyboardHeight());
            mViewEditText.requestFocus();
            updateStatus(mStatus);
            PublisherTracker.showEntrace(mEntrace, isIdeaInBook());
        } else {
            // Any state other than VISIBLE drops focus, closes the keyboard and notifies the UI
            // listener.
            mViewEditText.clearFocus();
            hideSoftInput();
            if (mUIListener != null) {
                mUIListener.hide();
            }
            if (mContext != null && mContext instanceof ActivityCartoon) {
                ((ActivityCartoon) mContext).closeNavigationByZyEditView();
            }
        }
    }

    /**
     * setVisibility already clears focus; this method also empties the text, so the next opening
     * starts blank.
     */
    public void disapear() {
        setVisibility(INVISIBLE);
        mViewEditText.clearFocus();
        mViewEditText.setText("");
    }

    /**
     * Builds the stored form of an emoticon from its pack and item. Only items that pass
     * ZyEditorHelper.checkItemClick are inserted, and the edit text is told whether the entrance
     * is 3.
     */
    public void clickEmot(EmotPackInfo packInfo, EmotInfo emotInfo) {
        PublisherTracker.clickEmot(mEntrace, isIdeaInBook(), emotInfo);
        if (ZyEditorHelper.checkItemClick(packInfo, emotInfo, mBookId, mBookName, mEntrace)) {
            ZyEditorHelper.EmotSaveFormat emotSaveFormat = new ZyEditorHelper.EmotSaveFormat();
            emotSaveFormat.emotId = emotInfo.id;
            emotSaveFormat.packId = packInfo.id;
            emotSaveFormat.name = emotInfo.name;
            emotSaveFormat.width = packInfo.show_width;
            emotSaveFormat.height = packInfo.show_height;
            emotSaveFormat.type = packInfo.type;
            emotSaveFormat.strChar = emotInfo.sticker_str;
            mViewEditText.inputEmot(emotSaveFormat, 3 == mEntrace);
        }
    }

    public void delEmot() {
        mViewEditText.delEmot();
    }

    /**
     * 底部在底下展示，因为拉起的是系统键盘，所以是键盘的高度 + top bar高度
     */
    private void handleGlobalLayoutChange() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (isInMultiWindowMode()) {//分屏模式下不处理
            return;
        }
        Rect r = new Rect();
        View rootView = getRootView();
        rootView.getWindowVisibleDisplayFrame(r);
        int windowVisibleDisplayHeight = r.bottom - r.top;
        int rootHeight = getRootView().getHeight();
        int heightDiff;
        if (mLastWindowVisibleDisplayHeight == 0) {
            mLastWindowVisibleDisplayHeight = windowVisibleDisplayHeight;
            heightDiff = windowVisibleDisplayHeight;
        } else {
            heightDiff = mLastWindowVisibleDisplayHeight - windowVisibleDisplayHeight;
            mLastWindowVisibleDisplayHeight = windowVisibleDisplayHeight;
        }
        if (Math.abs(heightDiff) * 4 < rootHeight || heightDiff > rootHeight * 0.8) {
            return;
        }
        // Example: the visible frame shrinks from 2000 to 1200, giving heightDiff 800. readHeight
        // is 2200 - 1200 = 1000; minus a 60px top offset and no navigation bar, the keyboard is
        // 940px.
        if (heightDiff > 0) {//代表键盘弹起
            int readHeight = rootHeight - mLastWindowVisibleDisplayHeight;
            int topOffset = 0;
            // In landscape the status bar is counted only when the reading config shows system
            // bars. In portrait a transparent status bar or gesture navigation counts it;
            // otherwise the top of the root view's reflected "mFrameOffsets" is used, and any
            // failure leaves 0.
            if (ZyEditorHelper.isLandscape()) {
                if (ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
                    topOffset = PluginRely.getStatusBarHeight();
                }
            } else {
                if (mContext instanceof ActivityBase && ((ActivityBase) mContext).isTransparentStatusBarAble()) {
                    topOffset = PluginRely.getStatusBarHeight();
                } else if (Util.navigationGestureEnabled(mContext)) {
                    topOffset = PluginRely.getStatusBarHeight();
                } else {
                    try {
                        //反射获取顶部偏移量
                        Object fieldValue = Util.getField(getRootView(), "mFrameOffsets");
                        if (fieldValue != null && fieldValue instanceof Rect) {
                            topOffset = ((Rect) fieldValue).top;
                        }
                    } catch (Exception e) {

                    }
                }
            }
            //需要把底部的系统导航栏高度扣除
            if (mNavigationHeight == 0) {
                updateNavigationHeight();
            }
            int keyboardHeight = readHeight - topOffset - mNavigationHeight;
            // A new height is stored here, persisted through ZyEditorHelper for later sessions,
            // and applied to the area.
            if (keyboardHeight != mKeyboardHeight) {
                mKeyboardHeight = keyboardHeight;
                ZyEditorHelper.setKeyboardHeight(keyboardHeight);
                updateLayoutEmotHeight(getKeyboardHeight());
            }
            // Tells the UI listener once per showing where the control bar top lands: visible
            // height minus bar height plus the top offset.
            if (!mUIListenerShown) {
                if (mUIListener != null) {
                    mUIListener.show(windowVisibleDisplayHeight - mLayoutControlBar.getHeight() + topOffset, mKeyboardHeight);
                    mUIListenerShown = true;
                }
            }
        } else if (mLayoutEmot.isKeyboardShown()) {//代表键盘收起
            if (MODE_FULLSCREEN == mMode) {
                updateLayoutEmotHeight(0);
            } else {
                setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 修改表情区域高度，输入区域底部边距
     */
    private void updateLayoutEmotHeight(int height) {
        mLastWindowVisibleDisplayHeight = 0;//防止关闭分屏软键盘高度对应不上
        if (-1 == height) {//特殊值，只调整控制栏底部边距
            if (MODE_NOT_FULLSCREEN == mMode) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayoutControlBar.getLayoutParams();
                lp.bottomMargin = Util.dipToPixel2(APP.getAppContext(), 400);
            }
            return;
        }
        mKeyboardHeight = height;
        int navigationHeight = 0;
        // Only for an ActivityCartoon in immersive mode with a known navigation height is that
        // height added as bottom padding and to the total; for example 900 + 120 = 1020. Otherwise
        // any leftover padding is removed.
        if (mNavigationHeight > 0 && APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityCartoon
                && ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive) {
            navigationHeight = mNavigationHeight;
            mLayoutEmot.setPadding(0, 0, 0, navigationHeight);//给底部设置padding
        } else if (mLayoutEmot.getPaddingBottom() > 0) {
            mLayoutEmot.setPadding(0, 0, 0, 0);
        }
        height = mKeyboardHeight + navigationHeight;
        // An unchanged height returns early, so repeated calls do not trigger a data reload.
        if (mLayoutEmot.getLayoutParams().height == height) {
            return;
        }
        mLayoutEmot.getLayoutParams().height = height;
        if (MODE_FULLSCREEN == mMode) {
            // In full-screen mode the whole view is sized to control bar plus area. The other mode
            // only clears a margin left by the -1 case.
            getLayoutParams().height = mLayoutControlBar.getLayoutParams().height + height;
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayoutControlBar.getLayoutParams();
            if (lp.bottomMargin > 0) {
                lp.bottomMargin = 0;
            }
        }
        // A positive height refreshes the panel content; a zero height just requests a new layout.
        if (height > 0) {
            mLayoutEmot.updateData();
        } else {
            requestLayout();
        }
    }

    /**
     * Resets to 0 and recomputes only in portrait, outside multi-window, with an Activity context.
     * A reflected bottom offset above mNavigationMaxHeight is treated as 0; if the field is
     * missing, Util.getNavigationBarHeight is used. Exceptions leave 0.
     */
    private void updateNavigationHeight() {//只在竖屏时计算
        mNavigationHeight = 0;
        if (!ZyEditorHelper.isLandscape() && !isInMultiWindowMode() && mContext instanceof Activity) {
            try {//尝试反射获取高度，如果反射获取不到，则使用系统导航栏高度
                Object fieldValue = Util.getField(getRootView(), "mFrameOffsets");
                if (fieldValue != null && fieldValue instanceof Rect) {
                    mNavigationHeight = ((Rect) fieldValue).bottom;
                    if (mNavigationHeight > mNavigationMaxHeight) {
                        mNavigationHeight = 0;
                    }
                } else {
                    mNavigationHeight = Util.getNavigationBarHeight(mContext);
                }
            } catch (Exception e) {

            }
        }
    }

    private void updateStatus(int status) {
        // The content description and the icon are reset on each call, so the switch always shows
        // the mode it will switch to.
        mViewSwitch.setContentDescription("表情");
        mStatus = status;
        // Emoticon status shows the panel and then closes the keyboard; keyboard status raises the
        // keyboard and then restores the panel's keyboard state.
        if (STATUS_EMOT == mStatus) {
            mViewSwitch.setImageResource(MODE_FULLSCREEN == mMode ? R.drawable.zyeditor_switch_keyboard_fullscreen : R.drawable.zyeditor_switch_keyboard);
            mLayoutEmot.showEmot();
            hideSoftInput();
        } else if (STATUS_KEYBOARD == mStatus) {
            showSoftInput();
            mViewSwitch.setImageResource(MODE_FULLSCREEN == mMode ? R.drawable.zyeditor_switch_emot_fullscreen : R.drawable.zyeditor_switch_emot);
            mLayoutEmot.showKeyboard();
        }
        // Resizes in multi-window mode, where getKeyboardHeight depends on the status, or when
        // emoticons must appear in an area that is currently collapsed.
        if (isInMultiWindowMode() || (STATUS_EMOT == mStatus && mLayoutEmot.getLayoutParams().height == 0)) {
            updateLayoutEmotHeight(getKeyboardHeight());
        }
    }

    /**
     * The InputMethodManager comes from the application context and is cached. The keyboard is
     * hidden only when the manager reports it is active.
     */
    private void hideSoftInput() {
        if (mContext == null) {
            return;
        }
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) APP.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(mViewEditText.getWindowToken(), 0);
        }
    }

    /**
     * If showSoftInput returns false, for example before focus has settled, it is retried once
     * after 200 ms. Runtime exceptions from the manager are swallowed.
     */
    private void showSoftInput() {
        if (mContext == null) {
            return;
        }
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) APP.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        try {
            boolean show = mInputMethodManager.showSoftInput(mViewEditText, 0);
            if (!show) {
                mViewEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInputMethodManager.showSoftInput(mViewEditText, 0);
                    }
                }, 200);
            }
        } catch (RuntimeException e) {

        }
    }

    /**
     * 恢复表情状态的时候，根据分屏模式下，也计算键盘高度
     */
    private int getKeyboardHeight() {
        // In multi-window mode or in full-screen landscape, keyboard status gives 0 and emoticon
        // status gives the default panel height. Everywhere else the stored measured keyboard
        // height is used.
        if (isInMultiWindowMode() || (MODE_FULLSCREEN == mMode && ZyEditorHelper.isLandscape())) {//分屏模式或全屏横屏情况下
            return STATUS_KEYBOARD == mStatus ? 0 : EmotLayoutMetrics.keyboardDefaultHeight;
        } else {
            return ZyEditorHelper.getKeyboardHeight();
        }
    }

    /**
     * 插入图书后更新插图的样式变化
     */
    private void updateInsertBookInner(boolean enabled) {
        // Works only while the button is visible. The tag mirrors the last flag, so a repeat does
        // nothing; true dims the button with mColorUnable and false clears the tint.
        if (mViewInsertBook.getVisibility() == VISIBLE) {
            boolean tag = mViewInsertBook.getTag() != null && (Boolean) mViewInsertBook.getTag();
            if (tag == enabled) {
                return;
            }
            if (enabled) {
                mViewInsertBook.setColorFilter(mColorUnable);
            } else {
                mViewInsertBook.clearColorFilter();
            }
            mViewInsertBook.setTag(enabled);
        }
    }

    /**
     * 插入图片后更新插图的样式变化
     */
    private void updateInsertImgInner(boolean enabled) {
        // Also requires permission, so a refused button keeps the unavailable tint set at setup.
        // True applies the dimmed tint for the current theme, and false applies the normal one.
        if (mViewInsertImg.getVisibility() == VISIBLE && mAuthInsertImg) {
            boolean tag = mViewInsertImg.getTag() != null && (Boolean) mViewInsertImg.getTag();
            if (tag == enabled) {
                return;
            }
            if (enabled) {//禁止插入按钮
                if (Util.isDarkMode()) {
                    mViewInsertImg.setColorFilter(getResources().getColor(R.color.color_61_FFFFFF));
                } else {
                    mViewInsertImg.setColorFilter(mColorUnable);
                }
            } else {
                if (Util.isDarkMode()) {
                    mViewInsertImg.setColorFilter(getResources().getColor(R.color.color_A8_FFFFFF));
                } else {
                    mViewInsertImg.clearColorFilter();
                }
            }
            mViewInsertImg.setTag(enabled);
        }
    }

    /**
     * 插入粗体/颜色后更新样式变化
     */
    private void updateStyleBoldInner(boolean enabled) {
        // Swaps the icon and background between selected and normal; the tag is what
        // clickStyleBold reads to decide the toggle direction.
        if (mViewStyleBold.getVisibility() == VISIBLE) {
            boolean tag = mViewStyleBold.getTag() != null && (Boolean) mViewStyleBold.getTag();
            if (tag == enabled) {
                return;
            }
            mViewStyleBold.setImageResource(enabled ? R.drawable.zyeditor_style_bold_selected : R.drawable.zyeditor_style_bold);
            mViewStyleBold.setBackgroundResource(enabled ? R.drawable.shape_zyeditor_controlbar_btn_selected : R.drawable.select_zyeditor_controlbar_btn);
            mViewStyleBold.setTag(enabled);
        }
    }

    private void updateStyleRedInner(boolean enabled) {
        // Same as the bold version, for the red button that clickStyleRed toggles.
        if (mViewStyleRed.getVisibility() == VISIBLE) {
            boolean tag = mViewStyleRed.getTag() != null && (Boolean) mViewStyleRed.getTag();
            if (tag == enabled) {
                return;
            }
            mViewStyleRed.setImageResource(enabled ? R.drawable.zyeditor_style_red_selected : R.drawable.zyeditor_style_red);
            mViewStyleRed.setBackgroundResource(enabled ? R.drawable.shape_zyeditor_controlbar_btn_selected : R.drawable.select_zyeditor_controlbar_btn);
            mViewStyleRed.setTag(enabled);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout watching is tied to attachment; onPause and onResume also stop and restart it
        // while the view stays attached.
        addGlobalLayoutListener();
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener is removed before super so it is taken off the observer it was registered
        // on; the keyboard is closed afterwards.
        removeGlobalLayoutListener();
        super.onDetachedFromWindow();
        hideSoftInput();
    }

    public boolean isModeFullScreen() {
        return MODE_FULLSCREEN == mMode;
    }

    public void onPause() {
        // Acts only while visible, so mIsPaused marks a pause that onResume must undo. The typed
        // text is cached per entrance, and layout watching stops so layout changes while paused
        // are not handled.
        if (getVisibility() == VISIBLE) {
            mIsPaused = true;
            mViewEditText.saveCache(mEntrace);
            removeGlobalLayoutListener();
            // The keyboard is closed only when it was the open input; an open emoticon panel is
            // left in place.
            if (STATUS_KEYBOARD == mStatus && mLayoutEmot.getLayoutParams().height > 0) {
                hideSoftInput();
            }
        }
    }

    public void onResume() {
        // Returns unless onPause saw the editor visible.
        if (!mIsPaused) {
            return;
        }
        updateNavigationHeight();
        mIsPaused = false;
        int delayAddGlobalListener = 0;
        // In keyboard status the panel is restored after 200 ms, and the layout listener is
        // re-added only after 500 ms. Emoticon status restores at once, and the listener is added
        // on the next message loop pass.
        if (getVisibility() == VISIBLE && mLayoutEmot.getLayoutParams().height > 0) {//如果是显示中
            if (STATUS_KEYBOARD == mStatus) {//软键盘
                //软键盘状态下延迟后再拉起
                delayAddGlobalListener = 500;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewEditText.requestFocus();
                        updateStatus(mStatus);
                    }
                }, 200);
            } else {
                mViewEditText.requestFocus();
                updateStatus(mStatus);
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addGlobalLayoutListener();
            }
        }, delayAddGlobalListener);
    }

    public void initAuthInsertImg(boolean authInsertImg, String authInsertImgToast) {
        // Only the entrance 1 full-screen setup binds the insert-image button, so every other
        // setup returns here.
        if (mViewInsertImg == null) {
            return;
        }
        mAuthInsertImg = authInsertImg;
        if (mAuthInsertImg) {
            if (Util.isDarkMode()) {
                mViewInsertImg.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP));
            } else {
                mViewInsertImg.clearColorFilter();
            }
        } else {
            // A refusal without a message fetches the answer from the server; a refusal with one
            // stores it for checkInsertImg to show.
            if (StringUtil.isEmptyNull(authInsertImgToast)) {
                requestAuth();
            } else {
                mAuthInsertImg = false;
                mAuthInsertImgToast = authInsertImgToast;
            }
        }
    }

    public void submitSuccess() {
        // Removes the cached draft for the current entrance, which onPause would otherwise keep.
        mViewEditText.deleteCache(mEntrace);
    }

    public void inputImg(final String imgPath, final String imgNoteLink) {
        mViewEditText.inputImg(imgPath, imgNoteLink);
    }

    public void inputBookItem(int bookId, String bookName, String author, String pic) {
        BookInsertInfo bookInsertInfo = new BookInsertInfo();
        bookInsertInfo.bookId = bookId;
        bookInsertInfo.bookName = bookName;
        bookInsertInfo.author = author;
        bookInsertInfo.pic = pic;
        mViewEditText.inputBookItem(bookInsertInfo);
    }

    @VersionCode(750)
    public ZyEditText getViewEditText() {
        return mViewEditText;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Landscape, or the horizontal-layout check when the plugin API version is at least 765,
        // re-raises the keyboard if it was the open input.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
            || PluginRely.getAPIVersion() >= 765 && HWRely.isHorizontalLayout()) {//横屏，软键盘需要重新拉起
            if (STATUS_KEYBOARD == mStatus && mLayoutEmot.getLayoutParams().height > 0) {
                showSoftInput();
            }
        } else {
            // Back in portrait, an emoticon area still at the default landscape height is resized
            // to the measured keyboard height.
            if (STATUS_EMOT == mStatus && !isInMultiWindowMode() && EmotLayoutMetrics.keyboardDefaultHeight == mLayoutEmot.getLayoutParams().height) {
                updateLayoutEmotHeight(getKeyboardHeight());
            }
        }
    }

    public void onThemeChanged() {
        // The normal and unavailable colors are reloaded; the red counter color stays as loaded in
        // init.
        mColorCountNormal = Util.getColor(R.color.color_59222222);

        mColorUnable = Util.getColor(R.color.color_80FFFFFF);
        if (mViewCount != null) {
            // Reapplies whichever counter color the text watcher last chose.
            if (isViewCountNormal) {
                mViewCount.setTextColor(mColorCountNormal);
            } else {
                mViewCount.setTextColor(mColorCountRed);
            }
        }
        if (mViewSubmit != null) {
            mViewSubmit.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (mViewSwitch != null) {
            mViewSwitch.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (mViewInsertImg != null) {
            // The insert-image tint follows the permission state, keeping the unavailable look
            // until permission is granted.
            if (mAuthInsertImg) {
                mViewInsertImg.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                        PorterDuff.Mode.SRC_ATOP) : null);
            } else {
                mViewInsertImg.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_61_FFFFFF),
                        PorterDuff.Mode.SRC_ATOP) : new PorterDuffColorFilter(mColorUnable, PorterDuff.Mode.SRC_ATOP));
            }
        }
        if (mViewInsertBook != null) {
            mViewInsertBook.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (mViewStyle != null) {
            mViewStyle.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (mViewStyleBold != null) {
            mViewStyleBold.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF),
                    PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (mLayoutEmot != null) {
            mLayoutEmot.onThemeChanged();
        }
        if (mViewEditText != null) {
            mViewEditText.onThemeChanged();
        }
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Entering multi-window mode snapshots the visible-frame baseline before any resize clears
        // it.
        mIsInMultiWindowMode = isInMultiWindowMode;
        if (isInMultiWindowMode) {
            mMultiModeCacheWindowVisibleDisplayHeight = mLastWindowVisibleDisplayHeight;
        }
        if (getVisibility() == VISIBLE) {
            // Resizes for the new mode; in multi-window keyboard status this gives 0. The keyboard
            // open state is then re-applied so the panel matches after the switch.
            int keyboardHeight = getKeyboardHeight();
            updateLayoutEmotHeight(keyboardHeight);
            if ((STATUS_KEYBOARD == mStatus && mLayoutEmot.getLayoutParams().height > 0) || -1 == keyboardHeight) {
                mViewEditText.requestFocus();
                updateStatus(mStatus);//防止退出分屏，显示不正常
            }
        }
        // Leaving multi-window mode restores the snapshot, because updateLayoutEmotHeight zeroed
        // the baseline and the next layout pass would otherwise be read as a first pass.
        if (!mIsInMultiWindowMode) {//退出分屏的时侯，需要指定mLastWindowVisibleDisplayHeight，否则计算键盘高度有问题
            mLastWindowVisibleDisplayHeight = mMultiModeCacheWindowVisibleDisplayHeight;
        }
    }

    //============================== 阅读中自己发布匿名点评 =========开始
    public boolean isAnonymousPublish() {
        // True only when the anonymous container is visible and its box is checked.
        return mAnonymousCheckBox != null
                && mFlAnonymous != null
                && mFlAnonymous.getVisibility() == VISIBLE
                && mAnonymousCheckBox.isChecked();
    }

    /**
     * 设置匿名点评的显示和隐藏
     */
    public void setAnonymousVisibility(int visibility) {
        // Shows or hides the anonymous option; the checkbox state is left as it is.
        if (mFlAnonymous != null) {
            mFlAnonymous.setVisibility(visibility);
        }
    }

    //============================== 阅读中自己发布匿名点评 =========结束
}
