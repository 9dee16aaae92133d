/*
 * Shows one light-read page as six equal-height list rows stacked vertically, with a divider
 * between each pair of rows. The constructor builds the rows once and wires each one to the base
 * class's click listener. setLightPage then fills row n from item n of the page. Because filling
 * is separate from building, one instance can be reused for another page by calling setLightPage
 * again. A page with fewer than six items leaves the rows showing whatever they held before.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.AppLog2;
import unnamed.AdLocationConfig;
import unnamed.AdSlotInfo;

public class LightPageListLayout extends LightPageBase {
    /**
     * Rows are kept in top-to-bottom order, and each row's position is the index of the item it
     * receives in setLightPage.
     */
    public ListItemViewWrapper firstItemView;

    public ListItemViewWrapper secondItemView;

    public ListItemViewWrapper thirdItemView;

    public ListItemViewWrapper fourthItemView;

    public ListItemViewWrapper fifthItemView;

    public ListItemViewWrapper sixthItemView;

    public LightPageListLayout(Context context) {
        super(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 splits the space left after the dividers equally among the
        // six rows. Dividers are added without params, so the vertical LinearLayout gives them
        // wrap-content height and they keep their own size.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.f);
        firstItemView = new ListItemViewWrapper(context);
        linearLayout.addView(firstItemView, childParams);
        linearLayout
            .addView(new DividerView(context));
        secondItemView = new ListItemViewWrapper(context);
        linearLayout.addView(secondItemView, childParams);
        linearLayout
            .addView(new DividerView(context));
        thirdItemView = new ListItemViewWrapper(context);
        linearLayout.addView(thirdItemView, childParams);
        linearLayout
            .addView(new DividerView(context));
        fourthItemView = new ListItemViewWrapper(context);
        linearLayout.addView(fourthItemView, childParams);
        linearLayout
            .addView(new DividerView(context));
        fifthItemView = new ListItemViewWrapper(context);
        linearLayout.addView(fifthItemView, childParams);
        linearLayout
            .addView(new DividerView(context));
        sixthItemView = new ListItemViewWrapper(context);
        linearLayout.addView(sixthItemView, childParams);
        // Every row gets the listener returned by the base class, so item clicks are handled there
        // rather than per row.
        firstItemView.setOnClickListener(getOnClickListener());
        secondItemView.setOnClickListener(getOnClickListener());
        thirdItemView.setOnClickListener(getOnClickListener());
        fourthItemView.setOnClickListener(getOnClickListener());
        fifthItemView.setOnClickListener(getOnClickListener());
        sixthItemView.setOnClickListener(getOnClickListener());
    }

    @Override
    public void setLightPage(@NonNull AdSlotInfo lightPage) {
        super.setLightPage(lightPage);
        List<AdLocationConfig> adLocations = lightPage.getItems();
        // Six items are needed, one per row. With fewer, the method returns after the base call
        // and no row is updated. Items after the sixth are ignored.
        if (CollectionUtils.getListSize(adLocations) < 6) {
            AppLog2.w("Content_LightPageListLayout", "setLightPage items.size < 6");
            return;
        }
        firstItemView.fillData(adLocations.get(0));
        secondItemView.fillData(adLocations.get(1));
        thirdItemView.fillData(adLocations.get(2));
        fourthItemView.fillData(adLocations.get(3));
        fifthItemView.fillData(adLocations.get(4));
        sixthItemView.fillData(adLocations.get(5));
    }
}
