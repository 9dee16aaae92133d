package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;
import fm.qingting.customize.huaweireader.module.play.adapter.PlayProgramAdapter;

import java.lang.ref.WeakReference;

/**
 * Keeps the program list of PlayProgramDialog in step with the player: the playing row and its
 * playing/paused mark, and a program that becomes playable once bought. Held weakly, since the
 * player keeps the listener until the full-screen page removes it.
 */
public class DialogPlaybackListener implements PlaybackListener {

    private final WeakReference<PlayProgramDialog> dialogRef;

    public DialogPlaybackListener(PlayProgramDialog dialog) {
        this.dialogRef = new WeakReference<>(dialog);
    }

    private PlayProgramAdapter getAdapter() {
        PlayProgramDialog dialog = dialogRef.get();
        return dialog == null ? null : PlayProgramDialog.getAdapter(dialog);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState playbackState) {
        PlayProgramAdapter adapter = getAdapter();
        if (adapter != null) {
            // The adapter ignores states of another book.
            adapter.onPlaybackStateChanged(PlayKT.INSTANCE.getPlayModel(), playbackState);
        }
    }

    @Override
    public void onProgramChanged(ProgramData programData) {
        PlayProgramAdapter adapter = getAdapter();
        if (adapter == null || programData == null) {
            return;
        }
        PlayModel current = PlayKT.INSTANCE.getPlayModel();
        PlayModel model = new PlayModel();
        model.setProgramData(programData);
        if (current != null) {
            model.setBookDetail(current.getBookDetail());
            model.setPlaybackState(current.getPlaybackState());
        }
        adapter.onProgramChanged(model);
    }

    @Override
    public void onNoPlayPermission(ProgramData programData, BookDetail bookDetail, boolean noPermission) {
        PlayProgramDialog dialog = dialogRef.get();
        // Only a granted permission changes the list: the row becomes playable.
        if (dialog == null || noPermission || programData == null) {
            return;
        }
        dialog.unlockProgram(String.valueOf(programData.getId()));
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
