package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.impl.detail.audio.base.view.AudioDetailBottomView;
import com.huawei.reader.content.impl.detail.audio.base.view.BaseDetailAudioTopView;
import com.huawei.reader.content.impl.detail.audio.base.view.PlayBtnStatusView;
import com.huawei.reader.content.impl.detail.audio.player.view.AudioChapterView;
import com.huawei.reader.content.impl.detail.audio.player.view.AudioPlayerView;
import com.huawei.reader.content.impl.detail.base.behavior.AudioBookCoverBehavior;
import com.huawei.reader.content.impl.detail.base.behavior.BookCoverBehavior;
import com.huawei.reader.content.impl.detail.base.view.BookDetailBottomSheetLayout;
import com.huawei.reader.content.impl.detail.base.view.BookDetailTitleBarView;
import com.huawei.reader.content.impl.detail.base.view.OpenVipView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

/**
 * The audio book detail page of ContentDetailActivity (template AUDIO_DETAIL, chosen by
 * ContentDetailOperatorImpl): the views of content_activity_audio_detail, the player page below the
 * cover and the intro / chapter / comment tabs of the bottom sheet (BaseAudioBookDetailActivity).
 */
public class AudioBookDetailLoader extends BaseAudioBookDetailActivity {
    private static final String TAG = "Content_BDetail_AudioBookDetailLoader";

    public AudioBookDetailLoader(@NonNull ActivityHost activityHost,
            @NonNull BookBriefInfo.TemplateType templateType) {
        super(activityHost, templateType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        getLoaderFunction().replaceContentView(R.layout.content_activity_audio_detail);
    }

    /**
     * The player page's own play button is the only one; the page adds none.
     */
    @Override
    public PlayBtnStatusView[] createPlayButtons() {
        return null;
    }

    @Override
    public AudioChapterView createChapterView() {
        return findContentViewById(R.id.audio_detail_chapter_view);
    }

    @NonNull
    @Override
    public AudioPlayerView createPlayerView() {
        return findContentViewById(R.id.audio_detail_player_view);
    }

    @Override
    public OpenVipView createVipView() {
        return findContentViewById(R.id.open_vip_view);
    }

    /**
     * The cover moves with the chapter bar and the player page (both made in initView first).
     */
    @Override
    public BookCoverBehavior createCoverBehavior() {
        return new AudioBookCoverBehavior(audioChapterView, audioPlayerView);
    }

    /**
     * An audio book has no reading guide to show once loading ends; its player is prepared by
     * loadBookViews.
     */
    @Override
    public void loadDataContent() {
        Logger.i(TAG, "loadDataContent");
    }

    @Override
    public BookDetailBottomSheetLayout createBottomSheetLayout() {
        return findContentViewById(R.id.sub_tab_view_pager);
    }

    @Override
    public ViewGroup createContainerView() {
        return findContentViewById(R.id.parent_view);
    }

    @Override
    public BookDetailTitleBarView createTitleBarView() {
        return findContentViewById(R.id.content_detail_title_view);
    }

    /**
     * Only the e-book page opens a book behind a progress dialog; the audio page's dialogs (share)
     * need nothing when dismissed.
     */
    @Override
    public void onDialogAction(BookDetailAction action) {
        Logger.i(TAG, "onDialogAction " + action);
    }

    @Override
    public AudioDetailBottomView createBottomView() {
        return findContentViewById(R.id.content_detail_bottom_view);
    }

    @Override
    public BaseDetailAudioTopView createTopView() {
        return findContentViewById(R.id.audio_detail_top_view);
    }
}
