/*
 * Shows voice materials as pages in a ViewPager and lets the user start a recording. onCreate sets
 * the layout. initView binds the views, the adapter and the tip text, and initData creates a
 * VoiceTestPresenter and asks it for data. The presenter reports back through onLoading,
 * onLoadError, onDataEmpty and onDataRefresh, and each of these swaps between the page container
 * and the empty layout. The record button, the retry tap and the detection dialog all work through
 * the same presenter.
 */
package com.huawei.reader.user.impl.myvoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.hrwidget.dialog.DialogLoading;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.myvoice.adapter.MaterialListAdapter;
import com.huawei.reader.user.impl.myvoice.util.MaterialScaleTransformer;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.List;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SpanBuilder;
import unnamed.ResourceUtils;
import unnamed.PrintableText;
import unnamed.SpanFormatUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.LoadingDialogBuilder;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.FontUtils;
import unnamed.VoiceMaterial;
import unnamed.DetectionRecordContract;
import unnamed.VoiceTestPresenter;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * 语音素材列表
 */
public class MaterialListActivity extends BaseSwipeBackActivity implements DetectionRecordContract.View2 {
    /**
     * ViewPager.
     */
    public ViewPager viewPager;

    /**
     * 开始录制提示 TextView.
     */
    public TextView startRecordTip;

    /**
     * HwButton.
     */
    public HwButton startRecordButton;

    /**
     * EmptyLayoutView.
     */
    public EmptyLayoutView emptyLayout;

    public RelativeLayout container;

    public MaterialListAdapter adapter;

    public DialogLoading loadingDialog;

    public DetectionRecordContract.Presenter presenter;

    public CommonBottomSheetDialog attentionDialog;

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    @Override
    public void initData() {
        // The presenter is created here, so the start-record and retry taps depend on initData
        // having run.
        this.presenter = new VoiceTestPresenter(this);
        presenter.requestData();
    }

    @Override
    public void initView() {
        TitleBarView titleBarView = findViewById(R.id.material_list_title);
        container = findViewById(R.id.container);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        // The same edge offset is applied to both the title bar and the page container.
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, container);

        viewPager = findViewById(R.id.view_pager);
        adapter = new MaterialListAdapter(getContext());
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one attached, so the scale
        // transformer has neighbours to act on; false keeps the normal drawing order.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageTransformer(false, new MaterialScaleTransformer(getContext()));

        startRecordTip = findViewById(R.id.tv_start_record_tip);

        String topText = ResourceUtils.getString(getContext(), R.string.user_material_page_bottom_tip);
        String redText = ResourceUtils.getString(getContext(), R.string.user_material_page_bottom_tip_red);
        // The tip is built by SpanFormatUtils from the base string and a PrintableText. That
        // builder is given the red text as a link in the tip colour, and tapping the link opens
        // the attention dialog.
        Spanned spanned = SpanFormatUtils.format(topText, new PrintableText(builder -> showLinkTip(redText, builder)));
        startRecordTip.setText(spanned);

        startRecordButton = findViewById(R.id.btn_start_record);
        startRecordButton.setOnClickListener(this::onStartRecordClick);

        emptyLayout = findViewById(R.id.material_empty);
    }

    private void onStartRecordClick(View v) {
        presenter.startRecord();
    }

    private void showLinkTip(String redText, SpanBuilder builder) {
        builder.link(redText, ResourceUtils.getColor(getContext(), R.color.user_start_record_tip_color), this::showAttentionDialog);
    }

    private void showAttentionDialog() {
        // The bottom sheet and its layout are created on the first tap only; later taps show the
        // same instance, and its close button dismisses it.
        if (null == attentionDialog) {
            attentionDialog = new CommonBottomSheetDialog(getContext(), R.style.SheetDialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.user_dialog_record_attention, null);
            dialogView.findViewById(R.id.iv_close_btn).setOnClickListener(this::onAttentionCloseClick);
            attentionDialog.setContentView(dialogView);
        }
        attentionDialog.show();
    }

    private void onAttentionCloseClick(View v) {
        attentionDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_material_list);
    }

    @Override
    public void onLoadError() {
        // Only the error state leaves the empty layout clickable, and a tap there requests data
        // again. The loading and empty states turn clicks off.
        ViewUtils.setVisibility(container, false);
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
        ViewUtils.setVisibility(container, false);
        ViewUtils.setVisibility(emptyLayout, true);
        emptyLayout.showLoading();
        emptyLayout.setClickable(false);
    }

    @Override
    public void onDataEmpty() {
        ViewUtils.setVisibility(container, false);
        ViewUtils.setVisibility(emptyLayout, true);
        emptyLayout.showNoData();
        emptyLayout.setClickable(false);
    }

    @Override
    public void onDataRefresh(List<VoiceMaterial> materialList) {
        // Showing the container and hiding the empty layout undoes whichever state view the
        // previous callback left before the adapter gets the new list.
        ViewUtils.setVisibility(container, true);
        ViewUtils.setVisibility(emptyLayout, false);
        adapter.refreshData(materialList);
    }

    /**
     * The first call builds the dialog, which shows it. Later calls reuse it and call show().
     */
    @Override
    public void showDetectionLoading() {
        if (null == loadingDialog) {
            loadingDialog = LoadingDialogBuilder.getInstance().setActivity(this)
                    .setDialogType(2)
                    .setText(ResourceUtils.getString(getContext(), R.string.user_material_environment_detection_tip))
                    .builder();
        } else {
            loadingDialog.show();
        }
    }

    public static void launch(Context context) {
        // A null context is logged and ignored. Otherwise an explicit intent for this activity
        // goes through ActivityUtils.safeStartActivity.
        if (context == null) {
            Logger.w("User_MaterialListActivity", "launch MaterialListActivity, context is null!");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, MaterialListActivity.class);
        ActivityUtils.safeStartActivity(context, intent);
    }
}
