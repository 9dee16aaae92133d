/*
 * Drives a book detail screen for an ActivityHost. It reads the book from the launch intent or
 * from saved state, builds the top, VIP, bottom, title-bar and bottom-sheet views through abstract
 * factory methods, and sends user actions to a BookDetailPresenter created in onCreate. The
 * presenter answers through the view-interface callbacks here, such as onComplete,
 * onBookRightUpdate and onAddToBookshelf, and those callbacks update the views. The first full
 * render waits on a MultipleTaskResultHelper: the detail-load result is reported to it, and so is
 * the end of the enter transition when the page opens with a shared-element transition. Only after
 * that does DetailDataCallback bind the data. Call order matters: onCreate must run before
 * initContentView, which builds the views, wires listeners and only then resumes the postponed
 * enter transition; onDestroy unregisters events and releases the presenter and dialogs.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.complaint.ComplaintWebActivity;
import com.huawei.reader.common.complaint.entity.ComplaintInfo;
import com.huawei.reader.content.impl.detail.base.BookNameDetailActivity;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.detail.base.behavior.BookCoverBehavior;
import com.huawei.reader.content.impl.detail.base.behavior.BookDetailBottomSheetBehavior;
import com.huawei.reader.content.impl.detail.base.view.BaseDetailBottomView;
import com.huawei.reader.content.impl.detail.base.view.BaseDetailTopView;
import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;
import com.huawei.reader.content.impl.detail.base.view.BookDetailTitleBarView;
import com.huawei.reader.content.impl.detail.base.view.OpenVipView;
import com.huawei.reader.content.impl.detail.base.view.PushingDialog;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.response.GetBookDetailPageResp;
import com.huawei.reader.listen.R;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BaseBookLoader<T extends BaseDetailTopView, B extends BaseDetailBottomView> implements View.OnLayoutChangeListener,
        EventMessageReceiver, BookDetailView2, BookDetailView, OpenVipView.VisibilityListener, BookDetailPageView {
    private static final String TAG = "Content_BaseBookLoader";

    private static final long DELAY_TIME_200 = 200L;

    private static final long DELAY_TIME_300 = 300L;

    private static final long DELAY_TIME_400 = 400L;

    /**
     * Receives the combined result of taskWaiter. onComplete hands it the page wrapper before
     * reporting the detail key, so the wrapper is already set when callback runs.
     */
    public final DetailDataCallback detailCallback = new DetailDataCallback();

    /**
     * The host this loader hands context, window, content layout, screen type, back presses,
     * reloads and finishing to.
     */
    public ActivityHost loaderHost;

    public T topView;

    public B bottomView;

    public OpenVipView vipView;

    public BookCoverBehavior coverBehavior;

    public BookDetailBottomSheetBehavior bottomSheetBehavior;

    public BookDetailBottomSheetLayout bottomSheetLayout;

    public BookBriefInfo bookBriefInfo;

    public ChapterInfo chapterInfo;

    public FromInfoParams fromInfo;

    /**
     * Light color reported by loadImageSuccess. refreshCoverColor applies it to the cover and, at
     * alpha 255, to the title text.
     */
    public int dominantColor;

    /**
     * Dark color reported by loadImageSuccess. The same value is animated into the content
     * background.
     */
    public int accentColor;

    /**
     * Bookshelf state last reported by the presenter or by bookshelf events. The bottom view's
     * shelf button mirrors it through updateBookshelfStatus.
     */
    public boolean bookshelfState;

    /**
     * When true, hideLoadingView schedules loadDataContent 200 ms later. It is read from the
     * launch intent or saved state and written back in onSaveInstanceState.
     */
    public boolean canStartDetailGuide = false;

    public BookDetailTitleBarView titleBarView;

    /**
     * Cover drawable handed over through ObjectContainer on a fresh launch only. It is not saved,
     * so after a restore the cover appears only once the picture is downloaded.
     */
    public Drawable coverDrawable;

    /**
     * Set from the loaded book in onComplete. While it is true, the push-to-wear path on the right
     * icon stops with the offline toast.
     */
    public boolean offShelf = false;

    /**
     * Copied from fromInfo in parseIntentArgs. While it is null or empty, getSearchQuery2 returns
     * null.
     */
    public String searchQueryId;

    public String pictureUrl;

    /**
     * Set by onVisibilityChange when the offset refresh has to wait, either for the enter
     * transition or for a missing bottom-sheet behavior. finishEnterTransition replays the refresh
     * when this flag is set.
     */
    public boolean pendingVisibilityRefresh;

    /**
     * Container returned by createContainerView. Its layout changes trigger
     * refreshBottomSheetOffset through onLayoutChange.
     */
    public ViewGroup contentContainer;

    /**
     * True from onTransitionStart of the cover bounds transition until finishEnterTransition runs.
     */
    public boolean enterTransitionRunning;

    public PushingDialog pushingDialog;

    /**
     * Screen type last read from the host. onMultiWindowModeChanged compares against it, so no
     * relayout happens when the type is unchanged.
     */
    public int screenType;

    /**
     * Wall-clock time in ms of the last title tap, used for the double-tap check in onTitleClick.
     */
    public long lastClickTime;

    /**
     * Wear device info from onGetWearInfo. While it is null, pushToWear and showPushing return
     * early.
     */
    public WearsDevice wearsInfo;

    public BookDetailPresenter presenter;

    /**
     * Passed to addToBookshelf and checked in onDestroy before the search context is cleared. It
     * is a separate field from bookshelfState, which is the one the bookshelf callbacks update.
     */
    public boolean inBookshelf;

    public DialogLoading loadingDialog;

    /**
     * Non-null only from loadBookViews until DetailDataCallback runs. The callback nulls it, so
     * any later detail or transition report is skipped by the null checks.
     */
    public MultipleTaskResultHelper taskWaiter;

    public ActionRegistry eventSubscriber;

    /**
     * Visibility source taken from the bottom sheet in initView. It is switched on in onResume and
     * off in onPause.
     */
    public ExposureUtil.VisibilitySource visibilityControl;

    public BookBriefInfo.TemplateType template;

    /**
     * When the page starts with a transition, the activity's enter transition waits until
     * initContentView calls startPostponedEnterTransition.
     */
    public BaseBookLoader(@NonNull ActivityHost host, @NonNull BookBriefInfo.TemplateType type) {
        loaderHost = host;
        template = type;
        // The postpone here and the start in initContentView test the same three conditions, so
        // they pair up as long as TransitionUtil reports the same value at both points.
        if (getActivity() != null && TransitionUtil.isStartWithTransition()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().postponeEnterTransition();
        }
    }

    /**
     * Static forwarder that the anonymous transition listener in setupEnterTransition calls to
     * reach the private finishEnterTransition through an explicit loader reference.
     */
    private static void handleEnterTransitionEnd(BaseBookLoader loader) {
        loader.finishEnterTransition();
    }

    private static void dispatchLeftIconClick(BaseBookLoader loader, View view) {
        loader.onLeftIconClick(view);
    }

    private static void refreshBottomViewStatic(BaseBookLoader loader, BookDetailPageWrapper pageWrapper) {
        loader.refreshBottomView(pageWrapper);
    }

    private static void dispatchOrder(BaseBookLoader loader, View view, boolean isRead) {
        loader.doOrder(view, isRead);
    }

    /**
     * Result handler for presenter.loadRightDisplayInfo. It stores the rights only when the result
     * is an AllVipRights, but it re-renders the price in every case, so a null or foreign result
     * still refreshes the price from the existing state.
     */
    private void refreshVipRight(Object obj) {
        if (obj instanceof AllVipRights) {
            topView.setAllVipRight((AllVipRights) obj);
        }

        topView.refreshPriceInfo();
    }

    private static void pushToWearFromDialog(BaseBookLoader loader) {
        loader.pushToWear();
    }

    /**
     * Binds the wrapper into the top view: the book, the first product in the list, the user's VIP
     * and book rights, and the price for the book's pay type. It then asks the presenter for right
     * display info, which arrives in refreshVipRight. It does nothing when topView, the wrapper or
     * its book detail is null.
     */
    private void refreshBookDetail(BookDetailPageWrapper pageWrapper) {
        if (topView == null || pageWrapper == null || pageWrapper.getBookDetail() == null) {
            return;
        }

        topView.bindBookInfo(pageWrapper.getBookDetail());
        topView.bindBookProductsData(CollectionUtils.getListElement(pageWrapper.getProductList(), 0));
        topView.refreshWithUserVipRights(pageWrapper.getVipRight());
        topView.setUserBookRight(pageWrapper.getUserBookRight());
        topView.setPrice(pageWrapper.getPriceParams(), pageWrapper.getBookDetail().getPayType());

        presenter.loadRightDisplayInfo(this::refreshVipRight);
    }

    /**
     * Rereads the screen type before calling applyLayoutDistances, which reads the field. It then
     * lets the bottom view and the bottom sheet relayout for the new type.
     */
    private void onScreenTypeChanged() {
        screenType = loaderHost.getScreenType();
        applyLayoutDistances();

        if (bottomView != null) {
            bottomView.changeConfiguration(screenType);
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.refreshLayout();
        }
    }

    /**
     * Passes the book, pay status, first product and VIP right to the bottom view. Unlike
     * refreshBookDetail, it runs even when the wrapper's book detail is null.
     */
    private void refreshBottomView(BookDetailPageWrapper pageWrapper) {
        if (bottomView == null || pageWrapper == null) {
            return;
        }

        bottomView.refreshData(pageWrapper.getBookDetail(), pageWrapper.getBookPayStatus(),
                CollectionUtils.getListElement(pageWrapper.getProductList(), 0), pageWrapper.getVipRight());
    }

    private static FromInfoParams getFromInfo(BaseBookLoader loader) {
        return loader.fromInfo;
    }

    /**
     * Sets the title only when it is not blank. The title is auto-sized uniformly between 14 and
     * 20 in steps of 1, with unit 2 (the platform's scaled-pixel unit). The more icon needs
     * isRightImageToBeShown and a complaint type other than TYPE_NONE; the play view needs the
     * flag plus share or collect enabled. Example: flag true, complaint TYPE_NONE and share on
     * gives a hidden more icon and a visible play view. The error and offline paths pass false,
     * which hides both.
     */
    private void refreshTitleBar(String title, boolean isRightImageToBeShown) {
        if (titleBarView == null) {
            Logger.e(TAG, "refreshTitleBar, titleBarView is null return");
            return;
        }

        Logger.i(TAG, "refreshTitleBar, isRightImageToBeShown " + isRightImageToBeShown + "; FunctionSwitch.enableShare() "
                + FeatureToggles.enableShare() + "; FunctionSwitch.enableCollect() " + FeatureToggles.enableCollect());

        if (StringUtils.isNotBlank(title)) {
            titleBarView.setTitle(title);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleBarView.getTitleView(), 14, 20, 1, 2);
        }

        boolean isVisibility = !StringUtils.isEqual(ComplaintConfig.getComplaintContentType(),
                ComplaintType.TYPE_NONE.getComplaintsConfigType());

        ViewUtils.setVisibility(titleBarView.getRightImageView(), isVisibility && isRightImageToBeShown);

        ViewUtils.setVisibility(titleBarView.getRightPlayView(),
                isRightImageToBeShown && (FeatureToggles.enableShare() || FeatureToggles.enableCollect()));
    }

    /**
     * Asks the presenter for a share link only when sharing is enabled. onComplete calls it once
     * the book is known to be readable.
     */
    private void refreshShare() {
        if (FeatureToggles.enableShare()) {
            presenter.refreshShareUrl();
        }
    }

    private static ComplaintInfo getComplaintInfo(BaseBookLoader loader) {
        return loader.createComplaintInfo();
    }

    /**
     * Logs and returns true for a null info or a blank book id. Its callers then abort:
     * parseIntentArgs returns false and onRestoreInstanceState finishes, so code that runs
     * afterwards can read bookBriefInfo and its id.
     */
    private boolean isBookInfoInvalid(BookBriefInfo info) {
        String errMessage;
        if (info == null) {
            errMessage = "bookBriefInfo is null";
        } else {
            if (!StringUtils.isBlank(info.getBookId())) {
                return false;
            }

            errMessage = "bookBriefInfo.bookId is null";
        }

        Logger.e(TAG, errMessage);
        return true;
    }

    @DrawableRes
    private int getComplaintIconRes() {
        if (!StringUtils.isEqual(ComplaintConfig.getComplaintContentType(),
                ComplaintType.TYPE_NONE.getComplaintsConfigType())) {
            return R.drawable.hrwidget_launch_ic_public_more;
        }

        return 0;
    }

    /**
     * tv_left places an order only when AppSignatureChecker.isWearGuardApp() is true; otherwise it
     * just logs. rl_book_shelf asks the presenter to add the book and marks the button as in-shelf
     * at once, before onAddToBookshelf reports the outcome and sets it again.
     */
    private void onLeftIconClick(@Nullable View leftView) {
        if ((leftView == null)) {
            Logger.e(TAG, "LeftIcon is null when click");
            return;
        }

        int viewId = leftView.getId();
        if (viewId == R.id.tv_left) {
            if (AppSignatureChecker.isWearGuardApp()) {
                doOrder(leftView, false);
            } else {
                Logger.i(TAG, "Left icon click nothing");
            }
        } else if (viewId == R.id.rl_book_shelf) {
            addBookShelf();
            updateBookshelfStatus(true);
        } else {
            Logger.i(TAG, "LeftIcon is null when click");
        }
    }

    /**
     * Collect takes precedence over share. With collect enabled, the view gets only the collection
     * icon, with no id or spoken label. With share only, it gets the share id, icon and label.
     * With neither, a bare ImageView is still returned and added, and refreshTitleBar hides it.
     */
    private ImageView createShareView() {
        ImageView shareView = new ImageView(getContext());
        Logger.i(TAG, "getShareView, enableCollect " + FeatureToggles.enableCollect());
        if (FeatureToggles.enableCollect()) {
            shareView.setImageResource(R.drawable.content_ic_collection);
            return shareView;
        }
        if (FeatureToggles.enableShare()) {
            shareView.setId(R.id.content_book_detail_share);
            shareView.setImageResource(R.drawable.hrwidget_share_icon);
            shareView.setContentDescription(ResUtils.getString(getContext(), R.string.content_detail_book_share));
        }
        return shareView;
    }

    /**
     * When AppSignatureChecker.isWearGuardApp() is false, the right icon simply orders. In that
     * mode it pushes the book to a wear device instead, checking in turn the network, the
     * off-shelf flag and the wear info; missing wear info shows the failed-push toast. A book that
     * needs no purchase is pushed at once. Otherwise a dialog lets the user choose.
     */
    private void onRightIconClick(final View view) {
        if (!AppSignatureChecker.isWearGuardApp()) {
            doOrder(view, false);
            return;
        }

        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            Logger.w(TAG, "onRightIconClickListener network not connect");
            return;
        }

        if (offShelf) {
            Logger.w(TAG, "onRightIconClickListener offline");
            ToastUtils.toastShortMsg(R.string.overseas_hrwidget_book_is_offline);
            return;
        }

        if (wearsInfo == null) {
            onPush2WearResult(false);
            Logger.e(TAG, "onRightIconClickListener wearsInfoResult is null");
            return;
        }

        if (!presenter.getBookDetailPageWrapper().isNeedPurchase()) {
            pushToWear();
            return;
        }

        FragmentActivity fragmentActivity = getFragmentActivity();
        if (fragmentActivity == null) {
            return;
        }

        CustomHintDialog hintDialog = new CustomHintDialog(getContext(), 7);
        hintDialog.setTitle(ResUtils.getString(getContext(), R.string.content_push_tips));
        hintDialog.setDesc(ResUtils.getString(getContext(), R.string.content_push_need_purchase));
        hintDialog.setOnSureTxt(ResUtils.getString(getContext(), R.string.content_push_preview));
        hintDialog.setOnPermanentTxt(ResUtils.getString(getContext(), R.string.content_push_purchase));
        hintDialog.setOnCancelTxt(ResUtils.getString(getContext(), R.string.cancel));
        // Sure, labelled with the preview text, pushes without buying. Permanent orders with
        // isRead true. Cancel only dismisses the dialog.
        hintDialog.setInputBottomListener(new CustomDialogBusiness.InputBottomListener() {
            @Override
            public void onPermanent() {
                dispatchOrder(BaseBookLoader.this, view, true);
            }

            @Override
            public void onCancel() {
                hintDialog.dismiss();
            }

            @Override
            public void onSure() {
                pushToWearFromDialog(BaseBookLoader.this);
            }
        });
        hintDialog.show(fragmentActivity);
    }

    /**
     * Sets reader_margin_xl as the play view's end margin when its parent gives it margin
     * parameters. initView calls it only when the more-icon resource is 0.
     */
    private void adjustRightPlayMargin() {
        if (titleBarView.getRightPlayView() != null) {
            ViewGroup.MarginLayoutParams marginParams = ViewUtils.getLayoutParams(titleBarView.getRightPlayView(),
                    ViewGroup.MarginLayoutParams.class);
            if (marginParams != null) {
                marginParams.setMarginEnd(ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_xl));
                titleBarView.getRightPlayView().setLayoutParams(marginParams);
            }
        }
    }

    private void onTitleClick(View view) {
        // a second tap on the title within 500 ms expands the bottom sheet
        if (System.currentTimeMillis() - lastClickTime < 500) {
            bottomSheetBehavior.setState(3);
        }
        // The time is updated on every tap. Taps at 0, 300 and 700 ms leave gaps of 300 and 400
        // ms, so both the second and the third tap expand the sheet.
        lastClickTime = System.currentTimeMillis();
    }

    private boolean canStartTransition() {
        // Also requires topView, because setupEnterTransition targets its cover layout.
        return TransitionUtil.isStartWithTransition() && topView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Opens the name detail page with the book name, the cover's aspect ratio, the picture and the
     * kid-mode flag; a blank name stops it. It reads bookBriefInfo and topView without null
     * checks, which holds because setListeners wires it only when topView exists and onCreate has
     * already set the book.
     */
    private void onBookCoverClick(View view) {
        if (StringUtils.isBlank(bookBriefInfo.getBookName())) {
            Logger.e(TAG, "setListener: bookName is blank");
            return;
        }

        Intent intent = new Intent(getActivity(), BookNameDetailActivity.class);
        intent.putExtra("key_book_name", bookBriefInfo.getBookName());
        intent.putExtra("key_picture_radio", topView.getBookCoverView().getAspectRatio());
        intent.putExtra("key_picture", bookBriefInfo.getPicture());
        intent.putExtra("key_children_lock", KidModeUtils.isKidMode(bookBriefInfo.getChildrenLock()));
        getActivity().startActivity(intent);
    }

    /**
     * Gives the cover layout the shared name book_detail_transition and fades the rest of the
     * window in over 400 ms. The cover bounds animate with a clipping ChangeBounds of the same
     * length. A cancelled transition finishes at once; a normal end waits a further 200 ms on
     * topView before finishEnterTransition runs.
     */
    private void setupEnterTransition() {
        Window window = loaderHost.getWindow();
        if (window == null) {
            return;
        }

        ViewCompat.setTransitionName(topView.getBookCoverLayout(), "book_detail_transition");
        Transition fadeTransition = new Fade().setDuration(DELAY_TIME_400);
        window.setEnterTransition(fadeTransition);

        ChangeBounds boundsTransition = new ChangeBounds();
        boundsTransition.setResizeClip(true);
        boundsTransition.addTarget(topView.getBookCoverLayout()).setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(DELAY_TIME_400).addListener(new Transition.TransitionListener() {
                    private void handleTransitionDone() {
                        handleEnterTransitionEnd(BaseBookLoader.this);
                    }

                    @Override
                    public void onTransitionCancel(@NonNull Transition transition) {
                        handleTransitionDone();
                    }

                    @Override
                    public void onTransitionEnd(@NonNull Transition transition) {
                        topView.postDelayed(this::handleTransitionDone, 200L);
                    }

                    @Override
                    public void onTransitionPause(@NonNull Transition transition) {
                    }

                    @Override
                    public void onTransitionResume(@NonNull Transition transition) {
                    }

                    @Override
                    public void onTransitionStart(@NonNull Transition transition) {
                        // Marks the transition as running so that onVisibilityChange defers its
                        // offset refresh until finishEnterTransition.
                        enterTransitionRunning = true;
                    }
                });

        window.setSharedElementEnterTransition(boundsTransition);
    }

    /**
     * Clears the running flag and reports key_task_trans to the waiter if it still exists. If
     * onVisibilityChange deferred an offset refresh during the transition, it replays it here.
     */
    private void finishEnterTransition() {
        enterTransitionRunning = false;

        if (taskWaiter != null) {
            taskWaiter.callOnResult("key_task_trans", true);
        }

        if (pendingVisibilityRefresh && bottomSheetBehavior != null) {
            refreshBottomSheetOffset();
            bottomSheetBehavior.forceRefreshState();
        }
    }

    /**
     * The left icon acts as back. The more icon and the play view ignore taps while the bottom
     * sheet is not touchable. The title double tap is wired only when a bottom-sheet behavior
     * exists, because onTitleClick uses it without a null check.
     */
    private void setTitleBarListeners() {
        if (titleBarView == null) {
            Logger.w(TAG, "setTitleBarViewListener, titleBarView is null");
            return;
        }

        titleBarView.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                BaseBookLoader.this.onBackPressed();
            }
        });

        titleBarView.setRightIconOnClickListener(new SafeClickListener() {
            // The web complaint type launches the complaint page with createComplaintInfo. Any
            // other type opens the presenter's feedback panel.
            private void onMenuItemClick(boolean isComplaint) {
                if (isComplaint) {
                    ComplaintInfo info = getComplaintInfo(BaseBookLoader.this);
                    ComplaintWebActivity.launcherComplaintActivity(BaseBookLoader.this.getContext(), info);
                } else {
                    presenter.openFeedbackPanel();
                }
            }

            @Override
            public void onSafeClick(View view) {
                if (!BaseBookLoader.this.isBottomSheetTouchable()) {
                    Logger.w(TAG, "right icon click ,unTouchable");
                    return;
                }

                // TYPE_WEB shows the complaint menu and any other type shows the feedback menu.
                // The chosen menu item calls onMenuItemClick with the same flag, so the menu and
                // its action always agree.
                boolean isComplaint = StringUtils.isEqual(ComplaintConfig.getComplaintContentType(),
                        ComplaintType.TYPE_WEB.getComplaintsConfigType());
                ComplaintDialogManager.DialogType menuType = isComplaint ? ComplaintDialogManager.DialogType.BOOK_CONTENT_COMPLAINT
                        : ComplaintDialogManager.DialogType.BOOK_CONTENT_FEEDBACK;
                ComplaintDialogManager.getInstance().showDialog(BaseBookLoader.this.getContext(),
                        titleBarView.getRightImageView(), menuType, () -> onMenuItemClick(isComplaint));
            }
        });

        if (bottomSheetBehavior != null) {
            titleBarView.getTitleView().setOnClickListener(this::onTitleClick);
        }

        View rightPlayView = titleBarView.getRightPlayView();
        if (rightPlayView != null) {
            rightPlayView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (!BaseBookLoader.this.isBottomSheetTouchable()) {
                        Logger.w(TAG, "right icon click ,unTouchable");
                        return;
                    }

                    // Uses the same precedence as createShareView: collect when it is enabled,
                    // otherwise the share panel.
                    if (FeatureToggles.enableCollect()) {
                        presenter.doCollect();
                    } else {
                        presenter.openSharePanel();
                    }
                }
            });
        } else {
            Logger.e(TAG, "shareView is null");
        }
    }

    /**
     * Book type "2" maps to SUB_SCENE_MEDIA and any other value maps to SUB_SCENE_TEXT. The
     * content is left null. Without a bookBriefInfo, an empty ComplaintInfo is returned instead of
     * null.
     */
    private ComplaintInfo createComplaintInfo() {
        ComplaintInfo complaintInfo = new ComplaintInfo();
        if (bookBriefInfo == null) {
            Logger.w(TAG, "createComplaintInfo bookBriefInfo is null");
            return complaintInfo;
        }

        complaintInfo.setComplaintId(bookBriefInfo.getBookId());
        complaintInfo.setComplaintTitle(bookBriefInfo.getBookName());
        complaintInfo.setComplaintType((StringUtils.isEqual(bookBriefInfo.getBookType(), "2")
                ? SubSceneKind.SUB_SCENE_MEDIA : SubSceneKind.SUB_SCENE_TEXT).getSubSceneType());
        complaintInfo.setComplaintContent(null);
        return complaintInfo;
    }

    /**
     * The VIP route needs all of these: a vipView, not AppSignatureChecker.isPhonePadVersion(), a
     * VIP-free book and a pending purchase. Otherwise it runs the kid-mode check with the book's
     * children lock. Only a failed check has an effect here, through showKidModeDenied.
     */
    private void onCenterClick() {
        if (presenter.getBookInfo() == null) {
            Logger.e(TAG, "bookInfo is null when click center");
            return;
        }

        if (vipView != null && !AppSignatureChecker.isPhonePadVersion() && presenter.getBookInfo().isVipFreeBook()
                && presenter.getBookDetailPageWrapper().isNeedPurchase()) {
            vipView.toOpenVipActivity();
            return;
        }

        KidModeUtils.checkKidMod(KidModeUtils.getChildrenLock(presenter.getBookInfo()), this::onKidModeChecked);
    }

    /**
     * Sends the stored device's uid, model and parent name to the presenter. It is reached from
     * the right icon, the purchase dialog and the order-complete event.
     */
    private void pushToWear() {
        if (wearsInfo == null) {
            Logger.e(TAG, "onEventBusOrderComplete wearsInfoResult is null");
            return;
        }

        presenter.push2Wear(wearsInfo.getWearsUid(), wearsInfo.getWearsModel(), wearsInfo.getParentName());
    }

    private void onLoadingDelayEnd() {
        loadDataContent();
    }

    /**
     * Hides the sheet's loading state only if the sheet is still visible. hideLoadingView posts it
     * 800 ms late for e-book templates.
     */
    private void hideBottomLoading() {
        if (ViewUtils.isVisibility(bottomSheetLayout)) {
            bottomSheetLayout.hideLoading();
        }
    }

    private void refreshBookRight() {
        presenter.refreshBookRight();
    }

    private void reloadOnNetworkRefresh() {
        if (AppSignatureChecker.isWearGuardApp()) {
            presenter.getWearInfo();
        }

        reloadBookInfo();
    }

    /**
     * Same visibility check as hideBottomLoading, plus an e-book template. The load_complete event
     * posts it after 300 ms.
     */
    private void hideEbookLoading() {
        if (ViewUtils.isVisibility(bottomSheetLayout) && BookInfoUtils.isEBookByTemplate(bookBriefInfo)) {
            bottomSheetLayout.hideLoading();
        }
    }

    private void onKidModeChecked(boolean passed) {
        if (!passed) {
            showKidModeDenied();
        }
    }

    /**
     * Assigns the field and returns the same value, so DetailDataCallback clears the waiter with
     * one assignment.
     */
    private static MultipleTaskResultHelper setTaskWaiter(BaseBookLoader loader, MultipleTaskResultHelper waiter) {
        loader.taskWaiter = waiter;
        return waiter;
    }

    /**
     * CardViews take the new color at once. Any other view animates over 800 ms from the default
     * background color to the new color through ArgbEvaluator, and its background is overwritten
     * on every frame.
     */
    private void animateBackgroundColor(int color, View... views) {
        for (View view : views) {
            if (view instanceof CardView) {
                ((CardView) view).setCardBackgroundColor(color);
            } else {
                ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                        ResUtils.getColor(getContext(), getDefaultBackgroundColor()), color);
                animator.addUpdateListener(animation -> view.setBackgroundColor((Integer) animation.getAnimatedValue()));
                animator.setDuration(800L);
                animator.start();
            }
        }
    }

    /**
     * Stops when no book is loaded. A view whose tag is the Integer 40020600 only shows the
     * price-info error toast. Any other tag, or no tag, orders with isRead passed through
     * unchanged.
     */
    private void doOrder(View view, boolean isRead) {
        if (presenter.getBookInfo() == null) {
            Logger.e(TAG, "baseDetailBottomView onSafeClick, bookInfo is null");
            return;
        }

        if (view.getTag() instanceof Integer && ((Integer) view.getTag()).intValue() == 40020600) {
            ToastUtils.toastLongMsg(R.string.reader_common_get_price_info_error);
            Logger.w(TAG, "baseDetailBottomView onSafeClick,bookPayStatus ORDERED_ERROR");
            return;
        }

        presenter.doOrder(isRead);
    }

    /**
     * Dismiss handler of the loading dialog. It forwards the action captured when the dialog was
     * created to onDialogAction.
     */
    private void onProgressDismiss(BookDetailAction action, DialogInterface dialog) {
        onDialogAction(action);
    }

    private static void dispatchTitleBar(BaseBookLoader loader, String title, boolean isRightImageToBeShown) {
        loader.refreshTitleBar(title, isRightImageToBeShown);
    }

    /**
     * Shows a corner mark only when the tag maps to a CornerMark and its catalog is 2. In every
     * other case, including a null info, the mark is cleared with resource 0 and null text.
     */
    private void refreshCornerMark(BookBriefInfo info) {
        if (topView == null) {
            return;
        }

        if (info != null) {
            CornerMark cornerMark = CornerMark.fromCornerTag(info.getCornerTag());
            if (cornerMark != null && info.getCornerTag().getCatalog() == 2) {
                topView.getBookCoverView().setCornerMark(cornerMark.getBgResId(), cornerMark.getText());
                return;
            }
        }

        topView.getBookCoverView().setCornerMark(0, null);
    }

    /**
     * Replaces the book in the presenter's wrapper without re-rendering any view.
     */
    public void setBookDetail2(BookInfo bookInfo) {
        presenter.getBookDetailPageWrapper().setBookDetail(bookInfo);
    }

    public void displayBookCover(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e(TAG, "displayImgBookCover bookInfo is null");
            return;
        }

        if (topView != null) {
            refreshCoverPicture(bookInfo.getPicture());
        }
    }

    public abstract OpenVipView createVipView();

    public abstract BookCoverBehavior createCoverBehavior();

    /**
     * Derives one distance from the screen type. It is applied as padding to the bottom and top
     * views and as a margin to the VIP view.
     */
    public void applyLayoutDistances() {
        int layoutDistances = AudioBookUtils.getDetailDistances(screenType);

        if (bottomView != null) {
            AudioBookUtils.resetLayoutPadding(bottomView, layoutDistances);
        }

        if (vipView != null) {
            AudioBookUtils.resetLayoutMargin(vipView, layoutDistances);
        }

        if (topView != null) {
            AudioBookUtils.resetLayoutPadding(topView, layoutDistances);
        }
    }

    /**
     * Wires each view only if its factory returned it. A network refresh on the sheet refetches
     * wear info where needed and then reloads the book. The top view's timer end refreshes the
     * book right.
     */
    public void setListeners() {
        if (bottomView != null) {
            bottomView.setLeftIconOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    dispatchLeftIconClick(BaseBookLoader.this, view);
                }
            });

            bottomView.setCenterIconOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    onCenterClick();
                }
            });

            bottomView.setRightIconOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    onRightIconClick(view);
                }
            });
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.setNetworkRefreshListener(this::reloadOnNetworkRefresh);
        }

        if (topView != null) {
            topView.setOnTimerFinishListener(this::refreshBookRight);
            topView.setBookCoverAndNameClick(this::onBookCoverClick);
        }

        setTitleBarListeners();
    }

    /**
     * Uses getTopScrollHeight both as the sheet's half-expanded offset and as the bottom padding
     * of its empty layout, so both follow the visible top area.
     */
    public void refreshBottomSheetOffset() {
        int offset = getTopScrollHeight();

        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setHalfExpandedOffset(offset);
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.setEmptyLayoutViewPaddingBottom(offset);
        }
    }

    /**
     * Returns null without a search query id; otherwise it looks the query up in the search cache.
     */
    public SearchQuery getSearchQuery2() {
        if (StringUtils.isEmpty(searchQueryId)) {
            return null;
        }

        return SearchCacheManager.getInstance().getSearchQuery(searchQueryId);
    }

    /**
     * Skips when VIP is unsupported by config, when there is no VIP view, when no book is loaded,
     * or when getOnOffShelf() is 0. Otherwise it gives the VIP view the book, the first product,
     * the VIP right and the content list.
     */
    public void refreshVipView() {
        if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip() || vipView == null) {
            Logger.w(TAG, "refreshVipView, not support vip!");
            return;
        }

        if (presenter.getBookInfo() == null || presenter.getBookInfo().getOnOffShelf() == 0) {
            return;
        }

        vipView.refreshVipData(getActivity(), presenter.getBookInfo(),
                CollectionUtils.getListElement(presenter.getBookDetailPageWrapper().getProductList(), 0),
                presenter.getBookDetailPageWrapper().getVipRight(), presenter.getBookDetailPageWrapper().getContentList());
    }

    /**
     * 设置加入书架状态
     * @param collect 是否在书架内
     */
    public void updateBookshelfStatus(boolean collect) {
        if (bottomView != null) {
            bottomView.updateBookshelfStatus(collect);
        }
    }

    @Override
    public void addBookShelf() {
        // Passes the first loaded chapter id (null when no chapters arrived) along with the
        // chapter and inBookshelf.
        presenter.addToBookshelf(getChapterId3(), chapterInfo, inBookshelf);
    }

    @Override
    public void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 lifecyclePresenter) {
        BookDetailView2.super.addLifecyclePresenter(lifecyclePresenter);
    }

    /**
     * true means the book is off shelf but still readable, so only the bottom view is marked
     * off-shelf. false means it cannot be read: the bottom and top views show errors and the sheet
     * shows its offline state.
     */
    public void handleOffShelf(boolean isVisible) {
        if (isVisible) {
            if (bottomView != null) {
                bottomView.setOffShelf(true);
            }
        } else {
            if (bottomView != null) {
                bottomView.showError();
            }

            if (bottomSheetLayout != null) {
                bottomSheetLayout.showOffline();
            }

            if (topView != null) {
                topView.showError();
            }
        }
    }

    @Override
    public void beforeShowError(String methodAlias, String error) {
        Logger.i(TAG, "beforeShowError .");
        presenter.beforeShowError(methodAlias, error);
    }

    /**
     * 更新书架状态
     * @param collect 是否在书架内
     */
    public void updateInBookshelf(boolean collect) {
        bookshelfState = collect;
        updateBookshelfStatus(collect);
    }

    /**
     * Used when an order completes. It pushes only when AppSignatureChecker.isWearGuardApp() is
     * true and the order came from the push dialog.
     */
    public void onPushToWearRequired(boolean enabled) {
        if (AppSignatureChecker.isWearGuardApp() && enabled) {
            pushToWear();
        }
    }

    public boolean isFullScreen(int screenType) {
        // True only for 4. onBackPressed passes it the bottom sheet's state.
        return screenType == 4;
    }

    public abstract void loadDataContent();

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    @Override
    public boolean enableShowOrderDialog() {
        return true;
    }

    public abstract BookDetailBottomSheetLayout createBottomSheetLayout();

    public void finish() {
        loaderHost.finish();
    }

    /**
     * Searches the host's content layout. The result is cast to the caller's type without a check,
     * so a wrong type fails with ClassCastException at the call site.
     */
    public <T extends View> T findContentViewById(@IdRes int id) {
        return loaderHost.getContentLayout().findViewById(id);
    }

    public abstract ViewGroup createContainerView();

    /**
     * Resolves the activity from the host context. Callers null-check it, because the context may
     * not lead to one.
     */
    public Activity getActivity() {
        return ActivityWindowUtils.findActivity(getContext());
    }

    @Override
    public Context getContext() {
        return loaderHost.getContext();
    }

    @NonNull
    public ActivityHost getLoaderFunction() {
        return loaderHost;
    }

    @Override
    public boolean getNeedScrollToTop() {
        return false;
    }

    @NonNull
    public BookBriefInfo.TemplateType getTemplate() {
        return template;
    }

    @Override
    public int getTopScrollHeight() {
        // Counts the VIP view only while it is VISIBLE, and needs both views to exist. Example: a
        // visible VIP view measured at 120 px over a 600 px top view gives 720; an invisible VIP
        // view gives 600.
        int scrollHeight = vipView.getVisibility() == View.VISIBLE ? vipView.getMeasuredHeight() : 0;
        scrollHeight += topView.getHeight();
        return scrollHeight;
    }

    public int getDefaultBackgroundColor() {
        return R.color.audio_player_default_background_color;
    }

    /**
     * Clears loading on every view and releases the title bar's touch intercept set by
     * showLoadingView. For e-book templates the sheet's loading is hidden 800 ms later rather than
     * at once.
     */
    public void hideLoadingView() {
        if (bottomView != null) {
            bottomView.hideLoading();
        }

        if (bottomSheetLayout != null) {
            if (BookInfoUtils.isEBookByTemplate(bookBriefInfo)) {
                bottomSheetLayout.postDelayed(this::hideBottomLoading, 800L);
            } else {
                bottomSheetLayout.hideLoading();
            }
        }

        if (topView != null) {
            topView.hideLoading();
        }

        if (titleBarView != null) {
            titleBarView.setIntercept(false);
        }

        // When the guide flag is set, content loading follows 200 ms later on the main thread.
        if (canStartDetailGuide) {
            ThreadPoolUtil.postToMainDelayed(this::onLoadingDelayEnd, DELAY_TIME_200);
        }
    }

    @Override
    public void hidePushing() {
        if (pushingDialog != null) {
            pushingDialog.dismiss();
        }
    }

    public String getChapterId3() {
        return chapterInfo == null ? null : chapterInfo.getChapterId();
    }

    @Override
    public void initContentView() {
        // Order matters here. initView creates the views and the bottom-sheet behavior that
        // loadBookViews and setListeners check. loadBookViews needs the presenter from onCreate.
        initView();
        loadBookViews();
        setListeners();

        loaderHost.setBackgroundColor(ResUtils.getColor(getContext(), getDefaultBackgroundColor()));
        // Resumed only after loadBookViews has installed the shared-element transition, so the
        // postponed transition runs with its listener attached.
        if (getActivity() != null && TransitionUtil.isStartWithTransition()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().startPostponedEnterTransition();
        }
    }

    @Override
    public boolean isFinishing() {
        return loaderHost.isFinishing();
    }

    @Override
    public boolean isScrollToTop() {
        // State 3 is the state that onTitleClick sets on a double tap.
        return bottomSheetBehavior != null && bottomSheetBehavior.getState() == 3;
    }

    public String getPageId() {
        // Set as the host's current page id in onCreate.
        return "3";
    }

    public FragmentActivity getFragmentActivity() {
        return CastUtils.cast(getActivity(), FragmentActivity.class);
    }

    /**
     * Bookshelf insert and delete actions are subscribed only when the bookshelf feature is on;
     * the rest are always subscribed. onEventMessageReceive handles each of these actions.
     */
    public void registerActions(@NonNull ActionRegistry subscriber) {
        if (FeatureToggles.enableBookShelf()) {
            subscriber.addAction("INSERT_BOOKSHELF_DATA");
            subscriber.addAction("DELETE_BOOKSHELF_DATA");
        }

        subscriber.addAction("bookOrderCompleteEventBus");
        subscriber.addAction("fetch_all_chapters_from_server_ready_action");
        subscriber.addAction("Audio_order_book_right");
        subscriber.addAction("recharge_pay");
        subscriber.addAction("reader_user_book_right_update");
        subscriber.addAction("load_complete");
    }

    public abstract BookDetailTitleBarView createTitleBarView();

    @Override
    public void loadChaptersInfo(List<ChapterInfo> chapterInfos) {
        // Keeps the first chapter. An empty or null list leaves the previous chapter in place.
        if (!CollectionUtils.isEmpty(chapterInfos)) {
            chapterInfo = chapterInfos.get(0);
        }
    }

    @Override
    public void loadImageSuccess(Drawable vector, Bitmap bitmap, int colorLight, int colorDark) {
        // Animates the content layout and the top view's loading view toward the dark color, then
        // stores both colors and applies them. topView must exist.
        animateBackgroundColor(colorDark, loaderHost.getContentLayout(), topView.getLoadingView());
        dominantColor = colorLight;
        accentColor = colorDark;

        refreshCoverColor();
    }

    public abstract void onDialogAction(BookDetailAction action);

    public abstract B createBottomView();

    public abstract T createTopView();

    public void collapseBottomSheet() {
        // State 4. loadBookViews calls this only when a behavior exists, since there is no null
        // check here.
        bottomSheetBehavior.setState(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (bottomSheetLayout != null) {
            bottomSheetLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAddToBookshelf(boolean add, int status) {
        bookshelfState = add;
        updateBookshelfStatus(add);
        BookshelfHelper.showAddBookshelfToast(status);
    }

    @Override
    public void onAttach(Context keepDefaultFunc) {
        ActivityLifecycleDefaults.$default$onAttach(this, keepDefaultFunc);
    }

    @Override
    public void onBackPressed() {
        // True when there is a sheet and either the window is in multi-window mode or the sheet's
        // state is not 4. In that case, when a shared enter transition exists, the enter
        // transition becomes a 400 ms Slide and the cover's transition name is cleared, so the
        // cover is no longer matched as a shared element.
        boolean isFullScreen = bottomSheetBehavior != null
                && (MultiWindowUtils.isInMultiWindowMode() || !isFullScreen(bottomSheetBehavior.getState()));
        if (isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && loaderHost.getWindow().getSharedElementEnterTransition() != null) {
            loaderHost.getWindow().setEnterTransition(new Slide().setDuration(DELAY_TIME_400));
            ViewCompat.setTransitionName(topView.getBookCoverLayout(), "");
        }

        loaderHost.callActivityBackPressed();
    }

    @Override
    public void onBookRightUpdate(BookDetailPageWrapper pageWrapper) {
        // A null wrapper skips the corner mark; the two guarded refreshes then return early, but
        // refreshVipView still runs.
        if (pageWrapper != null) {
            refreshCornerMark(pageWrapper.getBookDetail());
        }

        refreshBookDetail(pageWrapper);
        refreshBottomView(pageWrapper);
        refreshVipView();
    }

    @Override
    public void onCollect(boolean success, int status) {
        Logger.i(TAG, "update collect status, need collect: " + status);

        // The collect icon changes only when collect is enabled and the play view is an ImageView.
        // The favorite toast is shown for the status in every case.
        if (titleBarView != null && titleBarView.getRightPlayView() instanceof ImageView && FeatureToggles.enableCollect()) {
            ((ImageView) titleBarView.getRightPlayView()).setImageResource(success ? R.drawable.content_ic_collection_yes
                            : R.drawable.content_ic_collection);
        }

        BookFavorHelper.showFavoriteToast(status);
    }

    @Override
    public void onComplete(BookDetailPageWrapper pageWrapper) {
        Logger.i(TAG, "onComplete");
        // A missing wrapper or book is treated as an offline book.
        if (pageWrapper == null || pageWrapper.getBookDetail() == null) {
            Logger.e(TAG, "onComplete bookInfo is null");
            showOffline();
            return;
        }

        BookInfo bookInfo = pageWrapper.getBookDetail();
        if (fromInfo != null) {
            fromInfo.setBookInfo(bookInfo);
        }

        // bookBriefInfo is replaced by the full BookInfo, so later reads see the loaded detail.
        bookBriefInfo = bookInfo;
        offShelf = bookInfo.isOffShelf();
        // Readable means on shelf or already paid. Example: off shelf and paid marks the bottom
        // view off-shelf and continues; off shelf and unpaid shows the book name and cover and
        // then the error views.
        if (!bookInfo.isOffShelf() || pageWrapper.isPayed()) {
            Logger.i(TAG, "onComplete, can read. ");
            if (bookInfo.isOffShelf()) {
                handleOffShelf(true);
            }

            refreshShare();
            // Only the first completion before DetailDataCallback runs reaches the waiter; after
            // that the field is null.
            if (taskWaiter != null) {
                detailCallback.setBookDetailPageWrapper(pageWrapper);
                taskWaiter.callOnResult("key_task_get_detail", true);
            }

            if (TalkBackUtils.isOpenTalkback(getContext())) {
                TalkBackUtils.requestTalkFocus(titleBarView, getFragmentActivity());
            }

            if (topView != null) {
                ViewGroup viewGroup = topView.findViewById(R.id.bookDetail);
                topView.setContentDescription(getSubDescriptionContent(viewGroup));
            }
        } else {
            if (topView != null) {
                topView.setLoadingViewBookName(bookInfo.getBookName());
            }

            refreshTitleBar(bookInfo.getBookName(), false);
            refreshCoverPicture(bookInfo.getPicture());
            handleOffShelf(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        onScreenTypeChanged();
    }

    @Override
    public void onCreate(Bundle saveInstanceState, Intent intent) {
        // The presenter is created before parseIntentArgs, so it exists even when the arguments
        // turn out to be invalid and the page finishes.
        AppSignatureChecker.removeSaveInstanceState(saveInstanceState);
        presenter = new BookDetailPresenter(this);

        boolean isActivitySupported = parseIntentArgs(saveInstanceState, intent);
        Logger.i(TAG, "onCreate");

        if (isActivitySupported) {
            loaderHost.setCurrentPageId(getPageId());
            RecommendEventValue recommendEventValue = ContentCacheManager.getInstance().getRecommendEventValue();

            // Reports the detail view event with the book id and a flag for book type "2". The
            // recommend event value is included when the cache holds one.
            if (recommendEventValue != null) {
                V022EventReporter.reportV022Event(ChannelConstants.CONTENT_DETAIL, bookBriefInfo.getBookId(),
                        "2".equals(bookBriefInfo.getBookType()), recommendEventValue, getSearchQuery2());
            } else {
                V022EventReporter.reportV022Event(ChannelConstants.CONTENT_DETAIL, bookBriefInfo.getBookId(),
                        "2".equals(bookBriefInfo.getBookType()), getSearchQuery2());
            }

            // The subscriber is fetched only once, then registered before its actions are added.
            if (eventSubscriber == null) {
                eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);
            }

            eventSubscriber.register();
            registerActions(eventSubscriber);
        } else {
            Logger.e(TAG, "onCreate, extra data unavailable");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
        }

        // Releases the presenter and dialogs. The loading dialog's dismiss listener is removed
        // first, so closing it here does not trigger onDialogAction.
        presenter.release();
        hidePushing();
        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(null);
            loadingDialog.dismiss();
        }
        NetworkDialogHelper.getInstance().dismissDialog();

        // Clears the transition flag that the constructor, initContentView and canStartTransition
        // read.
        TransitionUtil.setStartWithTransition(false);
        PopupWindowUtil.getInstance().release();

        SearchContext helper = SearchContext.getHelper();
        // Clears the shared search context only when it still refers to this book and inBookshelf
        // is false.
        if (!inBookshelf && bookBriefInfo != null && StringUtils.isEqual(helper.getBookId(), bookBriefInfo.getBookId())) {
            helper.clear();
        }
    }

    @Override
    public void onDetach() {
        ActivityLifecycleDefaults.$default$onDetach(this);
    }

    @Override
    public void onEventMessageReceive(EventMessage message) {
        // Only the VIP recharge case, the matching series purchase and the default case reach the
        // final log; every other branch returns. Most branches read bookBriefInfo's id without a
        // null check, relying on onCreate having set it.
        String eventAction = message.getAction();
        String logMsg;

        switch (eventAction) {
            case "recharge_pay":
                int productType = message.getIntExtra("product_type", 0);
                int status = message.getIntExtra("recharge_status", 0);
                // Only a VIP product with recharge status 1 refreshes the rights. Any other
                // product or status returns without logging.
                if (productType == Product.ProductType.VIP.getType() && status == 1) {
                    presenter.refreshBookRight();
                    logMsg = "vip changed, refresh book right";
                } else {
                    return;
                }
                break;
            case "INSERT_BOOKSHELF_DATA":
            case "DELETE_BOOKSHELF_DATA":
                // Both the single bookId and the bookIds array are checked. One message can
                // therefore update the state twice, with the same value.
                String bookId = message.getStringExtra("bookId");
                if (StringUtils.isEqual(bookBriefInfo.getBookId(), bookId)) {
                    updateInBookshelf(StringUtils.isEqual("INSERT_BOOKSHELF_DATA", message.getAction()));
                }

                String[] bookIds = message.getStringArrayExtra("bookIds");
                if (bookIds != null) {
                    for (String eventBookId : bookIds) {
                        if (StringUtils.isEqual(bookBriefInfo.getBookId(), eventBookId)) {
                            updateInBookshelf(StringUtils.isEqual("INSERT_BOOKSHELF_DATA", message.getAction()));
                            break;
                        }
                    }
                }

                return;
            case "bookOrderCompleteEventBus":
                // Only an order for this book triggers the optional wear push and the chapter
                // download after the right change.
                if (StringUtils.isEqual(bookBriefInfo.getBookId(), message.getStringExtra("bookId"))) {
                    onPushToWearRequired(message.getBooleanExtra("is_from_push_wear_dialog", false));

                    presenter.batchDownloadChaptersAfterRightChanged(bookBriefInfo);
                }
                return;
            case "fetch_all_chapters_from_server_ready_action":
                // Reads the cached detail for this book. A null cache entry only logs.
                BookInfo bookInfo = ContentCacheManager.getInstance().getBookInfo(bookBriefInfo.getBookId());
                if (bookInfo == null) {
                    Logger.e(TAG, "bookInfoReadyReceiver : bookInfo is null");
                    return;
                }

                setBookDetail2(bookInfo);
                return;
            case "Audio_order_book_right":
                Logger.i(TAG, "receive EVENT_BUS_BOOK_RIGHT_ACTION");
                String[] series = message.getStringArrayExtra("series_books_purchase_success");
                if (series == null) {
                    Logger.e(TAG, "onEventMessageReceive: no bookIdList, invalid right action");
                    return;
                }

                BookBriefInfo currentBook = presenter.getBookInfo();
                if (currentBook == null) {
                    Logger.e(TAG, "onEventMessageReceive: currentBookInfo is null");
                    return;
                }

                boolean isCurrentBookPurchased = false;
                // The current book must be in the purchased series. Example: series {"a","b"} with
                // current book "b" refreshes rights; {"a"} returns silently.
                for (String purchasedId : series) {
                    if (StringUtils.isEqual(purchasedId, currentBook.getBookId())) {
                        isCurrentBookPurchased = true;
                        break;
                    }
                }

                if (!isCurrentBookPurchased) {
                    return;
                }

                presenter.refreshBookRight();
                logMsg = "order changed, refresh book right and download";
                break;
            case "reader_user_book_right_update":
                if (StringUtils.isEqual(bookBriefInfo.getBookId(), message.getStringExtra("key_book_id"))) {
                    refreshBookRightFromCache();
                }

                return;
            case "load_complete":
                // Hides the e-book loading 300 ms after the load completes. bottomSheetLayout must
                // exist here.
                bottomSheetLayout.postDelayed(this::hideEbookLoading, DELAY_TIME_300);
                return;
            default:
                logMsg = "onEventMessageReceive, default case";
                break;
        }

        Logger.i(TAG, logMsg);
    }

    @Override
    public void onGetWearInfo(WearsDevice info) {
        wearsInfo = info;
    }

    @Override
    public void onIsInBookshelf(boolean collect) {
        bookshelfState = collect;
        updateBookshelfStatus(collect);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the content container's layout changes move the bottom-sheet offset.
        if (view == contentContainer) {
            refreshBottomSheetOffset();
        }
    }

    @Override
    public void onLoadBookDetailPage(@NonNull GetBookDetailPageResp response) {
        Logger.i(TAG, "onLoadBookDetailPage .");
        presenter.onLoadBookDetailPage(response);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Relayouts only when the screen type really changed, and then also updates the cover
        // behavior.
        if (screenType != loaderHost.getScreenType()) {
            onScreenTypeChanged();

            if (coverBehavior != null) {
                coverBehavior.onMultiWindowModeChanged();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        NewIntentDefaults.$default$onNewIntent(this, intent);
    }

    @Override
    public void onPause() {
        if (visibilityControl != null) {
            visibilityControl.setVisible(false);
        }
    }

    @Override
    public void onPush2WearResult(boolean isSuccess) {
        ToastUtils.toastLongMsg(ResUtils.getString(getContext(), isSuccess ? R.string.content_push_success : R.string.content_push_failed));
    }

    @Override
    public void onRestart() {
        ActivityLifecycleDefaults.$default$onRestart(this);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Uses the same keys as onSaveInstanceState. A missing or id-less book finishes the page,
        // and the rest of the state is then left unread.
        bookBriefInfo = CastUtils.cast(savedInstanceState.getSerializable("bookBriefInfo"), BookBriefInfo.class);
        if (isBookInfoInvalid(bookBriefInfo)) {
            Logger.e(TAG, "onRestoreInstanceState,bookBriefInfo is invalid");
            finish();
            return;
        }

        fromInfo = CastUtils.cast(savedInstanceState.getSerializable("fromInfoDetail"), FromInfoParams.class);
        canStartDetailGuide = savedInstanceState.getBoolean("can_start_detail_guide", false);
    }

    @Override
    public void onResume() {
        // Rechecks bookshelf and favorite status each time the page resumes, so changes made
        // elsewhere show on return.
        presenter.checkBookShelfStatus();
        presenter.checkFavoriteStatus();
        if (visibilityControl != null) {
            visibilityControl.setVisible(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("bookBriefInfo", bookBriefInfo);
        outState.putSerializable("fromInfoDetail", fromInfo);
        outState.putBoolean("can_start_detail_guide", canStartDetailGuide);
    }

    @Override
    public void onStart() {
        ActivityLifecycleDefaults.$default$onStart(this);
    }

    @Override
    public void onStop() {
        ActivityLifecycleDefaults.$default$onStop(this);
    }

    @Override
    public void onSwipeBack(Runnable finish) {
        // Runs the finish action directly, with no exit animation.
        if (finish != null) {
            finish.run();
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Defers while the enter transition runs or before a behavior exists.
        // finishEnterTransition replays the refresh later.
        if (enterTransitionRunning || bottomSheetBehavior == null) {
            pendingVisibilityRefresh = true;
            return;
        }

        refreshBottomSheetOffset();
        bottomSheetBehavior.forceRefreshState();
    }

    public void refreshCoverColor() {
        if (topView != null) {
            topView.setColorForCover(dominantColor, accentColor);
        }

        if (titleBarView != null) {
            // Only the dominant color is used for the title, at alpha 255.
            int titleColor = BookColorUtils.getAlphaColor(dominantColor, 255);
            titleBarView.getTitleView().setTextColor(titleColor);
        }
    }

    /**
     * A cover behavior is created only when the top view sits in CoordinatorLayout params, and it
     * is linked to the title bar created earlier in initView. The sheet's behavior is not created
     * here but read from its existing params; a behavior of another type leaves the field null.
     */
    public void setupCoverBehavior() {
        CoordinatorLayout.LayoutParams layoutParams;

        if (topView != null) {
            layoutParams = CastUtils.cast(topView.getLayoutParams(), CoordinatorLayout.LayoutParams.class);
            if (layoutParams != null) {
                coverBehavior = createCoverBehavior();
                if (coverBehavior != null) {
                    coverBehavior.setOtherBehavior(titleBarView);
                    layoutParams.setBehavior(coverBehavior);
                    topView.setLayoutParams(layoutParams);
                }
            }
        }

        if (bottomSheetLayout != null) {
            layoutParams = CastUtils.cast(bottomSheetLayout.getLayoutParams(), CoordinatorLayout.LayoutParams.class);
            if (layoutParams != null) {
                bottomSheetBehavior = CastUtils.cast(layoutParams.getBehavior(), BookDetailBottomSheetBehavior.class);
            }
        }
    }

    public abstract void showKidModeDenied();

    @Override
    public void reloadBookInfo() {
        loaderHost.reloadBookInfo();
    }

    /**
     * Attaches the cached detail response to the presenter's wrapper and re-renders the rights
     * from it. Nothing happens on a cache miss.
     */
    public void refreshBookRightFromCache() {
        GetBookDetailPageResp pageResp = ContentCacheManager.getInstance()
                .getBookDetailPageRespByBookId(bookBriefInfo.getBookId());
        if (pageResp != null) {
            presenter.getBookDetailPageWrapper().attachBookDetailPageResp(pageResp);
            onBookRightUpdate(presenter.getBookDetailPageWrapper());
        }
    }

    @Override
    public void scrollToTop() {
    }

    /**
     * Every error view releases the title-bar intercept that showLoadingView set.
     */
    @Override
    public void showDataErrorView() {
        Logger.i(TAG, "showDataErrorView .");
        if (bottomView != null) {
            bottomView.showError();
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.showDataGetError();
        }

        if (topView != null) {
            topView.showError();
        }

        if (titleBarView != null) {
            titleBarView.setIntercept(false);
        }
    }

    @Override
    public void showDataRegionUnavailable() {
        Logger.i(TAG, "showDataRegionUnavailable .");
        if (bottomView != null) {
            bottomView.showError();
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.showDataRegionUnavailable();
        }

        if (topView != null) {
            topView.showError();
        }

        if (titleBarView != null) {
            titleBarView.setIntercept(false);
        }

        // Shows the book name with both right icons hidden.
        refreshTitleBar(bookBriefInfo.getBookName(), false);
    }

    @Override
    public void showInvalidTemplatePage() {
        Logger.i(TAG, "showInvalidTemplatePage .");
    }

    @Override
    public void showLoadingView() {
        Logger.i(TAG, "showLoadingView .");
        if (bottomView != null) {
            bottomView.showLoading();
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.showLoading();
        }

        if (topView != null) {
            topView.showLoading();
        }

        if (titleBarView != null) {
            // Blocks title-bar touches while loading. hideLoadingView and the error views release
            // it.
            titleBarView.setIntercept(true);
        }
    }

    @Override
    public void showNetworkErrorView() {
        Logger.i(TAG, "showNetworkErrorView .");
        if (bottomView != null) {
            bottomView.showError();
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.showNetworkError();
        }

        if (topView != null) {
            topView.showError();
        }

        if (titleBarView != null) {
            titleBarView.setIntercept(false);
        }
    }

    @Override
    public void showOffline() {
        Logger.i(TAG, "showOffline .");
        if (bottomView != null) {
            bottomView.showError();
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.showOffline();
        }

        if (topView != null) {
            topView.showError();
        }

        // Reads bookBriefInfo's name without a null check.
        refreshTitleBar(bookBriefInfo.getBookName(), false);
    }

    @Override
    public void showProgressDialog(boolean isShow, final BookDetailAction action) {
        Activity checkActivity = getActivity();

        if (checkActivity == null) {
            Logger.w(TAG, "showProgressDialog, activity is null");
            return;
        }

        // The dialog and its dismiss listener are created once, so every dismissal reports the
        // action passed to that first call.
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(checkActivity);
            loadingDialog.setOnDismissListener(dialog -> onProgressDismiss(action, dialog));
        }

        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showPushing() {
        if (wearsInfo == null) {
            Logger.e(TAG, "showPush2WearDialog ,wearsInfoResult is null");
            return;
        }

        FragmentActivity fragmentActivity = getFragmentActivity();
        if (fragmentActivity == null) {
            return;
        }

        // The message is built once, with the wear name known at creation, and reused for later
        // pushes.
        if (pushingDialog == null) {
            pushingDialog = new PushingDialog(getContext());
            pushingDialog.setPushMsg(ResUtils.getString(getContext(), R.string.content_pushing, wearsInfo.getWearsName()));
        }

        pushingDialog.show(fragmentActivity);
    }

    public void refreshCoverPicture(AdDisplayConfig pictureInfo) {
        if (topView != null) {
            // Audio templates request the audio poster variant. bookBriefInfo must be set, because
            // its children lock is applied afterwards.
            boolean isAudioBook = template == BookBriefInfo.TemplateType.AUDIO_DETAIL;

            refreshPictureUrl(PictureUtils.getPosterPic(pictureInfo, isAudioBook, true).getPicUrl());
            topView.setChildrenLock(bookBriefInfo.getChildrenLock());
        }
    }

    public void loadBookViews() {
        // Registers the presenter before any data request.
        presenter.register();

        if (StringUtils.isNotBlank(bookBriefInfo.getBookName())) {
            if (topView != null) {
                topView.setLoadingViewBookName(bookBriefInfo.getBookName());
            }

            refreshTitleBar(bookBriefInfo.getBookName(), true);
        }

        if (topView != null && coverDrawable != null) {
            topView.getBookCoverView().setImageDrawable(coverDrawable);
            topView.setChildrenLock(bookBriefInfo.getChildrenLock());
        }

        refreshCornerMark(bookBriefInfo);
        if (bottomSheetBehavior != null) {
            collapseBottomSheet();
        }

        // Waits for the detail result and, when a transition plays, also for key_task_trans.
        // DetailDataCallback is the helper's callback, and the helper is built in AND mode over
        // these keys.
        taskWaiter = new MultipleTaskResultHelper(detailCallback, MultipleTaskResultHelper.ResultMode.AND);
        taskWaiter.addWaitTaskKey("key_task_get_detail");
        if (canStartTransition()) {
            taskWaiter.addWaitTaskKey("key_task_trans");
            setupEnterTransition();
        }

        if (AppSignatureChecker.isWearGuardApp()) {
            presenter.getWearInfo();
        }
    }

    /**
     * A fresh launch reads the book and cover through ObjectContainer handles stored as long
     * extras (default 0). A restore reads the book from the saved bundle. Returns false only for
     * an invalid book, which makes onCreate finish.
     */
    public boolean parseIntentArgs(Bundle savedInstanceState, Intent intent) {
        if (savedInstanceState == null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            bookBriefInfo = ObjectContainer.get(intent.getLongExtra("bookBriefInfo", 0L), BookBriefInfo.class);
            if (isBookInfoInvalid(bookBriefInfo)) {
                Logger.e(TAG, "checkIntent,bookBriefInfo is invalid");
                return false;
            }

            fromInfo = CastUtils.cast(safeIntent.getSerializableExtra("fromInfoDetail"), FromInfoParams.class);
            canStartDetailGuide = safeIntent.getBooleanExtra("can_start_detail_guide", false);
            coverDrawable = ObjectContainer.get(safeIntent.getLongExtra("fromViewDrawable", 0L), Drawable.class);
        } else {
            bookBriefInfo = CastUtils.cast(savedInstanceState.getSerializable("bookBriefInfo"), BookBriefInfo.class);
            if (isBookInfoInvalid(bookBriefInfo)) {
                Logger.e(TAG, "checkIntent, bookBriefInfo is invalid");
                return false;
            }

            fromInfo = CastUtils.cast(savedInstanceState.getSerializable("fromInfoDetail"), FromInfoParams.class);
            canStartDetailGuide = savedInstanceState.getBoolean("can_start_detail_guide", false);
        }

        if (fromInfo != null && StringUtils.isNotEmpty(fromInfo.getSearchQueryId())) {
            searchQueryId = fromInfo.getSearchQueryId();

            if (bookBriefInfo != null) {
                SearchContext.getHelper().setBookId(bookBriefInfo.getBookId());
            } else {
                Logger.e(TAG, "bookBriefInfo is null");
            }

            // The id is cleared in fromInfo after copying. Example: a saved and restored fromInfo
            // then carries "", so a restored page keeps searchQueryId null and does not set the
            // search book id again.
            fromInfo.setSearchQueryId("");
        } else {
            Logger.i(TAG, "jump book detail activity without search query id");
        }

        return true;
    }

    public void initView() {
        Logger.i(TAG, "initView");

        // The containers are created before the title bar so setupCoverBehavior can link it. The
        // title bar in turn exists before setupCoverBehavior runs at the end.
        contentContainer = createContainerView();
        topView = createTopView();
        if (topView != null) {
            topView.setFocusable(true);
            topView.setFocusableInTouchMode(true);
        }

        vipView = createVipView();
        // Starts invisible, so getTopScrollHeight counts 0 for it until the VIP view becomes
        // visible.
        ViewUtils.setVisibility(vipView, View.INVISIBLE);
        bottomSheetLayout = createBottomSheetLayout();
        if (bottomSheetLayout != null) {
            visibilityControl = bottomSheetLayout.getVisibilitySource();
            bottomSheetLayout.setTemplate(template);
        }

        titleBarView = createTitleBarView();
        if (titleBarView != null) {
            titleBarView.getLeftImageView()
                    .setContentDescription(ResUtils.getString(getContext(), R.string.overseas_common_back));

            int resourceId = getComplaintIconRes();
            Logger.i(TAG, "initView, rightImageViewResId " + resourceId);

            ViewUtils.setVisibility(titleBarView.getRightImageView(), resourceId != 0);

            titleBarView.setRightImageRes(resourceId);
            if (titleBarView.getRightImageView() != null) {
                titleBarView.getRightImageView()
                        .setContentDescription(ResUtils.getString(getContext(), R.string.common_more));
            }

            ImageView shareView = createShareView();
            titleBarView.addRightPlayView(shareView);
            // A zero resource means the more icon is hidden, so the play view takes the end
            // margin.
            if (resourceId == 0) {
                adjustRightPlayMargin();
            }

            FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
            titleBarView.setContentDescription(getSubDescriptionContent(titleBarView));
        }

        bottomView = createBottomView();
        if (contentContainer != null) {
            contentContainer.addOnLayoutChangeListener(this);
        }

        if (vipView != null) {
            vipView.setOnViewShowStatusListener(this);
        }

        setupCoverBehavior();
        // Read before applyLayoutDistances, which uses the field.
        screenType = loaderHost.getScreenType();
        applyLayoutDistances();
    }

    public boolean isBottomSheetTouchable() {
        // With no sheet, taps are allowed.
        return bottomSheetLayout == null || bottomSheetLayout.isTouchable();
    }

    public void refreshPictureUrl(String picUrl) {
        if (topView == null) {
            Logger.e(TAG, "refreshPictureUrl, bookCoverLayout is null");
            return;
        }

        // Without a URL the cover is cleared and a BookCoverCallback is run on the thread pool.
        // With a URL it is downloaded, and each result is applied only if topView still exists.
        if (StringUtils.isEmpty(picUrl)) {
            Logger.w(TAG, "refreshPictureUrl, book cover url is null");
            topView.getBookCoverView().setImageUrl(null);
            ThreadPoolUtil.submit(new BookCoverCallback(this));
            return;
        }

        pictureUrl = picUrl;
        ReaderImageLoader.downloadImage(picUrl, new ReaderImageUtils.BitmapCallback() {
            @Override
            public void onFailure() {
                if (topView != null) {
                    topView.getBookCoverView().setImageUrl(null);
                    new BookCoverCallback(BaseBookLoader.this).onFailure();
                }
            }

            @Override
            public void onSuccess(@Nullable Bitmap bitmap) {
                if (topView != null) {
                    topView.getBookCoverView().setImageBitmap(bitmap);
                    new BookCoverCallback(BaseBookLoader.this).onSuccess(bitmap);
                }
            }
        });
    }

    /**
     * The spoken description of a group: the descriptions (or texts) of its visible views, in
     * layout order, separated by commas.
     */
    private static String getSubDescriptionContent(ViewGroup viewGroup) {
        StringBuilder description = new StringBuilder();
        appendSubDescription(viewGroup, description);
        return description.toString();
    }

    /**
     * Depth-first. A visible view with a non-blank description, or with TextView text when the
     * description is blank, is appended and its children are skipped. Views that are not VISIBLE
     * drop their whole subtree. Example: a group holding TextViews "Title" and "Author" yields
     * "Title,Author".
     */
    private static void appendSubDescription(View view, StringBuilder description) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view.getContentDescription();
        if (StringUtils.isBlank(text == null ? null : text.toString()) && view instanceof TextView) {
            text = ((TextView) view).getText();
        }
        if (text != null && StringUtils.isNotBlank(text.toString())) {
            if (description.length() > 0) {
                description.append(',');
            }
            description.append(text);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendSubDescription(group.getChildAt(i), description);
            }
        }
    }

    public enum BookDetailAction {
        OPEN_READ, OPEN_SHARE
    }

    /**
     * Runs once the waiter has collected every key. It needs setBookDetailPageWrapper to have run
     * with a wrapper whose book detail is non-null.
     */
    public class DetailDataCallback implements ResultCallback12<Boolean> {
        public BookDetailPageWrapper bookDetailPageWrapper;

        public void setBookDetailPageWrapper(BookDetailPageWrapper wrapper) {
            bookDetailPageWrapper = wrapper;
        }

        @Override
        public void callback(@NonNull Boolean done) {
            // Binds all views first, then gives the sheet its data, sizes the sheet to the new top
            // height, drops the waiter and finally hides the loading states.
            refreshBookDetail(bookDetailPageWrapper);
            refreshBottomViewStatic(BaseBookLoader.this, bookDetailPageWrapper);
            dispatchTitleBar(BaseBookLoader.this, bookDetailPageWrapper.getBookDetail().getBookName(), true);
            BaseBookLoader.this.refreshVipView();
            displayBookCover(bookDetailPageWrapper.getBookDetail());
            refreshCornerMark(bookDetailPageWrapper.getBookDetail());

            if (bottomSheetLayout != null) {
                bottomSheetLayout.onReceiveDetailPageData(getFromInfo(BaseBookLoader.this), bookDetailPageWrapper);
            }

            refreshBottomSheetOffset();
            taskWaiter = setTaskWaiter(BaseBookLoader.this, null);
            hideLoadingView();
        }
    }
}
