package unnamed;

import fm.qingting.customize.huaweireader.adapter.BookProgramAdapter;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * Keeps the QingTing detail page's program list in step with the player: the playing row and its
 * playing/paused mark (the adapter ignores other albums), and a program that becomes playable once bought.
 */
public class PlaybackCallback implements PlaybackListener {
    private final BookDetailProgromFragment fragment;

    public PlaybackCallback(BookDetailProgromFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState) {
        BookProgramAdapter adapter = BookDetailProgromFragment.getBookProgramAdapter(fragment);
        if (adapter != null) {
            adapter.onPlaybackChanged(PlayKT.INSTANCE.getPlayModel(), playbackState);
        }
    }

    @Override
    public void onProgramChanged(ProgramData programData) {
        BookProgramAdapter adapter = BookDetailProgromFragment.getBookProgramAdapter(fragment);
        if (adapter != null) {
            adapter.onPlayModelUpdated(PlayKT.INSTANCE.getPlayModel());
        }
    }

    @Override
    public void onNoPlayPermission(ProgramData programData, BookDetail bookDetail, boolean noPermission) {
        if (!noPermission) {
            BookDetailProgromFragment.callLoadAccess(fragment);
        }
    }

    @Override
    public void onNonNextProgram(boolean enable) {
        // The program list has no next control.
    }

    @Override
    public void onNonPreviousProgram(boolean enable) {
        // The program list has no previous control.
    }
}
