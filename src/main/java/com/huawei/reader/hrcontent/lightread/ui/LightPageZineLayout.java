/*
 * Shows a magazine-style page: one large cover above three list rows separated by dividers. The
 * cover has weight 3 against the rows' combined weight of 3, so it takes half of the height left
 * after the dividers, and each row takes a sixth. setLightPage binds the first item's recommended
 * content to the cover and items 1 to 3 to the rows. A page with fewer than four items leaves
 * every view as it was. The cover and all three rows use the base class's click listener.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.AppLog2;
import unnamed.AdLocationConfig;
import unnamed.AdSlotInfo;

public class LightPageZineLayout extends LightPageBase {
    public final CoverView mainCover;

    public final ListItemViewWrapper firstItemView;

    public final ListItemViewWrapper secondItemView;

    public final ListItemViewWrapper thirdItemView;

    public LightPageZineLayout(@NonNull Context context) {
        super(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainCover = new CoverView(context);
        LinearLayout.LayoutParams mainCoverLayoutParams =
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3.f);
        linearLayout.addView(mainCover, mainCoverLayoutParams);
        // The rows share height 0 with weight 1, so they split the rest equally. Dividers keep
        // their wrap-content height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.f);
        firstItemView = new ListItemViewWrapper(context);
        linearLayout.addView(firstItemView, layoutParams);
        linearLayout
            .addView(new DividerView(context));
        secondItemView = new ListItemViewWrapper(context);
        linearLayout.addView(secondItemView, layoutParams);
        linearLayout
            .addView(new DividerView(context));
        thirdItemView = new ListItemViewWrapper(context);
        linearLayout.addView(thirdItemView, layoutParams);
        mainCover.setOnClickListener(getOnClickListener());
        firstItemView.setOnClickListener(getOnClickListener());
        secondItemView.setOnClickListener(getOnClickListener());
        thirdItemView.setOnClickListener(getOnClickListener());
    }

    @Override
    public void setLightPage(@NonNull AdSlotInfo lightPage) {
        super.setLightPage(lightPage);
        List<AdLocationConfig> adLocations = lightPage.getItems();
        // Four items are needed: one for the cover and three for the rows. Anything beyond the
        // fourth is ignored.
        if (CollectionUtils.getListSize(adLocations) < 4) {
            AppLog2.w("Content_LightPageZineLayout", "setLightPage items.size < 4");
            return;
        }
        // The cover's tag and its bound content both come from item 0's recommended item.
        mainCover.setTag(adLocations.get(0).getRecommendedItem());
        // The default square image is set before binding, so a reused view starts from the
        // placeholder rather than the previous page's cover.
        mainCover.setImageResource(R.drawable.hrwidget_default_cover_square);
        mainCover.setContentRecommendedItem(adLocations.get(0).getRecommendedItem(), false);
        firstItemView.fillData(adLocations.get(1));
        secondItemView.fillData(adLocations.get(2));
        thirdItemView.fillData(adLocations.get(3));
    }
}
