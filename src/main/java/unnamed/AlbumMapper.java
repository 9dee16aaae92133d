package unnamed;

import io.reactivex.functions.Function;

import fm.qingting.customize.huaweireader.common.model.hw.request.playrecord.HwPlayRecord;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

/**
 * An album of the QingTing play history as the cloud play record to delete: the album and the program last
 * played.
 */
public class AlbumMapper implements Function<Album, HwPlayRecord> {
    private final PlayHistoryRecordActivity activity;

    public AlbumMapper(PlayHistoryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public HwPlayRecord apply(Album album) {
        HwPlayRecord record = new HwPlayRecord();
        record.contentId = String.valueOf(album.getAlbumId());
        record.contentName = album.getAlbumName();
        record.chapterId = String.valueOf(album.getAudioId());
        record.chapterName = album.getAudioName();
        return record;
    }
}
