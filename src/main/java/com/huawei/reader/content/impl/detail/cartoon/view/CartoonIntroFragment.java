/*
 * Intro fragment for cartoons that acts as the e-book intro fragment but supplies its own
 * slide-tip string.
 */
package com.huawei.reader.content.impl.detail.cartoon.view;

import com.huawei.reader.content.impl.detail.ebook.intro.EBookIntroFragment;
import com.huawei.reader.listen.R;

/**
 * 漫画简介Fragment
 */
public class CartoonIntroFragment extends EBookIntroFragment {
    @Override
    public int getSlideNormalTipsId() {
        return R.string.content_cartoon_detail_intro_tab_detail_slide_tips;
    }

}
