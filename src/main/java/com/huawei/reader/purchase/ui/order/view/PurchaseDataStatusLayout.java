/*
 * Supplies a data status layout whose empty view is created lazily with a fixed background colour.
 * In its network error state it retries loading when the view is tapped or when a connectivity
 * broadcast reports a live network. Both paths call the inherited retryLoad with the same callback
 * that was passed to onNetError.
 */
package com.huawei.reader.purchase.ui.order.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.R;
import com.huawei.reader.hrwidget.view.DataStatusLayout;

import unnamed.ResultCallback11;
import unnamed.NetworkUtils2;
import unnamed.ResourceUtils;

public class PurchaseDataStatusLayout extends DataStatusLayout {

    public PurchaseDataStatusLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initEmptyLayoutView() {
        // Creates and adds the view only once; later calls reuse it.
        if (emptyLayoutView == null) {
            emptyLayoutView = new MyEmptyLayoutView(getContext());
            emptyLayoutView.setBackgroundColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
            addView(emptyLayoutView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onNetError(@NonNull ResultCallback11<Void> callback) {
        initEmptyLayoutView();
        final BroadcastReceiver netErrorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is treated as having no action, so it never triggers a retry.
                String action = intent == null ? null : intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && NetworkUtils2.isNetworkConn()) {
                    retryLoad(callback);
                }
            }
        };
        emptyLayoutView.setNetErrorStatus(netErrorReceiver);
        emptyLayoutView.showNetworkError();
        emptyLayoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(callback);
            }
        });
        // Measures the empty view against an AT_MOST limit of zero in both directions, right after
        // it switches to the error display.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
        emptyLayoutView.measure(measureSpec, measureSpec);
    }
}
