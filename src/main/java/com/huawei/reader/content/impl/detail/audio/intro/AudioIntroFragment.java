/*
 * Builds on the anchor intro but always hides its author block and never shows tips. Instead it
 * fills a combined section from the book's artist list. onExtraInit turns the list into text
 * through buildAuthorText, which calls formatAuthorRole to label each artist by role value. Null
 * entries, blank names and unrecognised roles are skipped. When the resulting text is blank, or
 * the section view is absent, the section is hidden instead of filled.
 */
package com.huawei.reader.content.impl.detail.audio.intro;

import android.view.View;

import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AppContext2;
import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioIntroFragment extends AnchorIntroFragment {
    /**
     * Returns null for an empty list; otherwise returns newline-joined entries in which each kept
     * artist contributes its role label and, if it has a non-blank description, that description
     * on the next line. Example: an author A with description D followed by a broadcaster B
     * without one gives three lines: label(A), D, label(B). A list where every entry is skipped
     * gives an empty string.
     */
    private String buildAuthorText(List<ArtistBriefInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            AppLog2.i("Content_AudioIntroFragment", "getValidAuthorLists artistBriefInfos is empty return");
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (ArtistBriefInfo artistBriefInfo : list) {
            if (artistBriefInfo == null) {
                AppLog2.i("Content_AudioIntroFragment", "getAuthorDes artistBriefInfo is null continue");
            } else {
                String artistName = artistBriefInfo.getArtistName();
                String artistDes = artistBriefInfo.getArtistDes();
                if (StringUtils4.isBlank(artistName)) {
                    AppLog2.i("Content_AudioIntroFragment", "getAuthorDes artistName is blank continue");
                } else {
                    String formatAuthorRole = formatAuthorRole(artistBriefInfo.getRole(), artistName);
                    if (StringUtils4.isBlank(formatAuthorRole)) {
                        AppLog2.i("Content_AudioIntroFragment", "getAuthorDes name is blank continue");
                    } else {
                        // A separator is added only after something has been written, so the text
                        // never starts with an empty line.
                        if (StringUtils4.isNotBlank(sb.toString())) {
                            sb.append(System.lineSeparator());
                        }
                        sb.append(formatAuthorRole);
                        if (StringUtils4.isNotBlank(artistDes)) {
                            sb.append(System.lineSeparator()).append(artistDes);
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Only role 1002 and role 1001 get a formatted label. Any other role returns null, which makes
     * buildAuthorText skip that artist.
     */
    private String formatAuthorRole(int role, String name) {
        if (1002 == role) {
            return ResUtils.getString(R.string.content_detail_radio_broadcaster, name);
        }
        if (1001 == role) {
            return ResUtils.getString(R.string.content_detail_book_author, name);
        }
        return null;
    }

    @Override
    public boolean needShowTips() {
        return false;
    }

    @Override
    public void onExtraInit() {
        String buildAuthorText = buildAuthorText(this.bookInfo.getArtist());
        // Covers both nothing to show and a missing layout, so the setters below only ever run on
        // a present view.
        if (StringUtils4.isBlank(buildAuthorText) || this.mBookAuthorBroadcastLayout == null) {
            ViewUtils.setVisibility(this.mBookAuthorBroadcastLayout, View.GONE);
            AppLog2.w("Content_AudioIntroFragment", "initBookAuthor list is empty or layout is null return");
            return;
        }
        ViewUtils.setVisibility(this.mBookAuthorBroadcastLayout, View.VISIBLE);
        this.mBookAuthorBroadcastLayout.setTitle(ResUtils.getString(AppContext2.getContext(), R.string.book_detail_author_broadcast));
        this.mBookAuthorBroadcastLayout.setDesc(buildAuthorText, 10);
        this.mBookAuthorBroadcastLayout.setBoldSeparator(true);
    }

    @Override
    public void initSubLayouts() {
        // Replaces the parent's logic entirely, so the single-author block never appears here; the
        // combined section from onExtraInit is used instead.
        ViewUtils.setVisibility(this.mBookAuthorLayout, View.GONE);
    }
}
