/*
 * Shows an audio work's description, choosing how from the rich description text. A whitelisted
 * URL is shown as a web page; on Android versions before M the AudioIntroPresenter first checks
 * that the URL is reachable. Other text that does not start with http goes to showContentXM. A
 * blank value, or an http link not in the whitelist, falls back to AnchorIntroFragment's plain
 * description. The presenter reports back through onUrlReachable and onUrlUnreachable, and the
 * layout reports load failures through onHttpError. The anchor block is hidden, and the narrator
 * text is shown in a separate author-broadcast layout in onContentLoaded.
 */
package com.huawei.reader.content.ui.detail.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.bookdetail.BookIntroductionLayout;

import java.util.Locale;

import unnamed.AudioIntroContract;
import unnamed.AudioIntroPresenter;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 有声介绍
 *
 */
public class AudioIntroFragment extends AnchorIntroFragment
        implements AudioIntroContract.View, BookIntroductionLayout.HttpErrorListener {

    /**
     * Created in onCreate, and initDescription and onContentLoaded both dereference it, so they
     * must run after onCreate.
     */
    public AudioIntroPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new AudioIntroPresenter(this);
    }

    @Override
    public void onHttpError() {
        Logger.w("Content_AudioIntroFragment", "onHttpError ");
        // An HTTP error from the layout is handled exactly like an unreachable URL.
        onUrlUnreachable();
    }

    @Override
    public void onUrlReachable(@NonNull String url) {
        Logger.i("Content_AudioIntroFragment", "onUrlReachable ");
        introductionLayout.showWeb(url);
    }

    @Override
    public void onUrlUnreachable() {
        Logger.w("Content_AudioIntroFragment", "onUrlUnreachable ");
        introductionLayout.hideWebAndLoading();
        // This calls AnchorIntroFragment's initDescription, not this class's override, so the
        // fallback shows plain text without re-entering the URL logic.
        super.initDescription();
    }

    @Override
    public void initDescription() {
        String intro = bookInfo.getRichDescription();
        // The double negative means this branch runs when the rich description is blank.
        if (!StringUtils.isNotBlank(intro)) {
            Logger.i("Content_AudioIntroFragment", "initBookIntroduction call super");
            super.initDescription();
            return;
        }
        String dividerSummary = ResourceUtils.getString(R.string.content_audio_detail_tab_content_summary);

        introductionLayout.setQTResource(presenter.isQTResource(bookInfo.getSpId()));
        introductionLayout.setTitle(dividerSummary);
        // Registers this fragment so that web-load failures in the layout come back to
        // onHttpError.
        introductionLayout.setIHttpErrorListener(this);

        if (presenter.isUrlInWhiteList(intro)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Android M及以上直接用Web显示
                introductionLayout.showWeb(intro);
            } else {
                // Below M, the spinner stays up until the presenter calls onUrlReachable or
                // onUrlUnreachable.
                introductionLayout.showLoadingWhenCheckUrl();
                // 先检查URL可达性,再显示
                presenter.checkUrl(intro);
            }
        } else if (!intro.trim().toLowerCase(Locale.getDefault()).startsWith("http")) {
            introductionLayout.showContentXM(intro);
        } else {
            // 不在白名单中的链接按普通简介显示
            super.initDescription();
        }
    }

    @Override
    public void initSpecificContent() {
        // Hides the anchor block that AnchorIntroFragment would fill; narrator text goes to the
        // author-broadcast layout instead.
        ViewUtils.setVisibility(authorLayout, View.GONE);
    }

    @Override
    public void onContentLoaded() {
        String narratorInfo = presenter.getAuthorDes(bookInfo.getArtist());
        BookIntroductionLayout authorBroadcastLayout = ViewUtils
                .findViewById(rootView, R.id.book_author_broadcast_layout);
        // A blank description and a layout that is not found in rootView both end here.
        if (StringUtils.isBlank(narratorInfo) || authorBroadcastLayout == null) {
            ViewUtils.setVisibility(authorBroadcastLayout, View.GONE);
            Logger.w("Content_AudioIntroFragment", "initBookAuthor list is empty or layout is null return");
            return;
        }
        ViewUtils.setVisibility(authorBroadcastLayout, View.VISIBLE);
        authorBroadcastLayout.setLineCount(10);
        authorBroadcastLayout.setTitle(ResourceUtils.getString(R.string.book_detail_author_broadcast));
        authorBroadcastLayout.setDesc(narratorInfo);
    }
}
