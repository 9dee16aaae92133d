/*
 * Scales ViewPager pages and fades their card shadow by distance from the centre. The current card
 * is full size with full elevation, and its neighbours shrink toward 88 percent with no shadow.
 * The elevation is a dimension resource read once in the constructor.
 */
package com.huawei.reader.user.impl.myvoice.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.listen.R;

import unnamed.CastUtils;
import unnamed.ResUtils;

/**
 * 通过 PagerAdapter 管理的 view，实现缩放和卡片阴影的效果
 */
public class MaterialScaleTransformer implements ViewPager.PageTransformer {

    public float CardElevation;

    public MaterialScaleTransformer(Context context) {
        CardElevation = ResUtils.getDimension(context, R.dimen.user_material_card_elevation);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        CardView cardView = CastUtils.cast(page, CardView.class);
        // Pages more than one step away get the same 0.88 the formula reaches at ±1, so nothing
        // jumps as a page leaves the range.
        if (position < -1 || position > 1) {
            page.setScaleX(0.88f);
            page.setScaleY(0.88f);
            if (cardView != null) {
                cardView.setCardElevation(0f);
            }
        } else if (position <= 1) {// [-1,1]
            // 修改缩放倍数
            float scaleFactor = 0.12F;
            // scale is negative on the left, so both branches shrink. At position -0.5 scale is
            // -0.06, giving 0.94 and half the elevation; at 0.25 it is 0.03, giving 0.97 and three
            // quarters of it.
            float scale = scaleFactor * position;

            if (position < 0) {// [-1,0)
                // 缩放
                page.setScaleX(1 + scale);
                page.setScaleY(1 + scale);
                // 变更 elevation
                if (cardView != null) {
                    cardView.setCardElevation((1 + position) * CardElevation);
                }
            } else {// [0,1]
                // 缩放
                page.setScaleX(1 - scale);
                page.setScaleY(1 - scale);
                // 变更 elevation
                if (cardView != null) {
                    cardView.setCardElevation((1 - position) * CardElevation);
                }
            }
        }
    }

}
