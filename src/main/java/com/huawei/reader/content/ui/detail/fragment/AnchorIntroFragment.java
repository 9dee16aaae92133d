/*
 * Fills the intro tab of an audio work by overriding BaseIntroFragment's hooks. The base
 * description block gets a content-summary title. An author block is shown only when ArtistUtils
 * returns a non-blank description for bookInfo with the code 1002. AudioIntroFragment extends this
 * class and uses its initDescription as the plain-text fallback.
 */
package com.huawei.reader.content.ui.detail.fragment;

import android.view.View;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.detail.fragment.base.BaseIntroFragment;

import unnamed.ArtistUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 主播作品简介Fragment
 *
 */
public class AnchorIntroFragment extends BaseIntroFragment {
    @Override
    public void initDescription() {
        super.initDescription();

        // The title is set after super.initDescription has filled the description block.
        String dividerSummary = ResourceUtils.getString(R.string.content_audio_detail_tab_content_summary);
        introductionLayout.setTitle(dividerSummary);
    }

    @Override
    public void initSpecificContent() {
        String narratorInfo = ArtistUtils
            .getArtistDes(this.bookInfo, 1002);
        // A blank result hides the author block and stops here; the log line uses the tag
        // Content_AudioDetailDetailFragment.
        if (StringUtils.isBlank(narratorInfo)) {
            Logger.i("Content_AudioDetailDetailFragment", "initBookAuthor artist is empty,start hidden");
            ViewUtils.setVisibility(authorLayout, View.GONE);
            return;
        }
        // The block is set back to VISIBLE explicitly, since an earlier call on another book could
        // have hidden it.
        ViewUtils.setVisibility(authorLayout, View.VISIBLE);
        String dividerAnchor = ResourceUtils.getString(R.string.content_audio_detail_tab_anchor_introduce);
        authorLayout.setTitleAndDesc(dividerAnchor, narratorInfo);
    }

    @Override
    public int getSlideNormalTipsId() {
        return R.string.content_audio_detail_tab_detail_slide_tips;
    }

    @Override
    public int getSlideRelaxTipsId() {
        return R.string.content_audio_detail_tab_detail_relax_tips;
    }

    @Override
    public void scrollToTop() {

    }
}
