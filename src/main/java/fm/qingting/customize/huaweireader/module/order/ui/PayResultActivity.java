/*
 * Shows the outcome of a payment. onCreate sets the title, binds the views, reads the boolean
 * extra "isPaySuccess" and then switches between the success and failure layouts. If the extras
 * bundle or the key is missing, paySuccess stays false and the failure layout is shown.
 */
package fm.qingting.customize.huaweireader.module.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;

import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ToastHelper;

/**
 * Pay result screen activity.
 */
@Route(path = "/fmorder/payresult")
public class PayResultActivity extends BaseActivity {

    public LinearLayout successLayout;
    public LinearLayout failLayout;
    public TextView failFindText;
    /**
     * Defaults to false, and only onCreate overwrites it, from the intent extras.
     */
    public boolean paySuccess = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLeftTitle(getText(R.string.pay_pay));
        // Views must be bound before updateResultView, which dereferences all three fields.
        initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            paySuccess = bundle.getBoolean("isPaySuccess");
        }
        updateResultView();
    }

    public void onFailFind(View view) {
        // Shows a fixed toast and does nothing else.
        ToastHelper.getInstance().showToast("暂未开通此功能！");
    }

    public final void initViews() {
        successLayout = findViewById(R.id.ll_payresult_success);
        failLayout = findViewById(R.id.ll_payresult_fail);
        failFindText = findViewById(R.id.tv_payresult_failfind);
    }

    /**
     * Exactly one of the two result layouts is visible, and the fail-find text follows the failure
     * layout.
     */
    public final void updateResultView() {
        if (paySuccess) {
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            failFindText.setVisibility(View.GONE);
        } else {
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failFindText.setVisibility(View.VISIBLE);
        }
    }
}
