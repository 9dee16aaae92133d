/*
 * Page with a CoverWithTextLayout above three ListItemViewWrapper rows, stacked in a vertical
 * LinearLayout with a divider between each part. `setLightPage` binds slot items 0 to 3 to the
 * cover and the three rows in order. It first stores each item's recommended ContentBean as the
 * view's tag, which the base class's shared click listener reads. Slots with fewer than four items
 * leave the views as they were.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.AdLocationConfig;
import unnamed.AdSlotInfo;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 布局方式2：上方封面，下方三个列表项
 *
 */
public class LightPageHalf2Layout extends LightPageBase {
    private final CoverWithTextLayout coverLayout;
    private final ListItemViewWrapper topListItem;
    private final ListItemViewWrapper middleListItem;
    private final ListItemViewWrapper bottomListItem;

    public LightPageHalf2Layout(@NonNull Context context) {
        super(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        coverLayout = new CoverWithTextLayout(context);
        // With weight 3 against 1 for each row, the cover takes half of the height left after the
        // dividers and each row takes one sixth.
        linearLayout.addView(coverLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));

        linearLayout.addView(new DividerView(context));

        // One LayoutParams instance is reused for all three list rows.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        topListItem = new ListItemViewWrapper(context);
        linearLayout.addView(topListItem, params);

        linearLayout.addView(new DividerView(context));

        middleListItem = new ListItemViewWrapper(context);
        linearLayout.addView(middleListItem, params);

        linearLayout.addView(new DividerView(context));

        bottomListItem = new ListItemViewWrapper(context);
        linearLayout.addView(bottomListItem, params);

        coverLayout.setOnClickListener(getOnClickListener());
        topListItem.setOnClickListener(getOnClickListener());
        middleListItem.setOnClickListener(getOnClickListener());
        bottomListItem.setOnClickListener(getOnClickListener());
    }

    @Override
    public void setLightPage(@NonNull AdSlotInfo lightPage) {
        super.setLightPage(lightPage);
        List<AdLocationConfig> items = lightPage.getItems();
        // With fewer than four items, the tags and content from the previous slot stay in place.
        if (CollectionUtils.getListSize(items) < 4) {
            Logger.w("Content_LightPageHalf2Layout", "setLightPage items.size < 4");
            return;
        }

        // These tags are what the shared click listener reads; an item without a recommended item
        // gives a null tag, and clicking it is only logged.
        coverLayout.setTag(items.get(0).getRecommendedItem());
        topListItem.setTag(items.get(1).getRecommendedItem());
        middleListItem.setTag(items.get(2).getRecommendedItem());
        bottomListItem.setTag(items.get(3).getRecommendedItem());

        coverLayout.fillData(items.get(0));
        topListItem.fillData(items.get(1));
        middleListItem.fillData(items.get(2));
        bottomListItem.fillData(items.get(3));
    }
}
