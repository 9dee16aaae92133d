/*
 * Shared base for download list screens. Subclasses supply the presenter and the normal title, and
 * this class sends title-bar clicks, bottom-bar clicks and back presses to that presenter's
 * edit-mode, select-all and delete calls. The presenter's selection changes come back through
 * onItemCountChanged, which updates the bottom bar and the title. The public view fields are not
 * assigned here. Each handler null-checks them and the presenter, and logs instead of failing.
 */
package com.huawei.reader.user.impl.download.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.download.view.DownLoadChapterBottomView;

import unnamed.BaseCustomDialog;
import unnamed.DownLoadBasePresenter;
import unnamed.DownLoadBaseView;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;

/**
 * 下载列表基类
 */
public abstract class DownLoadBaseFragment extends BaseFragment
        implements DownLoadBaseView, DownLoadChapterBottomView.Callback2 {
    private static final String TAG = "User_DownLoadBaseFragment";

    public RecyclerView recyclerView;

    public TitleBarView titleBarView;

    public DownLoadChapterBottomView bottomView;

    public CustomHintDialog hintDialog;

    /**
     * Switches the presenter out of edit mode. A missing presenter is only logged.
     */
    public View.OnClickListener exitEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownLoadBasePresenter basePresenter = getBasePresenter();
            if (basePresenter != null) {
                Logger.i(TAG, "exitEditListener click");
                basePresenter.setInEditMode(false);
            } else {
                Logger.e(TAG, "exitEditListener getBasePresenter is null");
            }
        }
    };

    /**
     * Closes the host activity through finish(), which does nothing while the fragment is
     * detached.
     */
    public View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.i(TAG, "finishListener finish");
            finish();
        }
    };

    /**
     * Switches the presenter into edit mode. Unlike the exit listener, a missing presenter is
     * ignored without logging.
     */
    public View.OnClickListener enterEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DownLoadBasePresenter basePresenter = getBasePresenter();
            if (basePresenter != null) {
                Logger.i(TAG, "enterEditListener click");
                basePresenter.setInEditMode(true);
            }
        }
    };

    /**
     * Looked up again at every use rather than cached, and may be null; every caller here checks
     * for that.
     */
    public abstract DownLoadBasePresenter getBasePresenter();

    public abstract void updateTitleBar();

    /**
     * Returns true only when edit mode was on and has just been switched off. It returns false
     * when not editing or when no presenter is available.
     */
    @Override
    public boolean canHandleBackPressed() {
        DownLoadBasePresenter basePresenter = getBasePresenter();
        if (basePresenter == null) {
            Logger.e(TAG, "canHandleBackPressed basePresenter is null");
            return false;
        }
        if (basePresenter.isInEditMode()) {
            basePresenter.setInEditMode(false);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when getActivity() returns null, so it is harmless after the fragment is
     * detached.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Logger.i(TAG, "finish");
        activity.finish();
    }

    @Override
    public void onDeleteClicked() {
        popDeleteBookDialog();
    }

    /**
     * Detaches the presenter's listener before the superclass teardown, so the presenter is
     * released first.
     */
    @Override
    public void onDestroy() {
        DownLoadBasePresenter basePresenter = getBasePresenter();
        if (basePresenter != null) {
            basePresenter.removeListener();
        } else {
            Logger.e(TAG, "onDestroy basePresenter is null");
        }
        super.onDestroy();
    }

    @Override
    public void onSelectAllClicked(boolean isChecked) {
        DownLoadBasePresenter presenter = getBasePresenter();
        if (presenter != null) {
            presenter.setAllChecked(isChecked);
        } else {
            Logger.e(TAG, "onSelectAllClicked basePresenter is null");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes null on to FontUtils when the title bar has not been assigned by the time the
        // view is created.
        FontUtils.setHwChineseMediumFonts(titleBarView == null ? null : titleBarView.getTitleView());
    }

    @Override
    public void setListener(View view) {
        Logger.i(TAG, "setListener");
    }

    /**
     * Creates the dialog once and reuses it. The texts and the check listener are set again on
     * every call. The presenter is fetched when confirm is clicked, not when the dialog opens.
     */
    public void popDeleteBookDialog() {
        if (hintDialog == null) {
            hintDialog = new CustomHintDialog(getContext());
        }
        hintDialog.setDesc(getString(R.string.download_album_delete_prompt));
        hintDialog.setConfirmTxt(getString(R.string.download_album_delete_confirm));
        hintDialog.setCancelTxt(getString(R.string.download_album_delete_cancel));
        hintDialog.setCheckListener(new BaseCustomDialog.CheckListener() {
            @Override
            public void clickConfirm(Object object, boolean isChecked) {
                DownLoadBasePresenter presenter = getBasePresenter();
                if (presenter != null) {
                    Logger.i(TAG, "popDeleteBookDialog clickConfirm");
                    presenter.performDelete();
                } else {
                    Logger.e(TAG, "clickConfirm basePresenter is null");
                }
            }

            // Cancelling only logs; the selection and edit mode stay as they were.
            @Override
            public void clickCancel() {
                Logger.i(TAG, "popDeleteBookDialog clickCancel");
            }
        });
        hintDialog.show(getActivity());
    }

    /**
     * Delete is enabled only in edit mode with at least one item selected. For example, editing
     * with deleteCount 3 enables delete and titles the bar with the plural string for 3. With
     * deleteCount 0, delete is disabled and the user_select_noe string is shown. Outside edit
     * mode, delete is disabled and the subclass restores its own title.
     */
    public void onItemCountChanged(boolean isInEditMode, int deleteCount, boolean isAllChecked) {
        if (bottomView != null) {
            bottomView.setAllSelectViewStatus(isAllChecked);
            if (isInEditMode && deleteCount > 0) {
                bottomView.setDeleteManageEnable(true);
            } else {
                bottomView.setDeleteManageEnable(false);
            }
        } else {
            Logger.e(TAG, "onItemCountChanged bottomView is null");
        }
        if (titleBarView != null) {
            if (isInEditMode) {
                // deleteCount is passed twice: once to choose the plural form and once as the
                // format argument.
                String title = deleteCount == 0 ? getString(
                        R.string.user_select_noe) : ResourceUtils.getQuantityString(R.plurals.download_selected, deleteCount,
                        deleteCount);
                titleBarView.setTitle(title);
            } else {
                updateTitleBar();
            }
        } else {
            Logger.e(TAG, "onItemCountChanged titleBarView is null");
        }
    }

    /**
     * Smoothly scrolls back to position 0, and does nothing while the list view is unset.
     */
    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Always true, so a scroll-to-top request is never declined by this base class.
     */
    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }
}
