/*
 * Shows the coupon model in a bottom sheet dialog whose height is given when the fragment is
 * created. The height and the serialized model are stored in the arguments and written again on
 * save. onCreate reads them from saved state when there is any, and from the arguments otherwise.
 * Row edits, the recommend button and the fold icons change the model in place and bind the list
 * again. Both the complete button and the back key report request code 1 with RESULT_OK to the
 * target fragment, and the back key first calls rollbackSelect.
 */
package com.huawei.reader.purchase.impl.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.reader.hrwidget.dialog.CommonBottomSheetDialog;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.common.CommonBottomSheetDialogFragment;
import com.huawei.reader.purchase.impl.coupon.list.CouponListAdapter;
import com.huawei.uikit.hwbutton.widget.HwButton;

import unnamed.ConsumeTouchListener;
import unnamed.CouponSelectionModel;
import unnamed.CastUtils;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.secure.android.common.intent.SafeBundle;

public class CouponSelectionDialogFragment extends CommonBottomSheetDialogFragment {
    /**
     * newInstance writes the same keys as literal strings, so a change to a key must be made in
     * both places.
     */
    private static final String KEY_MATCH_HEIGHT = "layout_height";

    private static final String KEY_COUPON_LIST_DATA = "coupon_data";

    public int layoutHeight;

    public CouponSelectionModel couponData;

    public TextView recommendButton;

    public TextView recommendTips;

    public HwButton completeButton;

    public CouponExpandableListAdapter adapter;

    public RecyclerView couponList;

    public View contentView;

    public CommonBottomSheetDialog dialog;

    /**
     * 创建Dialog的方法
     *
     * @param height 对话框高度
     * @param couponData 弹窗数据
     * @return 返回Dialog类对象
     * @throws ParameterException 弹窗数据为空
     */
    public static CouponSelectionDialogFragment newInstance(int height, CouponSelectionModel couponData)
        throws ParameterException {
        if (couponData == null) {
            String msg = "newInstance UserCardCouponInfo CouponData error, exit!";
            AppLog2.e("Purchase_CouponSelectionDialogFragment", msg);
            throw new ParameterException("UserCardCouponInfo CouponData error");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("layout_height", height);
        bundle.putSerializable("coupon_data", couponData);
        CouponSelectionDialogFragment fragment = new CouponSelectionDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.COUPON_SELECTION;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The button text and its talkback description are read again so they follow the new
        // configuration. The height is applied again, the dialog refreshes, the root view is reset
        // to transparent, and the rows are bound again.
        super.onConfigurationChanged(newConfig);
        TextViewUtils.setText(completeButton,
            ResUtils.getString(getContext(), R.string.overseas_purchase_coupon_complete_button));
        if (completeButton != null) {
            completeButton.setContentDescription(ResUtils.getString(R.string.overseas_purchase_talkback_btn,
                ResUtils.getString(R.string.overseas_purchase_coupon_complete_button)));
        }
        if (dialog != null && contentView != null) {
            setDynamicHeight(contentView, layoutHeight);
            dialog.refreshHeight();
            contentView.getRootView().setBackgroundColor(
                ResUtils.getColor(getContext(), R.color.transparent));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.SheetDialog);
        // Saved state is read before the arguments, because onSaveInstanceState stores the current
        // model. A recreated fragment therefore keeps the selection made so far.
        SafeBundle safeBundle = savedInstanceState != null ? new SafeBundle(savedInstanceState)
            : new SafeBundle(getArguments());
        layoutHeight = safeBundle.getInt(KEY_MATCH_HEIGHT);
        couponData = CastUtils.cast(safeBundle.getSerializable(KEY_COUPON_LIST_DATA),
            CouponSelectionModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is kept in a field so that onStart and onConfigurationChanged can refresh its
        // height.
        dialog = new CommonBottomSheetDialog(getContext(), R.style.SheetDialog);
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(dialogInterface, keyCode,
            keyEvent));
        return dialog;
    }

    /**
     * Only a key release counts, so one back press acts once. Back calls rollbackSelect and then
     * reports request code 1 with RESULT_OK. Returning false leaves the key to the dialog's
     * default handling.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (couponData != null) {
                    couponData.rollbackSelect();
                }
                getTargetFragment().onActivityResult(1, Activity.RESULT_OK, null);
            }
        }
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.purchase_dialog_fragment_coupon_selection, container);
        contentView.setOnTouchListener(new ConsumeTouchListener());
        recommendButton = ViewUtils.findViewById(contentView, R.id.purchase_coupon_recommend_btn);
        recommendTips = ViewUtils.findViewById(contentView,
            R.id.purchase_coupon_selection_recommend_tips);
        if (couponData != null) {
            recommendTips.setText(ResUtils.getString(getContext(),
                R.string.overseas_purchase_coupon_recommended_preference_selected_tips,
                couponData.getRecommendPrice(getContext())));
        }

        // When isBestPlan holds, only the tip is shown. Otherwise the recommend button is offered
        // in its place.
        if (couponData != null && couponData.isBestPlan()) {
            recommendButton.setVisibility(View.GONE);
            recommendTips.setVisibility(View.VISIBLE);
        } else {
            recommendButton.setVisibility(View.VISIBLE);
            recommendTips.setVisibility(View.GONE);
        }

        completeButton = contentView.findViewById(R.id.btn_coupon_selected);
        completeButton.setContentDescription(ResUtils.getString(R.string.overseas_purchase_talkback_btn,
            ResUtils.getString(R.string.overseas_purchase_coupon_complete_button)));
        couponList = ViewUtils.findViewById(contentView, R.id.coupon_list);
        couponList.setNestedScrollingEnabled(false);
        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponExpandableListAdapter(getContext(), couponData);
        // Nested rows report changes here. The button and tip are set again from isBestPlan, and
        // every panel is bound again. Mutual exclusion is passed to the model with the position
        // the row gives.
        adapter.setListener(new CouponListAdapter.CouponSelectionListener() {
            @Override
            public void onSelectedChanged() {
                if (couponData != null) {
                    if (couponData.isBestPlan()) {
                        ViewUtils.setVisibility(recommendButton, View.GONE);
                        ViewUtils.setVisibility(recommendTips, View.VISIBLE);
                    } else {
                        // 打开推荐按钮
                        ViewUtils.setVisibility(recommendButton, View.VISIBLE);
                        ViewUtils.setVisibility(recommendTips, View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void clearMutexCoupon(int pos) {
                if (couponData != null) {
                    couponData.clearMutexCoupon(pos);
                }
            }
        });
        couponList.setAdapter(adapter);

        // The button hides at once, without waiting for onSelectedChanged, and the model switches
        // to the best plan.
        recommendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                recommendButton.setVisibility(View.GONE);
                recommendTips.setVisibility(View.VISIBLE);
                if (couponData != null) {
                    couponData.setBestPlanToSelected();
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Unlike back, this reports the result and closes with the selection as it stands.
        completeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                getTargetFragment().onActivityResult(1, Activity.RESULT_OK, null);
                dismiss();
            }
        });

        return contentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outStats) {
        // Writes the current model rather than the original arguments, so edits survive
        // recreation.
        if (outStats != null) {
            outStats.putInt(KEY_MATCH_HEIGHT, layoutHeight);
            outStats.putSerializable(KEY_COUPON_LIST_DATA, couponData);
        }
        super.onSaveInstanceState(outStats);
    }

    @Override
    public void onStart() {
        super.onStart();

        AppLog2.i("Purchase_CouponSelectionDialogFragment", "onStart, matchHeight: " + layoutHeight);
        // onStart runs after both the content view and the dialog exist, so the height can be
        // applied here on every start.
        setDynamicHeight(contentView, layoutHeight);
        if (dialog != null) {
            AppLog2.i("Purchase_CouponSelectionDialogFragment", "set new height!");
            dialog.refreshHeight(layoutHeight);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
