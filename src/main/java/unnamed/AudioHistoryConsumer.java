package unnamed;

import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.db.pojo.Audio;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

/**
 * Saves the play history (PlayKT.updateAudioHistory, on a worker thread): the current program's and its
 * album's stored progress become the last play position (PlayKT.preCurrentProgress, milliseconds).
 */
public final class AudioHistoryConsumer implements Consumer<String> {
    public static final AudioHistoryConsumer INSTANCE = new AudioHistoryConsumer();

    private AudioHistoryConsumer() {
    }

    @Override
    public void accept(String ignored) {
        ProgramData programData = PlayKT.INSTANCE.getPlayModel().getProgramData();
        if (programData == null) {
            return;
        }
        AppDatabase database = AppDatabase.getInstance(AppContextHolder.getAppContext());
        long progress = PlayKT.INSTANCE.getPreCurrentProgress();
        Audio audio = database.getAudioDao().findById(programData.id);
        if (audio != null) {
            audio.setPlayProgress(progress);
            audio.setUpdateDate(Calendar.getInstance());
            database.getAudioDao().update(audio);
            Album album = database.getAlbumDao().findByAlbumId(audio.getAlbumId());
            if (album != null && album.getAudioId() == audio.getAudioId()) {
                album.setPlayProgress(progress);
                album.setUpdateDate(Calendar.getInstance());
                database.getAlbumDao().update(album);
            }
        }
    }
}
