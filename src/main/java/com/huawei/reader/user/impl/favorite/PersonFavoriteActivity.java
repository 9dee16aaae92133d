/*
 * Screen listing the user's favorite books, with a manager mode for multi-select deletion. The
 * activity is the view of a PersonFavoritePresenter created with it and forwards clicks and
 * lifecycle events to that presenter. The presenter's isManagerMode and selection queries drive
 * how the title bar and bottom bar look. The methods implemented from BookCollectionContract.View2
 * switch the hint view between loading, error and empty states. Loading starts in initData through
 * loadCollections, which checks login first, and onResume refreshes from cache after the first
 * load unless manager mode is on.
 */
package com.huawei.reader.user.impl.favorite;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.view.SwipeItemLayout;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;

import unnamed.LoginResponse;
import unnamed.BookCollectionContract;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CustomDialogBusiness;
import unnamed.FontUtils;
import unnamed.ImmersiveUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PadLayoutUtils;
import unnamed.PersonFavoritePresenter;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;

public class PersonFavoriteActivity extends BaseSwipeBackActivity implements BookCollectionContract.View2 {
    public View managerView;

    public TitleBarView titleBar;

    public ImageView selectIcon;

    public TextView selectText;

    public ImageView deleteIcon;

    public TextView deleteText;

    public View deleteView;

    public View selectView;

    public EmptyLayoutView emptyView;

    public CustomHintDialog hintDialog;

    /**
     * Created with this activity as its view at construction time; most methods still check it for
     * null before use.
     */
    public BookCollectionContract.Presenter presenter = new PersonFavoritePresenter(this);

    /**
     * True until setFirstGetCollections clears it; while it is true, onResume skips its cache
     * refresh.
     */
    public boolean firstLoad = true;

    public RecyclerView recyclerView;

    public void initView() {
        super.initView();
        this.titleBar = findViewById(R.id.favorite_Titlebar);
        this.managerView = findViewById(R.id.user_manager_view);
        this.deleteView = findViewById(R.id.user_manager_delete);
        this.selectView = findViewById(R.id.user_manager_select);
        this.selectIcon = findViewById(R.id.user_manager_sel_img);
        this.selectText = findViewById(R.id.user_manager_sel_text);
        this.deleteIcon = findViewById(R.id.user_manager_delete_image);
        this.deleteText = findViewById(R.id.user_manager_delete_text);
        FontUtils.setHwChineseMediumFonts(this.selectText);
        FontUtils.setHwChineseMediumFonts(this.deleteText);
        FontUtils.setHwChineseMediumFonts(this.titleBar.getTitleView());
        this.recyclerView = findViewById(R.id.favorite_recycler);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        // Adds a bottom gap of reader_margin_m under every item, including the last.
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, (int)ResUtils.getDimension(R.dimen.reader_margin_m));
            }
        });
        this.emptyView = findViewById(R.id.favorite_hintView);
        setTitleStyleByManager();
        CurvedScreenUtils.offsetViewEdge(true, new View[] { this.titleBar, this.recyclerView });
        // Sizes the list for the current screen at start, as updateLayoutByScreen does again after
        // window changes.
        PadLayoutUtils.updateViewLayoutByScreen(this, this.recyclerView, -1, true);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_favorite_mian);
    }

    public void initData() {
        super.initData();
        loadCollections();
    }

    public void setListener() {
        super.setListener();
        // The right icon enters manager mode. The left icon leaves manager mode when it is on and
        // closes the screen otherwise, matching the back-key handling in onKeyUp.
        this.titleBar.setRightIconOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PersonFavoriteActivity.this.presenter.gotoManagerMode(true);
            }
        });
        this.titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PersonFavoriteActivity.this.presenter.isManagerMode()) {
                    PersonFavoriteActivity.this.presenter.gotoManagerMode(false);
                } else {
                    PersonFavoriteActivity.this.finish();
                }
            }
        });
        // Delete opens the confirm dialog only when the presenter reports a non-empty selection.
        // updateTitleAndBottom also makes this view unclickable when the count is 0.
        this.deleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CollectionUtils.isEmpty(PersonFavoriteActivity.this.presenter.getSelectFavoriteBookList()))
                    PersonFavoriteActivity.this.showDeleteDialog();
            }
        });
        this.selectView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PersonFavoriteActivity.this.presenter.intoAllSelectedMode();
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null)
            this.presenter.onDestroy();
    }

    /**
     * When logged in, fetches the next page of collections, and when not logged in and offline,
     * shows the network error view. When not logged in but online, nothing is shown here;
     * finishOrGetCollections reloads on the succeed code and closes the screen otherwise.
     */
    private void loadCollections() {
        if (this.presenter != null) {
            boolean isLogin = this.presenter.checkAndGoLoginState(this);
            if (isLogin) {
                this.presenter.getCollectionsForNext();
            } else if (!this.presenter.checkNetState()) {
                showNetErrorView(BookCollectionContract.Presenter.CollectionResult.NET_ERROR);
            }
        }
    }

    /**
     * Manager mode hides the right icon (8 is View.GONE), shows the bottom manager bar and
     * switches the navigation bar to the bar color, while normal mode restores the title and hides
     * the bar. The manager-mode title is left to updateTitleAndBottom, which runs in both cases
     * and even without a presenter.
     */
    public void setTitleStyleByManager() {
        if (this.presenter != null) {
            int color = R.color.reader_a1_background_color;
            if (this.presenter.isManagerMode()) {
                this.titleBar.setRightIconVisibility(8);
                this.titleBar.setLeftImageTint(ResUtils.getColor(R.color.reader_b13_text_title));
                this.managerView.setVisibility(View.VISIBLE);
                color = R.color.reader_a3_bar_color;
            } else {
                this.titleBar.setLeftImageTint(ResUtils.getColor(R.color.reader_b13_text_title));
                this.titleBar.setTitle(ResUtils.getString(R.string.favorite_title));
                this.titleBar.setRightImageTint(ResUtils.getColor(R.color.reader_b13_text_title));
                this.managerView.setVisibility(View.GONE);
            }
            applyNavigationBarColor(color);
        }
        updateTitleAndBottom();
    }

    public void updateTitleAndBottom() {
        Logger.i("User_Favorite_PersonFavoriteActivity", "updateTitleAndBottom. ");
        if (this.presenter != null) {
            if (this.presenter.isManagerMode()) {
                // The select toggle shows cancel-all when every book is selected and select-all
                // otherwise.
                int count = this.presenter.getSelectCount();
                if (this.presenter.isBookDataAllSelected()) {
                    this.selectText.setText(R.string.user_select_cancel);
                    this.selectIcon.setImageResource(R.drawable.hrwidget_select_all_cancel_gray);
                } else {
                    this.selectText.setText(R.string.user_select);
                    this.selectIcon.setImageResource(R.drawable.hrwidget_select_all_gray);
                }
                // With nothing selected, the title shows a fixed string and delete is dimmed to
                // 0.3 and made unclickable. Otherwise the title is the plural string for the
                // count; for example, 3 selected picks the plural form for 3 and inserts 3.
                if (count == 0) {
                    this.titleBar.setTitle(R.string.user_select_noe);
                    this.deleteText.setTextColor(
                            ResUtils.getColor(R.color.reader_btn_k5_bg_color_normal));
                    this.deleteText.setAlpha(1.0F);
                    this.deleteIcon.setAlpha(0.3F);
                    this.deleteView.setClickable(false);
                } else {
                    this.titleBar.setTitle(ResUtils.getQuantityString(R.plurals.favorite_managers, count,
                            new Object[] { Integer.valueOf(count) }));
                    this.deleteText.setTextColor(
                            ResUtils.getColor(R.color.reader_b7_text_title));
                    this.deleteText.setAlpha(1.0F);
                    this.deleteIcon.setAlpha(1.0F);
                    this.deleteView.setClickable(true);
                }
            } else {
                // Outside manager mode the manage icon is hidden (8) when there are no books and
                // shown (0 is View.VISIBLE) otherwise.
                this.titleBar.setRightIconVisibility(this.presenter.isBookDataEmpty() ? 8 : 0);
            }
        }
    }

    /**
     * Builds the dialog on first use and reuses it after that. Only confirm acts, by calling
     * presenter.cancelFavorites, while cancel only logs.
     */
    private void showDeleteDialog() {
        if (this.hintDialog == null) {
            Logger.i("User_Favorite_PersonFavoriteActivity", "showDeleteDialog, customHintDialog is null. ");
            this.hintDialog = new CustomHintDialog(this, 1);
            this.hintDialog.setDesc(ResUtils.getString(R.string.user_delete_dialog_title));
            this.hintDialog.setCheckListener(new CustomDialogBusiness.CheckListener() {
                public void clickCancel() {
                    Logger.i("User_Favorite_PersonFavoriteActivity", "showDeleteDialog:clickCancel");
                }

                public void clickConfirm(Object object, boolean isCheckboxSelected) {
                    PersonFavoriteActivity.this.presenter.cancelFavorites();
                }
            });
            this.hintDialog.setConfirmTxt(ResUtils.getString(R.string.user_delete_dialog_confirm));
            this.hintDialog.setCancelTxt(ResUtils.getString(R.string.user_delete_dialog_cancel));
        }
        this.hintDialog.show(this);
    }

    /**
     * Changes the navigation bar color only when ImmersiveUtils reports that immersion is needed.
     */
    private void applyNavigationBarColor(int color) {
        if (ImmersiveUtils.needImmersionBar())
            ImmersiveUtils.setNavigationBarColor(getActivity(), color);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isDarkTheme() && ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setStatusBarColor(getActivity().getWindow(), R.color.reader_harmony_background, !isDarkMode());
            ImmersiveUtils.setNavigationBarColor(getActivity(), R.color.reader_harmony_background);
        }
    }

    public boolean isShowFloatBar() {
        return false;
    }

    /**
     * Called with a login result code; any code other than SUCCEED closes the screen.
     */
    public void finishOrGetCollections(String resultCode) {
        Logger.d("User_Favorite_PersonFavoriteActivity", "finishOrGetCollections resultCode = " + resultCode);
        if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(resultCode)) {
            loadCollections();
        } else {
            finish();
        }
    }

    public void onResume() {
        super.onResume();
        // Skips the cache refresh on the first resume, while firstLoad is still true, and in
        // manager mode, so no refresh runs while items are being selected.
        if (!this.firstLoad && !this.presenter.isManagerMode())
            this.presenter.getCollectionsWithCache();
    }

    public void setFirstGetCollections(boolean isFirstGet) {
        this.firstLoad = isFirstGet;
    }

    public String getCurrentPageId() {
        return "13";
    }

    public boolean getNeedScrollToTop() {
        return true;
    }

    public int getBackgroundColor() {
        return R.color.transparent;
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateLayoutByScreen();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutByScreen();
    }

    /**
     * Re-applies the tablet layout to the list and rebinds all items, so item views are redrawn
     * for the new window size after multi-window or configuration changes.
     */
    private void updateLayoutByScreen() {
        PadLayoutUtils.updateViewLayoutByScreen(this, this.recyclerView, -1, true);
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null)
            this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The first text defaults to the no-connection message and is replaced by the fetch-failed
     * message only for FAILED, and the second text is cleared. The view becomes clickable, and a
     * tap retries loadCollections.
     */
    public void showNetErrorView(BookCollectionContract.Presenter.CollectionResult collectionResult) {
        Logger.d("User_Favorite_PersonFavoriteActivity", "showNetErrorView");
        this.emptyView.showNetworkError();
        this.emptyView.setFirstText(R.string.no_internet_connection);
        this.emptyView.setSecondText("");
        if (BookCollectionContract.Presenter.CollectionResult.FAILED == collectionResult)
            this.emptyView.setFirstText(R.string.favorite_get_failed);
        this.emptyView.setClickable(true);
        this.emptyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PersonFavoriteActivity.this.loadCollections();
            }
        });
    }

    /**
     * Made unclickable so tapping the empty state does not retry, unlike the error view.
     */
    public void showNoDataView() {
        Logger.d("User_Favorite_PersonFavoriteActivity", "showNoDataView");
        this.emptyView.showNoData();
        this.emptyView.setImage(R.drawable.user_icon_collection);
        this.emptyView.setFirstText(R.string.favorite_empty_data);
        this.emptyView.setClickable(false);
    }

    public void showLoadingView() {
        Logger.d("User_Favorite_PersonFavoriteActivity", "showLoadingView");
        this.emptyView.showLoading();
        this.emptyView.setClickable(false);
    }

    /**
     * Turns off clickability as well as hiding the view, so the retry tap set by showNetErrorView
     * no longer fires.
     */
    public void hideHintView() {
        Logger.d("User_Favorite_PersonFavoriteActivity", "hideHintView");
        this.emptyView.setClickable(false);
        this.emptyView.setVisibility(View.GONE);
    }

    public RecyclerView getContentView() {
        return this.recyclerView;
    }

    public void scrollToTop() {
        if (this.recyclerView != null)
            this.recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Does nothing when the dialog was never built or is not showing.
     */
    public void dismissCustomHintDialog() {
        if (this.hintDialog != null && this.hintDialog.isShow())
            this.hintDialog.dismiss();
    }

    /**
     * Key code 4 is KEYCODE_BACK. In manager mode the back key leaves manager mode and consumes
     * the event instead of closing the screen; otherwise the default handling runs.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (4 == keyCode && this.presenter != null && this.presenter.isManagerMode()) {
            Logger.i("User_Favorite_PersonFavoriteActivity", "onKeyUp, keyCode == KEYCODE_BACK.");
            this.presenter.gotoManagerMode(false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onPointerCaptureChanged(boolean hasCapture) {}
}
