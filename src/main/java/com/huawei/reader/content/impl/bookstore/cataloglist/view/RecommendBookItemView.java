/*
 * Book row for recommendation lists that reuses BookItemViewH's binding but always hides the score
 * and price areas.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.listen.R;

import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;

public class RecommendBookItemView extends BookItemViewH {
    public RecommendBookItemView(Context context) {
        super(context);
    }

    @Override
    public void fillData(@NonNull ContentAdapterParams contentAdapterParams, @NonNull SimpleItem contentItem, boolean isCardStyle, boolean keepTopMargin) {
        super.fillData(contentAdapterParams, contentItem, isCardStyle, keepTopMargin);
        // Runs after super.fillData so that these views stay GONE whatever the base class set.
        findViewById(R.id.ll_score_layout).setVisibility(View.GONE);
        findViewById(R.id.tv_score).setVisibility(View.GONE);
        findViewById(R.id.ll_price_layout).setVisibility(View.GONE);
    }
}
