package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.reader.listen.R;

import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;

/**
 * Horizontal book item with score and price hidden.
 */
public class RecommendBookItemView extends BookItemViewH {
    public RecommendBookItemView(Context context) {
        super(context);
    }

    @Override
    public void fillData(@NonNull ContentAdapterParams contentAdapterParams, @NonNull SimpleItem contentItem, boolean z, boolean z2) {
        super.fillData(contentAdapterParams, contentItem, z, z2);
        // Runs after super.fillData so that these views stay GONE (8) whatever the base class set.
        findViewById(R.id.ll_score_layout).setVisibility(8);
        findViewById(R.id.tv_score).setVisibility(8);
        findViewById(R.id.ll_price_layout).setVisibility(8);
    }
}
