/*
 * Base for download list fragments that drive a multi-select delete mode. It connects a title bar,
 * a bottom action view and the presenter that the subclass returns from getEditController, which
 * may be null. Click listeners switch the presenter into or out of edit mode. onItemCountChanged
 * updates the bottom view's select-all and delete state and the title. Delete goes through a
 * confirm dialog to presenter.performDelete. Back leaves edit mode before the activity handles it,
 * and onDestroy detaches the presenter's listener.
 */
package com.huawei.reader.user.impl.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.download.view.DownLoadChapterBottomView;

import unnamed.AppLog2;
import unnamed.BackPressHandler;
import unnamed.BasePresenter4;
import unnamed.CustomDialogBusiness;
import unnamed.FontUtils;
import unnamed.ResUtils;

public abstract class DownLoadBaseFragment extends BaseFragment
        implements BackPressHandler, DownLoadChapterBottomView.Callback2 {
    /**
     * titleBar and bottomView may be null, and each use checks for that.
     */
    public TitleBarView titleBar;
    public DownLoadChapterBottomView bottomView;
    /**
     * Created on the first delete prompt and then reused.
     */
    public CustomHintDialog deleteDialog;

    @Override
    public void onDestroy() {
        // The presenter's listener is removed before super.onDestroy, and only when a presenter
        // exists.
        BasePresenter4 presenter = getEditController();
        if (presenter != null) {
            presenter.removeListener();
        }
        super.onDestroy();
    }

    @Override
    public boolean canHandleBackPressed() {
        BasePresenter4 presenter = getEditController();
        // Returning true makes BaseDownLoadActivity consume the press, so the first Back only
        // leaves edit mode. Outside edit mode, or with no presenter, the activity closes as usual.
        if (presenter != null && presenter.isInEditMode()) {
            presenter.setInEditMode(false);
            return true;
        }

        return false;
    }

    @Override
    public String getPageId() {
        return "9";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBarView view2 = titleBar;
        // With no title bar, null is passed to the font helper.
        FontUtils.setHwChineseMediumFonts(view2 == null ? null : view2.getTitleView());
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Example: in edit mode with itemCount 3, delete is enabled and the title uses the
     * download_selected plural with 3. With itemCount 0, delete is disabled and the title is
     * user_select_noe. Outside edit mode, delete is disabled and the subclass's refreshTitle sets
     * the title.
     */
    public void onItemCountChanged(boolean inEditMode, int itemCount, boolean isAllSelected) {
        AppLog2.info3("User_DownLoadBaseFragment", "onItemCountChanged. ");
        if (bottomView != null) {
            bottomView.setAllSelectViewStatus(isAllSelected);
            // Delete is enabled only in edit mode with at least one item.
            if (inEditMode && itemCount > 0) {
                bottomView.setDeleteManageEnable(true);
            } else {
                bottomView.setDeleteManageEnable(false);
            }
        }

        if (titleBar != null) {
            if (inEditMode) {
                String title = itemCount == 0 ? getString(R.string.user_select_noe)
                    : ResUtils.getQuantityString(R.plurals.download_selected, itemCount,
                    new Object[] {Integer.valueOf(itemCount)});
                titleBar.setTitle(title);
            } else {
                refreshTitle();
            }
        }
    }

    @Override
    public void onSelectAllClicked(boolean selectAll) {
        BasePresenter4 presenter = getEditController();
        if (presenter != null) {
            presenter.setAllChecked(selectAll);
        }
    }

    @Override
    public void onDeleteClicked() {
        popDeleteBookDialog();
    }

    public void popDeleteBookDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CustomHintDialog(getContext());
        }

        // Texts are set on every call because the same dialog instance is reused.
        deleteDialog.setDesc(getString(R.string.download_album_delete_prompt), true);
        deleteDialog.setConfirmTxt(getString(R.string.download_album_delete_confirm));
        deleteDialog.setCancelTxt(getString(R.string.download_album_delete_cancel));
        // A fresh listener replaces the previous one on each prompt. Confirm looks up the
        // controller at click time and skips it if null, and cancel does nothing.
        deleteDialog.setCheckListener(new CustomDialogBusiness.CheckListener() {
            @Override
            public void clickConfirm(Object object, boolean isChecked) {
                BasePresenter4 presenter = getEditController();
                if (presenter != null) {
                    presenter.performDelete();
                }
            }

            @Override
            public void clickCancel() {
            }
        });
        deleteDialog.show(getActivity());
    }

    /**
     * Each of these listeners re-fetches getEditController and does nothing if it returns null.
     */
    public View.OnClickListener exitEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getEditController() != null) {
                getEditController().setInEditMode(false);
            }
        }
    };

    public View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 响应返回或完成，关闭activity
            finish();
        }
    };

    public View.OnClickListener enterEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getEditController() != null) {
                getEditController().setInEditMode(true);
            }
        }
    };

    public abstract void refreshTitle();

    /**
     * May return null, and every caller here checks for that.
     */
    public abstract BasePresenter4 getEditController();

    @Override
    public void initData(View view) {
    }
}
