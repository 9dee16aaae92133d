/*
 * Page with a CoverUnderTextLayout above three ListItemViewWrapper rows, stacked in a vertical
 * LinearLayout. Dividers sit only between the rows, not under the cover. `setLightPage` binds slot
 * items 0 to 3 to the cover and the rows in order. Every view uses the base class's shared click
 * listener, which reads the view's tag; this class sets no tags itself.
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
 * +-------------------+
 * |       主推        |
 * +-------------------+
 * |       次推1       |
 * +-------------------+
 * |       次推2       |
 * +-------------------+
 * |       次推3       |
 * +-------------------+
 *
 */
public class LightPageHalfLayout extends LightPageBase {
    private final CoverUnderTextLayout coverLayout;
    private final ListItemViewWrapper topListItem;
    private final ListItemViewWrapper middleListItem;
    private final ListItemViewWrapper bottomListItem;

    public LightPageHalfLayout(@NonNull Context context) {
        super(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        coverLayout = new CoverUnderTextLayout(context);
        // With weight 3 against 1 for each row, the cover takes half of the height left after the
        // two dividers and each row takes one sixth.
        linearLayout.addView(coverLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 3));

        // One LayoutParams instance is reused for all three rows.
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
        // With fewer than four items, the views keep the content of the previously bound slot.
        if (CollectionUtils.getListSize(items) < 4) {
            Logger.w("Content_LightPageHalfLayout", "setLightPage items.size < 4");
            return;
        }
        coverLayout.fillData(items.get(0));
        topListItem.fillData(items.get(1));
        middleListItem.fillData(items.get(2));
        bottomListItem.fillData(items.get(3));
    }
}
