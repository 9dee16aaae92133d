package com.torbedor.iReader.bookshelf.ui;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.huawei.ui.view.slidingTab.ZySubTabListener;
import com.huawei.ui.view.slidingTab.ZySubTabWidget;
import com.torbedor.iReader.View.box.MultiBlurLinearLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.recommend.RecommendView;
import com.torbedor.iReader.bookshelf.ui.Interface.IDataDeliverListener;
import com.torbedor.iReader.bookshelf.ui.bookDetail.GalleryBookDetailHelper;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.DigestLayout;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;
import unnamed.AnimationCallback;
import unnamed.BookShelfEditManager;
import unnamed.BookShelfPresenter;
import unnamed.BookShelfView;
import unnamed.CheckManager;
import unnamed.FolderBookAdapter;
import unnamed.FolderChangeListener;
import unnamed.NetworkUtils2;
import unnamed.ReadDuration;
import unnamed.ThemeChangeDispatcher;
import unnamed.ViewAnimations;
import unnamed.VoiceLoadingDrawable;
import unnamed.VoicePlaybackListenerAdapter;

public class BookShelfFragment extends BaseFragment<BookShelfPresenter> implements BookShelfView,
        GlobalObserver.IMoveSuccessObserver, DigestLayout.DigestLayoutChangeListener, CheckManager.CheckCallback,
        ZySubTabListener {
    public static final String TAG = "BookShelfFragment";

    public long mAnimDuration = 150L;

    public int mBookCount = 0;

    public boolean mEditMode = false;

    public int mState = 0;

    public FrameLayout mMainContent;
    public FrameLayout mTopLayout;

    /** 书架 */
    public ViewShelfHeadParent mShelfHeadParent;
    public ViewGridBookShelf mBookShelfListView;
    public DigestLayout mDigestLayout;
    public InterceptScrollViewPager mViewPager;
    public ZySubTabWidget subTabWidget;
    public ZyTopMenuBar topMenuBar2;
    public ZyTopMenuBar topMenuBar;
    public BaseFragment mFragment;

    public RecommendView mRecommendView;

    /** 书架底部工具栏 */
    public BottomLinearLayout mLLBottom;
    public TextView selectCountText;
    public TextView titleText2;

    /** 书籍编辑顶部工具栏 */
    public LinearLayout mBookShelfHeadLayout;
    public CloseHeadLayout mShowHeadLayout;
    public int mEditHeadHeight;
    public View mTitleView;

    public PlayTrendsView mIvPlayTrends;
    public VoiceLoadingDrawable mVoiceLoadingDrawable;

    public ImageView bottomImage;
    public ImageView searchButton;

    public RelativeLayout contentLayout;
    public RelativeLayout bottomContainer;

    public ImageView addIcon;
    public View bottomLine;
    public TextView hintText1;
    public TextView headerText;

    public AnimationCallback mIGridFolderDismissListener;

    public String mCurrFolderId;
    public boolean isNotFirstLoad = true;
    public int pageIndex = 0;
    public boolean dragShowing = false;

    public boolean mIsShowing;
    public MultiBlurLinearLayout multiBlurLinearLayout;

    public IDataDeliverListener mIDataDeliverListener;

    public EditText folder_name;

    public int mMarginBottomNormal;

    public ZYDialog dialog_folder = null;
    public View contentView_folder;

    public ProgressDialogHelper progressDialogHelper;

    public BookShelfFrameLayout mShelfFarmeLayout;
    public LinearLayout mFolderLayout;
    public FolderViewPager mFolderViewPager;
    public OpenBookView openBookView;

    /**
     * Forwards every folder change to handleFolderChange with this fragment.
     */
    public FolderChangeListener folderChangeListener = new FolderChangeListener() {
        @Override
        public void onFolderChange(String folderId) {
            BookShelfFragment.handleFolderChange(BookShelfFragment.this, folderId);
        }
    };

    public GalleryBookDetailHelper galleryHelper = null;

    public boolean needShow = false;

    public Runnable mClearPendingRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the pending flag only when it is set.
            if (BookShelfFragment.isRunnablePending(BookShelfFragment.this)) {
                BookShelfFragment.setRunnablePending(BookShelfFragment.this, false);
            }
        }
    };

    public enum AnimState {
        /** 无动画 */
        NONE,
        Animation
    }

    /**
     * Does nothing until the view pager exists.
     */
    public void setViewPagerScrollEnabled(boolean enable) {
        if (mViewPager != null) {
            mViewPager.setScrollEnabled(enable);
        }
    }

    public void setmIGridFolderDismissListener(AnimationCallback listener) {
        mIGridFolderDismissListener = listener;
    }

    /** 书架回到原位置 */
    public boolean smoothToOriginal() {
        // Scrolls back only when the header sits exactly at -ViewShelfHeadParent.G; any other
        // offset leaves it alone. Returns true only when a scroll was started, so callers can tell
        // whether the call was consumed.
        if (mShelfHeadParent.getScrollY() == -ViewShelfHeadParent.G) {
            // The digest layout is paused before the scroll back to 0 starts.
            mDigestLayout.onViewPause(false);
            mShelfHeadParent.smoothScrollTo(0);
            return true;
        }
        return false;
    }

    public void refreshTime() {
        if (isShowingSignBlock()) {
            // The flag is cleared before the delayed task is posted, so repeated calls within the
            // one-second delay post only one request until something sets APP.mNeedRefreshReadTime
            // again.
            if (!APP.mNeedRefreshReadTime) return;
            APP.mNeedRefreshReadTime = false;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no usable network, the digest layout only redraws from the data it
                    // already holds, and no read-time request is sent.
                    if (NetworkUtils2.isNetInvalid()) {
                        BookShelfFragment.getDigestLayout(BookShelfFragment.this).notifyDataChange();
                        return;
                    }
                    BookShelfFragment.getSignPresenter(BookShelfFragment.this).requestReadTime(true);
                }
            }, 1000L);
        }
    }

    @Override
    public void resetListViewMargin() {
        // Does nothing unless mIsShowHwBlur is set.
        if (!mIsShowHwBlur) return;

        if (mBookShelfListView != null) {
            int curPaddingBottom = mBookShelfListView.getPaddingBottom();
            // Bottom padding is the normal margin plus the navigation bar height, e.g. 56 + 48 =
            // 104 px. Padding is only rewritten when it differs, which avoids a needless relayout.
            int paddingBottom = mMarginBottomNormal + DeviceInfor.getNavigationBarHeight(getActivity());
            if (curPaddingBottom != paddingBottom) {
                mBookShelfListView.setPadding(mBookShelfListView.getPaddingLeft(), mBookShelfListView.getPaddingTop(), mBookShelfListView.getPaddingRight(), paddingBottom);
            }
        }
        if (mLLBottom != null) {
            // mLLBottom must sit in a FrameLayout, or this cast throws ClassCastException.
            FrameLayout.LayoutParams linearLayout = (FrameLayout.LayoutParams) mLLBottom.getLayoutParams();
            int curBottomMargin = linearLayout.bottomMargin;
            int bottomMargin = DeviceInfor.getNavigationBarHeight(getActivity());
            if (curBottomMargin != bottomMargin) {
                linearLayout.bottomMargin = bottomMargin;
            }
        }
    }

    @Override
    public void setSensorFromPageInfo() {
        super.setSensorFromPageInfo("\u4e66\u67b6", "bookshelf", "none");
    }

    @Override
    public void setSensorPageInfo() {
        super.setSensorPageInfo("\u4e66\u67b6", "bookshelf", "none");
    }

    /**
     * Only the references are dropped, so later theme changes skip these bars.
     */
    public void resetMenuBar() {
        if (topMenuBar2 != null) {
            topMenuBar2 = null;
        }
        if (topMenuBar != null) {
            topMenuBar = null;
        }
    }

    public void refreshFloatRecommendView() {
        if (mRecommendView != null) {
            mRecommendView.notifyDataSetChange();
        }
    }

    public void refreshFolderView() {
        // Refreshes the current folder id only while the folder frame is visible.
        if (mShelfFarmeLayout != null && mShelfFarmeLayout.getVisibility() == View.VISIBLE) {
            refreshFolderContent(mCurrFolderId, true);
        }
    }

    public void showFloatRecommendView() {
        if (mRecommendView != null) {
            mRecommendView.showAnimation();
        }
    }

    /**
     * The first call builds the edit header and adds it to the root view. Later calls only show
     * and animate it again when it is INVISIBLE; when it is VISIBLE or GONE they leave it as it
     * is. mTitleView is hidden in every case.
     */
    public void showEditTitleBar(boolean showTitle) {
        if (mBookShelfHeadLayout == null) {
            mBookShelfHeadLayout = new LinearLayout(getActivity());
            mBookShelfHeadLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup rootView = null;
            // Inflated with a null root, so the layout params come from the addView call below.
            mShowHeadLayout = (CloseHeadLayout) inflater.inflate(R.layout.bookshelf_edit_top, null);
            // getActivity() must be an ActivityBase, or this cast throws.
            if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
                mShowHeadLayout.setStatusViewHeight(Util.getStatusBarHeight());
            }
            mBookShelfHeadLayout.addView(mShowHeadLayout,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mEditHeadHeight));
            if (showTitle && mShowHeadLayout != null && getContext() != null) {
                mShowHeadLayout.setTitleText(getContext().getResources().getString(R.string.bookshelf_head_title));
            }
            // 顶部栏下方的阴影
            View shadowView = new View(APP.getAppContext());
            shadowView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.cloud_slid_bar_layer));
            mBookShelfHeadLayout.addView(shadowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height)));
            mShowHeadLayout.setSingleOk(showTitle);
            mShowHeadLayout.setCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookShelfFragment.exitEditMode(BookShelfFragment.this);
                }
            });
            mShowHeadLayout.setSingleClose(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status is reset to 0 before finishing.
                    BookShelfFragment.setStatusAndRefresh(BookShelfFragment.this, 0);
                    BookShelfFragment.this.finish();
                }
            });
            mShowHeadLayout.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
            if (mIDataDeliverListener != null) {
                rootView = mIDataDeliverListener.getRootView();
            }
            // The listener's root view is preferred; the window's decor view is used only when
            // there is no listener or it returns null.
            if (rootView == null) {
                rootView = (ViewGroup) getActivity().getWindow().getDecorView();
            }
            // Height covers the header plus its shadow strip, so both slide in together.
            rootView.addView(mBookShelfHeadLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mEditHeadHeight + ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height)));
            // Slides from one full own height above (-1.0) to its resting place (0.0) over
            // mAnimDuration.
            ViewAnimations.translateView(mBookShelfHeadLayout, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, mAnimDuration, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationStart(Animation animation) {}
                    });
            // The top layout is faded out only while it is still a direct child of mMainContent.
            if (mTopLayout != null && mTopLayout.getParent() == mMainContent) {
                ViewAnimations.alphaView(mTopLayout, 1.0F, 0.0F, mAnimDuration, Boolean.TRUE, null);
            }
        } else if (mBookShelfHeadLayout.getVisibility() == View.INVISIBLE) {
            mBookShelfHeadLayout.setVisibility(View.VISIBLE);
            ViewAnimations.translateView(mBookShelfHeadLayout, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, mAnimDuration, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationStart(Animation animation) {}
                    });
            if (mTopLayout != null && mTopLayout.getParent() == mMainContent) {
                ViewAnimations.alphaView(mTopLayout, 1.0F, 0.0F, mAnimDuration, Boolean.TRUE, null);
            }
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    public void updateBottomBarStatus() {
        int editSize = BookShelfEditManager.getInstance().getEditSize();
        LOG.D("shelf_dev", "updateBottomBarStatus size = " + editSize);
        boolean onlySelectVoiceAndLocal = BookShelfEditManager.getInstance().isOnlySelectVoiceAndLocal();
        // The header count is updated even when there is no bottom bar; the early return below
        // skips only the bottom bar.
        if (mShowHeadLayout != null) {
            mShowHeadLayout.setCountText(editSize);
        }
        if (mLLBottom == null) {
            return;
        }
        // Every bottom action needs at least one selected book.
        mLLBottom.setAllEnable(editSize > 0);
        // 只有单选且不全是听书或本地书时才可分享
        mLLBottom.setShareEnable(!onlySelectVoiceAndLocal && editSize == 1);
    }

    private void onHeaderScroll(float scroll) {
    }

    @Override
    public void onThemeChanged(boolean skinChanged) {
        super.onThemeChanged(skinChanged);
        applyThemeBackground();

        int colorFilter = ThemeManager.getInstance().getColor(R.color.title_bar_menu_color);

        if (bottomImage != null && bottomImage.getDrawable() != null) {
            // mutate() gives this drawable its own state, so the filter does not tint other users
            // of the same resource drawable.
            bottomImage.getDrawable().mutate().setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
            bottomImage.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt));
        }

        if (searchButton != null && searchButton.getDrawable() != null) {
            searchButton.getDrawable().mutate().setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
            searchButton.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt));
        }

        if (mIvPlayTrends != null) {
            mIvPlayTrends.setColorFilter(colorFilter);
        }

        if (multiBlurLinearLayout != null) {
            multiBlurLinearLayout.setBackgroundColor(
                    ThemeManager.getInstance().getColor(R.color.theme_window_background_color));
        }

        if (subTabWidget != null) {
            subTabWidget.onThemeChanged(skinChanged);
        }

        ThemeChangeDispatcher.getInstance().onThemeChanged(skinChanged);

        if (topMenuBar != null) {
            topMenuBar.onThemeChange();
        }
        if (topMenuBar2 != null) {
            topMenuBar2.onThemeChange();
        }
        if (mLLBottom != null) {
            mLLBottom.onThemeChanged(skinChanged);
        }

        if (galleryHelper != null) {
            galleryHelper.onThemeChanged(skinChanged);
        }

        if (dialog_folder != null) {
            dialog_folder.onThemeChanged(skinChanged);
        }
        if (progressDialogHelper != null) {
            progressDialogHelper.onThemeChanged(skinChanged);
        }
        if (mRecommendView != null) {
            // The recommend view always gets true, whatever skinChanged is.
            mRecommendView.onThemeChanged(true);
        }

        //刷新桌面的所有的封面
        if (mBookShelfListView != null) {
            // Only the current child views are walked, excluding the footer, and only
            // BookImageViewContainer children get their covers rethemed. The adapter is then
            // notified so the other rows rebind with the new theme.
            for (int i = 0; i < mBookShelfListView.getChildCountWithOutFooter(); i++) {
                View view = mBookShelfListView.getChildAt(i);
                if (view != null && view instanceof BookImageViewContainer) {
                    BookImageView coverImage = (BookImageView) view.findViewById(R.id.iv_item_view);
                    coverImage.onThemeChanged(skinChanged);
                }
            }
            // Drops children that are kept only for running removal animations, so none of them is
            // left drawn with the old theme.
            mBookShelfListView.clearDisappearingChildren();
            if (mBookShelfListView != null && mBookShelfListView.getWrappedAdapter() != null) {
                ((AdapterGridList) mBookShelfListView.getWrappedAdapter()).notifyDataSetChanged();
            }
        }
        if (mFolderLayout != null) {
            //文件夹背景
            int radius = Util.dipToPixel2(PluginRely.getAppContext(), 24);
            int paddingTop = Util.dipToPixel2(PluginRely.getAppContext(), 20);
            int color = Util.isDarkMode() ? getResources().getColor(R.color.color_202224) :
                    getResources().getColor(R.color.color_ffffffff);
            Drawable drawable = ZyShape.create()
                    .solid(color)
                    .tlCorners(radius)
                    .trCorners(radius)
                    .setPadding(0, paddingTop, 0, 0)
                    .build();
            mFolderLayout.setBackgroundDrawable(drawable);
        }

        if (titleText2 != null) {
            titleText2.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }

        if (selectCountText != null) {
            selectCountText.setTextColor(getResources().getColor(R.color.textColorPrimary));
        }

        if (mFolderViewPager != null) {
            for (int j = 0; j < mFolderViewPager.getChildCount(); j++) {
                // Assumes every pager child is a ViewGridFolder and every folder child a
                // BookImageViewContainer; any other view type throws ClassCastException here.
                ViewGridFolder folder = (ViewGridFolder) mFolderViewPager.getChildAt(j);
                if (folder != null) {
                    for (int i = 0; i < folder.getChildCount(); i++) {
                        BookImageView coverImage = (BookImageView) ((BookImageViewContainer) folder.getChildAt(i))
                                .findViewById(R.id.iv_item_view);
                        coverImage.onThemeChanged(skinChanged);
                    }

                    folder.clearDisappearingChildren();

                    if (folder != null && folder.getAdapter() != null) {
                        ((FolderBookAdapter) folder.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }

        if (folder_name != null) {
            folder_name.setHintTextColor(Util.isDarkMode() ? Util.getColor(R.color.color_99_FFFFFF) : Util.getColor
                    (R.color.color_66000000));
            folder_name.setTextColor(Util.getColor(R.color.colorPrimaryHM));
        }

        if (contentView_folder != null) {
            contentView_folder.setBackgroundResource(R.drawable.shape_bookshelf_folder_rename);
        }

        if (bottomLine != null && bottomLine.getBackground() != null) {
            // In dark mode the line is tinted; in light mode the filter is cleared with null.
            bottomLine.getBackground().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources()
                    .getColor(R.color.color_99_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        initTheme();

        if (contentLayout != null) {
            contentLayout.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
        }
        if (bottomContainer != null) {
            bottomContainer.setBackgroundResource(Util.isDarkMode() ? R.drawable.shape_round_night_bg : R.drawable
                    .shape_round_white_bg);
        }
        if (addIcon != null) {
            addIcon.setImageResource(Util.isDarkMode() ? R.drawable.icon_bookshelf_add_night : R.drawable.icon_bookshelf_add);
        }
        if (hintText1 != null) {
            hintText1.setTextColor(Util.getColor(R.color.feedback_sdk_common_black_40));
        }
        if (headerText != null) {
            headerText.setTextColor(Util.getColor(R.color.feedback_sdk_common_black_40));
        }
    }

    public void onVoicePlaying(VoiceLoadingDrawable drawable){
        mVoiceLoadingDrawable = drawable;
    }

    private void clearPendingActions() {
    }

    /**
     * Page tracking runs only when the tab appearance is 1. Selecting a different tab clears
     * isNotFirstLoad; selecting the current index again leaves it as it is.
     */
    @Override
    public void onSubTabSelected(CharSequence title, int tabIndex) {
        // 记住 tabID
        if (subTabWidget != null && subTabWidget.getSubTabAppearance() == 1) {
            if (pageIndex != tabIndex) isNotFirstLoad = false;
            pageIndex = tabIndex;
        }
        // Set on every selection, whatever the appearance.
        dragShowing = true;
        if (mViewPager != null) mViewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void onSubTabUnselected(CharSequence title, int tabIndex) {
    }

    @Override
    public void onSubTabReselected(CharSequence title, int tabIndex) {
    }

    /**
     * 语音播放状态监听
     */
    public class PlayStateListener extends VoicePlaybackListenerAdapter {

        public ReadDuration builder = ReadDuration.create();

        @Override
        public void onPlayerStateChanged(ChapterBean chapterBean, String what, int extra) {
            super.onPlayerStateChanged(chapterBean, what, extra);
            if(chapterBean == null){
                return;
            }
            // The subtitle is shown only when extra is 3; every other state hides it.
            BookShelfFragment.setSubTitleVisible(BookShelfFragment.this, String.valueOf(chapterBean.mBookId), extra == 3 ? true : false);
        }

        @Override
        public void onMediaError(int i, int j, Exception exception) {
            super.onMediaError(i, j, exception);
            BookShelfFragment.setSubTitleVisible(BookShelfFragment.this, String.valueOf(i), false);
        }

        @Override
        public void cancel(int code, int bookId) {
            super.cancel(code, bookId);
            BookShelfFragment.setSubTitleVisible(BookShelfFragment.this, String.valueOf(code), false);
        }

        public void startDuration(ChapterBean bean) {
            // A book id of 0 becomes an empty string, and type 27 maps to "club", anything else to
            // "listen". "local" means the file path exists on disk, otherwise "online". bean must
            // not be null.
            String start = bean.mBookId == 0 ? "" : String.valueOf(bean.mBookId);
            String end = String.valueOf(bean.mChapterId);
            String fromType = bean.mType == 27 ? "club" : "listen";
            String type = FILE.isExist(bean.mFilePath) ? "local" : "online";
            builder.setReadType(fromType).setBookId(start).setBookType("abk").appendPlayParam(type, end);
            builder.start();
        }
    }

    @Override
    public void showSignBlock() {
        if (mShelfHeadParent != null) {
            // The list is scrolled to the top before the header is shown in guide mode.
            mBookShelfListView.smoothScrollToPosition(0);
            mShelfHeadParent.setGuideMode(true);
            mShelfHeadParent.showHeaderLayout();
        }
    }

    @Override
    public void onStop() {
        // The child fragment is stopped only when mState is 1. Any exception from it is swallowed,
        // so super.onStop() always runs.
        try {
            if (mFragment != null && mState == 1) mFragment.onStop();
        } catch (Exception e) {
        }
        super.onStop();
        // The open-book view's animation is cleared and the view hidden, so it does not show when
        // the shelf comes back.
        if (openBookView != null) {
            openBookView.clearAnimation();
            openBookView.setVisibility(View.INVISIBLE);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
