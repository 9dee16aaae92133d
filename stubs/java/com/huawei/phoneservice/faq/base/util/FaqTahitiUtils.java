// Stand-in for the FAQ SDK's FaqTahitiUtils (layout helpers for wide screens): sets a view's start and end margins,
// and gives the views of a page the default side margin.
package com.huawei.phoneservice.faq.base.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class FaqTahitiUtils {

    public static void setMargins(View view, int start, int end) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart(start);
        params.setMarginEnd(end);
        view.setLayoutParams(params);
    }

    public static void setDefaultMargin(Activity activity, int[] ids, int marginRes) {
        if (activity == null || ids == null) {
            return;
        }
        int margin = activity.getResources().getDimensionPixelOffset(marginRes);
        for (int id : ids) {
            setMargins(activity.findViewById(id), margin, margin);
        }
    }
}
