/*
 * Adapts the base intro fragment to an audio book using the description that AudioBookUtils
 * returns for the book info with role value 1002. That one lookup decides two things: whether
 * slide tips are wanted, and whether the author block is shown with a localized heading or
 * removed. The introduction title is replaced after the base setup has run. The base class is told
 * to use twenty description lines.
 */
package com.huawei.reader.content.impl.detail.audio.intro;

import android.view.View;

import com.huawei.reader.content.impl.detail.base.BaseIntroFragment;
import com.huawei.reader.listen.R;

import unnamed.AppLog2;
import unnamed.AudioBookUtils;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AnchorIntroFragment extends BaseIntroFragment {
    @Override
    public boolean needShowTips() {
        // Tips are wanted only when the role-1002 description has non-blank text, the same test
        // initSubLayouts uses to show the author block, so the tips and the block agree.
        if (StringUtils4.isBlank(AudioBookUtils.getArtistDes(this.bookInfo, 1002))) {
            AppLog2.i("Content_AudioDetailDetailFragment", "hasBookAuthor artistDes is empty");
            return false;
        }
        return true;
    }

    @Override
    public int getDescLines() {
        return 20;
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
    public void initIntroduction() {
        // The base setup runs first, so the summary title set below is the last value applied to
        // the introduction layout.
        super.initIntroduction();
        String string = ResUtils.getString(R.string.content_audio_detail_tab_content_summary);
        this.mBookIntroductionLayout.setTitle(string);
    }

    @Override
    public void initSubLayouts() {
        // A blank description removes the author block from layout entirely.
        String artistDes = AudioBookUtils.getArtistDes(this.bookInfo, 1002);
        if (StringUtils4.isBlank(artistDes)) {
            AppLog2.i("Content_AudioDetailDetailFragment", "initBookAuthor artist is empty,start hidden");
            ViewUtils.setVisibility(this.mBookAuthorLayout, View.GONE);
        } else {
            // Visibility is set in both branches, so running this again after the description
            // changes restores a block that was hidden earlier.
            ViewUtils.setVisibility(this.mBookAuthorLayout, View.VISIBLE);
            String string = ResUtils.getString(R.string.content_audio_detail_tab_anchor_introduce);
            this.mBookAuthorLayout.setTitleAndDesc(string, artistDes);
        }
    }
}
