package com.huawei.reader.content.ui.detail.fragment;

import android.view.View;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.detail.fragment.base.BaseIntroFragment;

import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 电子漫画介绍Fragment
 *
 */
public class CartoonIntroFragment extends BaseIntroFragment {
    @Override
    public void initDescription() {
        // The title is set after super so the brief-introduction string is what remains shown.
        super.initDescription();

        String dividerSummary = ResourceUtils.getString(R.string.content_detail_brief_introduction);
        introductionLayout.setTitle(dividerSummary);
    }

    /**
     * Cartoon intros never show the author section.
     */
    @Override
    public void initSpecificContent() {
        ViewUtils.setVisibility(authorLayout, View.GONE);
    }

    @Override
    public int getSlideNormalTipsId() {
        return R.string.content_cartoon_intro_tab_detail_slide_tips;
    }

    @Override
    public int getSlideRelaxTipsId() {
        return R.string.content_cartoon_intro_tab_detail_relax_tips;
    }

    @Override
    public void scrollToTop() {

    }
}
