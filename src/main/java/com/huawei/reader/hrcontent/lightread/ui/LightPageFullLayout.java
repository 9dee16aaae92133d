/*
 * Page with a single cover: the slot's first item goes into a CoverUnderTextLayout that uses the
 * base class's shared click listener. Its close callback is reported together with this page's
 * current slot.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.AdLocationConfig;
import unnamed.AdSlotInfo;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResultCallback11;

/**
 * 仅有一张封面图的全量布局
 * +-------------------+
 * |       主推        |
 * +-------------------+
 *
 */
public class LightPageFullLayout extends LightPageBase {
    private final CoverUnderTextLayout coverLayout;

    public LightPageFullLayout(@NonNull Context context) {
        super(context);
        coverLayout = new CoverUnderTextLayout(context);
        addView(coverLayout);
        coverLayout.setOnClickListener(getOnClickListener());
    }

    /**
     * Turns the cover's Void close callback into one that passes the slot bound at close time. A
     * null callback leaves the cover's callback as it was.
     */
    public void setAdCloseCallback(ResultCallback11<AdSlotInfo> callback) {
        if (callback != null) {
            coverLayout.setAdCloseCallback(new ResultCallback11<Void>() {
                @Override
                public void callback(Void result) {
                    callback.callback(getLightPage());
                }
            });
        }
    }

    @Override
    public void setLightPage(@NonNull AdSlotInfo lightPage) {
        super.setLightPage(lightPage);
        // Only the first item is used; an empty or missing list is logged and the cover keeps its
        // previous content.
        final AdLocationConfig lightItem = CollectionUtils.getListElement(lightPage.getItems(), 0);
        if (lightItem == null) {
            Logger.w("Content_LightPageFullLayout", "setLightPage, lightItem is null");
            return;
        }
        coverLayout.fillData(lightItem);
    }
}
