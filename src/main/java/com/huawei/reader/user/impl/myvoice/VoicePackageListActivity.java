/*
 * Lists voice packages (speakers) in a vertical RecyclerView whose rows can be swiped, and lets
 * the user rename or delete them. VoicePackagePresenter loads the list and reports through the
 * loading, error, empty and refresh callbacks, which switch between the list and the empty layout.
 * Delete and edit requests arrive with an adapter position. A dialog confirms them, the presenter
 * does the work, and the matching success callback updates that same position in the adapter. The
 * voice start view opens MaterialListActivity, and configuration or multi-window changes re-run
 * the list layout.
 */
package com.huawei.reader.user.impl.myvoice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.view.SwipeItemLayout;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.myvoice.adapter.VoiceListAdapter;
import com.huawei.reader.user.impl.myvoice.view.EditVoiceDialog;

import java.util.List;

import unnamed.CustomDialogBusiness;
import unnamed.VoicePackagePresenter;
import unnamed.PadLayoutUtils;
import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;
import unnamed.StringUtils;
import unnamed.Speaker;
import unnamed.VoicePackageContract;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * 语音合成列表
 */
public class VoicePackageListActivity extends BaseSwipeBackActivity implements VoicePackageContract.VoicePackageView {
    /**
     * VoiceListAdapter.
     */
    public VoiceListAdapter adapter;

    /**
     * DefaultDialogView.
     */
    public CustomHintDialog deleteDialog;

    /**
     * EditDialogView.
     */
    public EditVoiceDialog editDialog;

    /**
     * EmptyLayout展示.
     */
    public EmptyLayoutView emptyLayout;

    /**
     * RecyclerView.
     */
    public RecyclerView listView;

    public RelativeLayout voiceStartView;

    public VoicePackageContract.VoicePackagePresenter presenter;

    @Override
    public int getBackgroundColor() {
        // Returns a colour resource id, not a colour value.
        return R.color.reader_harmony_background;
    }

    @Override
    public void initData() {
        this.presenter = new VoicePackagePresenter(this);
        presenter.requestData();
        // voiceStartView is bound in initView, so initView has to have run before this line.
        voiceStartView.setOnClickListener(this::onVoiceStartClick);
    }

    @Override
    public void initView() {
        TitleBarView titleBarView = findViewById(R.id.voice_list_title);
        listView = findViewById(R.id.user_voice_list_recycler);
        emptyLayout = findViewById(R.id.voice_list_empty);
        voiceStartView = findViewById(R.id.voice_start);

        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Routes the list's touch events to the SwipeItemLayout listener so rows can react to
        // swipes.
        listView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a reader_margin_ms gap below every row, including the last.
                outRect.set(0, 0, 0, (int) ResourceUtils.getDimension(getContext(), R.dimen.reader_margin_ms));
            }
        });

        adapter = new VoiceListAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshListLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_voice_package_list);
    }

    @Override
    public void onLoadError() {
        // Only the error state makes the empty layout clickable, and a tap there calls requestData
        // again.
        ViewUtils.setVisibility(listView, false);
        ViewUtils.setVisibility(emptyLayout, true);
        emptyLayout.showNetworkError();
        emptyLayout.setClickable(true);
        emptyLayout.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View v) {
        presenter.requestData();
    }

    @Override
    public void onLoading() {
        ViewUtils.setVisibility(listView, false);
        ViewUtils.setVisibility(emptyLayout, true);
        emptyLayout.showLoading();
        emptyLayout.setClickable(false);
    }

    @Override
    public void onDataEmpty() {
        ViewUtils.setVisibility(listView, false);
        ViewUtils.setVisibility(emptyLayout, true);
        emptyLayout.showNoData();
        emptyLayout.setClickable(false);
    }

    @Override
    public void onDataRefresh(List<Speaker> result) {
        // The whole list is replaced and fully rebound, unlike the single-item updates used after
        // delete and edit.
        ViewUtils.setVisibility(emptyLayout, false);
        ViewUtils.setVisibility(listView, true);
        adapter.setDataList(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        refreshListLayout();
    }

    @Override
    public void onPackageDelete(int position) {
        showDeleteDialog(position);
    }

    @Override
    public void onPackageDeleteSuccess(int position) {
        // Removes the item straight from the adapter's list, so the position must still index the
        // entry chosen in the dialog. Rows after it shift down by one: deleting position 2 of 5
        // leaves 4 entries, and the old position 3 becomes 2.
        adapter.getDataList().remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void onPackageEdit(int position) {
        showEditDialog(position);
    }

    @Override
    public void onPackageEditSuccess(String speakerName, int position) {
        // Changes the name on the adapter's item in place and rebinds only that row.
        adapter.getItem(position).setSpeakerName(speakerName);
        adapter.notifyItemChanged(position);
    }

    private void showDeleteDialog(int position) {
        if (deleteDialog == null) {
            deleteDialog = new CustomHintDialog(this, 1);
            deleteDialog.setDesc(ResourceUtils.getString(getContext(), R.string.user_voice_package_delete_tip));
            deleteDialog.setConfirmTxt(ResourceUtils.getString(getContext(), R.string.user_delete_dialog_confirm));
            deleteDialog.setCancelTxt(ResourceUtils.getString(getContext(), R.string.user_delete_dialog_cancel));
        }
        // 每次更新监听，使确认删除作用于当前点击的条目
        deleteDialog.setCheckListener(new CustomDialogBusiness.CheckListener() {
            @Override
            public void clickCancel() {
                Logger.i("User_VoicePackageListActivity", "showDeleteDialog:clickCancel");
            }

            @Override
            public void clickConfirm(Object value, boolean isSetting) {
                presenter.deleteVoicePackage(adapter.getItem(position).getSpeakerId(), position);
            }
        });
        deleteDialog.show(this);
    }

    private void showEditDialog(int position) {
        // Unlike the delete dialog, a new edit dialog is built on every call, prefilled with the
        // speaker's current name.
        editDialog = new EditVoiceDialog(this);
        editDialog.setDefaultEditText(adapter.getItem(position).getSpeakerName());
        editDialog.setCheckListener(new CustomDialogBusiness.CheckListener() {
            @Override
            public void clickCancel() {
                Logger.i("User_VoicePackageListActivity", "showEditDialog:clickCancel");
            }

            @Override
            public void clickConfirm(Object value, boolean isSetting) {
                String speakerName = CastUtils.castToString(value);
                // An empty name is ignored, and nothing is sent to the presenter.
                if (StringUtils.isNotEmpty(speakerName)) {
                    presenter.editVoicePackage(adapter.getItem(position).getSpeakerId(), speakerName, position);
                }
            }
        });
        editDialog.show(this);
    }

    private void refreshListLayout() {
        // Re-fits the list to the current screen, then rebinds every row so the items are redrawn
        // at the new size. The null checks cover a call made before the list is bound.
        PadLayoutUtils.updateViewLayoutByScreen(this, listView, -1, true);
        if (null != listView && null != listView.getAdapter()) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    private void onVoiceStartClick(View v) {
        MaterialListActivity.launch(getContext());
    }

    public static void launch(Context context) {
        // A null context is logged and ignored. Otherwise an explicit intent for this activity
        // goes through ActivityUtils.safeStartActivity.
        if (context == null) {
            Logger.w("User_VoicePackageListActivity", "launch VoicePackageListActivity, context null");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, VoicePackageListActivity.class);
        ActivityUtils.safeStartActivity(context, intent);
    }
}
